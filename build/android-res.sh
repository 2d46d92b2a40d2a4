#!/usr/bin/env bash
# Android resource + AAR step for a plain-Maven build (called by maven-antrun-plugin
# in generate-sources). Inputs: the .aar files that maven-dependency-plugin copied to
#   target/aar-files/main (compile+runtime scope) and target/aar-files/test (test-only).
# Outputs:
#   target/aar/<g.a>/...                     each main AAR unpacked (res, assets, manifest, classes.jar)
#   target/classes/                          classes.jar (+ libs/*.jar) of every main AAR
#   target/test-classes/                     classes.jar of every test-only AAR (androidx.test:monitor...)
#   target/merged-assets/                    AAR assets overlaid by src/main/assets
#   target/generated-sources/r/              R.java for the app and for every AAR package (aapt -m)
#   target/resources.ap_                     resource APK (resources.arsc + binary XML + assets)
#   target/generated-test-resources/robolectric/com/android/tools/test_config.properties
# Usage: android-res.sh <project.basedir> <project.build.directory> <jar tool>
set -euo pipefail
BASE=$(cd "${1:?basedir}" && pwd)
OUT=${2:?build dir}
JAR=${3:-jar}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

ex="$OUT/aar"; assets="$OUT/merged-assets"; rdir="$OUT/generated-sources/r"
rm -rf "$ex" "$assets" "$rdir"
mkdir -p "$ex" "$assets" "$rdir" "$OUT/classes" "$OUT/test-classes"

unjar() { # unjar <archive> <dest dir>: unzip if installed (fast), else the JDK's jar tool
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}

res_args=(); pkgs=()
shopt -s nullglob
for aar in "$OUT"/aar-files/main/*.aar; do
  name=$(basename "$aar" .aar)
  d="$ex/$name"; mkdir -p "$d"
  unjar "$aar" "$d"
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$OUT/classes"
  for lib in "$d"/libs/*.jar; do unjar "$lib" "$OUT/classes"; done
  [ -d "$d/assets" ] && cp -R "$d/assets/." "$assets/"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 (Debian's, Android 10) predates two things AGP 4+ writes into AAR values:
    #  <id name="x"/>  -> <item type="id" name="x"/>
    #  <attr format=".." name="android:x"/> inside declare-styleable -> <attr name="android:x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res_args+=(-S "$d/res")
  fi
  # every library whose code may read its own R class gets one (R.txt non-empty)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  fi
done
rm -f "$OUT/classes/META-INF/MANIFEST.MF"

for aar in "$OUT"/aar-files/test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$OUT/aar-files/main/$name.aar" ] && continue   # already on the main class path
  d="$ex/test/$name"; mkdir -p "$d"
  unjar "$aar" "$d"
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$OUT/test-classes"
  for lib in "$d"/libs/*.jar; do unjar "$lib" "$OUT/test-classes"; done
done
rm -f "$OUT/test-classes/META-INF/MANIFEST.MF"

[ -d "$BASE/src/main/assets" ] && cp -R "$BASE/src/main/assets/." "$assets/"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -A "$assets" \
  -I "$FRAMEWORK_RES" \
  -J "$rdir" \
  ${extra:+--extra-packages "$extra"} \
  -F "$OUT/resources.ap_"
{ set +x; } 2>/dev/null

# next build copies them afresh, so an AAR dropped from the pom does not linger here
rm -rf "$OUT/aar-files"

cfg="$OUT/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-res.sh: $(( ${#res_args[@]} / 2 )) AAR res dirs, ${#pkgs[@]} AAR R packages, resource APK $OUT/resources.ap_"
