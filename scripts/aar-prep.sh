#!/usr/bin/env bash
# aar-prep.sh <basedir> <target> <app package> <android-all jar> [left-out list]; reads target/aar/{main,test}.txt
# Unpacks the AARs onto the class path, assembles the compiled source set (src/main/java less
# left-out.txt, plus stubs/lib), runs aapt for R and the resource APK, writes test_config.properties.
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$(mkdir -p "$2" && cd "$2" && pwd); PKG=$3; ANDROID_ALL=$4; LEFT_OUT=${5:-$BASE/left-out.txt}
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FW ] || { echo "apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
export LC_ALL=C

# --- 0. the compiled source set: src/main/java less left-out.txt, plus the library stand-ins
SRC=$OUT/src-main; rm -rf "$SRC"; mkdir -p "$SRC"
(cd "$BASE/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > "$OUT/all-sources.txt"
grep -v '^#' "$LEFT_OUT" 2>/dev/null | grep . | sort > "$OUT/left-out.sorted" || true
comm -23 "$OUT/all-sources.txt" "$OUT/left-out.sorted" | while read -r f; do
  mkdir -p "$SRC/main/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$SRC/main/$f"; done
if [ -d "$BASE/stubs/lib" ]; then mkdir -p "$SRC/stubs"; cp -rs "$BASE/stubs/lib/." "$SRC/stubs/"; fi

X=$OUT/aar/x; GEN=$OUT/generated-sources/aapt; AP=$OUT/aapt; SUP=$OUT/aapt/fw-sup
STAMP=$OUT/aar/unpacked.stamp
mkdir -p "$OUT/classes" "$OUT/test-classes"

unz() { unzip -qqo "$1" -d "$2"; }
list() { [ -s "$OUT/aar/$1.txt" ] && tr ':' '\n' < "$OUT/aar/$1.txt" | grep . || true; }

# --- 1. unpack AARs: classes -> target/classes (test-only AARs -> target/test-classes)
if [ ! -f "$STAMP" ] || [ "$BASE/pom.xml" -nt "$STAMP" ] || [ "$0" -nt "$STAMP" ]; then
rm -rf "$X" "$SUP"; mkdir -p "$X" "$SUP/res/values"; : > "$OUT/aar/res-dirs.txt"; : > "$OUT/aar/pkgs.txt"
i=0; declare -A seen=() inmain=()
for aar in $(list main); do inmain[$aar]=1; done
for aar in $(list main) $(list test); do
  [ -z "${seen[$aar]:-}" ] || continue; seen[$aar]=1
  dest=$OUT/test-classes; [ -z "${inmain[$aar]:-}" ] || dest=$OUT/classes
  i=$((i + 1)); d=$X/$(printf '%03d' $i)-$(basename "$aar" .aar)
  unz "$aar" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -e "$j" ]; then unz "$j" "$dest"; fi; done
  if [ -d "$d/res" ]; then
    v=("$d/res"/values*)
    grep -rlZ -e '<id ' -e '<attr format="[^"]*" name="android:' -e '">[0-9.]*%</dimen>' "${v[@]}" 2>/dev/null \
      | xargs -0r sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
          -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' || true
    find "$d/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0r grep -lZ '="@id/' \
      | xargs -0r sed -i 's#="@id/#="@+id/#g' || true
    echo "$d/res" >> "$OUT/aar/res-dirs.txt"
  fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -s "$d/R.txt" ] && [ -n "$p" ] && [ "$p" != "$PKG" ]; then echo "$p" >> "$OUT/aar/pkgs.txt"; fi
done

{ grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$X"/*/res/values* 2>/dev/null || true; } \
  | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#\1\t\2#' \
  | while IFS=$'\t' read -r n v; do
      v=${v//\\/\\\\}; v=${v//&/\\&}; v=${v//|/\\|}; printf 's|@macro/%s\\b|%s|g\n' "$n" "$v"
    done > "$OUT/aar/macros.sed"
if [ -s "$OUT/aar/macros.sed" ]; then
  grep -rlZ '@macro/' "$X"/*/res | xargs -0r sed -i -f "$OUT/aar/macros.sed"
  grep -rlZ '<macro ' "$X"/*/res | xargs -0r sed -i -E 's#<macro name="[^"]+">[^<]*</macro>##g'
fi

# --- 2. supplement apk (package android=0x01): public android.R$* of SDK 35 missing in API-29 framework-res
aapt dump resources $FW 2>/dev/null \
  | sed -n 's/.* android:\([a-z]*\)\/\([A-Za-z0-9_.]*\): .*/\1 \2/p' | tr . _ | sort -u > "$SUP/fw29.txt"
javap -constants -cp "$ANDROID_ALL" 'android.R$attr' 'android.R$color' 'android.R$dimen' \
    'android.R$drawable' 'android.R$id' 'android.R$integer' 'android.R$bool' 'android.R$string' 'android.R$style' \
  | awk '/^public final class android.R\$/ {t=$4; sub(/.*\$/,"",t)}
         / static final int .* = / {v=$7; sub(/;/,"",v); print t, $5, v}' > "$SUP/sdk.txt"
{ echo '<resources>'
  awk 'BEGIN {v["color"]=v["drawable"]="#00000000"; v["dimen"]="0dp"; v["bool"]="false"; v["integer"]="0"; v["string"]="-"}
    NR==FNR {have[$1" "$2]=1; next}
    !have[$1" "$2] { t=$1; n=$2; if (t=="style") gsub(/_/,".",n)
      d = t=="attr" ? "<attr name=\"" n "\"/>" : t=="style" ? "<style name=\"" n "\" parent=\"\"/>" \
        : "<item type=\"" t "\" name=\"" n "\">" v[t] "</item>"
      printf "%s<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", d, t, n, $3 }' "$SUP/fw29.txt" "$SUP/sdk.txt"
  echo '</resources>'; } > "$SUP/res/values/public.xml"
echo '<manifest package="android"/>' > "$SUP/AndroidManifest.xml"
aapt package -f -x -M "$SUP/AndroidManifest.xml" -S "$SUP/res" -F "$SUP/fw-sup.apk"
touch "$STAMP"
fi

# --- 3. aapt: R.java for the app + each library package with a non-empty R.txt; resources.ap_
rm -rf "$GEN" "$AP/resources.ap_"; mkdir -p "$GEN" "$AP/assets"
res_args=(); while read -r r; do res_args+=(-S "$r"); done < "$OUT/aar/res-dirs.txt"
ASSETS=$BASE/src/main/assets; [ -d "$ASSETS" ] || ASSETS=$AP/assets
extra=$( { cat "$OUT/aar/pkgs.txt"; echo com.lornenex.app.lib.novatek; echo androidx.transition; echo androidx.media; echo res; echo resources; echo app.folder; } | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --custom-package "$PKG" \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -I $FW -I "$SUP/fw-sup.apk" \
  -J "$GEN" --extra-packages "$extra" \
  -A "$ASSETS" -F "$AP/resources.ap_" 2>&1 \
  | { grep -vE 'beyond type entryCount|entry count inconsistent|larger than entry count|Package not found for resource #01' || true; }
[ -f "$AP/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

# --- 4. what AGP's unitTests.includeAndroidResources writes, read by Robolectric
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOT
android_resource_apk=$AP/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_custom_package=$PKG
EOT
echo "aar-prep: $(comm -23 "$OUT/all-sources.txt" "$OUT/left-out.sorted" | wc -l) sources in the build, R for $PKG"
