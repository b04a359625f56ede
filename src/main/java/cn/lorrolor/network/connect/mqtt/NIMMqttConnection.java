/*
 * Drives one MQTT long connection for the IM layer through a queue of one-byte orders that a
 * single worker thread takes and executes in sequence. Public entry points and broker callbacks
 * from NMqttClient only enqueue orders. Connecting runs connect, then subscribe, then a handshake
 * publish, and success is confirmed only when a result message arrives on the receive topic.
 * Disconnecting runs a disconnect publish, then unsubscribe on the server's reply, then a broker
 * disconnect. Clients are cached in a static map keyed by broker URL, so instances with the same
 * URL share one client.
 */
package cn.lorrolor.network.connect.mqtt;

import android.text.TextUtils;

import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.network.message.protocal.NetWorkMessageProbuf;
import cn.lorrolor.network.netcore.NConnectionCallback;
import cn.lorrolor.network.netcore.NIMLogicManager;

import com.google.protobuf.InvalidProtocolBufferException;
import cn.lorrolor.network.message.protocal.NetWorkMessageProbuf.NetworkMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

public class NIMMqttConnection implements Runnable {

    /**
     * Order codes taken from orderQueue; the last one taken is copied into currentConnectState, so
     * these values double as the visible connection state.
     */
    private static final byte ORDER_CONNECT = 0x00;
    private static final byte ORDER_CONNECT_SUBSCRIBE = 0x01;
    private static final byte ORDER_CONNECT_PUBLISH = 0x02;

    private static final byte ORDER_DISCONNECT_UNSUBSCRIBE = 0x04;
    private static final byte ORDER_DISCONNECT_PUBLISH = 0x05;
    /**
     * Public so outside code can compare it with currentConnectState; it is also the state set at
     * construction, before any order runs.
     */
    public static final byte ORDER_DISCONNECT = 0x03;

    /**
     * Static and shared by every instance; createMqtt reuses the entry for the same broker URL,
     * and nimDisconnect or clearSoure empties the whole map.
     */
    private static Map<String, NMqttClient> nMqttClientMap = new HashMap<>();

    /**
     * Set only after a subscribe succeeds and cleared on unsubscribe or subscribe failure;
     * createMqtt uses it to decide whether a reused client can skip straight to the handshake.
     */
    private boolean hasSubscribed;
    /**
     * Unbounded, so put never blocks; receiveOrder skips an order already waiting, so each code is
     * queued at most once at a time.
     */
    private LinkedBlockingQueue<Byte> orderQueue;
    public Thread mqttThread;
    /**
     * Held by run for its whole loop, so only one thread can be executing orders for this
     * instance.
     */
    private final byte[] runLock = new byte[0];


    private String tcpUrl;
    private String clientId;
    private NMqttClient nMqttClient;

    private String receiveMessageTopic;
    public String mqttBaseTopic;
    private String publishMessageTopic;
    private String handshakeTopic;
    private String siteid;

    private NIMLogicManager imManager;
    private NConnectionCallback nCallback;
    private boolean mqttStatus;
    public byte currentConnectState;

    private String ca;

    //用于mqtt建立请求链接时，记录时间
    private long mqttConnetStart;
    /**
     * Timestamps recorded in run and messageArrived only to log how long connect, subscribe and
     * handshake took.
     */
    private long mqttConnectEnd;
    private long mqttSubStart;
    private long mqttSubEnd;
    private long IMHandStart;
    private long IMHandEnd;

    //topic对应的siteid，收到消息时设置到消息上
    private Map<String, String> topic2siteid = new ConcurrentHashMap<>();

    /**
     * Builds the topics from the app key, user id and the manager's session id, so
     * imManager.sessionId must already be set. Empty URL or client id is only logged and
     * construction carries on; any exception leaves the remaining fields null, but the queue and
     * thread are still created.
     */
    public NIMMqttConnection(NIMClientConfig config, NIMLogicManager imManager) {
        this.imManager = imManager;
        try {
            String url = config.get_mqtt_brokerUrl();
            String clientId = config.get_mqtt_clientId();

            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(clientId)) {
                try {
                    throw new Exception("params are null");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.tcpUrl = url;
            this.clientId = clientId;

            siteid = config.get_appkey();
            // Handshake goes to the route topic; ordinary messages, keep-alives and disconnect go
            // to the message topic; both share the same user and session suffix.
            handshakeTopic = "s/im/" + siteid + "/route/" + config.get_userId() + "/" + imManager.sessionId;
            publishMessageTopic = "s/im/" + siteid + "/message/" + config.get_userId() + "/" + imManager.sessionId;

            receiveMessageTopic = "c/im/" + siteid + "/message/" + config.get_userId() + "/" + imManager.sessionId;
            mqttBaseTopic = "c/im/" + siteid + "/message/" + config.get_userId();

            //初始化为断开状态
            currentConnectState = ORDER_DISCONNECT;

            // Tags messages arriving on the receive topic with this connection's site id in
            // messageArrived.
            topic2siteid.put(receiveMessageTopic, config.get_appkey());

            NLogger.t("IMCC-连接-长").i("初始化, url: %s,  clientID: %s", this.tcpUrl, this.clientId);

            ca = config.getCa();

        } catch (Exception e) {
            e.printStackTrace();
        }
        orderQueue = new LinkedBlockingQueue<>();
        mqttThread = new Thread(this);
    }


    /**
     * Empties the shared client cache for every instance without disconnecting the cached clients.
     */
    public void clearSoure() {
        if (nMqttClientMap.size() != 0) {
            nMqttClientMap.clear();
        }
    }

    /**
     * Begins disconnect by queuing the disconnect publish; the rest of the chain continues when
     * the server answers with result type 62.
     */
    public void initiativeDisconnect() {
        receiveOrder(ORDER_DISCONNECT_PUBLISH);
    }

    /**
     * The callback is kept for the whole connection; later failures and the handshake result all
     * report through it.
     */
    public void longHandshakeConnection(NConnectionCallback nCallback) {
        this.nCallback = nCallback;
        receiveOrder(ORDER_CONNECT);
    }

    /**
     * Runs on the worker thread for ORDER_CONNECT, or lazily from the private publish. A new
     * client is created, initialised and cached, and the chain resumes from its connect callback.
     * A cached client is rebound to this instance and the next order is chosen from mqttStatus and
     * hasSubscribed.
     */
    private void createMqtt() {
        NMqttClient newMqtt = nMqttClientMap.get(tcpUrl);
        nMqttClient = newMqtt;
        if (nMqttClient != null) {
            // Compares the cached client's site id with this instance's; only a subscribed client
            // with a different site id skips the subscribe step.
            boolean sameSiteID = nMqttClient.getSiteid().equals(siteid);
            nMqttClient.setNIMMqttConnection(this);
            if (!mqttStatus) {
                //未连接mqtt时先连接，再进入subscribe流程
                nMqttClient.mqttConnect();
                receiveOrder(ORDER_CONNECT_SUBSCRIBE);
            } else if (hasSubscribed && !sameSiteID) {
                //已订阅且siteid不同时，直接发送握手
                receiveOrder(ORDER_CONNECT_PUBLISH);
            } else {
                //否则用subscribe
                receiveOrder(ORDER_CONNECT_SUBSCRIBE);
            }
            NLogger.t("IMCC-连接-长").i("mqtt 已存在");
        } else {
            NLogger.t("IMCC-连接-长").i("创建mqtt");
            nMqttClient = new NMqttClient(tcpUrl, clientId, this, siteid,ca);
            nMqttClient.initMqttClient();
            nMqttClientMap.put(tcpUrl, nMqttClient);
        }
    }


    /**
     * Clears the whole shared cache, so the next ORDER_CONNECT on any instance creates a fresh
     * client.
     */
    private void nimDisconnect() {
        nMqttClient.disconnect();
        nMqttClientMap.clear();

    }

    /**
     * Sends a type 2 message on the message topic; only a send failure is reported, to the manager
     * as a failed send.
     */
    private void nimDisconnectPublish() {
        try {
            final NIMMessage msg = new NIMMessage();
            msg.setType(2);
            NetworkMessage disconnectMessage = imManager.creater.messageToProbuf(msg);
            nMqttClient.publish(publishMessageTopic, 1, disconnectMessage.toByteArray(), new NSendMessageCallback() {
                @Override
                public void onSuccessed() {

                }

                @Override
                public void onFailed() {
                    imManager.onLongConnectionSendMsgFailed(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void nimDisconnectUnsubscribe() {
        hasSubscribed = false;
        nMqttClient.unsubscribe(new String[]{
                receiveMessageTopic, mqttBaseTopic
        });

    }

    /**
     * Publishes a type 0 message at QoS 1 on the handshake topic; a failed or throwing send
     * reports failure to the connect callback.
     */
    private void nimConnectPublish() {
        final NIMMessage msg = new NIMMessage();
        msg.setType(0);
        NetworkMessage handshakeMsg = imManager.creater.messageToProbuf(msg);
        NLogger.t("IMCC-连接-长-握手").i("长连接...握手消息: %s", handshakeMsg.toString());
        NLogger.t("IMCC-连接-长-握手").i("长连接...握手消息 topic: %s", handshakeTopic);
        try {
            nMqttClient.publish(handshakeTopic, 1, handshakeMsg.toByteArray(), new NSendMessageCallback() {
                @Override
                public void onSuccessed() {
                    NLogger.t("IMCC-连接-长-握手").i("长连接...握手消息: mqtt 发送成功");
                }

                @Override
                public void onFailed() {
                    nCallback.onFailed();
                }
            });
        } catch (Exception e) {
            nCallback.onFailed();
        }
    }

    private void nimSubscribe() {
        nMqttClient.subscribe(new String[]{
                receiveMessageTopic, mqttBaseTopic
        });
    }


    /**
     * Broker connect callback; it does not set hasSubscribed, which waits for the subscribe
     * callback.
     */
    public void mqttConnectSuccessed() {

        //订阅mqtt
        receiveOrder(ORDER_CONNECT_SUBSCRIBE);

    }

    public void mqttConnectFailed(Throwable cause) {
        nCallback.onFailed();
    }


    public void mqttDisConnectSuccessed() {

    }

    public void mqttDisConnectFailed() {
        nCallback.onFailed();
    }

    /**
     * Marks the client subscribed and moves the chain on to the handshake publish.
     */
    public void mqttSubscribeSuccessed() {
        hasSubscribed = true;
        receiveOrder(ORDER_CONNECT_PUBLISH);

    }

    public void mqttSubscribeFailed(Throwable cause) {
        hasSubscribed = false;
        nCallback.onFailed();
    }

    /**
     * Both outcomes of unsubscribe go on to the final broker disconnect.
     */
    public void mqttUnsubscribeSuccessed() {
        receiveOrder(ORDER_DISCONNECT);
    }

    public void mqttUnsubscribeFailed() {
        receiveOrder(ORDER_DISCONNECT);
    }


    /**
     * Only messages on the exact receive topic are handled; anything else, including the base
     * topic also subscribed, returns without parsing.
     */
    public void messageArrived(String topic, MqttMessage mqttMessage) {
        if (TextUtils.isEmpty(topic)) {
            return;
        } else if (!topic.equals(receiveMessageTopic)) {
            return;
        }
        // Only a malformed payload is caught here; other exceptions go back to the caller.
        try {
            NetWorkMessageProbuf.NetworkMessage networkMessage = NetWorkMessageProbuf.NetworkMessage.parseFrom(mqttMessage.getPayload());

            // Types 5 and 6 are passed to the manager as received messages; type 8 carries a
            // result whose own type selects handshake (61), disconnect (62) or keep-alive (63)
            // handling.
            int type = networkMessage.getType();
            //接收消息
            if (type == 5 || type == 6) {
                //解析消息，并回调给外面
                NIMMessage cmsg = imManager.creater.probufToMessage(networkMessage);
                cmsg.setSiteid(topic2siteid.get(topic));
                imManager.receiveMessage(cmsg);
            } else if (type == 8) {
                NetworkMessage.ResultMessage resultMessage = networkMessage.getResultMessage();
                int resultType = resultMessage.getType();
                switch (resultType) {
                    case 61:
                        if (resultMessage.getResult()) {
                            IMHandEnd =System.currentTimeMillis();
                            // The 200 ms subtracted is the sleep run takes before sending the
                            // handshake, so the logged time covers the handshake round trip alone.
                            NLogger.t("请求时间").i("IM 握手消息耗时: "+(IMHandEnd - IMHandStart- 200));
                            nCallback.onSuccessed();
                            //握手成功后按返回的版本号拉取消息
                            try {
                                String content = resultMessage.getContent();
                                NLogger.t("IMCC-连接-长-握手").i("长连接发送 握手消息成功, result: %s", content);
                                if (!TextUtils.isEmpty(content)) {
                                    JSONObject object = new JSONObject(content);
                                    long nextCheckInterval = object.optLong("nextCheckInterval", 6000L);
                                    imManager.lastMsgTime = System.currentTimeMillis();
                                    long versionid = object.optLong("versionid", 0L);
                                    // Example: local 100, server 120 pulls from 100; local 0,
                                    // server 120 stores 120 without pulling; local 150, server 120
                                    // stores 120. The pull task then starts with
                                    // nextCheckInterval, or 6000 if the field is missing.
                                    if (imManager.localMaxVersion != 0L && imManager.localMaxVersion <= versionid) {
                                        imManager.pullMessage(imManager.localMaxVersion);
                                    } else {
                                        imManager.localMaxVersion = versionid;
                                    }
                                    imManager.startPullMessageTask(nextCheckInterval);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            nCallback.onFailed();
                            NLogger.t("IMCC-连接-长-握手").e("长连接发送 握手消息失败");
                            // A rejected handshake reports failure and then starts teardown at
                            // unsubscribe, skipping the disconnect publish.
                            receiveOrder(ORDER_DISCONNECT_UNSUBSCRIBE);
                        }
                        break;
                    // The server's answer to the disconnect publish continues the disconnect chain
                    // with unsubscribe.
                    case 62:
                        receiveOrder(ORDER_DISCONNECT_UNSUBSCRIBE);
                        NLogger.t("IMCC-连接-长-断开").e("长连接回调 断开成功");
                        break;
                    case 63:
                        NLogger.t("IMCC-连接-kalive").i("长连接发送 kalive成功");
                        break;
                    default:
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends an application message on the message topic at QoS 1; on failure the manager is handed
     * the original message.
     */
    public void publish(final NIMMessage nimMessage) {
        NetworkMessage b = imManager.creater.messageToProbuf(nimMessage);
        publish(publishMessageTopic, 1, b.toByteArray(), new NSendMessageCallback() {
            @Override
            public void onSuccessed() {
                NLogger.t("IMCC-连接-消息").i("长连接...发送消息成功!");
            }

            @Override
            public void onFailed() {
                NLogger.t("IMCC-连接-消息").i("长连接...mqtt发送消息失败!");
                imManager.onLongConnectionSendMsgFailed(nimMessage);
            }
        });
    }

    /**
     * The current time in milliseconds becomes the keep-alive's message id; the server's answer
     * arrives as result type 63 and is only logged.
     */
    public void sendKalive() {
        final NIMMessage msg = new NIMMessage();
        msg.setType(1);
        msg.setMessageid(String.valueOf(System.currentTimeMillis()));
        NetworkMessage handshakeMsg = imManager.creater.messageToProbuf(msg);
        try {
            nMqttClient.publish(publishMessageTopic, 1, handshakeMsg.toByteArray(), new NSendMessageCallback() {
                @Override
                public void onSuccessed() {
                }

                @Override
                public void onFailed() {
                    imManager.onLongConnectionSendMsgFailed(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates or reuses the cached client when none is set yet, so a send can happen before any
     * connect order.
     */
    private void publish(String topic, int qos, byte[] payload, NSendMessageCallback callback) {
        if (nMqttClient == null) {
            createMqtt();
        }
        nMqttClient.publish(topic, qos, payload, callback);
    }

    public void receiveOrder(byte order) {
        if (orderQueue != null) {
            try {
                NLogger.t("IMCC-连接-长").i("待执行的消息池: " + orderQueue.size());
                // contains then put is not atomic, so two threads enqueueing the same order at
                // once can both add it.
                if (!orderQueue.contains(order)) orderQueue.put(order);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The loop only ends if orderQueue becomes null; an interrupt is swallowed and the thread goes
     * back to waiting on take.
     */
    @Override
    public void run() {
        synchronized (runLock) {
            while (orderQueue != null) {
                try {
                    byte order = orderQueue.take();
                    NLogger.t("IMCC-连接-长").i("长连接当前状态: %s", order);
                    // The state reflects the order being executed now, not a confirmed broker
                    // state.
                    currentConnectState = order;
                    switch (order) {
                        case ORDER_CONNECT:
                            mqttConnetStart = System.currentTimeMillis();
                            createMqtt();
                            break;
                        case ORDER_DISCONNECT:
                            nimDisconnect();
                            break;
                        case ORDER_DISCONNECT_PUBLISH:
                            nimDisconnectPublish();
                            break;
                        case ORDER_CONNECT_SUBSCRIBE:
                            mqttConnectEnd = mqttSubStart = System.currentTimeMillis();
                            NLogger.t("请求时间").i("mqtt 连接耗时: "+(mqttConnectEnd - mqttConnetStart));
                            nimSubscribe();
                            break;
                        case ORDER_DISCONNECT_UNSUBSCRIBE:
                            nimDisconnectUnsubscribe();
                            break;
                        case ORDER_CONNECT_PUBLISH:
                            IMHandStart = mqttSubEnd = System.currentTimeMillis();
                            NLogger.t("请求时间").i("mqtt 订阅耗时: "+(mqttSubEnd - mqttSubStart));
                            // Pauses the worker thread, and so every queued order, for 200 ms
                            // between subscribe success and the handshake.
                            Thread.sleep(200);
                            nimConnectPublish();
                            break;
                        default:
                            break;

                    }

                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * Drops any orders queued before the thread starts; a second call fails inside Thread.start
     * and is silently ignored.
     */
    public void start() {
        orderQueue.clear();
        try {
            mqttThread.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the broker status that createMqtt reads and forwards it to the manager.
     */
    public void updataMqttStatus(boolean mqttStatus) {
        this.mqttStatus = mqttStatus;
        imManager.updataMqttStatus(this.mqttStatus);
    }

}
