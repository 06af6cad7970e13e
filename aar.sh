#!/usr/bin/env bash
# Paso de la construccion (lo llama pom.xml): desempaqueta los AAR de target/aar, pone las clases
# de cada uno en target/classes y enlaza los recursos con aapt: R de la app y de cada AAR, y
# target/ladridos.ap_ para Robolectric.
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes generated-sources/r
recursos=() paquetes=()
for aar in aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] && recursos+=(-S "$d/res")
  paquetes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${recursos[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${paquetes[*]}")" -F ladridos.ap_
