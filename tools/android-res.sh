#!/usr/bin/env bash
# Android build step run by Maven (exec-maven-plugin, phase generate-sources); $1 is the build directory.
#  1. unzips every AAR listed by maven-dependency-plugin (build-classpath) in
#     target/android/{main,test}-aars.txt and extracts its classes.jar (and libs/*.jar)
#     into target/classes or target/test-classes, so that javac and surefire see them;
#  2. compiles src/main/res together with every AAR's res/ with aapt (v1), app first
#     (the first -S wins), then the AARs in Maven's resolution order,
#     writing R.java for the app and for each library package (final ids) and
#     the resource APK (resources.arsc + compiled xml + manifest + assets);
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail

BASE=$(pwd)
OUT=${1:-$BASE/target}
MANIFEST=$BASE/src/main/AndroidManifest.xml
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APK=$OUT/android/resources.ap_
GEN=$OUT/generated-sources/r

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "missing $tool: run tools/install-android-tools.sh" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: run tools/install-android-tools.sh" >&2; exit 1; }

res_args=(-S "$BASE/src/main/res")
packages=()

explode() { # $1: file with the AARs' paths (dependency:build-classpath), $2: where their classes go, $3: main|test
  local aars=() i=0 aar dir jar pkg
  [ -s "$1" ] && IFS=: read -ra aars < "$1" || true
  mkdir -p "$2"
  for aar in "${aars[@]}"; do
    i=$((i + 1))
    dir=$OUT/android/exploded/$3-$(printf %02d $i)-$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    [ "$3" = main ] || continue
    if [ -d "$dir/res" ]; then
      # aapt v1 knows no <id name="x"/> (aapt2 syntax): rewrite it the old way
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$dir/res")
    fi
    # an R class (with the app's final ids) for each library whose code uses its own R
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -ac "${pkg//.//}/R\\$" >/dev/null; then
      packages+=("$pkg")
    fi
  done
}

rm -rf "$OUT/android/exploded"
explode "$OUT/android/main-aars.txt" "$OUT/classes" main
explode "$OUT/android/test-aars.txt" "$OUT/test-classes" test

assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

rm -rf "$GEN" && mkdir -p "$GEN" "$(dirname "$APK")"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN" ${extra:+--extra-packages "$extra"} -F "$APK"

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
cfg=$OUT/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$app_pkg
EOF
echo "android-res: $((${#res_args[@]} / 2 - 1)) AAR res dirs, R for $app_pkg and ${#packages[@]} library packages, $APK"
