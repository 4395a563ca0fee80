#!/bin/bash
# Local stand-in XMPP server for tests and local runs: stops the Prosody started by start.sh
# (only the process recorded in run/prosody.pid). Keeps run/ (offline messages survive a restart;
# delete stubs/prosody/run/ for a clean slate).
HERE="$(cd "$(dirname "$0")" && pwd)"
PIDFILE="$HERE/run/prosody.pid"
CFG="$HERE/prosody.cfg.lua"
pid="$(cat "$PIDFILE" 2>/dev/null || true)"
if [ -z "$pid" ] || ! kill -0 "$pid" 2>/dev/null || ! tr '\0' ' ' < "/proc/$pid/cmdline" 2>/dev/null | grep -q "$CFG"; then
  echo "prosody stand-in is not running"
  rm -f "$PIDFILE"
  exit 0
fi
kill "$pid"
for _ in $(seq 1 50); do
  kill -0 "$pid" 2>/dev/null || { rm -f "$PIDFILE"; echo "prosody stand-in stopped"; exit 0; }
  sleep 0.1
done
kill -9 "$pid" 2>/dev/null || true
rm -f "$PIDFILE"
echo "prosody stand-in killed (did not stop within 5 s)"
