#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied on the class path and makes R with Debian's aapt.
#   main AARs: classes.jar (and libs/*.jar) into target/classes; their res/ are given to aapt
#   test AARs: classes into target/test-aar-classes (surefire's additionalClasspathElement)
# Volley's own StringRequest is left out: the app's fork (src/main/java) replaces it.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
classes=$target/classes
work=$target/aars/unpacked
rm -rf "$work"
mkdir -p "$classes" "$work" "$target/test-aar-classes" "$target/generated-sources/r"

unpack() { # aar, dest classes dir, work dir
  mkdir -p "$3"
  unzip -qo "$1" -d "$3"
  if [ -f "$3/classes.jar" ]; then
    unzip -qo "$3/classes.jar" -d "$2"
  fi
  for j in "$3"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}

resargs=()
packages=()
for aar in "$target"/aars/main/*.aar; do
  name=$(basename "$aar" .aar)
  unpack "$aar" "$classes" "$work/$name"
  if [ -d "$work/$name/res" ] && [ -n "$(ls -A "$work/$name/res")" ]; then
    resargs+=(-S "$work/$name/res")
  fi
  if [ -s "$work/$name/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$target/aars/main/$name.aar" ] && continue
  unpack "$aar" "$target/test-aar-classes" "$work/test-$name"
done

rm -rf "$classes"/META-INF "$classes"/com/android/volley/toolbox/StringRequest*.class

extra=$(IFS=:; echo "${packages[*]:-}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$target/app.ap_"
# the first commit holds its own com.velrolin.zhengqi.Manifest: keep aapt's copy out
rm -f "$target/generated-sources/r/com/velrolin/zhengqi/Manifest.java"
