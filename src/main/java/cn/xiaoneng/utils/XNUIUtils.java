/*
 * Static helpers for the chat SDK's UI layer: rebuilding SDK and session state from a snapshot the
 * SDK kept, formatting timestamps, and copying the bundled configuration into a preference store.
 * checkNeedReInit asks XNChatSDK for that snapshot, re-runs init and, for non-guest users, login
 * from its "basicinfo" entry. It then reinitialises every saved chat session and can reopen the
 * latest one. saveXNSDKconfigsToSP fills missing config keys with defaults and writes them to the
 * "xnsdkconfig" store, prefixing directory values with the external storage root.
 */
package cn.xiaoneng.utils;

import android.content.Context;
import android.os.Environment;

import cn.xiaoneng.chatcore.GlobalParam;
import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.coreapi.XNChatSDK;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uicore.ChatSessionData;
import cn.xiaoneng.uicore.XNSDKUICore;

import com.chat.res.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class XNUIUtils {

	/**
	 * 判断退出后是否要重新加载
	 */
	public static boolean checkNeedReInit(Context context, boolean needRestoreSession, String currentChatSessiondid, int retryCount) {
		boolean isNeedReInit;
		try {
			XNLOG.i("重建", "1");
			// A null result means there is nothing to rebuild, so false is returned; any exception
			// along the way, such as a missing or mistyped key, is logged and also yields false.
			Map<String, Map<String, Object>> needToReInit = XNChatSDK.getInstance().isNeedToReInit(context);
			if (needToReInit != null) {// 重建
				XNLOG.i("重建", "2");
				Map<String, Object> mapBasicInfo = needToReInit.get("basicinfo");
				// 1、调用UI初始化 2、是否为游客，并进行登录 3、如果需要重载最近一次会话-->进行最近一次会话的重建。
				Ntalker.getInstance().initSDK(context, (String) mapBasicInfo.get("siteid"),
						(String) mapBasicInfo.get("appkey"), (Integer) mapBasicInfo.get("model"),
						(Integer) mapBasicInfo.get("servertype"));
				String siteId = (String) mapBasicInfo.get("suid");
				// Ids beginning with "guest" skip login, so a saved "guest42" only re-runs
				// initSDK.
				if (!siteId.startsWith("guest")) {
					Ntalker.getInstance().login((String) mapBasicInfo.get("suid"), (String) mapBasicInfo.get("uname"),
							(Integer) mapBasicInfo.get("userlevel"));
				}
				XNLOG.i("重建", "3");
				if (needRestoreSession) {
					XNLOG.i("重建", "4");
					// When restoring, the saved session id replaces the value passed in before the
					// rebuild step below reads it.
					currentChatSessiondid = (String) mapBasicInfo.get("currentChatSessionid");
					int iModel = (Integer) mapBasicInfo.get("model");
				}
				// Removing "basicinfo" leaves only per-session entries, so the loop does not treat
				// it as a session; this changes the map the SDK returned.
				needToReInit.remove("basicinfo");
				XNLOG.i("重建", "5");
				for (Map<String, Object> mapSessionData : needToReInit.values()) {
					XNLOG.i("重建", "6");
					// Each saved entry supplies its own chatsessionid, setting, agent and params,
					// which are fed back into that session's data object.
					XNSDKUICore.getInstance().getChatSessionData((String) mapSessionData.get("chatsessionid"))
							.init(XNSDKUICore.getInstance(), (String) mapSessionData.get("chatsessionid"),
									(String) mapSessionData.get("settingid"), (String) mapSessionData.get("settingname"),
									(String) mapSessionData.get("kfuid"), (String) mapSessionData.get("kfuname"),
									(ChatParamsBody) mapSessionData.get("chatparams"));
				}
				XNLOG.i("重建", "7");
				if (needRestoreSession) {
					// 重建最近一次会话
					XNLOG.i("重建", "8");
					// Reads the session data the loop just initialised, so the restored id is
					// expected to be one of the saved entries.
					ChatSessionData data = XNSDKUICore.getInstance().getChatSessionData(currentChatSessiondid);
					XNSDKUICore.getInstance().getChatSessionAndChatData(context, false, true, currentChatSessiondid,
							data._settingid, data._settingname, data._kfid, data._kfname, data._chatParams);
				}
				isNeedReInit = true;
			} else {
				// 无需重建时返回false
				isNeedReInit = false;
			}
		} catch (Exception e) {
			XNLOG.e("Exception checkNeedReInit ", e.toString());
			isNeedReInit = false;
		}

		return isNeedReInit;
	}

	/**
	 * Formatting to whole seconds and parsing back drops the milliseconds, so a current time of
	 * 12:00:05.789 yields epoch milliseconds ending in 000, returned as a decimal string.
	 */
	public static String getTime() throws ParseException {
		Date d = new Date();
		Date k = null;

		SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		k = format2.parse(format2.format(d));
		return k.getTime() + "";
	}

	/**
	 * A null input formats the current time; otherwise the string must be epoch milliseconds, and
	 * a non-numeric value throws NumberFormatException to the caller. The output has month, day,
	 * hour and minute but no year.
	 */
	public static String getTimeFromStr(String strTime) {
		String str;
		if (strTime == null) {
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			str = format.format(new Date());
		} else {
			Long time = Long.parseLong(strTime);
			SimpleDateFormat format2 = new SimpleDateFormat("MM-dd HH:mm");
			str = format2.format(new Date(time));
		}

		return str;
	}

	public static Map<String, String> getXNSDKconfigsFromSP() {
		return GlobalParam.getInstance().getXNSDKconfigs();
	}

	public static void saveXNSDKconfigsToSP(Context context) {
		try {
			Map<String, String> map1 = XNCoreUtils.pullFromXMLToMapFU("config", "",
					context.getResources().openRawResource(R.raw.xnsdkconfig));
			XNSPHelper sp = new XNSPHelper(context, "xnsdkconfig");
			// Values present in the raw resource win; each key the resource lacks gets the
			// built-in default below.
			if (map1.get("xn_flashserver_url_online") == null) {
				map1.put("xn_flashserver_url_online", "http://downt.lorrolor.com/t2d/func/getflashserver.php");
			}
			if (map1.get("xn_flashserver_url_rd") == null) {
				map1.put("xn_flashserver_url_rd", "http://downt.rd.lorrolor.com/t2d/func/getflashserver.php");
			}
			if (map1.get("xn_flashserver_url_test") == null) {
				map1.put("xn_flashserver_url_test", "http://downtest.lorrolor.com/t2d/func/getflashserver.php");
			}
			if (map1.get("xn_spname") == null) {
				map1.put("xn_spname", "XNSDKStore1.0");
			}
			if (map1.get("xn_trailsessionrefreshtime") == null) {
				map1.put("xn_trailsessionrefreshtime", "24");
			}
			if (map1.get("xn_pic_dir") == null) {
				map1.put("xn_pic_dir", "/xnlocalstorage/picture/");
			}
			if (map1.get("xn_pic_thumb_dir") == null) {
				map1.put("xn_pic_thumb_dir", "/xnlocalstorage/picture/thumb/");
			}
			if (map1.get("xn_audio_dir") == null) {
				map1.put("xn_audio_dir", "/xnlocalstorage/recordaudio/");
			}
			if (map1.get("xn_file_dir") == null) {
				map1.put("xn_file_dir", "/xnlocalstorage/file/");
			}
			if (map1.get("xn_pic_user_manage_dir") == null) {
				map1.put("xn_pic_user_manage_dir", "/xnuserstorage/");
			}
			// All ten keys are written on every call, whether they came from the resource or from
			// a default.
			sp.putValue("xn_flashserver_url_online", map1.get("xn_flashserver_url_online"));
			sp.putValue("xn_flashserver_url_rd", map1.get("xn_flashserver_url_rd"));
			sp.putValue("xn_flashserver_url_test", map1.get("xn_flashserver_url_test"));
			sp.putValue("xn_spname", map1.get("xn_spname"));
			sp.putValue("xn_trailsessionrefreshtime", map1.get("xn_trailsessionrefreshtime"));
			// Directory settings are relative paths appended to the external storage root, e.g.
			// "/storage/emulated/0" plus "/xnlocalstorage/picture/"; the defaults all start with a
			// slash so the join needs no separator.
			sp.putValue("xn_pic_dir",
					Environment.getExternalStorageDirectory().getAbsolutePath() + map1.get("xn_pic_dir"));
			sp.putValue("xn_pic_thumb_dir",
					Environment.getExternalStorageDirectory().getAbsolutePath() + map1.get("xn_pic_thumb_dir"));
			sp.putValue("xn_audio_dir",
					Environment.getExternalStorageDirectory().getAbsolutePath() + map1.get("xn_audio_dir"));
			sp.putValue("xn_file_dir",
					Environment.getExternalStorageDirectory().getAbsolutePath() + map1.get("xn_file_dir"));
			sp.putValue("xn_pic_user_manage_dir",
					Environment.getExternalStorageDirectory().getAbsolutePath() + map1.get("xn_pic_user_manage_dir"));
		} catch (Exception e) {
			// Any failure, including an unreadable resource, is only printed; the method returns
			// with no further writes.
			e.printStackTrace();
		}
	}
}
