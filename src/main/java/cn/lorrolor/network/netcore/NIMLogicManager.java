/*
 * Coordinates an IM client's connection over two channels, an MQTT long connection and an HTTP
 * short connection, and routes sending, receiving, keep-alive and polling through whichever
 * channel is up. connectNIM starts with the channel the config prefers. Long attempts fall back to
 * short after two failures or 8 s of silence. A short success under long preference schedules a
 * background long-connection recovery. Outcomes converge in onConnectResult, which sets the
 * channel flags, starts the sender, receiver and keep-alive, and reports status through
 * NIMCallback. initManager must run before connecting or sending, since it creates the config,
 * connections and workers the other methods dereference.
 */
package cn.lorrolor.network.netcore;

import android.text.TextUtils;
import android.util.Log;

import cn.lorrolor.network.connect.http.IMHttpConnection;
import cn.lorrolor.network.connect.mqtt.NIMMqttConnection;
import cn.lorrolor.network.imInf.NIMCallback;
import cn.lorrolor.network.imInf.config.NIMClientConfig;
import cn.lorrolor.network.imInf.utils.GlobalTimer;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.network.message.MessageCreater;
import cn.lorrolor.network.message.NIMMessage;
import cn.lorrolor.network.netUtils.NetworkMonitor;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class NIMLogicManager implements NetworkMonitor.OnNetworkListener {

	/**
	 * Holds 0 after initManager until the first connection result, then a STATUS_ constant; the 8
	 * s fallback check relies on 0 meaning no outcome yet.
	 */
	private int currentStatus;
	public static final int STATUS_LOGIN_SUCCESS = 10; // 登陆成功,服务可用
	public static final int STATUS_LOGIN_FAILED = 11; // 登陆失败
	public static final int STATUS_DISCONNECTED = 20; // 长连接断开；

	private NIMCallback nimCallback = null;

	public MessageCreater creater;
	private NReceiver nReceiver;
	private NSender nSender;

	public boolean mqttConnectionSuccess = false; // 长连接是否可用

	public boolean httpConnectSuccess = false; // 短连接是否可用

	/**
	 * Set true only by disconnectAll with type 0 and cleared by connectNIM; the timer tasks check
	 * it to stop themselves.
	 */
	private boolean isDisconnect;

	public long localMaxVersion = 0; // 当前机器版本号

	public long lastMsgTime = 0; // 最后一条消息接收时间

	public volatile long nextCheckInterval = 0; // 下次拉取消息时间间隔

	public long kalive_timeout = 90000; // 长连接心跳间隔时间

	private IMHttpConnection httpConnection;

	private NIMMqttConnection mqttConnection;

	private int connectionInterval = 3000; // 连接间隔

	private ConnectKaliveRun kaliveRun;

	public String sessionId;

	private int longConnectCount;

	/**
	 * Zero-length array used only as a monitor: the connect methods synchronize on it and use
	 * lock.wait as a timed pause between attempts.
	 */
	private byte[] lock = new byte[0];

	private int shortConnectionCount = 0;

	private NIMClientConfig config;

	private Map<String, NIMMessage> sendingMsgMap = new ConcurrentHashMap<String, NIMMessage>(); // 正在发送的消息

	private CheckSendMsgStatusRunnable checkSendMsgStatusRunnable;

	private TryLongConnectionRun tryLongConnectionRun;

	/**
	 * Counts resends the send checker makes in its 10 to 20 second window.
	 */
	private int longTimeSendCount = 0;

	private boolean isConnecting;

	private PullMsgRunnable pullMsgRun;

	private long lastTryLongConnetionTime;

	/**
	 * Taken at connectNIM and in onConnectResult so the total connect time can be logged.
	 */
	private long connIMStart, connIMEnd;

	/**
	 * 初始化连接
	 */
	public void connectNIM() {
		// isConnecting is cleared only in onConnectResult, so a call made while an attempt is
		// still pending is ignored.
		if (isConnecting) {
			return;
		}
		connIMStart = System.currentTimeMillis();
		isDisconnect = false;
		isConnecting = true;
		NLogger.t("IMCC-连接").i("连接开始 连接优先级: %d", config.getConnectionType());
		// Type 0 tries the long connection first; any other value goes straight to HTTP.
		if (config.getConnectionType() == 0) {
			longConnection();
		} else {
			shortConnection();
		}
	}

	/**
	 * callbackType 0 marks a user disconnect, 1 skips the STATUS_DISCONNECTED callback, and other
	 * values (setShortConnectionException passes 2) notify without setting isDisconnect.
	 */
	public void disconnectAll(int callbackType) {
		if (callbackType == 0) { // 用户主动断开
			isDisconnect = true;
		}
		if (1 != callbackType) {
			nimCallback.onLoginStatus(config.get_appkey(),STATUS_DISCONNECTED);
		}
		currentStatus = STATUS_DISCONNECTED;
		mqttConnectionSuccess = false;
		httpConnectSuccess = false;
		// stopCheckMsgStatusRun also empties the pending-send map when its checker is scheduled.
		stopPullMsgTask();
		stopKalive();
		stopCheckMsgStatusRun();
		stopTryLongConnectionRun();
		mqttConnection.initiativeDisconnect();

		NLogger.t("IMCC-连接-断开").e("用户断开连接成功... ");

		if (monitor != null) {
			monitor.stop();
			monitor = null;
		}

	}

	NetworkMonitor monitor;

	public void initManager(NIMClientConfig config, NIMCallback callback) {
		this.config = config;
		this.nimCallback = callback;
		// The id is "android", a random UUID with its dashes removed, then the configured version.
		sessionId = "android" + UUID.randomUUID().toString().replace("-", "") + config.getVersion();
		currentStatus = 0;
		NLogger.t("IMCC-连接").i("构造 NIMLogicManager, session = %s", sessionId);
		creater = null;
		httpConnection = null;
		mqttConnection = null;
		nSender = null;
		nReceiver = null;
		kaliveRun = null;
		creater = new MessageCreater();
		creater.initCreater(this, config);
		httpConnection = new IMHttpConnection(config, this);
		mqttConnection = new NIMMqttConnection(config, this);
		nSender = new NSender("sender", this);
		nReceiver = new NReceiver("receiver", this);
		httpConnectSuccess = false;
		mqttConnectionSuccess = false;
		isConnecting = false;
		// Created here, but only scheduled once a connection succeeds.
		kaliveRun = new ConnectKaliveRun();
		longConnectCount = 0;
		shortConnectionCount = 0;
		NLogger.t("IMCC-连接").i("初始化NIMLogicManager  完毕");
	}


	@Override
	public void netStatus(boolean isConnect) {
		Log.i("网络测试", "当前网络状态: " + isConnect);
	}

	private void startKaliveRun() {
		if (kaliveRun == null) {
			kaliveRun = new ConnectKaliveRun();
		}
		if (kaliveRun != null) {
			// With the default kalive_timeout of 90000 the keep-alive is scheduled at 80000 ms, a
			// 10 second margin before the timeout.
			GlobalTimer.addRunable(kaliveRun, kalive_timeout - 10000);
		}
	}

	public void startPullMessageTask(long timeInterval) {
		// Only one poller may exist, and an interval of 0 disables polling; PullMsgRunnable then
		// decides on each run whether a pull is due.
		if (pullMsgRun != null)
			return;
		if (timeInterval == 0)
			return;
		NLogger.t("IMCC-连接-拉取消息").i("启动拉取消息线程");
		nextCheckInterval = timeInterval;
		pullMsgRun = new PullMsgRunnable();
		GlobalTimer.addRunable(pullMsgRun, 2000);
	}

	private void longConnection() {
		// Long and short attempts both hold lock, so they run one at a time; the waits below
		// release it while pausing.
		synchronized (lock) {
			longConnectionWaitTime = 8000;
			if (mqttConnection != null) {
				try {
					NLogger.t("IMCC-连接-长").i("长连接开始...");
					mqttConnection.start();
					mqttConnection.longHandshakeConnection(new NConnectionCallback() {
						@Override
						public void onSuccessed() {
							NLogger.t("IMCC-连接-长").i("长连接连接成功...");
							longConnectCount = 0;
							onConnectResult(true, 0, false);
						}

						@Override
						public void onFailed() {
							NLogger.t("IMCC-连接-长").e("长连接连接失败...");
							// The counter starts at 0: the first failure makes it 1 and retries
							// the long connection after a 3000 ms pause; the second makes it 2 and
							// switches to shortConnection. Only success resets it.
							longConnectCount++;
							mqttConnectionSuccess = false;
							disConnectLongConnection();
							try {
								lock.wait(connectionInterval);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (longConnectCount < 2) {
								NLogger.t("IMCC-连接-长").i("长连接连接 重试 ...");
								longConnection();
							} else {
								NLogger.t("IMCC-连接-长").e("长连接连接 重试失败  开始短连接 ...");
								shortConnection();
							}
						}
					});
				} catch (Exception e) {
					// An exception while starting MQTT goes straight to the short connection
					// without a retry.
					shortConnection();
				}
			}
			try {
				// Waits up to 8000 ms for the handshake; the fallback runs only if neither channel
				// is up and no result has been recorded.
				lock.wait(longConnectionWaitTime);
				if (mqttConnectionSuccess == false
						&& currentStatus == 0
						&& httpConnectSuccess == false) {
					NLogger.t("IMCC-连接-长").i("长连接 8s 无响应... 0.5s后开启短连接");
					disConnectLongConnection();
					lock.wait(500);
					shortConnection();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void shortConnection() {
		synchronized (lock) {
			if (httpConnection == null) {
				return;
			} else if (mqttConnectionSuccess) {
				return;
			}
			NLogger.t("IMCC-连接-短").i("短连接开始...");
			int result = httpConnection.shortConnectIM();
			// Only a result of 2 is treated as success.
			if (result == 2) {
				shortConnectionCount = 0;
				onConnectResult(true,1,false);
				if (config.getConnectionType() == 0) {
					// Even after an HTTP login, a long-preferred config keeps trying to restore
					// MQTT in the background.
					tryConnectLongConnection(6);
				}
				NLogger.t("IMCC-连接-短").i("短连接 连接成功...");
			} else {
				// Same two-attempt rule as the long path: the first failure retries after 3000 ms;
				// the second resets the counter and reports STATUS_LOGIN_FAILED.
				shortConnectionCount++;
				try {
					lock.wait(connectionInterval);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (shortConnectionCount < 2) {
					NLogger.t("IMCC-连接-短").i("短连接 连接失败... 开始重试 count = %s ", shortConnectionCount);
					shortConnection();
				} else {
					shortConnectionCount = 0;
					onConnectResult(false,-1,false);
				}
			}
		}
	}

	private int getTryLongInterval() {
		int min = 10;
		int max = 15;
		// Gives 10000 to 15000 ms in whole seconds; for example Math.random() of 0.3 gives 10 +
		// 1.5 = 11.5, rounded to 12, so 12000 ms.
		int i = (int) Math.round(min + (max - min) * Math.random());
		return i * 1000;
	}

	private void tryConnectLongConnection(int index) {
		// One recovery task at a time; recovery success or stopTryLongConnectionRun clears it.
		if (tryLongConnectionRun != null) {
			return;
		}
		tryLongConnectionRun = new TryLongConnectionRun();
		GlobalTimer.addRunable(tryLongConnectionRun, getTryLongInterval());
	}

	private long longConnectionWaitTime;

	/**
	 * 此处所有发送方式，与消息结构无关，具体的消息构造在nsend的sendMessage中
	 *
	 * @param message
	 */
	public void sendMsg(NIMMessage message) {
		if (message == null) {
			return;
		}
		// The expire field stores the send time, and the checker measures the message's age from
		// it.
		message.setExpire(System.currentTimeMillis());
		// Tracked by id before sending, so an acknowledgement that arrives quickly still finds it.
		sendingMsgMap.put(message.getMessageid(), message);
		if (config.getConnectionType() == 0) {
			if (mqttConnectionSuccess) { // 发送消息时，判断上下文连接状态是否支持发送长连接消息，
				NLogger.t("IMCC-连接-消息").i("......长连接发送消息......");
				mqttConnection.publish(message);
			} else {
				NLogger.t("IMCC-连接-消息").i("......短连接发送消息......");
				httpConnection.sendMessage(message.getType(),message);
			}
		} else {
			httpConnection.sendMessage(message.getType(),message);
		}

		// Each send reschedules the single checker instance with a 3000 ms delay.
		checkSendMsgStatusTask();

		if (config.getConnectionType() == 0) {
			// Sending over HTTP while logged in means MQTT is down, so a recovery attempt is
			// scheduled.
			if (!mqttConnectionSuccess && currentStatus == STATUS_LOGIN_SUCCESS) {
				NLogger.t("IMCC-连接-消息").i("发送消息, 此时长连接不可用, 重试恢复长连接");
				tryConnectLongConnection(1);
			}
		}
	}

	private void checkSendMsgStatusTask() {
		long intervel = 3000;
		if (checkSendMsgStatusRunnable == null) {
			checkSendMsgStatusRunnable = new CheckSendMsgStatusRunnable();
		}
		GlobalTimer.addRunable(checkSendMsgStatusRunnable, intervel);
	}

	public void sendMessageResult(String messageid) {
		if (TextUtils.isEmpty(messageid)) {
			return;
		}
		// Ids not in the map, such as repeated acknowledgements or messages the checker already
		// failed, are ignored, so each message gets at most one success callback.
		if (sendingMsgMap.containsKey(messageid)) {
			NLogger.t("IMCC-连接-消息").i("发送消息结果: true ,  messageID: %s", messageid);
			try {
				NLogger.t("IMCC-连接-消息").i("发送消息结果: true ,  messageContent: %s", sendingMsgMap.get(messageid).getContentString());
			} catch (Exception e) {

			}
			sendingMsgMap.remove(messageid);
			nimCallback.onMessageSendStatus(messageid, true);
		}
	}

	public void longConnectionException() {
		// Tears down MQTT, then falls back to a short connection unless HTTP is already up.
		disConnectLongConnection();
		if (!httpConnectSuccess) {
			NLogger.t("IMCC-连接-消息").e("连续三次发送消息失败, 启动重连");
			shortConnection();
		}
	}

	public void setShortConnectionException() {
		httpConnectSuccess = false;
		disconnectAll(2);
	}

	public void receiveMessage(NIMMessage message) {
		NLogger.t("IMCC-连接-消息-接收").i("接收消息, 加入缓存池, 消息内容: %s ", message.toString());
		nReceiver.receiveMessageAsync(message);
	}

	/**
	 * 长连接发送失败时改用短连接发送
	 *
	 * @param message
	 */
	public void onLongConnectionSendMsgFailed(NIMMessage message) {
		NLogger.t("IMCC-连接-消息").e("长连接发送消息失败, 尝试短连接发送  消息内容: %s", message.toString());
		mqttConnectionSuccess = false;
		// After a user disconnect the message is not resent over HTTP.
		if (!isDisconnect) {
			int messgeType = message.getType();
			httpConnection.sendMessage(messgeType,message);
		}
	}

	/**
	 * 此处更新状态需要区分通道，MQTT只更新MQTT的连接状态，HTTP只更新HTTP的连接状态，
	 *
	 * @param isSuccess
	 */
	public void updataMqttStatus(boolean isSuccess) {
		NLogger.t("IMCC-连接-MQTT").e("MQTT 当前状态 : " + isSuccess + "  httpConnectSuccess: " + httpConnectSuccess);
		// The MQTT flag is cleared whatever isSuccess is; false also schedules recovery unless the
		// user disconnected.
		mqttConnectionSuccess = false;
		if (!isSuccess) {
			if (!isDisconnect) {
				tryConnectLongConnection(3);
			}
		}
	}

	public void receive(NIMMessage message) {
		lastMsgTime = System.currentTimeMillis();
		NLogger.t("IMCC-连接-消息-接收").i("消息内容: %s", message.toString());
		// Type 5 carries, in its target id, the id of an acknowledged outgoing message; type 6
		// goes to the application; every type updates version tracking.
		if (message.getType() == 5) {
			sendMessageResult(message.getTargetid());
		} else if (message.getType() == 6) {
			nimCallback.onMessageArrived(message);
		}
		checkMessageVession(message);
	}

	private void checkMessageVession(NIMMessage message) {
		// Tracks the highest contiguous version, with 0 meaning none seen yet. With
		// localMaxVersion 7, version 8 advances it to 8. Version 10 leaves a gap, so
		// pullMessage(7) requests from 8. Versions of 7 or lower change nothing.
		if (localMaxVersion == 0) {
			localMaxVersion = message.getVersionid();
		} else if ((localMaxVersion + 1) < message.getVersionid()) {
			NLogger.t("IMCC-连接-拉取消息").i("接收消息 开始按版本拉取消息,版本号: %s", localMaxVersion);
			pullMessage(localMaxVersion);
		} else if ((localMaxVersion + 1) == message.getVersionid()) {
			localMaxVersion = message.getVersionid();
		}
		NLogger.t("IMCC-连接-拉取消息").i("接收消息 当前版本号 : %s", localMaxVersion);
	}

	public synchronized void pullMessage(long versionid) {
		NLogger.t("IMCC-连接-拉取消息").i("执行拉取消息操作, 传入版本号 : %s", versionid);
		// Requests versions after the given one, hence the + 1.
		httpConnection.pullMessage(versionid + 1);
	}

	private void sendKalive() {
		// Prefers MQTT; when neither channel is up nothing is sent.
		if (mqttConnectionSuccess) {
			NLogger.t("IMCC-连接-kalive").i("长连接 发送kalive ... ");
			mqttConnection.sendKalive();
		} else if (httpConnectSuccess) {
			httpConnection.sendKeepLive();
			NLogger.t("IMCC-连接-kalive").i("短连接 发送kalive ... ");
		}
	}

	private void disConnectLongConnection() {
		mqttConnectionSuccess = false;
		stopPullMsgTask();
		stopKalive();
		mqttConnection.initiativeDisconnect();
		mqttConnection.currentConnectState = 3;
		NLogger.t("IMCC-连接-断开").e("用户断开长连接成功... ");
	}

	private void stopTryLongConnectionRun() {
		if (tryLongConnectionRun != null) {
			GlobalTimer.removeRunable(tryLongConnectionRun);
			tryLongConnectionRun = null;
		}
	}

	/*  消息发送检查任务*/

	private void stopCheckMsgStatusRun() {
		if (checkSendMsgStatusRunnable != null) {
			GlobalTimer.removeRunable(checkSendMsgStatusRunnable);
			checkSendMsgStatusRunnable = null;
			sendingMsgMap.clear();
		}
	}

	private class ConnectKaliveRun implements Runnable {

		@Override
		public void run() {
			// Once the user has disconnected, the task unschedules itself instead of sending.
			if (isDisconnect) {
				if (kaliveRun != null) {
					GlobalTimer.removeRunable(this);
					kaliveRun = null;
				}
			} else {
				sendKalive();
			}
		}
	}

	public void stopKalive() {
		if (kaliveRun != null) {
			GlobalTimer.removeRunable(kaliveRun);
			kaliveRun = null;
			NLogger.t("IMCC-连接-kalive").e("用户停止kalive... ");
		}
	}


	private class CheckSendMsgStatusRunnable implements Runnable {

		@Override
		public void run() {
			if (isDisconnect) {
				stopCheckMsgStatusRun();
			} else {
				// With nothing pending the checker unschedules itself; the next sendMsg creates a
				// new one.
				if (sendingMsgMap.size() == 0) {
					GlobalTimer.removeRunable(checkSendMsgStatusRunnable);
					checkSendMsgStatusRunnable = null;
					return;
				}
				Set<Entry<String, NIMMessage>> set = sendingMsgMap.entrySet();
				for (Entry<String, NIMMessage> entry : set) {
					long expire = entry.getValue().getExpire();
					long detal = System.currentTimeMillis() - expire;
					// Age windows: 5 to 10 s and 10 to 20 s resend over HTTP, the latter also
					// counted. Above 30 s the message is reported failed, MQTT is marked down and
					// the entry removed. A message 7000 ms old is resent; one 35000 ms old fails.
					// Removing during iteration is allowed on a ConcurrentHashMap.
					if (detal < 10000 && detal > 5000) {
						NLogger.t("IMCC-连接-消息检查").i("发送消息, 十秒无响应, 短连接发送");
						httpConnection.sendMessage(entry.getValue().getType(),entry.getValue());
					} else if (detal > 10000 && detal < 20000) {
						NLogger.t("IMCC-连接-消息检查").i("发送消息, 二十秒无响应, 短连接发送");
						httpConnection.sendMessage(entry.getValue().getType(),entry.getValue());
						longTimeSendCount++;
					} else if (detal > 30000) {
						mqttConnectionSuccess = false;
						nimCallback.onMessageSendStatus(entry.getKey(), false);
						NLogger.t("IMCC-连接-消息检查").i("发送消息结果: false ,  messageID: %s", entry.getKey());
						sendingMsgMap.remove(entry.getKey());
					}
				}
			}
		}

	}

	public void startNetworkMonitor() {
		// The monitor runs on its own thread and reports to netStatus, which only logs;
		// disconnectAll stops it and drops the reference so it can be started again.
		if (monitor == null) {
			monitor = new NetworkMonitor();
			monitor.start();
			monitor.setNetworkListener(this);
			Thread thread = new Thread(monitor, "network_monitor");
			thread.start();
		} else {
			Log.i("网络测试", "网络监听存在");
		}
	}

	private class TryLongConnectionRun implements Runnable {

		@Override
		public void run() {
			if (isDisconnect) {
				stopTryLongConnectionRun();
				return;
			}
			// If MQTT came back meanwhile the attempt is skipped and the task stays scheduled.
			if (mqttConnectionSuccess) {
				return;
			}
			NLogger.t("IMCC-连接-恢复").i("正在尝试恢复长连接.....进行中");
			try {
				// A failure to start the client is ignored and the handshake is attempted anyway.
				mqttConnection.start();
			} catch (Exception e) {
			}
			mqttConnection
					.longHandshakeConnection(new NConnectionCallback() {
						@Override
						public void onSuccessed() {
							mqttConnectionSuccess = true;
							// Passes isReconnectMqtt true, so the application hears of it only
							// while an initial connect is still pending.
							onConnectResult(true, 0, true);
							NLogger.t("IMCC-连接-恢复").i("恢复长连接成功!!!");
							GlobalTimer
									.removeRunable(tryLongConnectionRun);
							tryLongConnectionRun = null;
						}

						@Override
						public void onFailed() {
							mqttConnectionSuccess = false;
							NLogger.t("IMCC-连接-恢复").i("恢复长连接失败!!!");
						}
					});
		}

	}

	/**
	 * 用户连接IM成功后的回调
	 * @param result  是否成功
	 * @param connect_type 连接成功通道：0 mqtt； 1 http
	 * @param isReconnectMqtt 是否是长连接恢复成功
     */
	private void onConnectResult(boolean result,int connect_type,boolean isReconnectMqtt){
		connIMEnd = System.currentTimeMillis();
		NLogger.t("请求时间").i("IM 连接总耗时: "+(connIMEnd - connIMStart));
		NLogger.t("IMCC-连接").i("IM连接结果：%s; 连接类型：%s", result,connect_type);
		if(result){
			if(connect_type == 0){
				mqttConnectionSuccess = true;
				httpConnectSuccess = false;
			}else if(1 == connect_type){
				mqttConnectionSuccess = false;
				httpConnectSuccess = true;
			}
			// The sender and receiver are started on every success, recoveries included.
			nSender.start();
			nReceiver.start();
			startKaliveRun();
			currentStatus = STATUS_LOGIN_SUCCESS;
			//恢复长连接是否需要通知用户
			if(!isReconnectMqtt || isConnecting){
				nimCallback.onLoginStatus(config.get_appkey(),
						STATUS_LOGIN_SUCCESS);
			}
		}else{
			mqttConnectionSuccess = false;
			httpConnectSuccess = false;
			currentStatus = STATUS_LOGIN_FAILED;
			//恢复长连接是否需要通知用户
			if(!isReconnectMqtt){
				nimCallback.onLoginStatus(config.get_appkey(),
						STATUS_LOGIN_FAILED);
			}
		}
		// Clearing this is what lets connectNIM run again.
		isConnecting = false;

	}

	private class PullMsgRunnable implements Runnable {

		@Override
		public void run() {
			if (isDisconnect) {
				if (pullMsgRun != null) {
					GlobalTimer.removeRunable(this);
					pullMsgRun = null;
				}
			} else {
				long current = System.currentTimeMillis();
				// A lastMsgTime of 0 means no message has arrived yet, so nothing is polled before
				// the first one. With nextCheckInterval 30000 and the last message 40000 ms ago, a
				// pull from localMaxVersion is made and lastMsgTime reset, so the next pull waits
				// another full interval.
				if (lastMsgTime != 0 && nextCheckInterval != 0) {
					if ((current - lastMsgTime) > nextCheckInterval) { // 如果当前时间超过消息最后接收时间间隔　nextCheckInterval　开始轮询拉取新的消息
						NLogger.t("IMCC-连接-拉取消息").i("轮序拉取消息  版本号: " + localMaxVersion + "  时间间隔: " + (nextCheckInterval) + "   时间差: " + (current - lastMsgTime));
						lastMsgTime = System.currentTimeMillis();
						pullMessage(localMaxVersion);
					}
				}
			}
		}

	}

	public void stopPullMsgTask() {
		if (pullMsgRun != null) {
			GlobalTimer.removeRunable(pullMsgRun);
			pullMsgRun = null;
			NLogger.t("IMCC-连接-拉取消息").e("停止轮询拉取消息...");
		}
	}
}
