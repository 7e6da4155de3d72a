#!/usr/bin/env bash
# Build step (called by the pom at generate-sources): unpacks the AARs that Maven copied to target/aars,
# merges their classes into target/classes, and runs Debian's aapt over src/main/res and the libraries'
# res/ folders. aapt writes R (final ids) for the app, com.selsatec.seller.sdk and every library package,
# and target/resources.ap_, which Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/generated-sources/r"
pkgs=com.selsatec.seller.sdk
res=(-S src/main/res)
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -q -o "$a" -d "$d" classes.jar 'libs/*' AndroidManifest.xml 'res/*' 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # androidx copies of the support libraries define the same attributes in other formats: leave them out
  if [ -d "$d/res" ] && [[ $pkg != androidx.* ]]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$pkg"
  fi
done
# AARs that only the tests use (Robolectric's androidx.test) go to the test classes
for a in "$T"/aars-test/*.aar; do
  if [ ! -f "$T/aars/$(basename "$a")" ]; then
    unzip -q -o -d "$T/aar-test" "$a" classes.jar && unzip -qq -o "$T/aar-test/classes.jar" -d "$T/test-classes" -x 'META-INF/*'
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
  --extra-packages "$pkgs" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# the app keeps its own Manifest class (permission names): drop the copy aapt writes
rm -f "$T/generated-sources/r/com/selsatec/seller/Manifest.java"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.selsatec.seller
PROPS
# BuildConfig as Android builds write it, from the pom's version name and code
cat > "$T/generated-sources/r/com/selsatec/seller/BuildConfig.java" <<JAVA
package com.selsatec.seller;

public final class BuildConfig {
    public static final String VERSION_NAME = "$2";
    public static final int VERSION_CODE = $3;
}
JAVA
