#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied into target/aar (their classes onto the class path,
# their resources for aapt), then makes R.java and the resource package with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
work=$target/aar/unpacked
gen=$target/generated-sources/aapt
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    unzip -qo "$aar" -d "$dir"
    out=$target/classes
    [ -f "$target/aar/main/$name.aar" ] || out=$target/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    # the old support library lends its classes only; test AARs bring no resources to link
    case "$name" in support-*) continue ;; esac
    [ "$out" = "$target/classes" ] || continue
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects <id name="x"/> in values files
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" \
    -J "$gen" -F "$target/resources.ap_"

root=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$target/resources.ap_
android_custom_package=com.rentalio.drawing
PROPS
