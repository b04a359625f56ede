/*
 * Holds in-memory state for the chat SDK: site and agent details, feature switches,
 * offline-message settings, video-chat agent info and a per-conversation map. Conversations live
 * in conversationInfoMap keyed by conversation id. getConversationInfo creates an entry on first
 * access, and the remove methods find one by request id, template id or key. A separate map
 * remembers the last request id for each target, and an empty target shares one fallback key.
 */
package cn.lorrolor.conversation;

import android.text.TextUtils;

import cn.lorrolor.conversation.cManager.ConversationInfo;
import cn.lorrolor.conversation.cManager.WaiterInfo;
import cn.lorrolor.conversation.msgutil.LeaveMsgSettingBody;
import cn.lorrolor.settings.EvaluateInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NConversationManager implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 9029265721178841898L;

	/**
	 * 存储  siteId
	 */
	public String siteId;
	/**
	 * 存储  toUser
	 */
	public String toUser;
	/**
	 * 存储  templateid
	 */
	public String templateid;
	/**
	 * 存储  sellerId
	 */
	public String sellerId;
	/**
	 * 存储  leaveContentValueTips : 没有客服在线，引导留言的默认提示语
	 */
	public String leaveContentValueTips;
	/**
	 * 存储 newMsgId : 用户最新一条消息ID
	 */
	public String newMsgId;
	/**
	 * 存储  newMsgTime : 用户最新一条消息时间
	 */
	public Long newMsgTime;
	/**
	 * 存储  enterpriseName : 企业名称
	 */
	public String enterpriseName;
	/**
	 * 存储  enterpriseLogo : 企业logo
	 */
	public String enterpriseLogo;
	/**
	 * 存储  判断是否打开聊天窗口
	 */
	private boolean isOpenedChatWindow;
	/**
	 * SDK 断开连接的时间
	 */
	public long sdkdisconnecttime;
	/**
	 * 当前对话的 商品id
	 */
	public String goodsId;
	/**
	 * 存储  evaluate : 评价开关,默认开启
	 */
	public int enable_evaluate = 1;

	/**
	 * 存储  enable_face : 表情开关,默认开启
	 */
	public int enable_face = 1;
	/**
	 * 存储  enable_voiceInfo : 是否开启语音信息富文本,默认开启
	 */
	public int enable_voiceInfo = 1;
	/**
	 * 存储  autoConnect : 自动接入客服
	 */
	public int autoconnect = 1;
	/**
	 * 存储  isShowImg : 显示头像
	 */
	public int enable_picture = 1;
	/**
	 * 存储  enable_smallVideo : 是否显示小视频
	 */
	public int enable_smallVideo = 1;
	/**
	 * 存储  common_problems : 是否显示常见问题
	 */
	public int common_problems = 1;
	/**
	 * 存储  enable_staffservice
	 */
	public int enable_staffservice = 1;
	/**
	 * 存储  voice_recognition_position : 语音识别的位置
	 */
	public int voice_recognition_position = 1;
	/**
	 * 存储  enable_voice_recognition : 是否开启语音识别
	 */
	public int enable_voice_recognition = 1;
	/**
	 * 存储  enable_input_guide : 是否开启输入引导
	 */
	public int enable_input_guide = 1;

	/**
	 * 存储  leaveuserable : 离线留言开关
	 */
	public int leaveuseable;
	/**
	 * 最后一条消息的请求id
	 */
	private Map<String, String> targetId2RequestIdMap = new HashMap<String, String>();
	/**
	 * 根据会话id 从map种取出相应 会话的 实体类
	 */
	public Map<String, ConversationInfo> conversationInfoMap = new ConcurrentHashMap<String, ConversationInfo>();
	/**
	 * 表示离线留言是否可用
	 */
	public boolean isAvailableLeavemsg = true;
	/**
	 * 存储  leaveMsgPlan：离线留言方案0旧版 ;1为 新版
	 */
	public int leaveMsgPlan = 0;

	/**
	 * Starts empty rather than null, so callers can read it without a null check.
	 */
	public String leaveMsgURL = "";
	/**
	 * 服务器下发的头像 添加icon - username 标识
	 */
	public String settingicon = null;

	/**
	 * 接待用户 kfid
	 */
	public String kfid = null;
	/**
	 * 接待用户 kfname
	 */
	public String kfname = null;
	/**
	 * 接待用户 kefustatus : 客服状态 (0：在线，1：转接中，2：离线，3，繁忙中, 4: 繁忙转接中)
	 */
	public int kefustatus = -1;

	/**
	 * UI Activity 是否打开
	 */
	public boolean chatWindowOpen = false;

	/**
	 * 未读消息数量
	 */
	public int unReadMsgNum = 0;

	/**
	 * 服务器下发离线留言方案 登陆通道返回
	 */
	public List<LeaveMsgSettingBody> leaveMsgSettingList = null;

	// 记录进入对话界面几次
	public int comeToChatWindowNum = 0;
	
	/**
	 * Declared volatile so a write on one thread is seen by reads on other threads.
	 */
	public volatile boolean isTouchVoice;
	/**
	 * 公告开关
	 */
	public int isNotice;

	/**
	 * 公告内容
	 */
	public String noticeContent;

	/**
	 * 标注拍照或者录像时是否美颜 默认美颜
	 */
	public boolean isOpenCamera = true;

	/**
	 * 标注切换前后摄像头，默认前置摄像头
	 */
	public boolean isReversalCamra = true;

	/**
	 * 标注是否开启麦克风
	 */
	public boolean isOpenMicrophone = true;
	/**
	 * 评价详情
	 */
	public ArrayList<EvaluateInfo> evaluateInfos = null;

	/**
	 * 以下信息目前只供视频聊天使用
	 */
	public String templateName = "";    // 视频聊天立即使用的模板名
	/**
	 * VideoWaitingActivity loads the agent icon from this URL and also uses its MD5 as the cached
	 * file name.
	 */
	public String waiterIconUrl = "";   //客服头像icon地址
	public String waiterSignature = ""; //客服签名
	public String waiterId = "";         //客服id
	public String waitername = "";        //客服名称
	public int waiterType = 1;        //客服类型 1：机器人 2：客服
	/**
	 * Starts as an empty list, so it is never null unless reassigned.
	 */
	public List<WaiterInfo> waiterList = new ArrayList<WaiterInfo>();
	/**
	 * 标识是否正在排队
	 */
	public volatile boolean isQueuing = false;

	/**
	 * 【清除会话集合】
	 */
	public void clearConversationInfo() {
		// Clearing an empty map would give the same result, so the size check only skips a call.
		if (conversationInfoMap.size() != 0) {
			conversationInfoMap.clear();
		}
	}

	/**
	 * 【模板是否已存在会话集合】
	 */
	public String conversationIsExistByTemplateId(String templateid) {
		if (conversationInfoMap == null) {
			return "";
		}
		Set<Entry<String, ConversationInfo>> set = conversationInfoMap.entrySet();
		for (Entry<String, ConversationInfo> item : set) {
			String key = item.getKey();
			// This is a substring match, not equality. With keys "t1_5" and "t12_7", asking for
			// "t1" can return either one, because ConcurrentHashMap iteration order is not
			// defined.
			if (key.contains(templateid)) {
				return key;
			}
		}
		return "";
	}

	/**
	 * 【获取对话框状态】 参数：无
	 */
	public boolean getChatWindowStatus() {
		return isOpenedChatWindow;
	}

	/**
	 * 【获取会话信息】
	 */
	public ConversationInfo getConversationInfo(String converId) {
		// The lookup never returns null: a missing id gets a new empty ConversationInfo, stored
		// under that id, so later callers share that same object.
		ConversationInfo conversationInfo = conversationInfoMap.get(converId);
		if (conversationInfo == null) {
			conversationInfo = new ConversationInfo();
			conversationInfoMap.put(converId, conversationInfo);
		}
		return conversationInfo;
	}

	public String getTargetId2RequestIdMap(String targetId) {
		// An empty or null target id uses the key "templateId", the same key that
		// putTargetId2RequestIdMap uses for an empty id, so both methods read and write one slot.
		String key = TextUtils.isEmpty(targetId) ? "templateId" : targetId;
		return targetId2RequestIdMap.get(key);
	}

	/**
	 * 截取templateid
	 */
	public String getTemplateIdByConverId(String converId) {
		if (TextUtils.isEmpty(converId)) {
			return "";
		}
		// The template id is everything before the last underscore: "abc_def_9" gives "abc_def". A
		// non-empty converId with no underscore makes lastIndexOf return -1, and substring then
		// throws.
		int endIndex = converId.lastIndexOf("_");
		return converId.substring(0, endIndex);
	}

	/**
	 * 保存 targetId 对应的请求id
	 */
	public void putTargetId2RequestIdMap(String targetId, String requestId) {
		String key = TextUtils.isEmpty(targetId) ? "templateId" : targetId;
		targetId2RequestIdMap.put(key, requestId);
	}

	/**
	 * 指定请求id的第三方会话移除
	 */
	public void removeConversationByRequetId(String requestId) {
		if (TextUtils.isEmpty(requestId)) {
			return;
		}

		Set<Entry<String, ConversationInfo>> set = conversationInfoMap.entrySet();
		String removeConverId = null;
		// Only the first entry with a matching request id is removed. Entries without a request id
		// are skipped, so an empty requestID never matches.
		for (Entry<String, ConversationInfo> entry : set) {
			ConversationInfo conversationInfo = entry.getValue();
			String requestID = conversationInfo.getRequestID();
			if (TextUtils.isEmpty(requestID)) {
				continue;
			}

			if (requestID.equals(requestId)) {
				removeConverId = entry.getKey();
				break;
			}
		}

		// If nothing matched, removeConverId is still null, and the empty-key check in
		// removeCovnersationByConverId turns this into no action.
		removeCovnersationByConverId(removeConverId);
	}

	/**
	 * 指定模板id的第三方会话移除
	 */
	public void removeConversationByTemplateId(String templateId) {
		if (TextUtils.isEmpty(templateId)) {
			return;
		}
		Set<Entry<String, ConversationInfo>> set = conversationInfoMap.entrySet();
		String removeConverId = null;
		for (Entry<String, ConversationInfo> entry : set) {
			ConversationInfo conversationInfo = entry.getValue();
			String templateid = conversationInfo.getTemplateid();
			if (TextUtils.isEmpty(templateid)) {
				continue;
			}

			// As with request ids, only the first matching entry found is removed, even if several
			// conversations share this template id.
			if (templateid.equals(templateId)) {
				removeConverId = entry.getKey();
				break;
			}
		}
		removeCovnersationByConverId(removeConverId);
	}

	/**
	 * 指定會話key移除
	 */
	public void removeCovnersationByConverId(String converId) {
		// Guards against a null key, which ConcurrentHashMap would reject.
		if (TextUtils.isEmpty(converId)) {
			return;
		}
		if (conversationInfoMap.containsKey(converId)) {
			conversationInfoMap.remove(converId);
		}
	}

	/**
	 * 设置对话框状态
	 * 
	 * @param isOpened
	 *            true : 开启 false : 关闭
	 */
	public void setChatWindowStatus(boolean isOpened) {
		isOpenedChatWindow = isOpened;
	}

	public void setUnReadNewMsg(String newMsgID, Long newMsgTime) {
		// The message id and time are set together so the two fields describe the same latest
		// message.
		NConversationManager.this.newMsgId = newMsgID;
		NConversationManager.this.newMsgTime = newMsgTime;
	}
}
