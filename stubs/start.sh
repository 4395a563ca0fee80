#!/bin/bash
# Starts the stand-ins that the app talks to on this machine (see README): the backend stand-in
# (stubs/backend, https://localhost/) and the local XMPP server (stubs/prosody).
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
bash "$here/backend/start.sh"
if [ -f "$here/prosody/start.sh" ]; then bash "$here/prosody/start.sh"; fi
