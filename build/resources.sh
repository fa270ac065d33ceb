#!/usr/bin/env bash
# Packages src/main/res with aapt (ids pinned to R.java) and puts the support-v4 AAR's classes on the class path.
# Arguments: the build directory, the support-v4 AAR.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1 aar=$2
mkdir -p "$target/classes" "$target/generated-r"
if [ ! -f "$target/classes/android/support/v4/app/Fragment.class" ]; then
  tmp=$(mktemp -d)
  (cd "$tmp" && unzip -oq "$aar" classes.jar 'libs/*')
  (cd "$target/classes" && jar xf "$tmp/classes.jar" && for j in "$tmp"/libs/*.jar; do jar xf "$j"; done; rm -rf META-INF)
  rm -rf "$tmp"
fi
python3 build/public.py
aapt package -f -m -J "$target/generated-r" -M src/main/AndroidManifest.xml -S src/main/res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
python3 build/public.py --check "$target/generated-r"
