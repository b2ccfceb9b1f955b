#!/usr/bin/env bash
# The start: runs the backend stand-in (stubs/server) as its own process, then launches the app's
# launcher activity under Robolectric against it; prints the screen and writes target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")"
port=${PORT:-8089}
mvn -q -B test-compile
cp=$(mvn -q -B dependency:build-classpath -Dmdep.outputFile=/dev/stdout)
java -cp "target/test-classes:$cp" stubserver.PartnerBackend "$port" &
backend=$!
trap 'kill $backend' EXIT
sleep 2
mvn -q -B surefire:test -Dtest=LauncherRun -Dsurefire.failIfNoSpecifiedTests=false -Dpartner.backend="http://127.0.0.1:$port" \
  | grep -E '^(Screen: |Picture: |  (text|button|field): )'
