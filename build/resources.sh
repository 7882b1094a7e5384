#!/usr/bin/env bash
# Builds the Android resources for Maven: unpacks the AARs that target/aars holds (their classes go
# into target/classes), compiles their res/ and the app's src/main/res with aapt2, links them once
# against Debian's framework-res.apk and writes the library packages' R classes. The committed R.java
# stays the app's R: its numbers go to aapt2 as stable ids. Robolectric reads the linked resources
# through com/android/tools/test_config.properties; the test-only AARs' classes go into
# target/test-classes.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
pkg=com.obmeno.chargingstation_android
gen=$t/generated-sources/r
work=$t/aapt
rm -rf "$gen" "$work"
mkdir -p "$gen" "$work" "$t/classes"

overlays=()
packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$t/classes"
  done
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o "$dir.zip"
    overlays+=(-R "$dir.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# The test-only AARs (Robolectric's androidx.test) bring classes alone.
mkdir -p "$t/test-classes"
for aar in "$t"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  unzip -qqo "$aar" classes.jar -d "$work/test"
  unzip -qqo "$work/test/classes.jar" -d "$t/test-classes"
done

aapt2 compile --dir "$base/src/main/res" -o "$work/app.zip"
overlays+=(-R "$work/app.zip")

# R.java's numbers as stable ids: "<package>:<type>/<name> = 0x7f......".
awk -v pkg="$pkg" '
  /public static final class [a-z_]+ \{/ { type = $5 }
  type != "styleable" && /public static final int [A-Za-z0-9_]+ = [0-9]+;/ {
    v = $7; sub(";", "", v); printf "%s:%s/%s = 0x%08x\n", pkg, type, $5, v
  }' "$base/src/main/java/${pkg//.//}/R.java" > "$work/stable-ids.txt"

extra=$(IFS=:; echo "${packages[*]}")
# This aapt2 predates the manifest's <queries> (Android 11), so it only warns of it.
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --warn-manifest-validation \
  --manifest "$base/src/main/AndroidManifest.xml" -o "$t/resources.ap_" --java "$gen" \
  "${overlays[@]}" --auto-add-overlay --extra-packages "$extra" \
  --stable-ids "$work/stable-ids.txt"
rm "$gen/${pkg//.//}/R.java"

mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
