/*
 * Wraps a Paho MqttAsyncClient for one site and relays its events to a NIMMqttConnection. The
 * constructor only stores the URL, client id, site id and CA text; initMqttClient builds the
 * options and async client, registers this object as the client's callback and starts a connection
 * through mqttConnect. Connect completion, loss and arriving messages come back through the
 * callback methods, while disconnect, publish, subscribe and unsubscribe report their results
 * through per-call action listeners. isMqttConnected is changed only by connectComplete and
 * connectionLost, and publish and subscribe check it before touching the client.
 */
package cn.lorrolor.network.connect.mqtt;

import android.text.TextUtils;

import cn.lorrolor.network.imInf.utils.NLogger.NLogger;

import java.util.Arrays;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class NMqttClient implements MqttCallbackExtended {

    private MqttConnectOptions conOpt;

    private MqttAsyncClient client;

    private NIMMqttConnection connection;

    /**
     * True while a connect attempt is in flight; mqttConnect uses it to refuse a second
     * overlapping attempt.
     */
    boolean isMqttConnecting;
    /**
     * True from connectComplete until connectionLost; a successful connect token alone does not
     * set it.
     */
    private boolean isMqttConnected;
    private String tcpUrl;
    private String clientId;
    /**
     * Certificate text; when non-empty, CAManager.checkCA turns it into the socket factory for the
     * connection.
     */
    private String ca;
    private String siteid;

    /**
     * Stores settings only; no client exists and nothing touches the network until initMqttClient
     * runs.
     */
    public NMqttClient(String tcpUrl, String clientId, NIMMqttConnection nimMqttConnection,
                       String siteid, String ca) {
        this.connection = nimMqttConnection;
        this.clientId = clientId;
        this.tcpUrl = tcpUrl;
        this.siteid = siteid;
        this.ca = ca;
    }

    /**
     * The flag is set before mqttConnectSuccessed is called, so a subscribe or publish started
     * from that callback passes the isMqttConnected check.
     */
    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        NLogger.t("IMCC-连接-MQTT").i("mqtt连接完成end end end");
        isMqttConnected = true;
        connection.mqttConnectSuccessed();
        updataMqttStatus(isMqttConnected);
    }

    /**
     * Automatic reconnect is off in initMqttClient, so after a loss the client stays down until
     * mqttConnect is called again; only the status update reaches the connection.
     */
    @Override
    public void connectionLost(Throwable cause) {
        isMqttConnected = false;
        updataMqttStatus(isMqttConnected);
        NLogger.t("IMCC-连接-MQTT").i("mqtt失去连接");

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        NLogger.t("IMCC-连接-MQTT").i("mqtt 发送完成");
    }

    /**
     * mqtt断开连接
     */
    public void disconnect() {
        NLogger.t("IMCC-连接-MQTT").i("mqtt 发送断开");
        // The outcome of the disconnect reaches the connection only through this listener.
        IMqttActionListener actionListener = new IMqttActionListener() {
            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
                NLogger.t("IMCC-连接-MQTT").i("mqtt 断开失败");
                connection.mqttDisConnectFailed();
            }

            @Override
            public void onSuccess(IMqttToken token) {
                NLogger.t("IMCC-连接-MQTT").i("mqtt 断开成功");
                connection.mqttDisConnectSuccessed();
            }
        };
        // When disconnect throws, the exception is only printed and neither listener method runs,
        // so the connection hears nothing.
        try {
            //防止崩溃
            if (client == null) {
                return;
            }
            client.disconnect("Disconnect context", actionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSiteid() {
        return siteid;
    }

    /**
     * <p>mqtt 初始化
     * <p/>
     *
     * @return 初始化状体
     * value:0 初始化完成并发起连接
     * value:-1 初始化失败 (参数不全或异常)
     */
    public int initMqttClient() {
        // 0 means a connect attempt was issued, not that the client is connected; the real outcome
        // arrives later through connectComplete or mqttConnectFailed.
        int result = 0;
        try {
            // An empty URL or client id returns -1 before any options or client are built, leaving
            // client unchanged.
            if (TextUtils.isEmpty(tcpUrl) || TextUtils.isEmpty(clientId)) {
                result = -1;
                return result;
            }
            NLogger.t("IMCC-连接-MQTT").i("tcp : " + tcpUrl + "  clientId : " + clientId);
            conOpt = new MqttConnectOptions();
            conOpt.setUserName("YOUR_MQTT_USERNAME");
            conOpt.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
            //设置是否清除缓存的消息,为false时设备断开连接再连接后，上一次未接受完的信息可再次接受；为true时，消息只接受一次
            conOpt.setCleanSession(true);
            //设置连接超时
            conOpt.setConnectionTimeout(10);
            //设置是否自动重连
            conOpt.setAutomaticReconnect(false);
            //设置心跳  单位s
            int mqtt_ping_sec = 60;
            conOpt.setKeepAliveInterval(mqtt_ping_sec);
            // Without CA text the client keeps Paho's default socket factory.
            if (!TextUtils.isEmpty(ca)) {
                conOpt.setSocketFactory(CAManager.checkCA(ca));
            }
            // Paho keeps in-flight QoS 1 and 2 message state in files under the JVM temporary
            // directory.
            String tmpDir = System.getProperty("java.io.tmpdir");
            MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence(tmpDir);
            // Construct the MqttAsyncClient instance
            client = new MqttAsyncClient(tcpUrl, clientId, dataStore);
            // The callback is registered before mqttConnect so that connectComplete and
            // messageArrived reach this object from the first connection.
            client.setCallback(this);
            DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
            //是否开启消息暂存
            disconnectedBufferOptions.setBufferEnabled(true);
            //AOS：消息暂存条数
            disconnectedBufferOptions.setBufferSize(5000);
            client.setBufferOpts(disconnectedBufferOptions);
            //连接
            mqttConnect();
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }

        return result;
    }

    /**
     * 接收消息
     *
     * @param topic   标题
     * @param message 消息
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // The message is handed on before the log line, so the connection sees it as soon as Paho
        // delivers it.
        connection.messageArrived(topic, message);
        NLogger.t("IMCC-连接-MQTT").i("mqtt接收到消息");
    }

    public void mqttConnect() {
        // Guard against overlapping connect attempts; the flag is cleared by the action
        // listener's success or failure callbacks, or when connect throws.
        if (isMqttConnecting) {
            return;
        }
        isMqttConnecting = true;

        // Success only clears the connecting flag; the connected state and the success notice come
        // from connectComplete.
        IMqttActionListener actionListener = new IMqttActionListener() {
            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
                NLogger.t("IMCC-连接-MQTT").i("mqtt连接失败");
                isMqttConnecting = false;
                connection.mqttConnectFailed(exception);
            }

            @Override
            public void onSuccess(IMqttToken token) {
                isMqttConnecting = false;
                NLogger.t("IMCC-连接-MQTT").i("mqtt连接成功");
            }
        };
        try {
            // Throws NullPointerException if initMqttClient has not built the client; the catch
            // then reports a disconnected status and clears isMqttConnecting, so a later call
            // may try again.
            client.connect(conOpt, null, actionListener);
        } catch (Exception e) {
            isMqttConnecting = false;
            connection.updataMqttStatus(false);
            e.printStackTrace();
        }

    }

    /**
     * 发送消息
     */
    public void publish(String topic, int Qos, byte[] data,
                        final NSendMessageCallback callback) {

        // The caller's QoS is used as given and the message is never retained.
        NLogger.t("IMCC-连接-MQTT").i("长连接...发送消息 topic: %s", topic);
        NLogger.t("IMCC-连接-MQTT").i("mqtt连接发送消息");
        MqttMessage message = new MqttMessage(data);
        message.setQos(Qos);
        message.setRetained(false);

        IMqttActionListener actionListener = new IMqttActionListener() {
            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
                NLogger.t("IMCC-连接-MQTT").i("mqtt连接发送消息  失败");
                callback.onFailed();
            }

            @Override
            public void onSuccess(IMqttToken token) {
                NLogger.t("IMCC-连接-MQTT").i("mqtt连接发送消息  成功");
                callback.onSuccessed();
            }
        };
        // The listener is built first; when not connected the callback hears onFailed and the
        // method returns.
        if (!isMqttConnected) {
            callback.onFailed();
            return;
        }

        // Only MqttException is caught here; it marks the status as disconnected and fails the
        // caller's callback.
        try {
            client.publish(topic, message, null, actionListener);
        } catch (MqttException e) {
            NLogger.t("IMCC-连接-MQTT").i("mqtt连接发送消息  失败" + e.getMessage());
            connection.updataMqttStatus(false);
            callback.onFailed();
        }

    }

    /**
     * Replaces the receiver of every later event, including those of listeners already handed to
     * the client.
     */
    public void setNIMMqttConnection(NIMMqttConnection connection) {
        this.connection = connection;
    }

    /**
     * When not connected, nothing is sent and neither subscribe callback is called.
     */
    public void subscribe(String[] topic) {
        NLogger.t("IMCC-连接-MQTT").i("mqtt 订阅");

        try {
            IMqttActionListener actionListener = new IMqttActionListener() {
                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    NLogger.t("IMCC-连接-MQTT").i("mqtt 订阅  失败");
                    connection.mqttSubscribeFailed(exception);
                }

                @Override
                public void onSuccess(IMqttToken token) {
                    NLogger.t("IMCC-连接-MQTT").i("mqtt 订阅  成功");
                    NLogger.t("IMCC-连接-MQTT").i("订阅topics: %s", Arrays.asList(topic).toString());
                    connection.mqttSubscribeSuccessed();
                }
            };

            // Each entry requests QoS 1; the array has two entries, so a subscribe of topics {a,
            // b} asks for QoS 1 on both.
            int assist = 1;
            int[] qos = {assist, assist};

            try {
                if (isMqttConnected) {
                    client.subscribe(topic, qos, "Subscribe context", actionListener);
                }
            } catch (Exception e) {

                // A synchronous subscribe failure makes the connection clear its resources and
                // report itself disconnected.
                connection.clearSoure();
                connection.updataMqttStatus(false);
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 反订阅
     */
    public void unsubscribe(String[] topic) {
        NLogger.t("IMCC-连接-MQTT").i("mqtt 反订阅");

        IMqttActionListener actionListener = new IMqttActionListener() {
            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
                NLogger.t("IMCC-连接-MQTT").i("mqtt 反订阅 失败");
                connection.mqttUnsubscribeFailed();
            }

            @Override
            public void onSuccess(IMqttToken token) {
                NLogger.t("IMCC-连接-MQTT").i("mqtt 反订阅 成功");
                connection.mqttUnsubscribeSuccessed();
            }
        };

        try {
            // Requires initMqttClient to have built the client; the result reaches the connection
            // through the listener.
            client.unsubscribe(topic, "unSubscrib context", actionListener);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-safe forward used by connectComplete and connectionLost; other failure paths call the
     * connection directly.
     */
    public void updataMqttStatus(boolean isMqttConnected) {
        if (connection != null) {
            connection.updataMqttStatus(isMqttConnected);
        }
    }
}
