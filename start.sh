#!/usr/bin/env bash
# Starts the connector with its stand-ins: makes the development keys if absent, starts the SMEV
# stand-in (stubs/) and runs Payara Micro with the built WAR and the sample configuration (config/).
# Build first: mvn -B verify (or mvn -B package -DskipTests). Usage: ./start.sh [system.properties file]
set -e
cd "$(dirname "$0")"
JAVA_HOME=${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-*-jdk-* | sort -V | tail -n 1)}
export JAVA_HOME
[ -f run/keys/omega.p12 ] && [ -f run/keys/smev.p12 ] || config/make-keys.sh
"$JAVA_HOME/bin/java" -jar stubs/target/smev-stub.jar &
STUB=$!
trap 'kill $STUB 2>/dev/null' EXIT
"$JAVA_HOME/bin/java" -jar war/target/payara-micro.jar --nocluster --disablephonehome --port 8080 \
    --deploy war/target/smev.war --systemProperties "${1:-config/system.properties}"
