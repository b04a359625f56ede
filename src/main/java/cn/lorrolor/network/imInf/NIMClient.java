/*
 * Process-wide singleton that keeps one NIMLogicManager per site id, the config's appkey, together
 * with the user id each manager was created for. init chooses among three paths: report status 10
 * when a same-user manager already has a live MQTT or HTTP link, ignore a same-user repeat within
 * ten seconds of the last connect, or tear down the old manager and then create and connect a new
 * one. pulishMessage routes a message to the manager cached for a site id, and
 * disconnectAllConnection disconnects every cached manager and empties the map.
 */
package cn.lorrolor.network.imInf;

import android.text.TextUtils;
import android.util.Log;

import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.network.netcore.NIMLogicManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NIMClient {

    private Map<String,NIMLogicManager> siteid2ConnectionMap = new ConcurrentHashMap<>();
    /**
     * Keyed by String.valueOf(manager.hashCode()) so a cached manager can be matched back to the
     * user id it was built for.
     */
    private Map<String,String> connectionGetuserMap = new ConcurrentHashMap<>();
    private NIMCallback nimCallback;
    private String siteid;
    private static NIMClient nimClient;

    /**
     * The manager is disconnected with code -1 and then dropped, so the following createConnection
     * stores a fresh one under the same key.
     */
    private void clearConnection(String siteid, NIMLogicManager connection){
        NLogger.t("IMCC-连接").i("断开上一个连接, 缓存中的连接数量: "+siteid2ConnectionMap.size());
        connection.disconnectAll(-1);

        siteid2ConnectionMap.remove(siteid);
    }

    /**
     * Used only to log the time from init to a reused connection.
     */
    private long connInitStart;
    private long connInitEnd;

    /**
     * With isExist false this needs the manager that createConnection has just stored for the site
     * id.
     */
    private void connect (String siteid, boolean isExist){
        if(isExist){
            connInitEnd = System.currentTimeMillis();
            NLogger.t("请求时间").i("IM 连接总耗时: " + (connInitEnd-connInitStart));
            nimCallback.onLoginStatus(siteid, 10);
            NLogger.t("IMCC-连接").i("存在可用连接 ，直接返回成功状态 10");
            return ;
        }
        NLogger.t("IMCC-连接").i("发起新连接");
        siteid2ConnectionMap.get(siteid).connectNIM();
    }

    /**
     * 单例模式
     */
    private NIMClient() {
    }
    /**
     * The first call creates the instance; the synchronized recheck keeps concurrent first callers
     * from building two.
     */
    public static NIMClient getInstance() {
        if (nimClient == null) {
            synchronized (NIMClient.class) {
                if (nimClient == null) {
                    nimClient = new NIMClient();
                }
            }
        }
        return nimClient;
    }

    /**
     * 创建连接connection
     *
     * @param config
     *            配置信息
     * @param nimCallback
     *            返回的状态
     * @param siteid
     */
    public void createConnection(NIMClientConfig config, NIMCallback nimCallback, String siteid) {
        NLogger.t("IMCC-连接").i("创建新连接，userid：%s", siteid);
        NIMLogicManager connection = new NIMLogicManager();
        // The manager is initialised before it is cached, so the lookup in connect finds a ready
        // manager.
        connection.initManager(config, nimCallback);
        siteid2ConnectionMap.put(siteid, connection);
        connectionGetuserMap.put(String.valueOf(connection.hashCode()), config.get_userId());
    }

    private boolean isConnecting;
    private long lastConnectTime;
    /**
     * Ten seconds in milliseconds; lastConnectTime is shared across all site ids.
     */
    private long reConnectInterval = 10*1000;
    public void init(NIMClientConfig config, NIMCallback nimCallback){
        connInitStart = System.currentTimeMillis();
        // Null arguments or an empty appkey return silently without any callback.
        if (config == null || nimCallback == null) {
            return;
        }

        this.nimCallback = nimCallback;
        siteid = config.get_appkey();
        if(TextUtils.isEmpty(siteid)){
            return;
        }

        NLogger.t("IMCC-连接").i("创建新连接，当前siteid：%s",  siteid);
        NIMLogicManager connect = siteid2ConnectionMap.get(siteid);
        String _userid = config.get_userId();
        // Recomputed on every call; for example, a new connection at t=0 and a same-user call at
        // t=4000 gives 4000 < 10000, so init returns, while a call at t=12000 proceeds.
        isConnecting = false;
        long nowTime = System.currentTimeMillis();
        if(connect!=null){
            String uid = connectionGetuserMap.get(String.valueOf(connect.hashCode()));
            boolean userChanged =_userid.equals(uid)?false:true;
            if(!userChanged && (nowTime-lastConnectTime) < reConnectInterval){
                isConnecting = true;
            }
        }

        if(isConnecting){
            return;
        }
        NLogger.t("IMCC-连接").i("初始化 ，配置信息：%s",  config.toString());

        if (connect != null) {

            String  userid = connectionGetuserMap.get(String.valueOf(connect.hashCode()));
            //判断用户是否一致
            //一致
            if (_userid.equals(userid) ) {

                //已有可用连接（mqtt 或 http）
                if (connect.mqttConnectionSuccess || connect.httpConnectSuccess) {
                    connect(siteid, true);
                    return;
                }
                // The same user with no live transport gets a rebuilt connection rather than a
                // retry of the old one.
                clearConnection(siteid, connect);
            }
            else{
                //断开连接
                clearConnection(siteid, connect);
            }
        }
        //标记正在连接，然后创建连接
        isConnecting = true;
        lastConnectTime = nowTime;
        createConnection(config, nimCallback, siteid);
        connect(siteid,false);

    }

    /**
     * 发布消息
     * @param networkMessage
     */

    public void pulishMessage(String siteid, NIMMessage networkMessage){
        Log.i("imtest","22222");
        NLogger.t("IMCC-连接-消息").i("用户调用 发送消息");
        // The lookup uses the siteid argument; nothing is sent if no connection is cached for it.
        NIMLogicManager connect = siteid2ConnectionMap.get(siteid);
        if (connect == null) {
            NLogger.t("IMCC-连接-消息").e("没有可用连接，siteid：%s", siteid);
            return;
        }
        connect.sendMsg(networkMessage);
    }

    /**
     * 断开所有推送的链接
     */
    public void disconnectAllConnection(){
        NLogger.t("IMCC-连接-断开").e("用户主动断开连接  20");
        // Code 2 marks a user-requested disconnect, unlike the -1 used when replacing a
        // connection.
        for(Map.Entry<String, NIMLogicManager> entry : siteid2ConnectionMap.entrySet()) {
            entry.getValue().disconnectAll(2);
        }
        siteid2ConnectionMap.clear();
    }

}
