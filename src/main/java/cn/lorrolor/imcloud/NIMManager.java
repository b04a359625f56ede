/*
 * Owns the IM client connection as a lazily created singleton that is also the client's callback.
 * initXNIMCC builds the client configuration from the site id, the "IM连接" server entry and the
 * machine id, and only goes ahead once all of them are present. publishMessage repeats that setup
 * until it has succeeded. Incoming messages and send results go to SDKCoreManager, and login
 * status goes out to every OnIMCallback in a static set.
 */
package cn.lorrolor.imcloud;

import android.text.TextUtils;

import cn.lorrolor.http.CAManager;
import cn.lorrolor.imfsm.NImLifecycleManager;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.manager.io.OnIMCallback;
import cn.lorrolor.network.imInf.NIMCallback;
import cn.lorrolor.network.imInf.NIMClient;
import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NIMManager implements NIMCallback {

    private static NIMManager imManager = null;
    private NIMClient nimClient = null;

    public boolean isInit = false;
    /**
     * Static, so registered callbacks outlive any one instance; getInstance adds the lifecycle
     * dispatcher once, when the singleton is created.
     */
    private static final Set<OnIMCallback> imCallbackSet = new HashSet<>();

    private NIMManager() {
        nimClient = NIMClient.getInstance();
    }

    public static NIMManager getInstance() {
        // Double-checked locking: the second null test stops two threads that both passed the
        // first test from creating two instances.
        if (imManager == null) {
            synchronized (NIMManager.class) {
                if (imManager == null) {
                    imManager = new NIMManager();
                    imCallbackSet.add(NImLifecycleManager.IM_CALLBACK_DISPATCHER);
                }

            }
        }
        return imManager;
    }

    /**
     * 初始化XNIMSDK
     */
    private void initXNIMCC() {
        try {
            // Each missing value returns early with isInit still false, so a later publishMessage
            // tries the setup again.
            if (TextUtils.isEmpty(GlobalUtilFactory.siteId)) return;

            Map<String, String> configMap = SDKCoreManager.getInstance().getServer("IM连接");
            if (null == configMap) return;
            final String mqtt_http_server = configMap.get("im_http");
            if (TextUtils.isEmpty(mqtt_http_server)) return;
            final String mqtt_brokerUrl = configMap.get("im_server");
            if (TextUtils.isEmpty(mqtt_brokerUrl)) return;
            NLogger.t("IM连接").i("IM连接地址" + "im_http：%s" + "；im_server: %s", mqtt_http_server, mqtt_brokerUrl);

            GlobalUtil globalUtil = GlobalUtilFactory.getGlobalUtil();
            if (null == globalUtil || TextUtils.isEmpty(globalUtil.getMachineId())) return;

            // Example: machine id M1 gives the client id AD_M1V_3_1_8.
            String mqtt_clientId = "AD_" + globalUtil.getMachineId() + "V_3_1_8";
            NIMClientConfig nimClientConfig = new NIMClientConfig();
            nimClientConfig.set_userId(SDKCoreManager.getInstance().getNtid());
            nimClientConfig.set_userName(SDKCoreManager.getInstance().getUserName());
            nimClientConfig.set_appkey(GlobalUtilFactory.siteId);
            nimClientConfig.set_token(SDKCoreManager.getInstance().getToken());
            nimClientConfig.set_portraitUri("");
            nimClientConfig.set_http_serverUrl(mqtt_http_server);
            nimClientConfig.set_mqtt_brokerUrl(mqtt_brokerUrl);
            nimClientConfig.set_mqtt_clientId(mqtt_clientId);
            nimClientConfig.setConnectionType(0);
            nimClientConfig.setVersion("V_3_1_8");
            nimClientConfig._device.id = globalUtil.getMachineId();
            nimClientConfig.setCa(CAManager.ca_mqtt);
            nimClient.init(nimClientConfig, this);

            // Set only after client init returns without throwing.
            isInit = true;

            NLogger.t("IM连接").i("IM连接 clientid = " + mqtt_clientId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void addIMCallback(OnIMCallback callback) {
        imCallbackSet.add(callback);
    }

    @Override
    public void onMessageArrived(NIMMessage message) {
        String content = message.getContentString(); //消息内容
        String siteid = message.getSiteid();
        SDKCoreManager.getInstance().receiveMessage(siteid, content);

    }

    /**
     * IM的连接状态回调
     * */
    @Override
    public void onLoginStatus(String s, int err) {
        // Null entries are skipped, and every other callback gets the same status and error code.
        for (OnIMCallback item : imCallbackSet) {
            if (item != null) {
                item.onLoginStatus(s, err);
            }
        }
        NLogger.t("IM连接").i("im连接结果" + "i=" + err);
    }

    @Override
    public void onMessageSendStatus(String messageid, boolean isSuccess) {
        SDKCoreManager.getInstance().onSendMsgStatus(messageid, isSuccess);
    }

    /**
     * 断开所有的mqtt连接，并且将此监听一起移除
     */
    public void disconnectXNIMCC() {
        try {
            if (nimClient != null) {
                nimClient.disconnectAllConnection();
                // Only the SDKCoreManager instance is removed; other callbacks, such as the
                // lifecycle dispatcher, stay registered.
                imCallbackSet.remove(SDKCoreManager.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
        initXNIMCC();
    }

    public void publishMessage(NIMMessage nimMessage) {
        try {
            if (!isInit) {
                initXNIMCC();
            }
            // Runs whether or not the setup above succeeded, and an exception here is printed and
            // swallowed.
            nimClient.pulishMessage(GlobalUtilFactory.siteId, nimMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeIMCallback() {
        // Removes every callback, including the lifecycle dispatcher. getInstance adds the
        // dispatcher only when it creates the instance, so it is not added back.
        imCallbackSet.clear();
    }
}
