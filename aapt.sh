#!/bin/sh
# Generates R (Debian's aapt) and the resource APK plus Robolectric's test_config.properties.
# Usage: sh aapt.sh <target dir>
set -e
T=${1:-target}
B=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$T/generated-sources/r" "$T/test-config/com/android/tools" "$B/src/main/assets"
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" -A "$B/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$T/resources.ap_" \
  --extra-packages com.quaroren.design.ui:com.quaroren.opencvcamera:com.quaroren.uicomponent:com.quaroren.qrcode:com.quaroren.res:com.prileria.layouts:com.quaroren.widget:com.quaroren.cashier
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/resources.ap_" "$B/src/main/AndroidManifest.xml" \
  > "$T/test-config/com/android/tools/test_config.properties"
# androidx.test monitor comes as an .aar: its classes.jar goes on surefire's classpath
[ -f "$T/androidx-monitor/monitor.aar" ] && (cd "$T/androidx-monitor" && unzip -o -q monitor.aar classes.jar)
exit 0
