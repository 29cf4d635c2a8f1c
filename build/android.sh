#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies left in target/aar/{main,test}, then runs Debian's aapt
# over the app's resources and theirs: R classes for every package, and target/resources.ap_ for Robolectric.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of .aar files, $2: class output folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        dir="${aar%.aar}"
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then
                unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ] # 11: an empty jar
            fi
        done
    done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

res_args=(-S "$base/src/main/res")
packages=com.dalribex.template:com.zalleria.library
for dir in "$target"/aar/main/*/; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")

gen="$target/generated-sources/r"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$packages" \
    -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
printf 'android_resource_apk=%s\n' "$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
