#!/bin/sh
# Unpacks the AARs in target/aar (classes into target/classes), then makes each app's R and resources with aapt,
# and the test_config.properties through which Robolectric finds that app.
set -e
cd target
res=""
for aar in aar/*.aar; do
    dir=${aar%.aar}
    mkdir -p "$dir" classes
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
done
for app in two four; do
    mkdir -p "$app/com/android/tools" generated-sources/r
    aapt package -f -m --auto-add-overlay -M "../src/$app/AndroidManifest.xml" -S ../src/main/res $res \
        -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
        --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
        -F "$app/resources.ap_"
    printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
        "$(cd ../src/$app && pwd)/AndroidManifest.xml" "$(pwd)/$app/resources.ap_" > "$app/com/android/tools/test_config.properties"
done
