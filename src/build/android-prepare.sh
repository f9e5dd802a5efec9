#!/usr/bin/env bash
# Android-without-Gradle step of a Maven build (phase generate-sources), run by exec-maven-plugin.
#
# Input : the AARs that maven-dependency-plugin copied to $TARGET/aar/main and $TARGET/aar/test,
#         src/main/AndroidManifest.xml, src/main/res (and src/main/assets if present).
# Output: - AAR classes (classes.jar + libs/*.jar) unzipped into target/classes (main AARs) or
#           target/test-classes (test-only AARs): kotlinc, javac and surefire all see them there;
#         - target/android/resources.ap_: compiled resources + binary manifest (what Robolectric loads);
#         - target/generated-sources/aapt: the app's R.java from aapt (unless the project keeps a
#           hand-written src/main/java/<app package>/R.java: then each of its constants is checked
#           against the compiled table and the build fails on a mismatch), and one small R.java
#           per library package: the fields of that library's R.txt with the final ids (as AGP does);
#         - target/generated-test-resources/robolectric/com/android/tools/test_config.properties.
#
# aapt v1 (Debian's, linked against the API 29 framework-res.apk) cannot read some things that
# current AARs contain, since they are made for aapt2. The copies of the library res/ dirs are
# rewritten into exact aapt v1 equivalents (no resource is dropped):
#   <id name="x"/>                      -> <item type="id" name="x"/>
#   <macro name="m">v</macro>, @macro/m -> v substituted where used (what aapt2 does), macro removed
#   <dimen name="x">30%</dimen>         -> <item type="dimen" name="x">30%</item>
#   <attr name="android:x" format=../> in a styleable -> format dropped (the framework defines it)
#   "@id/x" forward references in layouts/xml -> "@+id/x"
# References to framework resources newer than API 29 (android:lStar, @android:color/system_*, ...)
# resolve through a stub "android" package built here and passed as a second -I: its entries carry
# the real ids, read from android-all's android.R classes; at test time the real framework
# (android-all, SDK 35) supplies the values.
set -euo pipefail
trap 'echo "android-prepare.sh: line $LINENO failed: $BASH_COMMAND" >&2' ERR

: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}" "${FRAMEWORK_RES:?}" "${ANDROID_ALL_JAR:?}"
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
APP_RES=${APP_RES:-$BASEDIR/src/main/res}
APP_ASSETS=${APP_ASSETS:-$BASEDIR/src/main/assets}
AAR_IN=$TARGET/aar
WORK=$TARGET/android
GEN=$TARGET/generated-sources/aapt
TEST_RES=$TARGET/generated-test-resources/robolectric

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$WORK" "$GEN" "$TEST_RES"
mkdir -p "$WORK/lib" "$GEN" "$TEST_RES/com/android/tools" "$TARGET/classes" "$TARGET/test-classes"

# ---------------------------------------------------------------- 1. unpack AARs, classes onto class paths
unzip_ok() {   # unzip, where a pattern that matches nothing (exit 11) is fine
  local rc=0 out
  out=$(unzip -qq "$@" 2>&1) || rc=$?
  [ -z "$out" ] || { grep -v '^caution: .*not matched' <<<"$out" >&2 || true; }
  [ $rc -eq 0 ] || [ $rc -eq 11 ]
}
files_with() { grep -rlZ "$@" || true; }   # NUL-separated list of files containing a match (none is fine)

unpack() {   # $1 = main|test, $2 = classes dir
  local aar d j
  for aar in "$AAR_IN/$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$WORK/lib/$1/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip_ok -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'R.txt' 'AndroidManifest.xml' -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip_ok -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' \
        'module-info.class' 'META-INF/versions/*'
    done
  done
}
unpack main "$TARGET/classes"
# SmartRefreshLayout (Maven Central) is built against the support library: map it onto AndroidX (Jetify.java)
files_with 'android/support/' "$TARGET/classes/com/scwang" --include='*.class' | xargs -0 -r java "$BASEDIR/src/build/Jetify.java"
# the Parcelize compiler plugin, made to run in the unshaded compiler (Jetify.java); the pom passes it with -Xplugin
PARCELIZE=$TARGET/kotlin-plugins/kotlin-parcelize-compiler.jar
if [ -f "$PARCELIZE" ]; then
  mkdir -p "$WORK/parcelize" && unzip_ok -o "$PARCELIZE" -d "$WORK/parcelize"
  find "$WORK/parcelize" -name '*.class' -print0 | xargs -0 java "$BASEDIR/src/build/Jetify.java"
  (cd "$WORK/parcelize" && jar cf "$TARGET/kotlin-plugins/parcelize.jar" .)
fi
unpack test "$TARGET/test-classes"

# ---------------------------------------------------------------- 2. library res: rewrite aapt2-only syntax
RES_ARGS=(-S "$APP_RES")
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS+=(-A "$APP_ASSETS")
LIB_RES=()
for d in "$WORK"/lib/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then LIB_RES+=("$d/res"); fi
  [ -d "$d/assets" ] && ASSET_ARGS+=(-A "$d/assets")
done

if [ ${#LIB_RES[@]} -gt 0 ]; then
  # <id name="x"/> -> <item type="id" name="x"/>
  files_with '<id name=' "${LIB_RES[@]}" --include='*.xml' | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
  # <dimen name="x">30%</dimen> -> <item type="dimen" name="x">30%</item>
  files_with -E '<dimen name="[^"]+">[-0-9.]+%</dimen>' "${LIB_RES[@]}" | xargs -0 -r sed -i -E 's#<dimen name="([^"]+)">([-0-9.]+%)</dimen>#<item type="dimen" name="\1">\2</item>#g'
  # format= on a framework attr inside <declare-styleable>
  files_with -E '<attr [^>]*name="android:' "${LIB_RES[@]}" --include='values*.xml' | xargs -0 -r sed -i -E \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  # "@id/x" used before its "@+id/x" (aapt2 allows forward references, aapt v1 does not)
  find "${LIB_RES[@]}" -type f -name '*.xml' ! -path '*/values*' -print0 | { xargs -0 -r grep -lZ '"@id/' || true; } | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
  # aapt2 macros: substitute the value wherever @macro/name is used, then drop the definitions
  { grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "${LIB_RES[@]}" --include='*.xml' || true; } \
    | sed -E 's/[&\\]/\\&/g' \
    | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s\x01@macro/\1([^A-Za-z0-9_.]|$)\x01\2\\1\x01g#' > "$WORK/macros.sed"
  if [ -s "$WORK/macros.sed" ]; then
    for _ in 1 2 3; do   # a macro may name another macro
      files_with '@macro/' "${LIB_RES[@]}" | xargs -0 -r sed -i -E -f "$WORK/macros.sed"
    done
    files_with '<macro name=' "${LIB_RES[@]}" | xargs -0 -r sed -i -E '/<macro name="[^"]+">[^<]*<\/macro>/d'
    if grep -rl '@macro/' "${LIB_RES[@]}" >&2; then echo "unexpanded @macro/ references (above)" >&2; exit 1; fi
  fi
  for r in "${LIB_RES[@]}"; do RES_ARGS+=(-S "$r"); done
fi

# ---------------------------------------------------------------- 3. stub for framework resources newer than API 29
aapt dump resources "$FRAMEWORK_RES" \
  | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([a-z]*\/[^:]*\):.*/\1/p' | sort -u > "$WORK/framework29.txt"
{
  grep -rhoE '@android:[a-z]+/[A-Za-z0-9_.]+' "$APP_RES" "${LIB_RES[@]}" 2>/dev/null | sed 's/^@android://' || true
  grep -rhoE '\?android:(attr/)?[A-Za-z0-9_.]+' "$APP_RES" "${LIB_RES[@]}" 2>/dev/null | sed -E 's#^\?android:(attr/)?#attr/#' || true
  grep -rhoE '(<attr|<item) name="android:[A-Za-z0-9_]+"' "$APP_RES" "${LIB_RES[@]}" 2>/dev/null | sed -E 's#.*"android:([^"]+)"#attr/\1#' || true
  grep -rhoE '[[:space:]]android:[A-Za-z0-9_]+[[:space:]]*=' "$APP_RES" "${LIB_RES[@]}" 2>/dev/null | sed -E 's#[[:space:]]*android:([A-Za-z0-9_]+).*#attr/\1#' || true
} | sort -u > "$WORK/framework-used.txt"
comm -23 "$WORK/framework-used.txt" "$WORK/framework29.txt" > "$WORK/framework-missing.txt"

EXTRA_I=()
if [ -s "$WORK/framework-missing.txt" ]; then
  stub=$WORK/framework-extra
  mkdir -p "$stub/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$stub/AndroidManifest.xml"
  {
    echo '<resources>'
    for type in $(cut -d/ -f1 "$WORK/framework-missing.txt" | sort -u); do
      javap -constants -classpath "$ANDROID_ALL_JAR" "android.R\$$type" > "$WORK/R-$type.txt" 2>/dev/null || true
      for name in $(sed -n "s#^$type/##p" "$WORK/framework-missing.txt"); do
        id=$(sed -n "s/.* int ${name//./_} = \(-\?[0-9]*\);/\1/p" "$WORK/R-$type.txt")
        if [ -z "$id" ]; then echo "framework resource android:$type/$name: not in API 29 nor in android-all" >&2; continue; fi
        case $type in
          attr)  case $name in   # the framework's format where known; a permissive one otherwise
                   lStar) fmt=float ;;
                   *) fmt='reference|string|color|boolean|integer|float|dimension|fraction' ;;
                 esac
                 echo "  <attr name=\"$name\" format=\"$fmt\"/>" ;;
          color) echo "  <color name=\"$name\">#00000000</color>" ;;
          dimen) echo "  <dimen name=\"$name\">0dp</dimen>" ;;
          style) echo "  <style name=\"$name\"/>" ;;
          string) echo "  <string name=\"$name\"></string>" ;;
          bool)  echo "  <bool name=\"$name\">false</bool>" ;;
          integer) echo "  <integer name=\"$name\">0</integer>" ;;
          drawable) echo "  <drawable name=\"$name\">#00000000</drawable>" ;;
          *)     echo "  <item type=\"$type\" name=\"$name\">@null</item>" ;;
        esac
        printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$id"
        echo "android:$type/$name" >> "$WORK/framework-stubbed.txt"
      done
    done
    echo '</resources>'
  } > "$stub/res/values/values.xml"
  aapt package -f -x -M "$stub/AndroidManifest.xml" -S "$stub/res" -F "$WORK/framework-extra.apk"
  EXTRA_I=(-I "$WORK/framework-extra.apk")
fi

# ---------------------------------------------------------------- 4. aapt: R.java + resources.ap_
# (no --extra-packages: it would copy the whole 46k-line R into every library package)
mkdir -p "$WORK/aapt-r"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" "${EXTRA_I[@]}" \
  -J "$WORK/aapt-r" -F "$WORK/resources.ap_" 2>&1 \
  | { grep -vE 'is beyond type entryCount|Package not found for resource #01|entry count inconsistent|is larger than entry count' || true; }
  # (those lines are aapt noticing that the "android" package now comes in two parts: expected)
APP_R=$WORK/aapt-r/${APP_PACKAGE//.//}/R.java
[ -f "$APP_R" ] || { echo "aapt failed" >&2; exit 1; }
HAND_R=$(find "$BASEDIR/src/main/java" -path "*/${APP_PACKAGE//.//}/R.java" 2>/dev/null | head -1)
[ -n "$HAND_R" ] || { mkdir -p "$GEN/${APP_PACKAGE//.//}"; cp "$APP_R" "$GEN/${APP_PACKAGE//.//}/R.java"; }
# In-tree library packages with no R.java of their own get the app's (what AGP gives a library module)
for pkg in ${EXTRA_R_PACKAGES:-}; do
  [ -f "$BASEDIR/src/main/java/${pkg//.//}/R.java" ] && continue
  mkdir -p "$GEN/${pkg//.//}"
  sed "s/^package $APP_PACKAGE;/package $pkg;/" "$APP_R" > "$GEN/${pkg//.//}/R.java"
done
# A hand-written R.java (fixed numbers, pinned with res/values/public.xml): each of its int constants
# must be the id aapt gave that resource.
norm() { awk -f "$BASEDIR/src/build/r-constants.awk" "$1" | while read -r t n v; do printf '%s/%s 0x%08x\n' "$t" "$n" "$v"; done | LC_ALL=C sort; }
norm "$APP_R" > "$WORK/r-aapt.txt"
while IFS= read -r -d '' hand; do
  norm "$hand" > "$WORK/r-hand.txt"
  bad=$(LC_ALL=C join -a1 "$WORK/r-hand.txt" "$WORK/r-aapt.txt" | awk 'NF != 3 || $2 != $3')
  if [ -n "$bad" ]; then
    echo "$hand does not match the compiled resources (name, hand-written, aapt; pin them in res/values/public.xml):" >&2
    echo "$bad" >&2; exit 1
  fi
done < <(for f in ${HAND_R_FILES:-}; do printf '%s\0' "$BASEDIR/$f"; done; find "$BASEDIR/src/main/java" -path "*/${APP_PACKAGE//.//}/R.java" -print0)

# library R classes: each library's R.txt fields, values from the merged table (what AGP does)
mkdir -p "$WORK/rtxt"
: > "$WORK/rtxt/list"
for d in "$WORK"/lib/main/*/; do
  d=${d%/}
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$pkg" = "$APP_PACKAGE" ] && continue
  cat "$d/R.txt" >> "$WORK/rtxt/$pkg.txt"
done
for f in "$WORK"/rtxt/*.txt; do
  [ -e "$f" ] || continue
  pkg=$(basename "$f" .txt)
  sort -k2,2 -k3,3 "$f" | awk '!seen[$2 " " $3]++' > "$f.sorted"
  echo "$f.sorted $pkg" >> "$WORK/rtxt/list"
done
if [ -s "$WORK/rtxt/list" ]; then
  awk -v out="$GEN" -f "$BASEDIR/src/build/library-r.awk" "$WORK/rtxt/list" "$APP_R" $(cut -d' ' -f1 "$WORK/rtxt/list")
fi

# ---------------------------------------------------------------- 5. Robolectric: where the resources are
cat > "$TEST_RES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$WORK/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
