#!/bin/bash
# Stops what stubs/start.sh started.
here="$(cd "$(dirname "$0")" && pwd)"
if [ -f "$here/prosody/stop.sh" ]; then bash "$here/prosody/stop.sh"; fi
bash "$here/backend/stop.sh"
