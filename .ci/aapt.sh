#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (their classes go where javac and Surefire read them) and
# turns the app's resources and assets into R and a resource APK with Debian's aapt.
# Args: AAR_DIR TARGET_DIR R_DIR AAPT FRAMEWORK_RES
set -euo pipefail
aars=$1 target=$2 rdir=$3 aapt=$4 framework=$5
root=$(cd "$(dirname "$0")/.." && pwd)
stamp=$target/aapt.stamp
if [ -f "$stamp" ] && [ -z "$(find "$root/src/main/res" "$root/src/main/assets" "$root/src/main/AndroidManifest.xml" "$aars" -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
unpack() { # AAR CLASSES_DIR
  local out=$aars/x/$(basename "$1" .aar)
  rm -rf "$out"; mkdir -p "$out" "$2"
  (cd "$out" && jar xf "$1")
  if [ -f "$out/classes.jar" ]; then (cd "$2" && jar xf "$out/classes.jar" && rm -rf META-INF/MANIFEST.MF); fi
}
res_args=() pkgs=()
for a in "$aars"/main/*.aar; do
  unpack "$a" "$target/classes"
  out=$aars/x/$(basename "$a" .aar)
  [ -d "$out/res" ] && res_args+=(-S "$out/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
for a in "$aars"/test/*.aar; do
  [ -f "$a" ] && [ ! -f "$aars/main/$(basename "$a")" ] && unpack "$a" "$target/test-classes"
done
rm -rf "$rdir"; mkdir -p "$rdir"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
"$aapt" package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" \
  -J "$rdir" -F "$target/resources.ap_"
touch "$stamp"
