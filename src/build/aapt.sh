#!/usr/bin/env bash
# Run by the build: unpacks the AARs in target/aars (classes to target/classes, androidx.test's to
# target/test-libs), then aapt makes R for the app, the brand and each AAR, and the resource table
# that Robolectric loads (target/resources.ap_).
set -e
out=$1; t=$PWD/target
mkdir -p "$out" "$t/classes" "$t/test-libs"
res=(); pkgs=com.eis.brand
for aar in "$t"/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
  case "$aar" in */monitor-*|*/espresso-*) dest=$t/test-libs;; *) dest=$t/classes;; esac
  [ -f "$d/classes.jar" ] && (cd "$dest" && jar xf "$d/classes.jar")
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res"); pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -J "$out" -F "$t/resources.ap_"
