/*
 * Downloads a URL into a file in the background with OkHttp, asking for the bytes from a start
 * position on. The constructor wraps the listener so that every callback is posted to the main
 * thread. It also installs a network interceptor that wraps each response body in
 * ProgressResponseBody, which reports the size and the bytes read while save copies the stream to
 * disk. download enqueues the call, and the call's callback reports whether it succeeded.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file (such as the app update) with OkHttp, resuming from a byte position, and
 * reports the progress to the listener on the main thread.
 */
public class ProgressDownloader {

	private final String url;
	private final File destination;
	private final ProgressResponseBody.ProgressListener listener;
	private final OkHttpClient client;
	/**
	 * The last call enqueued by download; each new download replaces it.
	 */
	private Call call;

	public ProgressDownloader(String url, File destination, ProgressResponseBody.ProgressListener listener) {
		this.url = url;
		this.destination = destination;
		this.listener = onMainThread(listener);
		// The interceptor uses the wrapped listener, so progress reported from the OkHttp thread
		// also reaches the main thread.
		final ProgressResponseBody.ProgressListener progress = this.listener;
		this.client = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.addNetworkInterceptor(new Interceptor() {
					@Override
					public Response intercept(Chain chain) throws IOException {
						Response response = chain.proceed(chain.request());
						// A network interceptor sees the actual network response, and wrapping its
						// body makes every read of that body report progress.
						return response.newBuilder().body(new ProgressResponseBody(response.body(), progress)).build();
					}
				})
				.build();
	}

	/** Starts the download in the background, asking the server for the bytes from startPoint on. */
	public void download(final long startPoint) {
		// For example, a startPoint of 1000 sends bytes=1000-, which asks for everything from byte
		// 1000 on.
		Request request = new Request.Builder().url(url).header("RANGE", "bytes=" + startPoint + "-").build();
		call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A network failure is reported as an unsuccessful download.
				listener.updateDownLoadState(false);
			}

			@Override
			public void onResponse(Call call, Response response) {
				boolean success = false;
				try {
					if (response.isSuccessful()) {
						// A 206 answer holds the rest of the file; any other answer the whole file.
						long offset = response.code() == 206 ? startPoint : 0;
						save(response, offset);
						success = true;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					response.close();
				}
				// Runs after the body has been saved or has failed, so success is true only when a
				// successful answer was written completely.
				listener.updateDownLoadState(success);
			}
		});
	}

	private void save(Response response, long offset) throws IOException {
		InputStream in = response.body().byteStream();
		RandomAccessFile out = new RandomAccessFile(destination, "rw");
		try {
			// Truncates the file to offset before writing. With a 206 answer, the bytes already
			// there up to offset are kept; with a full answer the offset is 0, so the old file is
			// emptied and no leftover tail remains.
			out.setLength(offset);
			out.seek(offset);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	/**
	 * Every callback is posted again to the main looper, so the caller's listener runs on the UI
	 * thread in the order the calls were made.
	 */
	private static ProgressResponseBody.ProgressListener onMainThread(final ProgressResponseBody.ProgressListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		return new ProgressResponseBody.ProgressListener() {
			@Override
			public void onPreExecute(final long contentLength) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onPreExecute(contentLength);
					}
				});
			}

			@Override
			public void updateProgress(final long bytesRead, final boolean done) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.updateProgress(bytesRead, done);
					}
				});
			}

			@Override
			public void updateDownLoadState(final boolean success) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.updateDownLoadState(success);
					}
				});
			}
		};
	}
}
