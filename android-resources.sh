#!/usr/bin/env bash
# Does the Android build's part that Maven has no plugin for, called by the pom (generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class path,
# links the app's and the libraries' resources with Debian's aapt (R.java and the resource APK)
# and tells Robolectric where they are.
set -euo pipefail
target=$(realpath -m "${1:-target}")
framework=/usr/share/android-framework-res/framework-res.apk

unpack() {  # $1: folder of copied AARs, $2: where their classes go
  for aar in "$1"/*/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
      unzip -qo "$aar" -d "$dir"
      if [ -d "$dir/res" ]; then  # what aapt 1 can't read
        find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
          -e 's/<id name=("[^"]*")[^>]*\/>/<item type="id" name=\1\/>/g' \
          -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
          -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
          -e 's/"@id\//"@+id\//g'
      fi
    fi
    mkdir -p "$2"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}

unpack "$target/aars" "$target/classes"
# test-only AARs (androidx.test, which Robolectric brings)
for d in "$target"/test-aars/*/; do
  if [ -d "$target/aars/$(basename "$d")" ]; then rm -rf "$d"; fi
done
unpack "$target/test-aars" "$target/test-classes"

res=(-S src/main/res)
packages=()
for dir in "$target"/aars/*/*/; do
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" -A stubs/assets -0 dat \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ralnevio.documentreader
EOF
