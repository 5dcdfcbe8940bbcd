#!/usr/bin/env bash
# Makes what the stand-in for the three web sites (stubs/standin) needs in target/stand-in: a hosts
# file that maps their names to this machine, a self-signed certificate for those names
# (server.p12) and a trust store that trusts it (trust.p12). Run by Maven (pom.xml).
set -euo pipefail
dir=$1
names="www.dinsta.com www.10insta.net instadpsave.com"
mkdir -p "$dir" && cd "$dir"
rm -f server.p12 server.crt trust.p12
echo "127.0.0.1 $names" > hosts
keytool -genkeypair -alias sites -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.dinsta.com" \
  -ext "SAN=$(printf 'dns:%s,' $names | sed 's/,$//')" \
  -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias sites -keystore server.p12 -storepass changeit -file server.crt
keytool -importcert -noprompt -alias sites -file server.crt -keystore trust.p12 -storetype PKCS12 -storepass changeit
