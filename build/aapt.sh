#!/usr/bin/env bash
# Unpacks each AAR that Maven copied (support library, androidx.test:monitor): its classes go
# into target/classes, its res is linked with src/main/res into R.java and the resource apk
# that Robolectric reads. Args: <gen-dir> <aar-dir> <apk> <classes-dir>
set -euo pipefail
gen=$1; aars=$2; apk=$3; classes=$4
cd "$(dirname "$0")/.."
args=(); pkgs=()
for f in "$aars"/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then
    python3 -m zipfile -e "$f" "$d"
    [ -f "$d/classes.jar" ] && python3 -m zipfile -e "$d/classes.jar" "$classes"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  ${extra:+--extra-packages "$extra"} -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F "$apk"
