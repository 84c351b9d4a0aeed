#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources).
# Unpacks each AAR that maven-dependency-plugin listed: the app's own AARs put their classes into
# target/classes and their res/ before aapt; test-only AARs (androidx.test:monitor, brought by
# Robolectric) put their classes into target/test-classes. Then Debian's aapt writes R.java for
# the app and each library package, and the resource APK that Robolectric loads.
# Arguments: build-dir manifest res-dir framework-res.apk
set -euo pipefail
build=$1 manifest=$2 res=$3 framework=$4

aars=$build/android/aar gen=$build/generated-sources/r
rm -rf "$aars" "$gen"
mkdir -p "$aars" "$gen" "$build/classes" "$build/test-classes"

main=$(tr ':' '\n' < "$build/android/main-aars.txt")
res_args=(-S "$res") packages=() n=0
for aar in $(tr ':' '\n' < "$build/android/all-aars.txt"); do
  # numbered: two AARs may share a file name (runtime-1.1.1.aar)
  n=$((n + 1)) dir=$aars/$n
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  target=$build/test-classes
  if grep -qxF "$aar" <<<"$main"; then
    target=$build/classes
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd "$target" && jar xf "$jar"); fi
  done
done

# The app's res/ comes first and wins; --auto-add-overlay takes the libraries' own resources.
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$manifest" "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" \
  -J "$gen" -F "$build/android/resources.ap_"
