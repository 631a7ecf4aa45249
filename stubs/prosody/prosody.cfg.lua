-- The chat server chatserver.example: Debian's prosody, configured for the chat domain, started by start.sh.
-- start.sh runs it in target/prosody (data, pid, log); certificates (found by name) from this folder.
run_as_root = true -- CI runs as root
data_path = "."
pidfile = "prosody.pid"
log = { info = "prosody.log" }
certificates = "../../target/prosody"
authentication = "internal_hashed"
c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping" }
modules_disabled = { "s2s", "s2s_auth_certs" }

-- The chat domain: DataBaseHelperNEW builds chatIDComplete as member-<id>@chat.example.
VirtualHost "chat.example"
