#!/bin/bash
# Stands in for the app's XMPP server: Debian's prosody in the foreground on 127.0.0.1, serving
# messenger.example (with conference., community. and pubsub.) and the account domain
# im.chatapp.example, with in-band registration and SASL PLAIN; TLS (STARTTLS) is offered with a
# self-signed certificate made at start, and not required.
#
# Usage: prosody.sh start|stop
#   XMPP_PORT  client port (default 5222)
#   XMPP_DIR   config, data, pid and logs (default: a new temporary directory, recorded in
#              target/prosody/dir and removed again by stop)
set -e
RECORD="$(cd "$(dirname "$0")/../.." && pwd)/target/prosody/dir"
XMPP_PORT=${XMPP_PORT:-5222}

case "$1" in
start)
  if (exec 3<>"/dev/tcp/127.0.0.1/$XMPP_PORT") 2>/dev/null; then
    echo "port $XMPP_PORT is already in use (set XMPP_PORT)"; exit 1
  fi
  if [ -z "$XMPP_DIR" ]; then
    XMPP_DIR=$(mktemp -d /tmp/prosody.XXXXXX)
    mkdir -p "$(dirname "$RECORD")"
    echo "$XMPP_DIR" > "$RECORD"
  fi
  mkdir -p "$XMPP_DIR/data" "$XMPP_DIR/certs" "$XMPP_DIR/plugins"
  # A self-signed certificate for the served domains, which a client checking it does not accept.
  openssl req -x509 -newkey ec -pkeyopt ec_paramgen_curve:prime256v1 -nodes -days 30 \
    -subj "/CN=messenger.example" -addext "subjectAltName=DNS:messenger.example,DNS:im.chatapp.example" \
    -keyout "$XMPP_DIR/certs/server.key" -out "$XMPP_DIR/certs/server.crt" 2>/dev/null
  # Prosody's pubsub service lets only admins create nodes; the app creates "<room>-community" and
  # "<room>-profile" nodes as an ordinary user, so users of the parent host may create. A join
  # requester cancels their request by retracting its item from the community's node, so they
  # may retract too.
  cat > "$XMPP_DIR/plugins/mod_pubsub_user_create.lua" <<'LUA'
local jid_host = require "util.jid".host;
local parent = module.host:gsub("^[^.]+%.", "");
local service = module:depends("pubsub").get_service();
local default = service.config.get_affiliation;
service.config.get_affiliation = function (jid, node, action)
	local aff = default(jid, node, action);
	if aff == nil and action == "create" and jid_host(jid) == parent then return "owner"; end
	if aff == nil and action == "retract" and jid_host(jid) == parent then return "publisher"; end
	return aff;
end
LUA
  # Rooms tell their subject in disco#info (XEP-0045 muc#roominfo_subject), which the app reads.
  cat > "$XMPP_DIR/plugins/mod_muc_roominfo_subject.lua" <<'LUA'
module:hook("muc-disco#info", function (event)
	table.insert(event.form, { name = "muc#roominfo_subject", label = "Current subject" });
	event.formdata["muc#roominfo_subject"] = select(2, event.room:get_subject());
end);
LUA
  cat > "$XMPP_DIR/prosody.cfg.lua" <<CFG
run_as_root = true                      -- mod_posix refuses uid 0 without this
data_path = "$XMPP_DIR/data"
pidfile = "$XMPP_DIR/prosody.pid"
log = { info = "$XMPP_DIR/prosody.log" }
plugin_paths = { "$XMPP_DIR/plugins" }
interfaces = { "127.0.0.1" }
c2s_ports = { $XMPP_PORT }
modules_disabled = { "s2s" }            -- autoloaded otherwise; keeps 5269 closed
modules_enabled = { "roster", "saslauth", "tls", "disco", "register", "vcard", "ping", "time" }
authentication = "internal_plain"
ssl = { certificate = "$XMPP_DIR/certs/server.crt", key = "$XMPP_DIR/certs/server.key" }
c2s_require_encryption = false          -- TLS offered, not required: register and saslauth work in clear too
allow_unencrypted_plain_auth = true
allow_registration = true
VirtualHost "messenger.example"
Component "conference.messenger.example" "muc"
    modules_enabled = { "muc_roominfo_subject" }
Component "community.messenger.example" "muc"
    modules_enabled = { "muc_roominfo_subject" }
Component "pubsub.messenger.example" "pubsub"
    modules_enabled = { "pubsub_user_create" }
VirtualHost "im.chatapp.example"        -- the account domain of RegisterRunnable
CFG
  prosody -F --config "$XMPP_DIR/prosody.cfg.lua" >"$XMPP_DIR/stdout.log" 2>&1 &
  echo $! > "$XMPP_DIR/launcher.pid"
  for i in $(seq 1 100); do   # wait up to 10 s for the client port
    kill -0 "$(cat "$XMPP_DIR/launcher.pid")" 2>/dev/null || break
    if (exec 3<>"/dev/tcp/127.0.0.1/$XMPP_PORT") 2>/dev/null; then
      echo "prosody up on 127.0.0.1:$XMPP_PORT, pid $(cat "$XMPP_DIR/launcher.pid"), dir $XMPP_DIR"; exit 0
    fi
    sleep 0.1
  done
  echo "prosody did not open port $XMPP_PORT"; cat "$XMPP_DIR/stdout.log" "$XMPP_DIR/prosody.log" 2>/dev/null
  kill "$(cat "$XMPP_DIR/launcher.pid")" 2>/dev/null || true
  exit 1;;
stop)
  TEMPORARY=""
  if [ -z "$XMPP_DIR" ]; then
    [ -f "$RECORD" ] || { echo "no prosody recorded in $RECORD"; exit 0; }
    XMPP_DIR=$(cat "$RECORD"); TEMPORARY=1
  fi
  PID=$(cat "$XMPP_DIR/launcher.pid" 2>/dev/null) || { echo "no prosody pid in $XMPP_DIR"; exit 0; }
  kill "$PID" 2>/dev/null || true
  for i in $(seq 1 50); do kill -0 "$PID" 2>/dev/null || break; sleep 0.1; done
  if kill -0 "$PID" 2>/dev/null; then kill -9 "$PID"; echo "prosody $PID killed"; else echo "prosody $PID stopped"; fi
  rm -f "$XMPP_DIR/launcher.pid"
  if [ -n "$TEMPORARY" ]; then rm -rf "$XMPP_DIR"; rm -f "$RECORD"; fi;;
*)
  echo "usage: $0 start|stop"; exit 2;;
esac
