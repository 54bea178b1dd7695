#!/bin/sh
# Run by Maven at generate-sources: unpacks the AARs that it copied to target/aar, puts their
# classes on the class path (test-scope ones on the test class path), makes R with Debian's aapt
# from the app's and the AARs' resources, and points Robolectric at the apk that aapt builds.
set -e
t=target
mkdir -p $t/aar-unpacked $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=""
packages=""
for aar in $t/aar/*/*.aar; do
  dir=$t/aar-unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  classes=$t/classes
  [ "$(basename "$(dirname "$aar")")" = test ] && classes=$t/test-classes
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes
  if [ -n "$(ls "$dir/res" 2>/dev/null)" ]; then
    res="$res -S $dir/res"
    packages="$packages${packages:+:}$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J $t/generated-sources/r -F $t/app.apk
echo "android_resource_apk=$(pwd)/$t/app.apk" > $t/test-classes/com/android/tools/test_config.properties
