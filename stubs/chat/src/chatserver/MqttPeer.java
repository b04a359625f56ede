package chatserver;

import cn.lorrolor.network.message.protocal.NetWorkMessageProbuf.NetworkMessage;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Part of the chat vendor's server stand-in: one MQTT client of the chat stand-in on the broker
 * ({@link ImRouter}, {@link StandInAgent}); it connects, publishes protobuf NetworkMessages and
 * hands each one it receives, parsed, to {@link #onMessage} on its own worker thread.
 */
abstract class MqttPeer implements MqttCallbackExtended {

    final ChatStore store;
    private final String brokerUrl;
    private final String logName;
    MqttAsyncClient client;
    final ExecutorService worker;

    /** logName begins its log lines; the worker thread is "chatserver-" + thread. */
    MqttPeer(ChatStore store, String brokerUrl, String logName, String thread) {
        this.store = store;
        this.brokerUrl = brokerUrl;
        this.logName = logName;
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "chatserver-" + thread);
            t.setDaemon(true);
            return t;
        });
    }

    /** Connects as client "chatserver-" + name + "-" and a random part. */
    void connect(String name) throws Exception {
        client = new MqttAsyncClient(brokerUrl, "chatserver-" + name + "-" + UUID.randomUUID().toString().substring(0, 8),
                new MemoryPersistence());
        client.setCallback(this);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setMaxInflight(1000);
        options.setAutomaticReconnect(true);
        client.connect(options).waitForCompletion(10000);
    }

    void stop() {
        worker.shutdownNow();
        try {
            if (client != null) {
                client.disconnect().waitForCompletion(3000);
                client.close();
            }
        } catch (Exception ignored) {
        }
    }

    abstract void onMessage(String topic, NetworkMessage msg);

    /** Subscribes to its topics; again after a reconnect (the session is clean). */
    abstract void subscribe() throws Exception;

    /** Subscribed on the broker (false from a lost connection until subscribed again). */
    volatile boolean subscribed = true;

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        if (!reconnect) return;
        worker.execute(() -> {
            try {
                subscribe();
                subscribed = true;
            } catch (Exception e) {
                System.err.println(logName + ": subscribing again failed: " + e);
            }
        });
    }

    @Override
    public void connectionLost(Throwable cause) {
        subscribed = false;
        System.err.println(logName + ": broker connection lost: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        final byte[] payload = message.getPayload();
        worker.execute(() -> {
            try {
                onMessage(topic, NetworkMessage.parseFrom(payload));
            } catch (Exception e) {
                System.err.println(logName + ": bad message on " + topic + ": " + e);
            }
        });
    }

    void publish(String topic, NetworkMessage msg) {
        try {
            MqttMessage m = new MqttMessage(msg.toByteArray());
            m.setQos(1);
            client.publish(topic, m);
        } catch (Exception e) {
            System.err.println(logName + ": publish to " + topic + " failed: " + e);
        }
    }
}
