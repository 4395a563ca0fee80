#!/bin/bash
# Local stand-in XMPP server for tests and local runs: starts Prosody 0.12 on 127.0.0.1:5222
# (domain "localhost", STARTTLS required, no s2s/http) with accounts and rosters from the backend
# stand-in's seed (stubs/backend/seed.json) and roster groups from groups.txt. Idempotent.
# Needs: prosody (apt-get install -y prosody), python3; the backend stand-in started first
# (stubs/start.sh does that) so that its localhost certificate exists — or set
# PROSODY_CERT / PROSODY_KEY to a certificate/key for "localhost".
# Runtime files: stubs/prosody/run/ (log: run/prosody.log). Stop with stop.sh.
set -euo pipefail
HERE="$(cd "$(dirname "$0")" && pwd)"
STUBS="$(dirname "$HERE")"
export PROSODY_HOME="$HERE"
export XMPP_PORT="${XMPP_PORT:-5222}"
RUN="$HERE/run"
CFG="$HERE/prosody.cfg.lua"
SEED="${SEED_JSON:-$STUBS/backend/seed.json}"
GROUPS_TXT="${PROSODY_GROUPS_FILE:-$HERE/groups.txt}"

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$XMPP_PORT") 2>/dev/null; }
our_pid() {  # prints the pid of our prosody if it is running
  local pid
  pid="$(cat "$RUN/prosody.pid" 2>/dev/null || true)"
  [ -n "$pid" ] && kill -0 "$pid" 2>/dev/null && tr '\0' ' ' < "/proc/$pid/cmdline" 2>/dev/null | grep -q "$CFG" && echo "$pid"
}

if pid="$(our_pid)"; then
  if port_open; then echo "prosody stand-in already running on 127.0.0.1:$XMPP_PORT (pid $pid)"; exit 0; fi
  echo "prosody stand-in (pid $pid) is running but 127.0.0.1:$XMPP_PORT does not answer; run stop.sh" >&2; exit 1
fi
if port_open; then
  echo "127.0.0.1:$XMPP_PORT is already in use by another process" >&2; exit 1
fi
command -v prosody >/dev/null || { echo "prosody is not installed (apt-get install -y prosody)" >&2; exit 1; }
[ -f "$SEED" ] || { echo "seed not found: $SEED (start the backend stand-in first)" >&2; exit 1; }

# --- certificate: the backend stand-in's localhost certificate (one trust store for both) ---
CERT="${PROSODY_CERT:-}"; KEY="${PROSODY_KEY:-}"
if [ -z "$CERT" ]; then
  for d in "$STUBS/backend/run" "$STUBS/backend/runtime" "$STUBS/backend/target" "$STUBS/backend"; do
    if [ -f "$d/cert.pem" ] && [ -f "$d/key.pem" ]; then CERT="$d/cert.pem"; KEY="$d/key.pem"; break; fi
  done
fi
if [ -z "$CERT" ] || [ ! -f "$CERT" ] || [ ! -f "$KEY" ]; then
  echo "backend stand-in certificate (cert.pem/key.pem) not found; start stubs/backend first or set PROSODY_CERT/PROSODY_KEY" >&2
  exit 1
fi
mkdir -p "$RUN/certs" "$RUN/data"
cp "$CERT" "$RUN/certs/localhost.crt"
cp "$KEY" "$RUN/certs/localhost.key"
chmod 600 "$RUN/certs/localhost.key"

# --- accounts and rosters from the seed (rewritten on every start; offline messages are kept) ---
rm -rf "$RUN/data/localhost/accounts" "$RUN/data/localhost/roster"
python3 "$HERE/provision.py" "$SEED" "$GROUPS_TXT" "$RUN"

AS=()
if [ "$(id -u)" = 0 ] && id prosody >/dev/null 2>&1; then
  chown -R prosody:prosody "$RUN"
  AS=(setpriv --reuid=prosody --regid=prosody --init-groups --)
fi
while IFS=$'\t' read -r user pass; do
  [ -n "$user" ] || continue
  "${AS[@]}" env PROSODY_HOME="$PROSODY_HOME" XMPP_PORT="$XMPP_PORT" \
    prosodyctl --config "$CFG" register "$user" localhost "$pass" >/dev/null
done < "$RUN/users.tsv"
rm -f "$RUN/users.tsv"

# --- start (foreground prosody detached from this shell; its pid is the lua process itself) ---
: > "$RUN/stdout.log"
"${AS[@]}" setsid env PROSODY_HOME="$PROSODY_HOME" XMPP_PORT="$XMPP_PORT" \
  prosody --config "$CFG" -F </dev/null >>"$RUN/stdout.log" 2>&1 &
echo $! > "$RUN/prosody.pid"
for _ in $(seq 1 100); do
  if port_open; then echo "prosody stand-in up on 127.0.0.1:$XMPP_PORT (pid $(cat "$RUN/prosody.pid"), log $RUN/prosody.log)"; exit 0; fi
  kill -0 "$(cat "$RUN/prosody.pid")" 2>/dev/null || break
  sleep 0.1
done
echo "prosody stand-in did not start; see $RUN/prosody.log and $RUN/stdout.log" >&2
cat "$RUN/stdout.log" >&2 || true
tail -n 20 "$RUN/prosody.log" >&2 2>/dev/null || true
exit 1
