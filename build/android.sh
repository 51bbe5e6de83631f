#!/usr/bin/env bash
# Android build steps that Maven lacks: explodes the AARs that Maven copied to target/aar, puts their
# classes into target/classes (so they are on the compile and test class path), runs Debian's aapt to
# make R (app and libraries, final ids) and target/resources.ap_, and writes Robolectric's test config.
set -euo pipefail
framework="$1"
cd "$(dirname "$0")/.."
out=target/aar-x
rm -rf "$out" target/generated-sources/r && mkdir -p "$out" target/classes target/generated-sources/r
res=(-S src/main/res) packages=()
for aar in target/aar/*.aar; do
    dir="$out/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d target/classes -x "META-INF/*" 2>/dev/null || true
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
# Assets: src/main/assets plus Bootstrap 4 and jQuery 3.3.1 from the npm registry, where the hotspot page loads them.
npm=target/npm/node_modules lib=target/assets/hotspot/libs
[ -f "$npm/bootstrap/dist/js/bootstrap.min.js" ] && [ -f "$npm/jquery/dist/jquery.min.js" ] ||
    npm install --no-save --no-audit --no-fund --loglevel=error --prefix target/npm bootstrap@4 jquery@3.3.1 > /dev/null
rm -rf target/assets && cp -r src/main/assets target/assets && mkdir -p "$lib/boostrap/css" "$lib/boostrap/js"
cp "$npm/bootstrap/dist/css/bootstrap.min.css" "$lib/boostrap/css/"
cp "$npm/bootstrap/dist/js/bootstrap.min.js" "$lib/boostrap/js/"
cp "$npm/jquery/dist/jquery.min.js" "$lib/jquery/jquery-3.3.1.min.js"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -J target/generated-sources/r -F target/resources.ap_ -A target/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" "${res[@]}"
config=target/test-classes/com/android/tools
mkdir -p "$config"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > "$config/test_config.properties"
