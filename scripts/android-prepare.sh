#!/usr/bin/env bash
# Build step run by Maven (antrun): unpacks the Android libraries (AARs) onto the class path and, once the
# app has a manifest, makes R for the app and its libraries with aapt and the resource package for Robolectric.
#   scripts/android-prepare.sh main   AARs of compile scope -> target/classes, then aapt
#   scripts/android-prepare.sh test   AARs of test scope    -> target/test-classes, then Robolectric's config
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
stage=${1:-main}

unpack() { # $1 folder of .aar files, $2 classes folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ] # 11: nothing but META-INF
    done
  done
  return 0
}

if [ "$stage" = main ]; then
  unpack target/aars target/classes
  manifest=src/main/AndroidManifest.xml
  [ -f "$manifest" ] || exit 0
  args=() packages=()
  for dir in target/aars/*/; do
    [ -d "$dir/res" ] || continue
    args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  done
  extra=$(IFS=:; echo "${packages[*]}")
  rm -rf target/generated-sources/r && mkdir -p target/generated-sources/r
  aapt package -f -m --auto-add-overlay -M "$manifest" -S src/main/res "${args[@]}" -A src/main/assets \
    ${extra:+--extra-packages "$extra"} \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
  # These two R classes and the app's Manifest are checked in: build one copy of each.
  rm -rf target/generated-sources/r/com/special/ResideMenu target/generated-sources/r/com/google/android/gms/measurement
  rm -f target/generated-sources/r/ae/gov/jalbenex/salama/Manifest.java
else
  unpack target/test-aars target/test-classes
  config=target/test-classes/com/android/tools/test_config.properties
  mkdir -p "$(dirname "$config")"
  {
    echo "android_merged_manifest=$top/src/main/AndroidManifest.xml"
    echo "android_resource_apk=$top/target/resources.ap_"
    echo "android_merged_assets=$top/src/main/assets"
    echo "android_custom_package=ae.gov.jalbenex.salama"
  } > "$config"
fi
