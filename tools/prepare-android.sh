#!/usr/bin/env bash
# Called by maven-antrun-plugin in the generate-sources phase (after
# maven-dependency-plugin copied every AAR to target/aar/<artifactId>.aar).
#  0. unzips each AAR into target/aar/<artifactId>/
#  1. extracts each AAR's classes.jar (and libs/*.jar) into target/classes so
#     javac (compile classpath) and surefire (test classpath) both see them;
#  2. merges AAR assets into target/merged-assets;
#  3. runs Debian's aapt (v1) over app res + every AAR res, producing
#     target/generated-sources/r/**/R.java (app + one R per library package)
#     and target/app.ap_ (resources.arsc + compiled XML) for Robolectric.
set -euo pipefail
T="$1"; PKG="$2"; BASE="$(pwd)"
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$T/classes" "$T/merged-assets"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for a in "$T"/aar/*.aar; do
  d="${a%.aar}"
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$a" -d "$d"; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d "$T/classes" -x 'META-INF/*'
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/merged-assets/"; fi
  # a library gets an R class if its R.txt lists any resource
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS+=("$p")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" -A "$T/merged-assets" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/app.ap_" \
  --custom-package "$PKG" --extra-packages "$EXTRA"
