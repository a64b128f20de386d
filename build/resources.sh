#!/bin/bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, packages the
# resources with Debian's aapt, writes R classes for the library packages, Robolectric's
# test_config.properties, and the stand-in server's self-signed certificate.
set -euo pipefail
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/aapt-r $T/test-classes/com/android/tools $T/standin

# AAR classes (and their bundled jars) go straight into the compile output, which every later class path holds
for f in $T/aar/*.aar; do
    [ "$f" -nt "${f%.aar}/AndroidManifest.xml" ] || continue
    rm -rf "${f%.aar}" && unzip -qo "$f" -d "${f%.aar}"
    # Debian's aapt reads ids declared as items only
    find "${f%.aar}" -path '*/res/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
done
for aar in $T/aar/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    done
done

# resources: the app's, overlaid on the AARs'; R classes for each library package that has resources
# (not for the packages whose R the sources already hold)
RES=() PKGS=()
for aar in $T/aar/*/; do
    [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ] || continue
    RES+=(-S "$aar"res)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
    case "$pkg" in com.drarerel.*|com.google.android.gms.plus|com.google.android.play.corecommon) ;; *) PKGS+=("$pkg") ;; esac
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
rm -rf $T/aapt-r/* $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I $FRAMEWORK -J $T/aapt-r --extra-packages "$EXTRA" -F $T/resources.ap_
(cd $T/aapt-r && find . -name R.java ! -path './com/drarerel/*' -exec cp --parents {} ../generated-sources/r \;)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.drarerel.responder
PROPS

# the server stand-in's certificate, trusted by the app's JVM
if [ ! -f $T/standin/truststore.p12 ]; then
    HOSTS=$(awk '$1=="127.0.0.1"{for(i=2;i<=NF;i++) printf "dns:%s,", $i}' stubs/hosts)
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=app-server.example \
        -ext "SAN=${HOSTS%,}" -keystore $T/standin/keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias standin -keystore $T/standin/keystore.p12 -storepass changeit -file $T/standin/standin.crt
    keytool -importcert -noprompt -alias standin -file $T/standin/standin.crt -keystore $T/standin/truststore.p12 \
        -storetype PKCS12 -storepass changeit
fi
