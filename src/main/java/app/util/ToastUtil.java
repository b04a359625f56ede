/*
 * Shows short text toasts through one reused Toast, so a new message replaces the visible one
 * instead of stacking. showToast can be called from any thread: off the main thread it posts to
 * the Handler, so the returned Toast may still be null or hold the previous text. Each instance's
 * Handler binds to the looper of the thread that constructs it.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	protected Toast toast = null;
	private String lastText;
	private long lastShowTime = 0,currentTime=0;
	private final Handler handler = new Handler();

	private static class SingletonHolder {
		private static final ToastUtil INSTANCE = new ToastUtil();
	}

	public static ToastUtil getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public void cancel() {
		if (null != handler) {
			// Drops posted shows that have not run yet.
			handler.removeCallbacksAndMessages(null);
		}
		if (null != toast) {
			toast.cancel();
		}
	}
	public void showBottomToast(Context context,String message) {
		if (!TextUtils.isEmpty(message)) {
			// Reusing a Toast first made by showMessage keeps its centered gravity.
			if (toast == null) {
				toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
			} else {
				toast.setText(message);
			}
			toast.show();
		}
	}
	public Toast showToast(Context context, final String message) {
		final boolean isRunInMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
		if (isRunInMainThread) {
			showMessage(message, context);
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					showMessage(message, context);
				}
			});
		}
		return toast;
	}

	private void showMessage(final String message, Context context) {
		// lastText is not recorded for the first message, so repeating it takes the setText branch
		// once.
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 40);
			toast.show();
			lastShowTime = System.currentTimeMillis();
		} else {
			currentTime = System.currentTimeMillis();
			if (message.equals(lastText)) {
				if (currentTime - lastShowTime > 0) {
					toast.setGravity(Gravity.CENTER, 0, 40);
					toast.show();
				}
			} else {
				lastText = message;
				toast.setText(message);
				toast.setGravity(Gravity.CENTER, 0, 40);
				toast.show();
			}
		}
		lastShowTime = currentTime;
	}

	public void showToast(Context context, int messageId) {
		showToast(context, context.getApplicationContext().getString(messageId));
	}

}
