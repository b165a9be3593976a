#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom at generate-sources:
# unpack the AARs copied by maven-dependency-plugin (their classes onto the class paths),
# merge the library manifests into ours and have Debian's aapt make R and the resources apk
# that Robolectric reads (test_config.properties).
set -euo pipefail
T=target
X=$T/aar-unpacked
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

manifests=() resdirs=() packages=()
for scope in main test; do
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ -d "$X/$name" ] && continue
    unzip -q -o "$aar" -d "$X/$name"
    classes=$T/classes
    [ "$scope" = test ] && classes=$T/test-classes
    for jar in "$X/$name/classes.jar" "$X/$name"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    [ "$scope" = main ] || continue
    manifests+=("$X/$name/AndroidManifest.xml")
    if [ -d "$X/$name/res" ] && [ -n "$(ls -A "$X/$name/res")" ]; then
      # aapt1 does not know <id name="x"/>
      { grep -rlZ '<id name=' "$X/$name/res" || true; } | xargs -0 -r sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g'
      resdirs+=(-S "$X/$name/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$X/$name/AndroidManifest.xml" | head -1)")
    fi
  done
done

libs=$(IFS=:; echo "${manifests[*]}")
java -cp "$MERGER_CLASSPATH" com.android.manifmerger.Merger --main src/main/AndroidManifest.xml \
  --libs "$libs" --property "PACKAGE=$ANDROID_PACKAGE" --lenientUsesSdkInManifestHandling true \
  --out "$T/AndroidManifest.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$T/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S src/main/res "${resdirs[@]}" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$ANDROID_PACKAGE
EOF
