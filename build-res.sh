#!/bin/sh
# Packs src/main/res, with the npm packages' images and fonts that R names, into target/resources.ap_ under R's ids.
set -e
R=src/main/java/com/ixmerex/VETAPROAPP/R.java
res=target/res
rm -rf $res && mkdir -p target/node_modules && cp -r src/main/res $res
awk 'BEGIN { print "<resources>" } /final class/ { t = $5 } /static int/ { n = $4; if (t == "style") gsub(/_/, ".", n)
  sub(/;/, "", $6); printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", t, n, $6 } END { print "</resources>" }' $R > $res/values/public.xml
cd target/node_modules
for p in @expo/vector-icons@15.1.1 @expo-google-fonts/material-symbols@0.4.56 @expo-google-fonts/plus-jakarta-sans@0.4.2 \
    expo-router@59.0.1 @react-navigation/elements@2.9.47; do
  n=${p%@*}
  [ -d $n ] || { f=$(npm pack --silent $p); mkdir -p $n; tar xzf $f -C $n --strip-components=1; rm $f; }
done
cd ../..
find target/node_modules -name '*.ttf' -o -name '*.png' | while read f; do
  n=$(echo "${f#target/}" | sed 's/\.[^.]*$//' | tr 'A-Z/' 'a-z_' | tr -cd 'a-z0-9_')
  grep -q "int $n =" $R || continue
  case $f in *.ttf) d=raw ;; *) d=drawable ;; esac
  cp "$f" $res/$d/$n.${f##*.}
done
aapt2 compile --dir $res -o target/res.zip
aapt2 link -o target/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml target/res.zip
