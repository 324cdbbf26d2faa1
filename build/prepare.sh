#!/usr/bin/env bash
# Runs at generate-sources (see pom.xml):
#  1. unpacks each AAR that Maven copied to target/aars: its classes.jar and libs/*.jar into
#     target/lib-classes, its res/ for aapt; target/classes starts each build as a fresh copy of
#     target/lib-classes (so javac and the tests see the libraries, and no class of an earlier
#     build stands in for a file that is not built now);
#  2. copies every source file of src/main/java and stubs/ that build/not-built.txt does not
#     list into target/built-src, the only source root javac is given;
#  3. runs Debian's aapt2: R for the app (and for the packages whose R the files or the AARs
#     use), and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/lib-classes $T/aars

# 1. AARs
extra=(com.bun.miitmdid com.luck.picture.lib android.support.constraint android.support.design)
resdirs=()
for aar in $T/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}
  if [ ! -f "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qq -o "$j" -d $T/lib-classes -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]   # 11: a jar with no classes
    done
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    extra+=("$pkg")
  fi
done

# 1b. apklibs (sources and res): the res like an AAR's, the sources compiled after R (step 4)
apklibs=()
for apk in $T/aars/*.apklib; do
  [ -e "$apk" ] || continue
  d=${apk%.apklib}
  [ -f "$d/.done" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$apk" -d "$d"; touch "$d/.done"; }
  resdirs+=(-S "$d/res")
  extra+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  apklibs+=("$d")
done

# 2. sources
rm -rf $T/built-src; mkdir -p $T/built-src
copy() { # $1 = source root
  [ -d "$1" ] || return 0
  (cd "$1" && find . -type f -name '*.java' | sed 's|^\./||' | sort) \
    | { grep -vxF -f <(grep -v '^#' build/not-built.txt | sed '/^$/d'; echo '//none//') || true; } \
    | (cd "$1" && xargs -r cp --parents -t "$OLDPWD/$T/built-src")
}
copy src/main/java
copy stubs

# 3. resources
mkdir -p $T/generated-sources/r src/main/assets
pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | grep -vx 'com.elvavan.cnmeach' | paste -sd:)
# aapt2 (same Debian package): aapt's table must begin with attr, and the app's pinned numbers
# (res/values/public.xml) begin with anim at 0x7f01. Each AAR's res is an overlay; the app's comes last.
mkdir -p $T/flat; overlays=()
for ((i = 1; i < ${#resdirs[@]}; i += 2)); do
  z=$T/flat/$(basename "$(dirname "${resdirs[$i]}")").zip
  [ -f "$z" ] || aapt2 compile --dir "${resdirs[$i]}" -o "$z"
  overlays+=(-R "$z")
done
rm -f $T/flat/app.zip; aapt2 compile --dir src/main/res -o $T/flat/app.zip
aapt2 link --auto-add-overlay --no-version-vectors --manifest src/main/AndroidManifest.xml \
  -I $FRAMEWORK -A src/main/assets --extra-packages "$pkgs" --java $T/generated-sources/r \
  -o $T/resources.ap_ "${overlays[@]}" -R $T/flat/app.zip
# 4. apklib sources into target/lib-classes, against the platform (android-all) and their R. Their web
#    views call android.util.FloatMath, which the platform no longer has (the app uses none).
M2=${1:-$HOME/.m2/repository}
PLATFORM=$(ls "$M2"/org/robolectric/android-all/*/android-all-*.jar | head -1)
for d in "${apklibs[@]}"; do
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  cmp -s "$d/.compiled" $T/generated-sources/r/${pkg//.//}/R.java && continue   # javac inlines R's numbers
  javac -nowarn -XDsuppressNotes -proc:none --release 17 -encoding UTF-8 -cp "$PLATFORM" -d $T/lib-classes \
    $(find "$d/src" -name '*.java' ! -name 'PullToRefreshWebView*.java') $T/generated-sources/r/${pkg//.//}/R.java
  cp $T/generated-sources/r/${pkg//.//}/R.java "$d/.compiled"
done

# 5. a fresh target/classes: the libraries, and Robolectric's pointer to the resources
rm -rf $T/classes; cp -a $T/lib-classes $T/classes
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.elvavan.cnmeach
P

