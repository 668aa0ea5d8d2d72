#!/usr/bin/env bash
# Unpacks the AndroidX and library AARs, puts their classes on the class path (target/classes),
# links all resources with aapt into R classes and a resource package, and writes the
# Robolectric test config. Called by maven-antrun-plugin in generate-sources.
set -euo pipefail
out=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$out/aar-unpacked
mkdir -p "$unpacked" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res=() packages=(com.ixvovik)
for aar in "$out"/aar/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    if [[ ! -d $dir ]]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [[ -f $jar ]] && unzip -qo "$jar" -x 'META-INF/*' -d "$out/classes"
        done
        # aapt v1 reads neither form of these newer values files
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} + 2>/dev/null || true
    fi
    [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.quadevio.opennote
PROPS
