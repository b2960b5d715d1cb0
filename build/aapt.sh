#!/usr/bin/env bash
# Unzips the AAR dependencies' classes into target/classes and has Debian's aapt make R
# (for the app and each AAR's package) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar
res=() pkgs=()
for aar in $T/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
    # Debian's aapt reads <item type="id"> but not the newer <id> tag.
    # Debian's framework-res predates android:lStar (API 31): core's ColorStateListItem goes
    # without it, and its R field is pointed at the app-level lStar below.
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's|<attr name="android:lStar"/>||' {} +
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's|<id name="([^"]*)"[^/]*/>|<item type="id" name="\1"/>|g' {} +
    # It also refuses a format on a framework attr that a styleable only names (constraintlayout).
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's|<attr format="[^"]*" name="(android:[^"]*)"/>|<attr name="\1"/>|g' {} +
  fi
  # support-compat 28's attrs are androidx core's under older formats: core's copy serves both.
  # constraint-layout 1.1.3's attrs are constraintlayout 2's under older formats: 2's copy serves both.
  case "$aar" in *support-compat-28.*|*constraint-layout-1.*) continue_res=0 ;; *) continue_res=1 ;; esac
  [ $continue_res = 1 ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ "${extra[@]}"
find $T/generated-sources/r -name R.java -exec sed -i -E \
  's|^( *)public static final int ColorStateListItem_lStar = ([0-9]+);|&\n\1public static final int ColorStateListItem_android_lStar = \2;|' {} +
# The launcher stand-in's package, with the resources hosts of its app lock read (Start installs it).
aapt package -f -M stubs/com/teltario/launcher/AndroidManifest.xml -S stubs/com/teltario/launcher/res \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/launcher-standin.apk
