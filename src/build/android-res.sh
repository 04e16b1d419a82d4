#!/bin/bash
# usage: android-res.sh <build-dir> [extra app packages, colon-separated]; run from the project base dir
# Unpacks the AARs' classes into the class output dirs and makes R with Debian's aapt.
set -euo pipefail
B=$(realpath "$1")
FW=/usr/share/android-framework-res/framework-res.apk
unpack() { # <dir of .aar files> <unpack root> <classes dir>
  [ -d "$1" ] || return 0
  mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$2/$(basename "$f" .aar)"
    sum=$(cksum < "$f")
    [ "$(cat "$d/.stamp" 2>/dev/null)" = "$sum" ] && continue
    rm -rf "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # exit 1 = warning (empty jar): fine
      unzip -q -o "$j" -d "$3" || [ $? -eq 1 ]
    done
    rm -f "$3/META-INF/MANIFEST.MF"
    echo "$sum" > "$d/.stamp"
  done
}
unpack "$B/aar-files" "$B/aar" "$B/classes"
unpack "$B/aar-test-files" "$B/aar-test" "$B/test-classes"
res=(-S src/main/res)
IFS=: read -r -a pkgs <<< "${2:-}"
for d in "$B"/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "${d%/}/res"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$B/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  "${res[@]}" --extra-packages "$extra" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
