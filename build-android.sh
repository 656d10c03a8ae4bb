#!/usr/bin/env bash
# Called by pom.xml: unpacks each AAR that Maven copied into a folder of its own, merges their
# classes into one folder for javac and the tests, and makes R and resources.ap_ with aapt.
set -euo pipefail
aars=$1 out=$2
rm -rf "$out/aar-classes"
mkdir -p "$out/aar-classes" "$out/generated-sources/r"
res=() packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ ! -f "$jar" ] || unzip -qo "$jar" -d "$out/aar-classes" || [ $? -eq 1 ]
  done
  package=$(grep -o ' package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages+=("$package")
  # The androidx resources clash with support 28's; their R classes still come from --extra-packages.
  [[ $package == androidx.* || ! -d $dir/res ]] || res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
