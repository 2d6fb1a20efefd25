#!/bin/bash
# Build step run by Maven in generate-sources: unpacks the classes of the Android libraries'
# .aar files (copied to target/aar) and makes R and target/resources.ap_ with Debian's aapt.
set -e
cd "$(dirname "$0")"
res=()
for aar in target/aar/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir"
	unzip -q "$aar" -d "$dir"
	# Robolectric's own .aar dependencies are only needed by the tests.
	case $(basename "$dir") in
		monitor-*|espresso-idling-resource-*) out=target/test-classes ;;
		*) out=target/classes; if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi ;;
	esac
	mkdir -p "$out"
	unzip -q -o "$dir/classes.jar" -d "$out"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
	-S src/main/res "${res[@]}" --extra-packages android.support.v7.recyclerview:android.support.compat \
	-A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
