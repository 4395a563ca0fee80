-- Local stand-in XMPP server for tests and local runs (Prosody 0.12), used by the app's chat
-- (see stubs/prosody/start.sh). Not a production configuration.
-- * c2s on 127.0.0.1:5222 only (STARTTLS required), no s2s, no HTTP, no registration.
-- * Domain "localhost" (= company.xmpp_server_name of the backend stand-in), certificate = the
--   backend stand-in's localhost certificate, copied by start.sh into run/certs/.
-- * Accounts and persistent rosters are written by start.sh from stubs/backend/seed.json;
--   roster groups (= the app's broadcast lists) come from run/groups.generated.txt via mod_groups.
-- All paths are under PROSODY_HOME (exported by start.sh; defaults to ".").
local home = os.getenv("PROSODY_HOME") or "."
local run = home .. "/run"

pidfile = run .. "/prosody.pid"
data_path = run .. "/data"
log = {
  { levels = { min = os.getenv("PROSODY_LOG_LEVEL") or "info" }, to = "file", filename = run .. "/prosody.log" };
}

-- Network: loopback, c2s only.
interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(os.getenv("XMPP_PORT") or "5222") }
c2s_direct_tls_ports = {}
s2s_ports = {}
http_ports = {}
https_ports = {}
admins = {}

modules_enabled = {
  "roster";    -- rosters (XEP-0237 versioning is effectively off because mod_groups injects items)
  "saslauth";  -- SASL: SCRAM-SHA-1 and PLAIN (PLAIN only after TLS)
  "tls";       -- STARTTLS
  "disco";     -- service discovery
  "ping";      -- XEP-0199 (the app pings every 60 s)
  "smacks";    -- XEP-0198 stream management with resumption
  "carbons";   -- optional, the app does not use it
  "offline";   -- offline message storage (auto-loaded anyway; listed for clarity)
  "groups";    -- shared roster groups from groups_file
}
modules_disabled = { "s2s"; "posix" }

authentication = "internal_hashed"
storage = "internal"
c2s_require_encryption = true
allow_unencrypted_plain_auth = false
allow_registration = false
-- Smack 4.3 uses tls-server-end-point for -PLUS mechanisms while Prosody 0.12 offers only tls-unique:
-- never offer channel-binding SCRAM (nor DIGEST-MD5).
disable_sasl_mechanisms = { "DIGEST-MD5"; "SCRAM-SHA-1-PLUS"; "SCRAM-SHA-256-PLUS" }

-- How long a dropped XEP-0198 session waits for resumption before its unacknowledged messages go to
-- offline storage (Prosody's default is 600 s; kept short so tests see offline delivery quickly).
smacks_hibernation_time = tonumber(os.getenv("XMPP_SMACKS_HIBERNATION") or "60")

groups_file = run .. "/groups.generated.txt"
certificates = run .. "/certs"

VirtualHost "localhost"
  ssl = { key = run .. "/certs/localhost.key"; certificate = run .. "/certs/localhost.crt"; }

-- The app only listens for MUC invitations (it never joins rooms); a MUC service lets tests send one.
Component "conference.localhost" "muc"
  restrict_room_creation = "local"
