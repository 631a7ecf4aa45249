#!/usr/bin/env bash
# Starts prosody (the chat server) for the chat domain on 127.0.0.1:5222, data in target/prosody.
# Makes its certificate, trusted through the stand-ins' trust store, and an account for each seed
# user who chats (chatDisplay = 1) with RoosterConnection's password. Idempotent.
set -euo pipefail
cd "$(dirname "$0")/../.."
. build/env.sh
dir=target/prosody domain=chat.example cfg=../../stubs/prosody/prosody.cfg.lua store=target/standin/truststore.p12
mkdir -p $dir target/standin
if [ ! -f $dir/$domain.crt ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -sha256 -days 3650 -subj /CN=$domain -keyout $dir/$domain.key \
    -out $dir/$domain.crt -addext "subjectAltName=DNS:$domain,DNS:chatserver.example" 2>/dev/null
  keytool -delete -alias chat -keystore $store -storepass changeit >/dev/null 2>&1 || true
fi
# The content stand-in makes the trust store with its own certificate: made here first if missing.
python3 -B -c 'import sys; sys.path.insert(0, "stubs/contentserver"); import server; server.certificate("target/standin")'
keytool -list -alias chat -keystore $store -storepass changeit >/dev/null 2>&1 || keytool -importcert -noprompt \
  -alias chat -file $dir/$domain.crt -keystore $store -storetype PKCS12 -storepass changeit >/dev/null 2>&1
cd $dir
for id in 101 102 201 202 301 302; do
  [ -f "chat%2eexample/accounts/member%2d$id.dat" ] || prosodyctl --config $cfg register member-$id $domain CHAT_PASSWORD_PLACEHOLDER
done
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if [ -f prosody.pid ] && kill -0 "$(cat prosody.pid)" 2>/dev/null; then exit 0; fi
if up; then echo "port 5222 is taken by another server (the system's prosody?)" >&2; exit 1; fi
prosody --config $cfg -D
for i in $(seq 50); do up && exit 0; sleep 0.2; done
echo "prosody did not start: see $dir/prosody.log" >&2; exit 1
