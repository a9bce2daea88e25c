#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied to
# target/aar (their classes into target/classes, the test-only ones into target/test-classes),
# then runs Debian's aapt over our res/ and theirs: R classes into target/generated-sources/r, the
# resource APK into target, and the file through which Robolectric finds them.
set -euo pipefail
framework=$1
t=target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar/unpacked"

res=() pkgs=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  case "$aar" in */main/*) classes=$t/classes;; *)
    [ -e "$t/aar/main/$name.aar" ] && continue; classes=$t/test-classes;; esac
  dir=$t/aar/unpacked/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  [ "$classes" = "$t/classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.taldeza.ghoolehamrah
EOF
