#!/usr/bin/env bash
# Builds the app and runs its Robolectric tests (the tests start the content server stand-in).
set -euo pipefail
cd "$(dirname "$0")/.."
. build/env.sh
bash stubs/prosody/start.sh
mvn -B test "$@"
