#!/usr/bin/env bash
# Starts the chat IM's MQTT broker (Debian's mosquitto) on 127.0.0.1 in the background, with
# stubs/chat/mosquitto.conf; does nothing when the port already answers. Waits for the port.
# Setting: CHAT_BROKER_PORT (default 18883). Log and pid: target/chat-broker/.
set -euo pipefail
cd "$(dirname "$0")/../.."
port="${CHAT_BROKER_PORT:-18883}"
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
if up "$port"; then exit 0; fi
bin="$(command -v mosquitto || true)"
[ -z "$bin" ] && [ -x /usr/sbin/mosquitto ] && bin=/usr/sbin/mosquitto
if [ -z "$bin" ]; then
  echo "mosquitto is not installed (apt-get install mosquitto)" >&2
  exit 1
fi
dir=target/chat-broker
mkdir -p "$dir"
sed "s/^listener [0-9]* /listener $port /" stubs/chat/mosquitto.conf > "$dir/mosquitto.conf"
nohup "$bin" -c "$dir/mosquitto.conf" > "$dir/mosquitto.log" 2>&1 < /dev/null &
echo $! > "$dir/mosquitto.pid"
for _ in $(seq 1 100); do
  if up "$port"; then exit 0; fi
  sleep 0.1
done
echo "mosquitto did not open 127.0.0.1:$port; see $dir/mosquitto.log" >&2
exit 1
