#!/usr/bin/env bash
# Links the Kotlin files of src/main/java that the pom's exclude list leaves in the build into one
# directory for kotlinc (the Kotlin plugin has no exclude setting; javac reads the same list).
# Usage: kotlin-sources.sh <source-root> <out-dir> <comma-separated patterns: dir/** or file>
set -euo pipefail
root="$1" out="$2"
IFS=',' read -ra patterns <<< "$(echo "$3" | tr -d ' \n\t')"
rm -rf "$out"; mkdir -p "$out"
cd "$root"
find . -name '*.kt' | sed 's|^\./||' | while read -r f; do
  for p in "${patterns[@]}"; do
    case "$p" in
      */\*\*) [[ "$f" == "${p%\*\*}"* ]] && continue 2 ;;
      *) [[ "$f" == "$p" ]] && continue 2 ;;
    esac
  done
  mkdir -p "$out/$(dirname "$f")"
  ln -s "$PWD/$f" "$out/$f"
done
