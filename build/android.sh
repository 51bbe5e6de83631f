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
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -J target/generated-sources/r -F target/resources.ap_ "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" "${res[@]}"
config=target/test-classes/com/android/tools
mkdir -p "$config"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > "$config/test_config.properties"
