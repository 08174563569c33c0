#!/usr/bin/env bash
# Called by Maven (generate-sources): puts the classes of the resolved AARs (target/aars.txt,
# written by maven-dependency-plugin) into target/classes, then lets Debian's aapt make R for the
# app and each library package, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar
gen=target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" target/classes

res_args=()
packages=()
for aar in $(tr ':' '\n' < target/aars.txt); do
	dir="$out/$(basename "$aar" .aar)"
	unzip -qo "$aar" -d "$dir"
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qo "$jar" -d target/classes
	done
	if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
		res_args+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done

# aapt 1 (Android 10) reads neither <id name=".."/>, nor a format on an android: attr inside
# declare-styleable, nor @id/ forward references.
find "$out" -path '*/res/*' -name '*.xml' -exec sed -i \
	-e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
	-e 's|<attr format="[^"]*" name="\(android:[^"]*\)"|<attr name="\1"|g' \
	-e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' \
	-e 's|"@id/|"@+id/|g' {} +

aapt package -f -m --auto-add-overlay \
	-M src/main/AndroidManifest.xml \
	-S src/main/res "${res_args[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" \
	-J "$gen" -F target/resources.ap_
