#!/usr/bin/env bash
# Run by Maven in the initialize phase (pom.xml): puts the classes of each AAR on the class path,
# makes R for the app and for every library package with Debian's aapt, and writes the
# configuration through which Robolectric finds the manifest and the resource APK.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar"

# 1. Unpack each AAR once; its jars go to target/classes, or target/test-classes when only tests use it.
for aar in "$T"/aars/all/*.aar; do
	name=$(basename "$aar" .aar)
	dir=$T/aar/$name
	if [ ! -d "$dir" ]; then
		mkdir -p "$dir"
		unzip -qo "$aar" -d "$dir"
		# aapt 1 reads neither <id name=".."/> nor a format on a re-declared android: attr.
		if [ -d "$dir/res" ]; then
			find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
				-e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
				-e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
		fi
	fi
	out=$T/classes
	[ -f "$T/aars/main/$name.aar" ] || out=$T/test-classes
	for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
		[ -f "$jar" ] && unzip -qo "$jar" -d "$out"
	done
done

# 2. Every @+id that a library declares, up front: some library layouts use @id/x before @+id/x.
res_args=(-S src/main/res)
packages=()
ids=$T/aar-ids/res/values
mkdir -p "$ids"
{
	echo '<?xml version="1.0" encoding="utf-8"?><resources>'
	cat "$T"/aar/*/res/layout*/*.xml 2>/dev/null | grep -o '@+id/[A-Za-z0-9_]*' | sort -u \
		| sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
	echo '</resources>'
} > "$ids/ids.xml"
for dir in "$T"/aar/*/; do
	[ -d "$dir/res" ] && res_args+=(-S "$dir/res")
	if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
		packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
	fi
done
res_args+=(-S "$T/aar-ids/res")

# 3. R for the app and for every library package, compiled straight into target/classes.
gen=$T/r-gen
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${res_args[@]}" \
	-I "$FRAMEWORK" -J "$gen" --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
	-F "$T/resources.ap_"
javac -nowarn -encoding UTF-8 -d "$T/classes" $(find "$gen" -name R.java)

# 4. Robolectric reads this from the test class path.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.brarelin.babydreamtracker
EOF
