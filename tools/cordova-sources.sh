#!/usr/bin/env bash
# Takes Cordova's Java framework (npm package cordova-android, framework/src) and the file-transfer
# plugin's FileProgressResult (npm package cordova-plugin-file-transfer) into one source directory.
# Usage: cordova-sources.sh <out-dir> <cordova-android version> <cordova-plugin-file-transfer version>
set -euo pipefail
out="$1" android="$2" transfer="$3"
want="cordova-android@$android cordova-plugin-file-transfer@$transfer"
[ -f "$out/.packages" ] && [ "$(cat "$out/.packages")" = "$want" ] && exit 0
command -v npm >/dev/null || { echo "cordova-sources.sh: npm is needed to fetch $want" >&2; exit 1; }
tmp="$out.tmp"
rm -rf "$out" "$tmp"; mkdir -p "$tmp/android" "$tmp/transfer"
(cd "$tmp" && npm pack --silent $want >/dev/null)
tar -xzf "$tmp/cordova-android-$android.tgz" -C "$tmp/android"
tar -xzf "$tmp/cordova-plugin-file-transfer-$transfer.tgz" -C "$tmp/transfer"
mkdir -p "$out/org/apache/cordova/filetransfer"
cp -R "$tmp/android/package/framework/src/." "$out/"
cp "$tmp/transfer/package/src/android/FileProgressResult.java" "$out/org/apache/cordova/filetransfer/"
echo "$want" > "$out/.packages"
rm -rf "$tmp"
