#!/usr/bin/env bash
# Android resource step for the Maven build (run by exec-maven-plugin in generate-sources).
#  - unpacks classes.jar of every AAR that maven-dependency-plugin copied to target/aar/{main,test}:
#      main-scope AARs -> target/classes, test-only AARs -> target/test-classes
#  - runs aapt over src/main/res + every AAR's res: R.java for com.torvero.bmmy, for the
#    in-tree library packages given as $3 (colon-separated) and for each AAR's package;
#    and the binary resource APK target/app-res.apk (assets: src/main/assets + stubs/assets) for Robolectric.
#  - aapt's own Manifest.java is dropped: the checked-in com.torvero.bmmy.Manifest stays.
set -euo pipefail
target=$1; framework=$2; extra=${3:-}
base=$(cd "$(dirname "$0")/.." && pwd)
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

x=$target/aar/x; rm -rf "$x" "$target/generated-sources/r" "$target/assets"
mkdir -p "$x" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/assets"
res_args=(-S "$base/src/main/res")
for aar in "$target"/aar/test/*.aar; do
  name=$(basename "$aar" .aar); d=$x/$name
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  if [ -f "$target/aar/main/$name.aar" ]; then dest=$target/classes; scope=main; else dest=$target/test-classes; scope=test; fi
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest"
  if [ "$scope" = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    extra=${extra:+$extra:}$pkg
  fi
done
for a in "$base/src/main/assets" "$base/stubs/assets"; do [ -d "$a" ] && cp -r "$a"/. "$target/assets/"; done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$target/assets" \
  -I "$framework" -J "$target/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$target/app-res.apk"
rm -f "$target/generated-sources/r/com/torvero/bmmy/Manifest.java"
