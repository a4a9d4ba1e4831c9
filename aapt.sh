#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt, as Gradle would: unpacks the AARs that Maven
# copied to target/aars, puts their classes on the classpath, and makes R for the app and each
# library, plus target/app.ap_ and the test config that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
# nothing to do when no resource, manifest or library changed since the last run
if [ -f $t/app.ap_ ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $t/aars -newer $t/app.ap_ | head -1)" ]; then
    exit 0
fi
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res=() packages=()
for a in $t/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes; done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt v1 does not take these aapt2 forms
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g; s/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' {} +
        find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res+=(-S "$d/res")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^in\.fendafen$' | sort -u | paste -sd: -)
aapt package -f -m -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --auto-add-overlay --extra-packages "$extra" \
    -J $t/generated-sources/r -F $t/app.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=in.fendafen
EOT
