#!/usr/bin/env bash
# Starts the app: splashscreen under Robolectric against the stand-ins (see StartHost).
set -euo pipefail
cd "$(dirname "$0")/.."
. build/env.sh
bash stubs/prosody/start.sh
mvn -B test -Dtest=StartHost -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "$@"
