#!/bin/sh
# Unpacks the android.support AARs that Maven listed, puts their classes on the class path and
# makes R (final ids) for the app, com.landalia.pluginmain and each AAR with resources, with Debian's aapt.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=""
PKGS="com.landalia.pluginmain"
for path in $(grep ':aar:' $T/aars.txt | sed 's/.*:\(\/.*\.aar\).*/\1/'); do
  line=$(grep -F "$path" $T/aars.txt)
  group=$(echo "$line" | sed 's/^ *//' | cut -d: -f1)
  artifact=$(echo "$line" | sed 's/^ *//' | cut -d: -f2)
  scope=$(echo "$line" | sed 's/^ *//' | cut -d: -f5)
  dir=$T/aar/$group.$artifact
  mkdir -p "$dir"
  unzip -qo "$path" -d "$dir"
  out=$T/classes
  [ "$scope" = test ] && out=$T/test-classes
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES="$RES -S $dir/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$PKGS" -F $T/resources.ap_
TOP=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$TOP/src/main/AndroidManifest.xml
android_resource_apk=$TOP/$T/resources.ap_
android_custom_package=com.landalia.loveletterqrcode
PROPS
