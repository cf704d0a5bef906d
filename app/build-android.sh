#!/usr/bin/env bash
# Run by Maven (generate-sources): aapt makes R.java and the resource apk from the app's res/ and the
# libraries' res/ (listed by the aars module), gcc makes the native library "keys", and Robolectric's
# test_config.properties points at the manifest and the apk.
set -euo pipefail
aars=$1
java_home=$2
here=$(cd "$(dirname "$0")" && pwd)
out=$here/target
mkdir -p "$out/generated-sources/r" "$out/native" "$out/robolectric/com/android/tools"

res_args=()
packages=()
while read -r dir package; do
  res_args+=(-S "$dir")
  packages+=("$package")
done < "$aars/res-dirs.txt"

aapt package -f -m --auto-add-overlay \
  -M "$here/src/main/AndroidManifest.xml" \
  -S "$here/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  "$here/src/main/c/keys.c" -o "$out/native/libkeys.so"

cat > "$out/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=in.soltevio.android
PROPS
