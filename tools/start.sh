#!/usr/bin/env bash
# The start: runs the backend stand-in on this machine, then the app under Robolectric from its own
# application class and LaunchActivity (src/test/java/app/start/StartApp.java), printing each screen.
set -euo pipefail
cd "$(dirname "$0")/.."
python3 stubs/server/server.py --port 8480 > target/server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
