/*
 * Static helpers for dp/px conversion, screen size, time strings, a round-avatar flag and pausing
 * background music. The conversions read DensityAdapter.currentWidthDp, so their results change
 * once DensityAdapter.setCustomDensity has run. Screen size and the avatar flag live in static
 * fields shared by every caller.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 常用方法。
 */
public class AppUtil {
	/**
	 * Width and height in pixels, filled by the first getDevicePixelInfo call; both zero means not
	 * measured yet.
	 */
	private static int[] devicePixels = new int[2];
	/**
	 * circleShape starts true, so isCircle returns true until setCircle(false) is called.
	 */
	private static boolean circleChecked, circleShape = true;

	public AppUtil() {
		new HashMap<String, PrefsHelper>();
	}

	/**
	 * 始终返回 false。
	 */
	public static boolean checkNeedReInit(Context context, boolean isLogin, String spKey, int oldVersion) {
		return false;
	}

	public static int dip2px(Context context, float dipValue) {
		// Once DensityAdapter has scaled, its widthDp is used as the scale instead of the system
		// density.
		final float scale = DensityAdapter.currentWidthDp == 0 ? context.getResources().getDisplayMetrics().density : DensityAdapter.currentWidthDp;
		// The cast truncates toward zero: 10 dp at scale 2.75 gives 27.5, returned as 27.
		return (int) (dipValue * scale);
	}

	public static int dp2px(Context context, float dpValue) {
		final float scale = DensityAdapter.currentWidthDp == 0 ? context.getResources().getDisplayMetrics().density : DensityAdapter.currentWidthDp;
		return (int) (dpValue * scale);
	}

	public static int[] getDevicePixelInfo(Context context) {
		// The first result is kept for the life of the process and the same array goes to every
		// caller, so later size changes are not seen; the context must be an Activity or the cast
		// fails.
		if (devicePixels[0] == 0 && devicePixels[1] == 0) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			devicePixels[0] = displayMetrics.widthPixels;
			devicePixels[1] = displayMetrics.heightPixels;
		}
		return devicePixels;
	}

	public static String getTime() throws ParseException {
		Date myDate = new Date();
		// Formatting to whole seconds and parsing back drops the milliseconds, so the epoch-millis
		// string ends in 000.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String date = df.format(myDate);
		Date result = df.parse(date);
		String time = result.getTime() + "";
		return time;
	}

	public static String getTimeFromStr(String timestamp) {
		String result;
		if (timestamp == null) {
			result = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
		} else {
			// Null means the current time; a non-numeric string makes parseLong throw
			// NumberFormatException.
			Long time = Long.parseLong(timestamp);
			result = new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
		}
		return result;
	}

	/**
	 * 获取是否 圆形头像
	 */
	public static boolean isCircle(Context context) {
		// The result always equals circleShape; circleChecked only records that a false answer was
		// given.
		if (circleShape) {
			return true;
		}
		if (circleChecked) {
			return false;
		}
		circleChecked = true;
		return false;
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = DensityAdapter.currentWidthDp == 0 ? context.getResources().getDisplayMetrics().density : DensityAdapter.currentWidthDp;
		return (int) (pxValue / scale);
	}

	/**
	 * 是否使用圆形头像
	 */
	public static void setCircle(Context context, boolean isTrue) {
		circleShape = isTrue;
	}

	/**
	 * 关闭当前音乐
	 */
	public static void stopBackMusic(Context mContext) {
		Context context = mContext.getApplicationContext();
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (am == null) return;
		boolean musicOn = am.isMusicActive();
		// Nothing is requested or broadcast unless music is already playing.
		if (musicOn) {
			// 请求音频焦点
			am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			Intent i = new Intent("com.android.music.musicservicecommand");
			i.putExtra("command", "pause");
			context.sendBroadcast(i);
		}
	}
}
