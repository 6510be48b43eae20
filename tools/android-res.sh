#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project root, after
# maven-dependency-plugin copied the AAR files into target/aar/main (compile) and target/aar/test.
#  1. unzips each AAR next to it and its classes.jar (and libs/*.jar) onto the class paths:
#     main -> target/classes, test -> target/test-classes;
#  2. runs aapt over src/main/res + every AAR's res: R.java for the manifest package and for each
#     AAR package that has resources (--extra-packages, same ids), and target/aapt/resources.ap_;
#  3. writes com/android/tools/test_config.properties so Robolectric loads that resource apk
#     (4.18.1 reads only android_merged_manifest, android_resource_apk, android_custom_package:
#     assets must be inside the apk, hence aapt -A).
# Needs: apt-get install aapt android-framework-res (unzip, or else the JDK's jar).
set -euo pipefail
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
ROOT=$PWD
T=$ROOT/target
MANIFEST=$ROOT/src/main/AndroidManifest.xml
command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "android-res.sh: needs 'apt-get install aapt android-framework-res'" >&2; exit 1; }

unzip_to() { # $1 = zip/jar/aar, $2 = folder (unzip is faster; the JDK's jar always exists)
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

extract() { # $1 = folder of AAR files, $2 = class output folder
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    rm -rf "${a%.aar}" && mkdir -p "${a%.aar}" && unzip_to "$a" "${a%.aar}"
  done
  for j in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$j" ] && unzip_to "$j" "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
extract "$T/aar/main" "$T/classes"
extract "$T/aar/test" "$T/test-classes"

res=(-S "$ROOT/src/main/res")
pkgs=()
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # only libraries with resources have code that reads their own R
  [ -s "$d/R.txt" ] && pkgs+=("$(pkg_of "$d/AndroidManifest.xml")")
done
assets=()
[ -d "$ROOT/src/main/assets" ] && assets=(-A "$ROOT/src/main/assets")
mkdir -p "$T/generated-sources/aapt" "$T/aapt"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res[@]}" "${assets[@]}" -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/aapt" -F "$T/aapt/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

mkdir -p "$T/test-classes/com/android/tools"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$T/aapt/resources.ap_"
  echo "android_custom_package=$(pkg_of "$MANIFEST")"
} > "$T/test-classes/com/android/tools/test_config.properties"
echo "android-res.sh: R for $(pkg_of "$MANIFEST") + ${#pkgs[@]} library packages, $((${#res[@]} / 2)) res folders"
