#!/bin/sh
# Run by Maven (generate-sources) from the project dir: unpacks the AARs that Maven copied to
# target/aar, puts their classes in target/classes, and has Debian's aapt make R.java (the app's and
# each library package's) and the resource apk that Robolectric loads.
set -e
T=target; S=""; P=""
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/ids/values
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d $T/classes; fi; done
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    S="$S -S $d/res"; P="$P:$(grep -m1 -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
    # framework-res.apk is API 29: drop resources meant for API 30 and up
    find $d/res -maxdepth 1 -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
    # aapt 1 reads no <id name=".."/>, no format on an android: attr, no % in a <dimen>
    find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  fi
done
# aapt 1 wants an id declared before a layout refers to it with @id/
{ echo '<resources>'; grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res $T/aar/*/res | sort -u |
  sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'; echo '</resources>'; } > $T/ids/values/ids.xml
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -F $T/resources.ap_ \
  -M src/main/AndroidManifest.xml -S src/main/res $S -S $T/ids --extra-packages "${P#:}" \
  -I /usr/share/android-framework-res/framework-res.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
