#!/usr/bin/env bash
# Android build step for a plain Maven build (no Android SDK, no Gradle). Called by exec-maven-plugin
# in generate-sources, after maven-dependency-plugin:build-classpath listed the AAR files.
#
#   android-prepare.sh BUILD_DIR MANIFEST ASSETS_DIR FRAMEWORK_APK EXTRA_PACKAGES R_PACKAGE MERGER_CLASSPATH RES_DIR...
#
# R_PACKAGE: the package of the app's R class when it differs from the manifest package (the application id).
#
# MERGER_CLASSPATH: class path holding com.android.tools.build:manifest-merger (exec-maven-plugin's
# <classpath/> with the merger as plugin dependency); "" = no merge, MANIFEST is used as it is.
#
#  1. unzips every AAR listed in BUILD_DIR/android/aars-main.txt into BUILD_DIR/android/aar/<name>/ and
#     its classes.jar (+ libs/*.jar) into BUILD_DIR/classes; AARs only in aars-test.txt go to
#     BUILD_DIR/test-classes. (Maven never puts an AAR on a class path; the output folders always are.)
#  2. merges MANIFEST with every AAR's AndroidManifest.xml (AGP's manifest merger) into
#     BUILD_DIR/android/AndroidManifest.xml, so library providers/services/meta-data are declared;
#  3. runs Debian's aapt (aapt 1) once over RES_DIR... (highest priority first) + every AAR's res/,
#     linked against FRAMEWORK_APK: BUILD_DIR/android/resources.ap_ (binary manifest + resources.arsc
#     + res/), and into BUILD_DIR/generated-sources/aapt the full R.java of the manifest package and of
#     each EXTRA_PACKAGES entry (":"-separated), plus a small R.java per AAR package made from the AAR's
#     R.txt with the final ids (as the Android Gradle plugin does).
#  4. writes BUILD_DIR/test-classes/com/android/tools/test_config.properties so that Robolectric
#     (binary resources mode) loads resources.ap_, whose ids are those of the generated R classes.
set -euo pipefail

build=$1 manifest=$2 assets=$3 framework=$4 extra=$5 r_pkg=$6 merger_cp=$7
shift 7
app_res=("$@")

out=$build/android
gen=$build/generated-sources/aapt
classes=$build/classes
test_classes=$build/test-classes

die() { echo "android-prepare: $*" >&2; exit 1; }
command -v aapt >/dev/null || die "aapt not found: apt-get install aapt android-framework-res"
[ -f "$framework" ] || die "$framework not found: apt-get install android-framework-res"
[ -f "$manifest" ] || die "no manifest $manifest"
manifest_package() { grep -o 'package="[^"]*"' "$1" | head -1 | cut -d'"' -f2; }
app_pkg=$(manifest_package "$manifest")
r_pkg=${r_pkg:-$app_pkg}

unzip_to() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && jar xf "$1"); fi
}

# AAR res/ is aapt2 input. Rewrite the aapt2-only forms met so far so that aapt 1 accepts them:
#  values: <id name="x"/> -> <item type="id" name="x"/>;
#          <attr format="float" name="android:alpha"/> (framework attr re-declared) -> no format
#  other xml: forward reference "@id/x" (x declared later in the file) -> "@+id/x"
aapt1_compat() {
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
}

# AAR paths from build-classpath (":"-separated, Maven's class-path order)
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t main_aars < <(read_list "$out/aars-main.txt")
mapfile -t all_test_aars < <(read_list "$out/aars-test.txt")
# AAR set changed since the last run (version bump...): drop what earlier runs extracted
cat "$out/aars-main.txt" "$out/aars-test.txt" > "$out/aars.now" 2>/dev/null || true
if ! cmp -s "$out/aars.now" "$out/aars.last"; then rm -rf "$out/aar" "$classes" "$test_classes"; fi
mv "$out/aars.now" "$out/aars.last"
test_aars=()
for a in "${all_test_aars[@]}"; do
  printf '%s\n' "${main_aars[@]}" | grep -qxF "$a" || test_aars+=("$a")
done

explode() { # aar classes_dir -> prints the unpacked dir
  local aar=$1 dest=$2 dir j
  dir=$out/aar/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; unzip_to "$aar" "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then unzip_to "$j" "$dest"; fi
    done
    rm -f "$dest/META-INF/MANIFEST.MF"
    if [ -d "$dir/res" ]; then aapt1_compat "$dir/res"; fi
    touch "$dir/.done"
  fi
  echo "$dir"
}
# test-only AARs (androidx.test:monitor, ...): classes only, their resources are not linked
for a in "${test_aars[@]}"; do explode "$a" "$test_classes" >/dev/null; done

lib_res=() lib_manifests=() full_r_pkgs=()
rtxt=$out/rtxt
rm -rf "$rtxt"; mkdir -p "$rtxt"
for a in "${main_aars[@]}"; do
  dir=$(explode "$a" "$classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then lib_res+=("$dir/res"); fi
  lib_manifests+=("$dir/AndroidManifest.xml")
  pkg=$(manifest_package "$dir/AndroidManifest.xml")
  if [ -z "$pkg" ]; then echo "android-prepare: warning: no package in $dir/AndroidManifest.xml: no R class" >&2; continue; fi
  [ "$pkg" != "$app_pkg" ] && [ "$pkg" != "$r_pkg" ] || continue
  if [ -f "$dir/R.txt" ]; then
    cat "$dir/R.txt" >> "$rtxt/$pkg"       # symbols this library's code may use
  else
    full_r_pkgs+=("$pkg")                  # no R.txt: let aapt write the full R
  fi
done

# merged manifest (what Robolectric reads: application class, activities, library providers...)
if [ -n "$merger_cp" ]; then
  merged=$out/AndroidManifest.xml
  java -cp "$merger_cp" com.android.manifmerger.Merger --main "$manifest" \
       --libs "$(IFS=:; echo "${lib_manifests[*]}")" --placeholder "applicationId=$app_pkg" \
       --remove-tools-declarations --log WARNING --out "$merged" || die "manifest merger failed"
  manifest=$merged
fi

# aapt: app res first (wins), then AAR res in class-path order
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$manifest" -I "$framework" -J "$gen" --custom-package "$r_pkg" -F "$out/resources.ap_" --output-text-symbols "$out")
for r in "${app_res[@]}"; do if [ -d "$r" ]; then args+=(-S "$r"); fi; done
for r in "${lib_res[@]}"; do args+=(-S "$r"); done
if [ -d "$assets" ]; then args+=(-A "$assets"); fi
pkgs=$( { printf '%s\n' "${full_r_pkgs[@]}"; tr ':,' '\n\n' <<<"$extra"; } \
        | grep -v '^$' | grep -vxF "$app_pkg" | grep -vxF "$r_pkg" | sort -u | paste -sd: - || true)
if [ -n "$pkgs" ]; then args+=(--extra-packages "$pkgs"); fi

rm -rf "$gen"; mkdir -p "$gen" "$out"
aapt "${args[@]}" || die "aapt failed: aapt ${args[*]}"

# library R classes: the AAR's R.txt names, the ids aapt gave them (BUILD_DIR/android/R.txt)
for f in "$rtxt"/*; do
  [ -s "$f" ] || continue
  pkg=$(basename "$f")
  mkdir -p "$gen/${pkg//.//}"
  sort -u "$f" | awk -v pkg="$pkg" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); ids[$2 " " $3] = v; next }
    {
      key = $2 " " $3
      if (!(key in ids)) { missing++; next }
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " ids[key] ";\n"
    }
    END {
      print "/* generated by android-prepare.sh from the AAR R.txt and aapt ids */"
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}"
      if (missing) printf "android-prepare: note: %s: %d R.txt symbols not in the merged resources (left out)\n", pkg, missing > "/dev/stderr"
    }' "$out/R.txt" - > "$gen/${pkg//.//}/R.java"
done

# Robolectric build-system API (binary resources): manifest + resource APK + package
mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$r_pkg
EOF
echo "android-prepare: ${#main_aars[@]} AARs (+${#test_aars[@]} test-only), ${#lib_res[@]} res dirs," \
     "full R for $r_pkg${pkgs:+:$pkgs}, R.txt-based R for $(ls "$rtxt" | wc -l) AAR packages"
