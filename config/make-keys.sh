#!/bin/sh
# Development key stores (never commit them): DIR/omega.p12 (abonent key `omega` and the trusted
# certificate `smev`) and DIR/smev.p12 (SMEV stand-in key `smev` and the trusted certificate `omega`).
# Password `changeit`. Usage: config/make-keys.sh [DIR]   (default DIR: run/keys under the repository root)
set -e
DIR=${1:-$(cd "$(dirname "$0")/.." && pwd)/run/keys}
KEYTOOL=${JAVA_HOME:+$JAVA_HOME/bin/}keytool
PASS=changeit
mkdir -p "$DIR"
cd "$DIR"
rm -f omega.p12 smev.p12 omega.cer smev.cer
for NAME in omega smev; do
    "$KEYTOOL" -genkeypair -alias $NAME -keyalg RSA -keysize 2048 -sigalg SHA256withRSA -validity 3650 \
        -dname "CN=$NAME" -storetype PKCS12 -keystore $NAME.p12 -storepass $PASS -keypass $PASS
    "$KEYTOOL" -exportcert -alias $NAME -keystore $NAME.p12 -storepass $PASS -file $NAME.cer
done
"$KEYTOOL" -importcert -noprompt -alias smev -file smev.cer -keystore omega.p12 -storepass $PASS
"$KEYTOOL" -importcert -noprompt -alias omega -file omega.cer -keystore smev.p12 -storepass $PASS
rm -f omega.cer smev.cer
echo "Key stores written to $DIR"
