#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the AndroidX/flexbox AARs (their classes go to
# target/classes, test-scope ones to target/test-classes) and runs aapt over the app's and the AARs'
# resources, writing R.java to target/generated-sources/r and the resource package to target/app.ap_.
set -euo pipefail
T=${1:-target}
OUT=$T/aar-unpacked
mkdir -p $OUT $T/classes $T/test-classes $T/generated-sources/r
# Packages whose R class the first commit already holds with fixed ids: no R is generated for them.
KEEP_R="androidx.lifecycle.runtime androidx.lifecycle.viewmodel.savedstate com.renvoza.lib com.zenmeren.mdcrypt"
RES_ARGS=()
PKGS=(com.zenmeren.codroidaccount)
for scope in compile runtime test; do
  [ -d $T/aars/$scope ] || continue
  for aar in $T/aars/$scope/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$OUT/$name
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*'
      done
      if [ -d "$dir/res" ]; then
        { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
      fi
      touch "$dir/.done"
    fi
    [ $scope = test ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
    if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      case " $KEEP_R " in *" $pkg "*) ;; *) PKGS+=("$pkg");; esac
    fi
  done
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
  "${ASSETS[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
