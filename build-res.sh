#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1/aar, puts their classes on the class path ($1/classes)
# and compiles the app's and the libraries' resources with aapt into $1/resources.ap_ and R classes.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")" && pwd)
out=$target/aar-unpacked
mkdir -p "$target/classes" "$target/generated-sources/r"
stamp=$target/aar-unpacked.stamp
if [ "$(ls "$target/aar")" != "$(cat "$stamp" 2>/dev/null)" ]; then
  rm -rf "$out"; mkdir -p "$out"
  for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "$out/$name"
    unzip -q -o "$aar" -d "$out/$name"
    [ -f "$out/$name/classes.jar" ] && unzip -q -o "$out/$name/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$out/$name"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
    done
  done
  # aapt v1 rejects a format on attrs of the android: namespace
  for values in "$out"/*/res/values/values.xml; do
    sed -i -E 's#<attr format="[^"]*" name="(android:[A-Za-z]+)"/>#<attr name="\1"/>#g' "$values"
  done
  ls "$target/aar" > "$stamp"
fi
args=(); packages=()
for dir in "$out"/*; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "com.infolink.limehdtv.stars:${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" -S "$base/src/main/res" "${args[@]}" "${assets[@]}" \
  --custom-package tv.alnera.limepremium --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
