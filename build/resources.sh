#!/usr/bin/env bash
# Compiles the manifest and res/ with the AARs' resources (Debian's aapt), writes R for the app and each
# library, puts the AARs' classes on the class path and tells Robolectric where the resource APK is.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target; AARS=$T/aars; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pkgs=()
for aar in $AARS/*.aar; do
    d=${aar%.aar}
    [ -d "$d" ] || unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
for aar in $T/test-aars/*.aar; do    # test-only AARs (Robolectric's androidx.test) go on the test class path
    if [ ! -f "$AARS/$(basename "$aar")" ]; then
        unzip -q -o -j "$aar" classes.jar -d "${aar%.aar}" && unzip -q -o "${aar%.aar}/classes.jar" -d $T/test-classes
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=aero.inxelo.icarus
PROPS
