#!/usr/bin/env bash
# Starts the chat SDK's stand-ins in the background and waits until both answer: the MQTT broker
# (start-broker.sh, Debian's mosquitto) and the chat stand-in (chatserver.ChatServer: server
# config, IM HTTP, agent server, file server, stand-in agents). Does nothing for one that already
# answers. Settings: CHAT_BROKER_PORT (default 18883), CHAT_SERVER (the server-config address the
# SDK uses, default http://127.0.0.1:18081; its port is the stand-in's). Log and pid: target/chatserver/.
set -euo pipefail
cd "$(dirname "$0")/../.."
broker_port="${CHAT_BROKER_PORT:-18883}"
server="${CHAT_SERVER:-http://127.0.0.1:18081}"
http_port="${server##*:}"
http_port="${http_port%%/*}"
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
CHAT_BROKER_PORT="$broker_port" bash stubs/chat/start-broker.sh
if up "$http_port"; then exit 0; fi
proto=target/generated-sources/protobuf/cn/lorrolor/network/message/protocal/NetWorkMessageProbuf.java
[ -f "$proto" ] || mvn -B -q generate-sources
m2="${MAVEN_REPO:-$HOME/.m2/repository}"
cp="$m2/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar"
cp="$cp:$m2/org/eclipse/paho/org.eclipse.paho.client.mqttv3/1.2.5/org.eclipse.paho.client.mqttv3-1.2.5.jar"
cp="$cp:$m2/com/google/protobuf/protobuf-java/3.25.5/protobuf-java-3.25.5.jar"
out=target/chatserver
mkdir -p "$out/classes"
javac -nowarn -d "$out/classes" -cp "$cp" stubs/chat/src/chatserver/*.java "$proto"
nohup java -Dlorrolor.server="$server" -Dchatserver.broker="tcp://127.0.0.1:$broker_port" \
  -cp "$out/classes:$cp" chatserver.ChatServer > "$out/chatserver.log" 2>&1 < /dev/null &
echo $! > "$out/chatserver.pid"
for _ in $(seq 1 150); do
  if up "$http_port"; then exit 0; fi
  sleep 0.1
done
echo "the chat stand-in did not open 127.0.0.1:$http_port; see $out/chatserver.log" >&2
exit 1
