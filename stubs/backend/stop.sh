#!/usr/bin/env bash
# Stops the backend stand-in (a stand-in for the app's backend for tests and local runs) started by start.sh.
# Only the process recorded in the pid file is signalled. Idempotent.
set -euo pipefail
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
RUN="${BACKEND_RUN_DIR:-$DIR/run}"
PIDF="$RUN/backend.pid"
if [ ! -f "$PIDF" ]; then echo "backend stub not running"; exit 0; fi
PID="$(cat "$PIDF")"
if kill -0 "$PID" 2>/dev/null; then
  kill "$PID"
  for _ in $(seq 1 50); do kill -0 "$PID" 2>/dev/null || break; sleep 0.1; done
  if kill -0 "$PID" 2>/dev/null; then kill -9 "$PID"; fi
  echo "backend stub stopped (pid $PID)"
else
  echo "backend stub not running (stale pid $PID)"
fi
rm -f "$PIDF"
