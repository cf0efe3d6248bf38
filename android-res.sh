#!/usr/bin/env bash
# Run by Maven in generate-sources (cwd = project dir, $1 = target dir). Turns the AARs that
# maven-dependency-plugin copied to target/aar (main) and target/aar-test (test scope) into
# classes (unzipped into target/classes resp. target/test-classes), R.java for the app and every
# library that has resources, one resource apk made by Debian's aapt 1 against framework API 29,
# and Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
T=$(realpath -m "${1:-target}")
FW=/usr/share/android-framework-res/framework-res.apk
need=(); command -v aapt >/dev/null || need+=(aapt); [ -f "$FW" ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then                      # fresh machine: install Debian's packages (amd64 and arm64)
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
  else
    echo "android-res.sh: please run: sudo apt-get install -y ${need[*]}" >&2; exit 1
  fi
fi
pkg() { sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$1"; }
res=(-S src/main/res) pkgs=()                       # app res first: it wins over the libraries
for dir in aar aar-test; do
  out=$T/classes; [ $dir = aar-test ] && out=$T/test-classes
  for a in "$T/$dir"/*.aar; do
    [ -e "$a" ] || continue
    d=${a%.aar}; rm -rf "$d"; mkdir -p "$d" "$out"
    unzip -qo "$a" -d "$d" && rm "$a"              # consumed: the next build copies the current set again
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    if [ -d "$d/res" ]; then                        # aapt 1 knows no <id name=".."/>
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$d/res")
    fi
    [ -s "$d/R.txt" ] && pkgs+=("$(pkg "$d/AndroidManifest.xml")")   # this library's code uses an R class
  done
done
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
opt=(); [ -d src/main/assets ] && opt+=(-A src/main/assets)
[ ${#pkgs[@]} -gt 0 ] && opt+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${opt[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.apk"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=$(pkg src/main/AndroidManifest.xml)
PROPS
