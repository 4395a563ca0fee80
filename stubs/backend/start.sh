#!/usr/bin/env bash
# Starts the backend stand-in (BackendStub.java), a stand-in for the app's backend for tests and local runs.
# Idempotent: does nothing if it is already running. Waits until https://localhost:$PORT/servercheck.php answers.
# On first start it makes the localhost certificate (SAN dns:localhost, ip:127.0.0.1, ip:::1) in $RUN:
#   keystore.p12 (server key, PKCS12, password changeit), cert.pem, key.pem (for prosody too),
#   truststore.p12 (PKCS12, password changeit) for -Djavax.net.ssl.trustStore=... in the JVM running the app.
# Environment: BACKEND_RUN_DIR (default stubs/backend/run), BACKEND_PORT (default 443), BACKEND_SEED (default seed.json).
set -euo pipefail
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="${BACKEND_RUN_DIR:-$DIR/run}"
PORT="${BACKEND_PORT:-443}"
SEED="${BACKEND_SEED:-$DIR/seed.json}"
PASS=changeit
mkdir -p "$RUN"
PIDF="$RUN/backend.pid"
URL="https://localhost:$PORT/servercheck.php"

if [ -f "$PIDF" ] && kill -0 "$(cat "$PIDF")" 2>/dev/null; then
  echo "backend stub already running (pid $(cat "$PIDF")) on https://localhost:$PORT"
  exit 0
fi
rm -f "$PIDF"

if [ ! -f "$RUN/keystore.p12" ]; then
  rm -f "$RUN/cert.pem" "$RUN/key.pem" "$RUN/truststore.p12"
  keytool -genkeypair -alias localhost -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" \
    -ext "SAN=dns:localhost,ip:127.0.0.1,ip:::1" -ext "EKU=serverAuth,clientAuth" \
    -keystore "$RUN/keystore.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" >/dev/null 2>&1
fi
[ -f "$RUN/cert.pem" ] || keytool -exportcert -rfc -alias localhost -keystore "$RUN/keystore.p12" -storepass "$PASS" -file "$RUN/cert.pem" >/dev/null 2>&1
[ -f "$RUN/truststore.p12" ] || keytool -importcert -noprompt -alias localhost -file "$RUN/cert.pem" \
    -keystore "$RUN/truststore.p12" -storetype PKCS12 -storepass "$PASS" >/dev/null 2>&1
if [ ! -f "$RUN/key.pem" ]; then
  openssl pkcs12 -in "$RUN/keystore.p12" -nocerts -nodes -passin "pass:$PASS" 2>/dev/null | openssl pkey -out "$RUN/key.pem"
  chmod 644 "$RUN/key.pem"   # throw-away test key; readable so a local prosody can use it
fi

CLS="$RUN/classes"
if [ ! -f "$CLS/BackendStub.class" ] || [ "$DIR/BackendStub.java" -nt "$CLS/BackendStub.class" ]; then
  rm -rf "$CLS"; mkdir -p "$CLS"
  javac -nowarn -Xlint:none -d "$CLS" "$DIR/BackendStub.java"
fi

nohup java -Djava.awt.headless=true -cp "$CLS" BackendStub --seed "$SEED" --run "$RUN" --port "$PORT" \
  --keystore "$RUN/keystore.p12" --storepass "$PASS" >>"$RUN/backend.log" 2>&1 </dev/null &
echo $! > "$PIDF"

for _ in $(seq 1 150); do
  if curl -sf --cacert "$RUN/cert.pem" "$URL" >/dev/null 2>&1; then
    echo "backend stub up on https://localhost:$PORT (pid $(cat "$PIDF")), trust store $RUN/truststore.p12 (password $PASS)"
    exit 0
  fi
  if ! kill -0 "$(cat "$PIDF")" 2>/dev/null; then
    echo "backend stub exited during start-up; see $RUN/backend.log" >&2
    rm -f "$PIDF"; exit 1
  fi
  sleep 0.2
done
echo "backend stub did not answer $URL within 30s; see $RUN/backend.log" >&2
exit 1
