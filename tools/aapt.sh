#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <target>/aars: their classes go to <target>/classes
# (androidx.test:monitor to <target>/aar-test-classes), their res and the app's res go through
# Debian's aapt into the R classes of every package the code imports and <target>/resources.ap_.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
gen="$target/generated-sources/r"
rm -rf "$gen"
mkdir -p "$target/classes" "$target/aar-test-classes" "$gen"
res_args=()
pkgs=(com.telbevik.react com.telbevik.base com.telbevik.base.baidumaplibrary.baidumap com.telbevik.share com.telbevik.qr
      com.velrezo.ivpusic.imagepicker)
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -f "$dir/AndroidManifest.xml" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # aapt v1 wants <item type="id"> where newer AARs write <id>.
        if [ -d "$dir/res" ]; then
            { grep -rlE '<id name=' "$dir/res" || true; } | xargs -r sed -i -E \
                's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g'
        fi
    fi
    out="$target/classes"
    case "$name" in monitor-*) out="$target/aar-test-classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # The support library 28 (for ARouter) clashes with androidx's attributes; its code needs no R.
    case "$pkg" in android.support.*|android.arch.*) continue ;; esac
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd:)
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" -I "$framework" \
    --extra-packages "$extra" -F "$target/resources.ap_"
