#!/usr/bin/env bash
# Unpacks the resolved AARs (classes into the class output directories, res/ for aapt) and runs Debian's aapt
# once: R.java for the app, its extra packages and every AAR package (final ids), plus the resource apk
# that Robolectric reads.
set -euo pipefail
while [ $# -gt 0 ]; do
  case "$1" in
    --build-dir) build="$2" ;;
    --aars) aars="$2" ;;
    --test-aars) test_aars="$2" ;;
    --manifest) manifest="$2" ;;
    --res) res="$2" ;;
    --assets) assets="$2" ;;
    --extra-packages) extra="$2" ;;
    *) echo "unknown option $1" >&2; exit 2 ;;
  esac
  shift 2
done
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$build/classes" "$build/test-classes" "$build/aars" "$build/generated-sources/r"
res_dirs=() packages=()
n=0
unpack() { # list-file class-dir
  local list="$1" out="$2" aar name dir pkg
  [ -f "$list" ] || return 0
  while read -r aar; do
    [ -n "$aar" ] || continue
    n=$((n + 1))
    name=$(basename "$aar" .aar)
    dir="$build/aars/$(printf '%02d' $n)-$name"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    rm -f "$out"/META-INF/MANIFEST.MF "$out"/META-INF/*.SF "$out"/META-INF/*.RSA "$out"/META-INF/*.DSA
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
  done < <({ tr ':' '\n' < "$list"; echo; })
}
unpack "$aars" "$build/classes"
unpack "$test_aars" "$build/test-classes"
all=$(printf '%s\n' ${extra//:/ } "${packages[@]}" | awk 'NF && !seen[$0]++' | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -S "$res" "${res_dirs[@]}" $([ -d "$assets" ] && echo -A "$assets") -I "$framework" \
  -J "$build/generated-sources/r" --extra-packages "$all" -F "$build/resources.ap_"
# Manifest.java: the app's own is held in the sources; the other packages' copies are used by nothing.
find "$build/generated-sources/r" -name Manifest.java -delete
