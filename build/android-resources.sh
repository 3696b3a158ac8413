#!/usr/bin/env bash
# Puts the classes of the AARs that Maven resolved on the class path and makes R.java and the
# resource apk with Debian's aapt. Run by exec-maven-plugin in generate-sources; $1 is the
# framework-res.apk to link against.
set -euo pipefail
framework=$1
target=target
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/test-manifest"

main_list=$(tr ':' '\n' < "$target/aars-main.txt")
test_list=$(tr ':' '\n' < "$target/aars-test.txt")

res_args=()
packages=()
for aar in $test_list; do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 reads neither the <id name="x"/> shorthand nor the API 31 attribute lStar.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e '/<attr name="android:lStar"\s*\/>/d' {} +
        fi
    fi
    if grep -qxF "$aar" <<< "$main_list"; then out=$target/classes; else out=$target/test-classes; fi
    if [ ! -f "$dir/.unpacked" ]; then
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
        touch "$dir/.unpacked"
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# The linked manifest also declares ComponentActivity, which createComposeRule launches in tests.
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="false" />\n    </application>#' \
    src/main/AndroidManifest.xml > "$target/test-manifest/AndroidManifest.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$target/test-manifest/AndroidManifest.xml" \
    -S src/main/res "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/fendalix.ap_"
