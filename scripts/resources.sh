#!/usr/bin/env bash
# The Android part of the build that Gradle would do, with Debian's aapt2: unpacks the AARs that
# Maven copied to target/aars onto the class path, links their res with src/main/res into
# target/resources.apk keeping every id of R.java, writes the libraries' R classes and tells
# Robolectric where the manifest and the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
WORK=$T/aar-res
GEN=$T/generated-sources/aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$WORK" "$GEN"
mkdir -p "$WORK" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

# R.java's ids, e.g. com.fentalio.yyemp:layout/popup_toast = 0x7f0b006d
awk '/public static final class/ { type = $5 }
     /public static int [A-Za-z0-9_]+ = [0-9]+;/ {
         name = $4; if (type == "style") gsub("_", ".", name)
         printf "com.fentalio.yyemp:%s/%s = 0x%08x\n", type, name, $6 }' \
    src/main/java/com/fentalio/yyemp/R.java > "$WORK/stable-ids.txt"

packages=()
overlays=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$WORK/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$T/classes" -x 'META-INF/*'
    done
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$WORK/$name.zip"
        overlays+=(-R "$WORK/$name.zip")
    fi
done
aapt2 compile --dir src/main/res -o "$WORK/app.zip"
aapt2 link -o "$T/resources.apk" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
    --stable-ids "$WORK/stable-ids.txt" --auto-add-overlay --no-version-vectors \
    --java "$GEN" --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
    "${overlays[@]}" -R "$WORK/app.zip"
# R.java in src/main/java is the app's R class
rm "$GEN/com/fentalio/yyemp/R.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.fentalio.yyemp
PROPS
