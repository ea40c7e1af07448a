#!/usr/bin/env bash
# Android step of the Maven build, run by exec-maven-plugin in generate-sources (cwd = project dir).
# Input: target/aar-main.txt and target/aar-test.txt, the ':'-separated AAR paths that
# maven-dependency-plugin:build-classpath wrote in initialize.
#  1. unzips every AAR into target/aar/<name>/ and makes its res/ readable by aapt v1
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes);
#     that is how their classes reach javac and surefire (Maven never puts an AAR on a classpath)
#  3. compiles src/main/res + every AAR's res/ with Debian's aapt (v1) against framework-res.apk (API 29):
#     -> target/resources.ap_ (binary manifest + resources.arsc + compiled xml; Robolectric loads it)
#     -> target/generated-sources/aapt/<app package>/R.java, plus a small R.java for each library
#        package whose nested classes extend the app's (see the end of this file)
# Usage: aapt.sh <android package> <target dir>
set -euo pipefail
PKG="$1"; T="$2"
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || {
  echo "aapt or $FW missing: apt-get install aapt android-framework-res (build.sh does it)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install unzip" >&2; exit 1; }

GEN="$T/generated-sources/aapt"
X="$T/aar"
# start from scratch every time, so a changed dependency set leaves nothing stale behind
# (javac then recompiles all app sources: a few seconds)
rm -rf "$GEN" "$X" "$T/classes" "$T/test-classes" "$T/resources.ap_"
mkdir -p "$GEN" "$X" "$T/classes" "$T/test-classes"

# explode <aar> <classes-dir>: unzip the AAR, then its jars into the classes dir
explode() {
  local aar=$1 out=$2 d="$X/$(basename "$1" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  [ -d "$d/res" ] || return 0
  # aapt v1 cannot read three things that AARs built with aapt2-era tools contain:
  #  - <id name="x"/> in values (savedstate, lifecycle)  -> <item type="id" name="x"/>
  #  - <attr name="android:foo" format="..."/> inside a declare-styleable (constraintlayout 2)
  #    -> drop the format (else 'Attribute "android:foo" has already been defined')
  #  - "@id/x" in a layout before the line that declares "@+id/x" (material's time picker)
  #    -> use "@+id/x" everywhere outside values
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
    -e 's#<attr format="[^"]*" \(name="android:[^"]*"\)#<attr \1#g' \
    -e 's#<attr \(name="android:[^"]*"\) format="[^"]*"#<attr \1#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

aars() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }

res=(-S src/main/res)      # the app's res first: the leftmost -S wins when two define the same thing
extra=()
while read -r a; do
  explode "$a" "$T/classes"
  d="$X/$(basename "$a" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then   # a library with resources reads its ids from its own <package>.R
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$PKG" ]; then extra+=("$p"); fi
  fi
done < <(aars "$T/aar-main.txt")
while read -r a; do
  explode "$a" "$T/test-classes"
done < <(aars "$T/aar-test.txt")

args=(package -f -m --auto-add-overlay --no-version-vectors
      -M src/main/AndroidManifest.xml -I "$FW" "${res[@]}" -J "$GEN" -F "$T/resources.ap_")
if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
# play-services-base's drawable-watch-v20 files make aapt print "nothing matches overlay file": harmless
aapt "${args[@]}" 2>&1 | { grep -v 'nothing matches overlay file' || true; }

# R classes: aapt wrote the app's full R.java. Each library package gets a tiny R whose nested
# classes extend the app's (made non-final here): library bytecode reads e.g.
# androidx/appcompat/R$attr.colorPrimary and the JVM resolves a static field through superclasses.
# (aapt's own --extra-packages would write a full copy per package: same result, 30x the source,
#  +10 s of javac per build.)
MAIN_R="$GEN/${PKG//.//}/R.java"
sed -i 's/^\(    public static\) final class /\1 class /' "$MAIN_R"
types=$(sed -n 's/^    public static class \([a-z_]*\) {.*/\1/p' "$MAIN_R")
for p in ${extra[@]+"${extra[@]}"}; do
  f="$GEN/${p//.//}/R.java"; mkdir -p "$(dirname "$f")"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $PKG.R.$t {}"; done
    echo "}"; } > "$f"
done
echo "aapt: $(( ${#res[@]} / 2 )) res dirs; R for $PKG + ${#extra[@]} library packages; $T/resources.ap_"
