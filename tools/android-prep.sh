#!/usr/bin/env bash
# Prepares the Android parts of the Maven build (called by the pom in the initialize phase):
#  1. copies src/main/java into the compile set (target/compile-src), leaving out the files listed in
#     compile-set-excluded.txt;
#  2. puts each AAR's classes.jar (and libs/*.jar) on the class path by unpacking it into the output folder
#     (which starts empty but for them, so that no class of an earlier build stays);
#  3. links src/main/res with every AAR's res/ through Debian's aapt into R classes and a resource apk,
#     and tells Robolectric where they are (com/android/tools/test_config.properties).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
build=$1         # the build folder (target)
cd "$root"

{
  rm -rf "$build/compile-src"
  mkdir -p "$build/compile-src"
  (cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > "$build/all-sources.txt"
  grep -v '^\s*#' compile-set-excluded.txt | sed '/^\s*$/d' | sort > "$build/excluded.txt"
  comm -23 "$build/all-sources.txt" "$build/excluded.txt" > "$build/included.txt"
  (cd src/main/java && tar cf - -T "$build/included.txt") | (cd "$build/compile-src" && tar xf -)
}

aars=$build/aars
classes=$build/aar-classes
mkdir -p "$classes" "$build/aar-res"
stamp=$build/aar-res/.stamp
if [ ! -f "$stamp" ] || [ -z "$(ls -A "$classes")" ] || [ -n "$(find "$aars" -newer "$stamp" -name '*.aar' 2>/dev/null)" ]; then
  rm -rf "$build/aar-res" "$classes"; mkdir -p "$build/aar-res" "$classes"
  for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    tmp=$build/aar-res/$name
    mkdir -p "$tmp"
    unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$tmp" 2>/dev/null || true
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$classes"
    done
    rm -rf "$tmp/classes.jar" "$tmp/libs"
    if [ -d "$tmp/res" ]; then
      # Debian's aapt rejects <id name="x"/> inside values: write it as an item
      find "$tmp/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' {} +
    fi
  done
  touch "$stamp"
fi
# the output folder starts from the AAR classes alone, so that no class of an earlier build stays
rm -rf "$build/classes"
mkdir -p "$build/classes"
cp -a "$classes/." "$build/classes/"

gen=$build/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
resargs=()
pkgs=()
for d in "$build"/aar-res/*/; do
  [ -d "$d/res" ] || continue
  resargs+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${resargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$build/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

mkdir -p "$build/test-classes/com/android/tools"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.ixvoza.vtv.nz
PROPS
