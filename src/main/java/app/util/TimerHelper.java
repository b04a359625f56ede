/*
 * Process-wide singleton for delayed and repeated callbacks on a Handler, plus one java.util.Timer
 * schedule. endRunnable serves the one-shot methods: it clears the running flag, notifies
 * timeEndListener and then calls cancel(), which also stops any interval chain and resets the
 * counters. intervalRunnable reposts itself while intervalCount is below intervalTotal and not
 * paused. The Handler binds to the looper of the thread that first calls getInstance.
 */
package app.util;

import android.content.Context;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer辅助类。
 */
@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public class TimerHelper {
	private Handler handler = new Handler();
	private static volatile TimerHelper instance;
	private OnTimeEndListener timeEndListener;
	private OnIntervalListener intervalListener;
	private ToastUtil toastHelper = new ToastUtil();
	private Timer timer;
	private int intervalMillis;
	private boolean paused;
	private boolean running = false;
	private int intervalTotal = -1;
	private int intervalCount = 0;

	public static TimerHelper getInstance() {
		if (instance == null) {
			synchronized (TimerHelper.class) {
				if (instance == null) {
					instance = new TimerHelper();
				}
			}
		}
		return instance;
	}

	public void cancel() {
		// A cancelled Timer cannot be reused, which is why intervalTimeEndSchedule creates a new
		// one each time.
		if (timer != null)
			timer.cancel();
		if (endRunnable != null)
			handler.removeCallbacks(endRunnable);
		if (intervalRunnable != null)
			handler.removeCallbacks(intervalRunnable);
		intervalListener = null;
		intervalCount = intervalTotal = 0;
	}

	public boolean doInTime(Context context1, int milliSecond, String text, Context context2) {
		// Works as a double-press check: the first call opens the window, shows text and returns
		// false; a second call before milliSecond elapses returns true.
		if (running) {
			running = false;
			return true;
		} else {
			running = true;
			handler.postDelayed(endRunnable, milliSecond);
			toastHelper.showToast(context1, text);
			return false;
		}
	}

	public void doLastTimeEnd(int milliSecond, OnTimeEndListener listener) {
		timeEndListener = listener;
		// cancel() first removes any pending endRunnable, so only the last of several quick calls
		// reaches its listener.
		cancel();
		handler.postDelayed(endRunnable, milliSecond);
	}

	public boolean doOnceTime(Context context, int milliSecond, String text) {
		// Returns true when a new window starts and false while one is running; text must be
		// non-null whenever context is.
		if (running) {
			if (context != null && text.length() != 0)
				toastHelper.showToast(context, text);
			return !running;
		} else {
			running = true;
			handler.postDelayed(endRunnable, milliSecond);
			return running;
		}
	}

	public void doTimeEnd(int milliSecond, OnTimeEndListener listener) {
		timeEndListener = listener;
		// Earlier pending posts stay queued, but whichever fires first calls cancel(), which drops
		// the rest, so only the earliest delay reaches the listener.
		handler.postDelayed(endRunnable, milliSecond);
	}

	public void intervalTimeEnd(int milliSecond, int intervalTime, OnIntervalListener listener) {
		intervalMillis = milliSecond;
		intervalListener = listener;
		intervalTotal = intervalTime;
		// intervalCount is not reset here, so counting continues from its last value unless
		// cancel() set it to 0; from 0 with intervalTime 3, the listener gets 1 at once, then 2
		// and 3 one interval apart.
		intervalCount++;
		if (listener != null)
			listener.OnIntervalTimeEnd(intervalCount);
		handler.postDelayed(intervalRunnable, milliSecond); // 之后由 intervalRunnable 继续计数
	}

	/**
	 * @param mode           间隔毫秒
	 * @param millisecond    首次执行前的延迟毫秒
	 * @param limitInterval  达到该次数后停止
	 * @param onIntervalTime 每次回调 OnIntervalTimeEnd(int count)
	 */
	public void intervalTimeEndSchedule(int mode, long millisecond, int limitInterval, OnIntervalListener onIntervalTime) {
		intervalMillis = mode;
		intervalListener = onIntervalTime;
		intervalTotal = limitInterval;
		intervalCount = 1;
		if (timer != null)
			timer.cancel();
		final Timer scheduleTimer = timer = new Timer();
		scheduleTimer.schedule(new TimerTask() {
			public void run() {
				// This runs on the Timer thread, so the count is taken here and handed to the
				// handler thread with the posted tick.
				final int count = intervalCount;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (intervalListener != null)
							intervalListener.OnIntervalTimeEnd(count);
					}
				});
				// The listener receives 1 up to limitInterval and the timer then stops; a
				// limitInterval below 1 is never matched, so the schedule runs until cancel().
				if (count == limitInterval) {
					scheduleTimer.cancel();
				}
				intervalCount++;
			}
		}, millisecond, intervalMillis);
	}

	public void setIntervaTime(int intervaTime) {
		intervalTotal = intervaTime;
	}

	public void setIntervalMilliSecond(int milliSecond) {
		intervalMillis = milliSecond;
	}

	public void setIntervalPause(boolean isPause) {
		// Pausing needs no removal: the next intervalRunnable tick sees paused and stops
		// reposting.
		paused = isPause;
		// Resuming drops any tick already queued and reposts one, so only one chain runs.
		if (!paused) {
			handler.removeCallbacks(intervalRunnable);
			handler.postDelayed(intervalRunnable, intervalMillis);
		}
	}

	public interface OnTimeEndListener {
		void onTimeEnd();
	}

	public interface OnIntervalListener {
		void OnIntervalTimeEnd(int count);
	}

	/**
	 * 定时结束时调用
	 */
	Runnable endRunnable = new Runnable() {

		@Override
		public void run() {
			running = false;
			if (timeEndListener != null)
				timeEndListener.onTimeEnd();
			// This cancel() also ends any interval chain or Timer schedule running at the same
			// time.
			cancel();
		}

	};
	/**
	 * 间隔计数，未到总次数且未暂停时继续
	 */
	Runnable intervalRunnable = new Runnable() {

		@Override
		public void run() {
			if (intervalCount < intervalTotal && !paused) { // 计数小值，继续定时器
				intervalCount++;
				if (intervalListener != null)
					intervalListener.OnIntervalTimeEnd(intervalCount);
				handler.postDelayed(intervalRunnable, intervalMillis);
			}
		}

	};
}
