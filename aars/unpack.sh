#!/usr/bin/env bash
# Unpacks each aar in $1/aar: classes go into one jar, res/ dirs and packages are listed for aapt.
set -euo pipefail
target=$1
rm -rf "$target/unpacked" "$target/classes-merged"
mkdir -p "$target/unpacked" "$target/classes-merged"
: > "$target/res-dirs.txt"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/unpacked/$name"
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [[ $name == monitor-* ]]; then
    cp "$dir/classes.jar" "$target/test-monitor.jar"
    continue
  fi
  [[ -f $dir/classes.jar ]] && (cd "$target/classes-merged" && jar xf "$dir/classes.jar")
  if [[ -d $dir/res && -n $(ls -A "$dir/res") ]]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    echo "$dir/res $package" >> "$target/res-dirs.txt"
  fi
done
rm -rf "$target/classes-merged/META-INF"
(cd "$target/classes-merged" && jar cf "$target/aar-classes.jar" .)
