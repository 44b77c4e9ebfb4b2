#!/usr/bin/env bash
# Build step called by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path, and has Debian's aapt write R for the app and for each
# library package, plus the resource apk that Robolectric loads.
# Usage: aapt.sh <framework-res.apk>
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=()
pkgs=()
for f in "$t"/aars/*.aar; do
    name=$(basename "$f" .aar)
    dir="$t/aar/$name"
    unzip -qo "$f" -d "$dir"
    case "$name" in
        androidx.test*) out="$t/test-classes" ;;
        *) out="$t/classes" ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$out"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then
        pkgs+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" --custom-package com.garronia --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/garronia.ap_"
# A <permission> in the manifest makes aapt write com.garronia.Manifest too; the sources already
# hold that class, so aapt's copy is dropped.
rm -f "$t/generated-sources/r/com/garronia/Manifest.java"
