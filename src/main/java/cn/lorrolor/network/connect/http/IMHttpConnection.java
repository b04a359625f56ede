/*
 * Runs an HTTP short-connection IM session: a handshake POST to /handshake, message and heartbeat
 * POSTs to /publish, and history pulls from /pullmessage, all sent through IMHttpUitls with the
 * token header captured at construction. Replies are read from key "10" of the returned map, and
 * failures call imManager.setShortConnectionException. A failed publish stops keepalive, retries
 * the handshake up to three times with five-second sleeps, and resends the message once a
 * handshake succeeds. A successful publish is reported to the UI as a locally built
 * acknowledgment. Handshake and pull replies update shared state on imManager, such as
 * localMaxVersion, lastMsgTime and nextCheckInterval, which drive the next pull.
 */
package cn.lorrolor.network.connect.http;

import android.text.TextUtils;
import android.util.Log;

import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.network.message.protocal.NetWorkMessageProbuf;
import cn.lorrolor.network.netcore.NIMLogicManager;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * des: 网络连接类
 *
 */
public class IMHttpConnection {

    /**
     * 发送心跳
     */
    public void sendKeepLive() {
        // Type 1 goes out with a null message. sendMessage returns right after posting it, so a
        // heartbeat reply is only logged and never checked.
        sendMessage(1, null);
    }

    private NIMClientConfig config;                             //配置参数对象
    private NIMLogicManager imManager;                          //连接管理类对象
    /**
     * Filled once with the token by the two-argument constructor and reused by every request. The
     * no-argument constructor leaves it empty and leaves config and imManager null.
     */
    private Map<String, String> header = new HashMap<>();
    /**
     * Only 0 and 1 are read in pullMessage. Nothing shown changes it from 0, so pulled replies go
     * to parseMsgFromJson.
     */
    private int pullType = 0;                                   //0 拉取json格式消息  1 拉取protuf格式消息
    /**
     * When true, shortConnectIM returns 1 at once without sending a request.
     */
    private boolean isLogining = false;                         //是否正在登录中
    private long shortIMhandEnd;                                //短连接握手结束时间
    private long shortIMHandStart;                              //短连接握手开始时间
    /**
     * Shared across sendMessage calls, including the recursive resend, so the limit of three
     * covers both. It is reset to 0 after an ack is built or when the retry loop ends.
     */
    private int count = 0;                                      //消息重发次数

    public IMHttpConnection() {
    }

    public IMHttpConnection(NIMClientConfig config, NIMLogicManager manager) {
        this.config = config;
        imManager = manager;
        // The token is copied once, so a later change in config does not reach this header.
        header.put("token", config.get_token());

        Log.i("IM参数", "传入userid: " + config.get_userId());

    }

    /**
     * 发送消息
     *
     * @param type    消息类型，1 为心跳
     * @param message 要发送的消息
     */
    public synchronized void sendMessage(int type, NIMMessage message) {
        // The method is synchronized, so heartbeats and messages post one at a time. The recursive
        // resend below reenters the same lock, which Java monitors allow.
        try {
            Map<String, String> params;                           //请求参数

            //拼装发送消息的URL
            String url = config.get_http_serverUrl() + "/app/" + config.get_appkey() + "/publish";

            JSONObject json = imManager.creater.messageToJson(type, message);   //把消息组装成json对象

            params = new HashMap<>();
            params.put("action", "json");
            params.put("param", json.toString());           //消息参数
            Map<String, String> myBuffer = IMHttpUitls.getInstance().doPost(url, params,
                    header);

            // Key 10 is present only when the HTTP status was 200. Otherwise ret is null and, for
            // a real message, the outer else flags the short connection.
            String ret = myBuffer.get("10");
            //打印日志
            NLogger.t("IMCC-连接-消息-短")
                    .i("短连接发送消息 result ：%s ；参数: %s ；URL：%s", myBuffer.toString(), json.toString(), url);

            if (1 == type) {
                return;                                              //发送心跳，直接返回
            }

            if (!TextUtils.isEmpty(ret) && null != message) {
                try {
                    JSONObject object = new JSONObject(ret);
                    int code = object.optInt("code", 0);              //消息状态码
                    // code defaults to 0 when it is missing, so a reply without a code takes the
                    // retry path.
                    if (200 != code) {
                        imManager.stopKalive();                      //停止保活
                        int result;
                        // Example: the handshake returns 1 twice and then 2. count runs 1, 2, 3
                        // with two five-second sleeps in between, and the third try resends. A
                        // result of 0 or 1 sleeps and loops again, while 3 returns at once without
                        // resetting count.
                        while (count < 3) {
                            result = shortConnectIM();                  //短连接
                            count++;
                            NLogger.t("IMCC-连接-消息-短")
                                    .e("短连接发送消息 发送失败, 5秒后重发, 重发次数: %s", count);
                            if (2 == result) {
                                // The resend uses the same count, so if it fails again it only
                                // gets the tries that are left before count is reset.
                                sendMessage(message.getType(), message); //发送消息
                                break;
                            }
                            if (3 == result) {
                                return; //返回
                            }
                            // The sleep holds this object's lock, so other sends wait for the
                            // whole retry cycle.
                            Thread.sleep(5 * 1000); //休眠5秒
                        }
                        count = 0;              //消息次数清零
                        return;
                    }

                    //消息发送成功，本地组装一条成功的消息发到界面上
                    NIMMessage msgAck = new NIMMessage();
                    // The ack's id is "ack" plus the original id, and it targets that id with type
                    // 5 and subtype 41, so the receiver can match it to the sent message.
                    msgAck.setMessageid("ack" + message.getMessageid());
                    msgAck.setTargetid(message.getMessageid());
                    msgAck.setType(5);
                    msgAck.setSubType(41);
                    imManager.receiveMessage(msgAck);       //消息发送成功，回调消息到界面
                    count = 0;

                    try {           //设置下次拉取消息间隔
                        // Only a reply that carries nextCheckInterval restarts the pull task;
                        // otherwise the current schedule stays.
                        if (object.has("nextCheckInterval")) {
                            imManager.nextCheckInterval = object.optLong("nextCheckInterval");
                            imManager.startPullMessageTask(imManager.nextCheckInterval);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {

                    // Reached when ret is not valid JSON or when any step above throws.
                    imManager.setShortConnectionException();                       //短连接状态为false,需要重新连接
                }
            } else {

                imManager.setShortConnectionException();                           //短连接状态为false,需要重新连接
            }
        } catch (Exception e) {

            imManager.setShortConnectionException();                           //短连接状态为false,需要重新连接
        }

    }

    /**
     * 通过短连接登录
     *
     * @return 登录结果， 0：配置为空或出错；  1：正在登录中；  2：登录成功；  3：登录失败
     */
    public int shortConnectIM() {
        // Returns 2 on a handshake with code 200 and 3 on any other code. It returns 0 when config
        // is null, when the body is missing, or when parsing throws.
        if (isLogining) {
            return 1;
        }
        if (null == config) {
            return 0;
        }

        shortIMHandStart = System.currentTimeMillis();
        try {
            //拼装短连接URL
            String shortUrl = config.get_http_serverUrl() + "/app/" + config.get_appkey() + "/handshake";
            JSONObject json = imManager.creater.messageToJson(0, null);
            NLogger.t("IMCC-连接-短").e("短连接 参数: %s", json.toString());
            // Stays null if doPost throws or key 10 is absent. That case falls through to return 0
            // without flagging the connection.
            String result = null;
            Map<String, String> map = new HashMap<>();
            map.put("action", "json");
            map.put("param", json.toString());
            try {
                Map<String, String> myBuffer = IMHttpUitls.getInstance().doPost(shortUrl
                        , map, header);

                result = myBuffer.get("10");
            } catch (Exception e) {
                e.printStackTrace();
            }

            shortIMhandEnd = System.currentTimeMillis();
            NLogger.t("请求时间").i("短连接握手耗时: " + (shortIMhandEnd - shortIMHandStart));
            if (null != result) {

                NLogger.t("IMCC-连接-短").i("短连接 url: %s, result: %s", shortUrl, result);

                JSONObject imJson = new JSONObject(result);
                if (200 == imJson.optInt("code")) {
                    String reply = imJson.getString("data");                          //获取返回的数据
                    JSONObject jsonObject = new JSONObject(reply);
                    // reJson is null when resultMessage is missing. optString then throws, and the
                    // outer catch flags the connection and returns 0.
                    JSONObject reJson = jsonObject.optJSONObject("resultMessage");    //消息内容

                    String content = reJson.optString("content", "");                 //消息内容
                    if (!TextUtils.isEmpty(content)) {

                        JSONObject cobject = new JSONObject(content);
                        // Defaults to 7000 when the content lacks the field.
                        long nextCheckInterval = cobject.optLong("nextCheckInterval", 7000);  //下一次拉取消息间隔
                        imManager.lastMsgTime = System.currentTimeMillis();
                        //这里需要判断本地最大版本号和返回值版本号
                        long versionid = cobject.optLong("versionid", 0);                     //消息版本号
                        // Example: a local 40 against a server versionid of 55 pulls from 40 and
                        // leaves localMaxVersion at 40. A local 0 or 60 simply takes 55 as the new
                        // local maximum.
                        if (imManager.localMaxVersion != 0 && imManager.localMaxVersion <= versionid) {
                            imManager.pullMessage(imManager.localMaxVersion);
                        } else {
                            imManager.localMaxVersion = versionid;
                        }

                        // Scheduled whether or not a pull ran. An empty content skips this block
                        // and still returns 2.
                        imManager.startPullMessageTask(nextCheckInterval);
                    }
                    return 2;  //成功
                } else {

                    imManager.setShortConnectionException();
                    return 3;  //失败
                }
            }
        } catch (Exception e) {

            imManager.setShortConnectionException();
        }
        return 0;

    }


    /**
     * 拉取消息方法
     *
     * @param currentVersionId json格式：当前最大版本号， PB格式：获取最早历史消息的开始versionid
     */
    public void pullMessage(long currentVersionId) {

        // The meaning of versionid depends on pullType, as the parameter doc says. sessionid is
        // read from imManager at call time.
        Map<String, Object> params = new HashMap<>();
        params.put("userid", config.get_userId());
        params.put("versionid", currentVersionId);
        params.put("fromate", pullType);
        params.put("from", "ard");
        params.put("sessionid", imManager.sessionId);

        try {
            NLogger.t("IMCC-连接-拉取消息").i("拉取历史消息的params：%s ", params.toString());  //打印日志
            String ret = excutePullTask(params);                            //从服务器拉取消息
            // A pullType other than 0 or 1 drops the reply. A null ret reaches parseMsgFromJson,
            // where TextUtils.isEmpty routes it to the no-message branch.
            if (0 == pullType) {
                //json格式返回
                parseMsgFromJson(ret);
            } else if (1 == pullType) {
                //protocol格式返回
                parseMsgFromPB(ret);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 从服务器拉取消息
     *
     * @param params 参数
     */
    public String excutePullTask(Map<String, Object> params) {

        Map<String, String> httpParams;                    //请求参数
        Map<String, String> mbuffer;                      //拉取的消息结构
        String ret;                                       //消息内容 返回的响应数据
        try {

            JSONObject jsonObject = new JSONObject();
            // Copies each entry with a non-empty key into a JSON object. Values keep their types,
            // so versionid goes out as a JSON number.
            Iterator iterator = params.entrySet().iterator();               //获取所有的参数
            while (iterator.hasNext()) {                                    //依次取出参数添加到jsonObject中
                Map.Entry entry = (Map.Entry) iterator.next();

                if (!TextUtils.isEmpty((CharSequence) entry.getKey())) {
                    jsonObject.put((String) entry.getKey(), entry.getValue());
                }
            }
            String httpUrl = jsonObject.toString();            //转换成Json格式

            httpParams = new HashMap<>();
            String histroyURL = config.get_http_serverUrl() + "/app/" + config.get_appkey() + "/pullmessage";
            httpParams.put("action", "json");
            httpParams.put("param", httpUrl);
            mbuffer = IMHttpUitls.getInstance().doPost(histroyURL,
                        httpParams, header);

            // Null when the status was not 200. That null is returned rather than treated as an
            // error, and key 20 is only logged.
            ret = mbuffer.get("10");

            NLogger.t("IMCC-连接-拉取消息").i("拉取历史消息的URL：%s ", histroyURL);  //消息拉取网络请求URL
            NLogger.t("IMCC-连接-拉取消息").i("拉取历史消息的content ：%s ", ret);    //消息请求响应结果
            NLogger.t("IMCC-连接-拉取消息").i("拉取历史消息的content2 ：%s ", mbuffer.get("20"));
            return ret;
        } catch (Exception e) {

            //重新登录
            imManager.setShortConnectionException();

            // Only an exception thrown in this method, such as one from building the JSON, flags
            // the connection, because doPost catches its own errors into key 20.
            return null;
        }

    }

    //////////////////////////////////  protocinfo消息部分   /////////////////////////////////////////////

    /**
     * 解析从服务器拉取到的pb消息 pullFromate 1
     */
    private void parseMsgFromPB(String ret) {

        try {
            // getBytes uses the platform default charset. The parsed message is only logged and
            // nothing is passed to imManager.
            NetWorkMessageProbuf.NetworkMessage networkMessage = NetWorkMessageProbuf.NetworkMessage.parseFrom(ret.getBytes());
            NLogger.t("IMCC-连接-拉取消息").i("拉取pb消息: " + networkMessage.getAllFields());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
    //////////////////////////////////  protocinfo消息部分   /////////////////////////////////////////////

    /**
     * 解析从服务器拉取到的json消息 pullFromate 0
     *
     */
    private void parseMsgFromJson(String ret) {

        try {
            // A null, empty or code-less body goes to the else branch, which sets
            // httpConnectSuccess to false and refreshes lastMsgTime.
            if (!TextUtils.isEmpty(ret) && ret.contains("code")) {
                JSONObject jsonObject = new JSONObject(ret);
                int code = jsonObject.optInt("code");               //信息头部
                // 2001 asks for a new handshake, any other non-200 code only stops the pull task,
                // and 200 dispatches the data array.
                if (2001 == code) {

                    imManager.setShortConnectionException();         //短连接需要重新连接
                    return;
                } else if (200 != code) {
                    imManager.stopPullMsgTask();
                } else {
                    //成功获取到消息
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // jsonArray is null when data is absent. length then throws, and the catch
                    // below discards the whole batch silently.
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject entity = jsonArray.getJSONObject(i);
                        int dataType = entity.optInt("type");           //消息类型

                        // Types 5 and 6 become NIMMessages passed to receiveMessage. Type 8 only
                        // updates version and timing state when its subtype is 67, and other types
                        // are skipped.
                        if (5 == dataType) {
                            //order类型消息
                            JSONObject orderMessage = entity.optJSONObject("orderMessage");
                            NIMMessage nimMessage = new NIMMessage();

                            nimMessage.setContent(orderMessage.optString("content", ""));        //消息内容
                            nimMessage.setTargetid(orderMessage.optString("targetid", ""));      //消息id或者订单id
                            nimMessage.setType(5);                                               //消息类型为ACK，通知UI 成功
                            nimMessage.setSubType(orderMessage.optInt("type", 0));               //消息子类型
                            nimMessage.setVersionid(orderMessage.optLong("versionid", 0));       //消息版本号
                            imManager.receiveMessage(nimMessage);

                            NLogger.t("IMCC-连接-拉取消息").i("拉取的order历史消息版本号versionid: %s",
                                    orderMessage.optLong("versionid", 0));
                        } else if (6 == dataType) {
                            //document消息
                            JSONObject docMessage = entity.optJSONObject("documentMessage");
                            NIMMessage nimMessage = new NIMMessage();

                            nimMessage.setType(6);
                            nimMessage.setContentString(docMessage.optString("contentString", ""));
                            nimMessage.setMessageid(entity.optString("messageid", ""));
                            nimMessage.setSubType(docMessage.optInt("type"));                    //消息子类型
                            nimMessage.setVersionid(docMessage.optLong("versionid", 0));
                            // siteid is set to the appkey from config.
                            nimMessage.setSiteid(config.get_appkey());                           //siteid
                            imManager.receiveMessage(nimMessage);

                            NLogger.t("IMCC-连接-拉取消息")
                                    .i("拉取的document历史消息版本号versionid: %s", docMessage.optLong("versionid", 0));

                        } else if (8 == dataType) {
                            //系统消息
                            JSONObject resultMsg = entity.optJSONObject("resultMessage");

                            if (67 == resultMsg.optInt("type")) {
                                // The content of resultMessage is itself a JSON string, so it is
                                // parsed a second time here.
                                JSONObject con = new JSONObject(resultMsg.optString("content"));
                                //获取服务端最大版本号
                                long versionid = con.optLong("maxVersion", 0);
                                //当前最大的本地版本号
                                if (imManager.localMaxVersion < versionid) {
                                    // localMaxVersion only grows: a maxVersion of 30 against a
                                    // local 45 leaves 45.
                                    imManager.localMaxVersion = versionid;
                                }

                                imManager.lastMsgTime = System.currentTimeMillis();         //最近一次有信息的时间
                                // Defaults to 5000 here, unlike 7000 in the handshake. It is
                                // stored but not rescheduled in this method.
                                imManager.nextCheckInterval = con.optLong("nextCheckInterval", 5000);       //下次拉取消息时间间隔

                                //打印日志
                                NLogger.t("IMCC-连接-拉取消息").i("拉取的内容: %s ", resultMsg.toString());
                                NLogger.t("IMCC-连接-拉取消息").i("重置当前最大本地版本号 %s", versionid);
                            }

                        }

                    }

                    //当前线程休眠100毫秒
                    Thread.sleep(100);
                }
            } else {
                //拉取不到消息，设置为false
                imManager.httpConnectSuccess = false;
                imManager.lastMsgTime = System.currentTimeMillis();
            }
        } catch (Exception e) {

        }
    }

}
