#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources). Unpacks the AARs copied to target/aars and
# target/test-aars, links the app and library resources with Debian's aapt (API 29), writes
# the R classes and Robolectric's test_config.properties.
# APP_RES, APP_MANIFEST and APP_ASSETS override the app's resource paths (for trials).
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
RES=${APP_RES:-src/main/res}
MANIFEST=${APP_MANIFEST:-src/main/AndroidManifest.xml}
ASSETS=${APP_ASSETS:-src/main/assets}
APP_PKG=com.calrovo.IdeaMapping
SAME_R_PKGS="$APP_PKG com.brimetor.shared_ecosystem_amazon"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=target; X=$T/aar; A=$T/aapt; GEN=$T/generated-sources/r

for f in "$RES" "$MANIFEST" "$FRAMEWORK" $T/aars; do
  [ -e "$f" ] || { echo "resources.sh: missing $f" >&2; exit 1; }
done
command -v aapt >/dev/null || { echo "resources.sh: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
mkdir -p $X $A $T/classes $T/test-classes/com/android/tools

old_first() { ls "$@" 2>/dev/null | sort | awk '/^(com\.android\.support|android\.arch)\./ {print; next} {rest = rest $0 "\n"} END {printf "%s", rest}'; }

# 1. Explode each AAR; put its classes (old support library first, so androidx wins) on the
#    class path by unzipping them into target/classes (test-only AARs: target/test-classes).
unpack() { # $1 = aar folder, $2 = class output folder
  local stamp=$2/.aar-classes.stamp
  [ -f "$stamp" ] && [ -z "$(find "$1" -name '*.aar' -newer "$stamp")" ] && return 0
  for f in $(cd "$1" && old_first *.aar); do
    local d=$X/${f%.aar}
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1/$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  touch "$stamp"; rm -f $A/done
}
unpack $T/aars $T/classes
[ -d $T/test-aars ] && unpack $T/test-aars $T/test-classes

LIBS=$(cd $T/aars && old_first *.aar | sed "s/\.aar$//")
abs() { case $1 in /*) echo "$1";; *) echo "$ROOT/$1";; esac; }
write_config() {
  cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$(abs "$MANIFEST")
android_merged_resources=$ROOT/$A/app-res
android_merged_assets=$(abs "$ASSETS")
android_resource_apk=$ROOT/$A/resources.ap_
android_custom_package=$APP_PKG
EOF
}

# Nothing changed since the last run: keep resources.ap_ and R.
if [ -f $A/done ] && [ -z "$(find "$RES" "$MANIFEST" $([ -d "$ASSETS" ] && echo "$ASSETS") scripts -newer $A/done | head -1)" ]; then
  write_config; exit 0
fi

# 2. Library res copies with the fixes API-29 aapt needs (the originals stay untouched).
rm -rf $A; mkdir -p $A/lib-res
LIB_S=()
for n in $LIBS; do
  case $n in com.android.support.*|android.arch.*) continue;; esac   # clashes with androidx attrs
  [ -n "$(ls -A $X/$n/res 2>/dev/null)" ] || continue
  cp -r $X/$n/res $A/lib-res/$n
  find $A/lib-res/$n -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find $A/lib-res/$n -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  LIB_S+=(-S $A/lib-res/$n)
done

# 3. App res copy: aapt has no navigation type, so graphs become res/xml (same names).
cp -r "$RES" $A/app-res
NAV=""
for d in $A/app-res/navigation*; do
  [ -d "$d" ] || continue
  x=$A/app-res/xml${d##*/navigation}; mkdir -p "$x"
  for g in "$d"/*.xml; do [ -f "$g" ] && NAV="$NAV $(basename "$g" .xml)" && mv "$g" "$x/"; done
  rmdir "$d"
done
find $A/app-res -name '*.xml' -exec sed -i -e 's#@navigation/#@xml/#g' -e 's#"@id/#"@+id/#g' {} +

# 4. Link: the app's res first (the first -S wins), then the libraries.
ASSET_ARGS=(); [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
aapt package -f --auto-add-overlay -M "$MANIFEST" -I $FRAMEWORK \
  -S $A/app-res "${LIB_S[@]}" "${ASSET_ARGS[@]}" \
  -F $A/resources.ap_ -J $A --output-text-symbols $A 2>&1 | sed "s#$A/app-res/#$RES/#g"

# 5. R classes from aapt's R.txt: the whole table for the app package (plus R.navigation),
#    and for each library package the symbols its own R.txt names, with the app's ids.
rm -rf $GEN; mkdir -p $GEN
write_r() { # $1 = package, $2 = library R.txt files ("" = all symbols)
  local out=$GEN/${1//.//}/R.java
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$1" -v nav="$([ -z "$2" ] && echo "$NAV")" -v all="$([ -z "$2" ] && echo 1)" '
    FNR == NR { key = $2 " " $3; line[key] = $0; if (all) keys[++n] = key; next }
    !(($2 " " $3) in seen) { seen[$2 " " $3] = 1; keys[++n] = $2 " " $3 }
    END {
      split(nav, navs, " "); for (i in navs) if (("xml " navs[i]) in line) { split(line["xml " navs[i]], f, " "); extra["navigation"] = extra["navigation"] "    public static final int " navs[i] " = " f[4] ";\n" }
      for (i = 1; i <= n; i++) {
        if (!(keys[i] in line)) continue
        split(keys[i], k, " "); s = line[keys[i]]
        if (s ~ /^int\[\]/) { sub(/^[^{]*/, "", s); body[k[1]] = body[k[1]] "    public static final int[] " k[2] " = " s ";\n" }
        else { split(s, f, " "); body[k[1]] = body[k[1]] "    public static final int " k[2] " = " f[4] ";\n" }
      }
      for (t in extra) body[t] = body[t] extra[t]
      print "package " pkg ";\n\npublic final class R {"
      for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
      print "}"
    }' $A/R.txt $2 /dev/null > "$out"
}
for p in $SAME_R_PKGS; do write_r $p ""; done
MAP=$(for n in $LIBS; do
  if [ -s $X/$n/R.txt ]; then echo "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $X/$n/AndroidManifest.xml | head -1) $X/$n/R.txt"; fi
done)
for p in $(echo "$MAP" | cut -d' ' -f1 | sort -u); do
  case " $SAME_R_PKGS " in *" $p "*) continue;; esac
  write_r $p "$(echo "$MAP" | awk -v p=$p '$1 == p {print $2}')"
done
write_config; touch $A/done
echo "resources.sh: linked $(( ${#LIB_S[@]} / 2 )) library res folders; R for $(find $GEN -name R.java | wc -l) packages; navigation:${NAV:- none}"
