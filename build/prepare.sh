#!/bin/bash
# Android part of the build, run by Maven (exec-maven-plugin, generate-sources):
# unpacks the AndroidX and other AARs, compiles the app's and the libraries' resources with
# Debian's aapt (R classes + the resource package Robolectric loads), and copies the sources
# that are in the build (src/main/java less build/left-out.txt, and stubs/java) to target/src-main.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/aar/x $T/generated-sources/r

unpack() { # aar, classes dir
  local aar=$1 out=$T/aar/x/$(basename "$1" .aar)
  if [ ! -d "$out" ]; then
    mkdir -p "$out" && unzip -qo "$aar" -d "$out"
    for j in "$out"/classes.jar "$out"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true
      # Kotlin needs the .kotlin_module files to see top-level functions (e.g. org.acra.ktx.initAcra);
      # ServiceLoader needs the service entries (e.g. ACRA's collectors)
      [ -f "$j" ] && unzip -qo "$j" 'META-INF/*.kotlin_module' 'META-INF/services/*' -d "$2" 2>/dev/null || true
    done
  fi
  return 0
}
for a in $T/aar/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" $T/test-classes
done

# library resources, with the edits that aapt (v1, API 29 framework) needs
rm -rf $T/aar-res && mkdir -p $T/aar-res
RES_ARGS=() PKGS=()
for a in $T/aar/main/*.aar; do
  d=$T/aar/x/$(basename "$a" .aar)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  r=$T/aar-res/$(basename "$d")
  cp -r "$d/res" "$r"
  find "$r" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
  find "$r" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]*)"\s*></id>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
  find "$r" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  RES_ARGS+=(-S "$r")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
APP_RES=()
[ -d src/main/res ] && APP_RES=(-S src/main/res)
# assets: src/main/assets, and the command database built from its SQL source
rm -rf $T/assets && mkdir -p $T/assets
if [ -d src/main/assets ]; then cp -r src/main/assets/. $T/assets/; fi
python3 -c 'import sqlite3, sys; db = sqlite3.connect(sys.argv[1]); db.executescript(open(sys.argv[2], encoding="utf-8").read()); db.commit()' \
  $T/assets/device-cmd-manager.db src/main/sql/device-cmd-manager.sql
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${APP_RES[@]}" "${RES_ARGS[@]}" -A $T/assets \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -I $FRAMEWORK -F $T/resources.ap_

# Robolectric's binary resources
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.quasalor.calverel
PROPS

# the sources in the build: every file but those on build/left-out.txt ("path  reason" a line),
# and the stand-ins under stubs/java
rm -rf $T/src-main && mkdir -p $T/src-main
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > $T/all-sources.txt
grep -v '^\s*\(#\|$\)' build/left-out.txt | awk '{print $1}' | sort -u > $T/left-out-paths.txt || true
comm -23 $T/all-sources.txt $T/left-out-paths.txt > $T/in-build.txt
tar -C src/main/java -cf - -T $T/in-build.txt | tar -C $T/src-main -xf -
if [ -d stubs/java ]; then cp -r stubs/java/. $T/src-main/; fi
