#!/usr/bin/env bash
# The start: runs the backend, SNTP, mail and set-top box stand-ins on this machine, then the app under
# Robolectric from its own application class and LaunchActivity (src/test/java/app/start/StartApp.java),
# printing each screen. The stand-ins' logs go to $START_LOGS (default target/).
set -euo pipefail
cd "$(dirname "$0")/.."
logs=${START_LOGS:-target}
mkdir -p "$logs"
python3 stubs/server/server.py --port 8480 --verbose > "$logs/server.log" 2>&1 &
server=$!
python3 stubs/server/sntp.py > "$logs/sntp.log" 2>&1 &
sntp=$!
python3 stubs/server/smtp.py > "$logs/smtp.log" 2>&1 &
smtp=$!
python3 stubs/box/box.py --port 8090 > "$logs/box.log" 2>&1 &
box=$!
trap 'kill $server $sntp $smtp $box 2>/dev/null || true' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
