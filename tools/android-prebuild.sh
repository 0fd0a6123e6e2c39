#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies has
# copied the AARs to target/aars/{main,test}/<groupId>.<artifactId>-<version>.aar
# 1) puts each AAR's classes.jar (and libs/*.jar) into target/classes or target/test-classes
# 2) runs Debian's aapt over src/main/res + the AARs' res folders -> R.java + resources.ap_
# 3) builds the native stand-in of lzxsdk-lib with gcc -> target/native/liblzxsdk-lib.so
set -euo pipefail
BASE=$1; TARGET=$2; PKG=$3; JDK=$4; FRAMEWORK_RES=$5   # JDK = ${java.home}; FRAMEWORK_RES from Debian's android-framework-res

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# 0) unzip each .aar next to itself (an AAR is a zip)
for f in "$TARGET"/aars/*/*.aar; do
  [ -e "$f" ] || continue
  rm -rf "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"
done

unzip_classes() {  # $1 = aar dir root, $2 = destination
  mkdir -p "$2"
  for aar in "$1"/*/; do
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$2"
    for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$2"; done
  done
  return 0
}
unzip_classes "$TARGET/aars/main" "$TARGET/classes"
[ -d "$TARGET/aars/test" ] && unzip_classes "$TARGET/aars/test" "$TARGET/test-classes"

# aapt: app res first (wins), then every AAR res folder as overlay
RES_ARGS=(-S "$BASE/src/main/res")
EXTRA=()
for aar in "$TARGET"/aars/main/*/; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && RES_ARGS+=(-S "$aar/res")
  # an R class for the AAR's package, only where its R.txt lists resources (its code uses them)
  [ -s "$aar/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && EXTRA+=("$p")
done
mkdir -p "$TARGET/generated-sources/aapt" "$TARGET/aapt"
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  --custom-package "$PKG" --extra-packages "com.lzx.basecomponent:$EXTRA_PKGS" \
  -J "$TARGET/generated-sources/aapt" \
  -F "$TARGET/aapt/resources.ap_"

# native stand-in (stubs/lzxsdk-lib.c)
mkdir -p "$TARGET/native"
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" \
  -o "$TARGET/native/liblzxsdk-lib.so" "$BASE"/stubs/lzxsdk-lib.c
