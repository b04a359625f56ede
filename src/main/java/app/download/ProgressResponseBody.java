/*
 * Wraps an OkHttp response body so that reading it reports progress. source() lazily wraps the
 * original source in a counting ForwardingSource, and each read adds to a running total that is
 * passed to the listener. The size is reported once, from the constructor.
 */
package app.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that reports to a ProgressListener how many bytes have been read.
 */
public class ProgressResponseBody extends ResponseBody {

	/** Progress of a download. */
	public interface ProgressListener {

		/** The download starts; contentLength is the size still to come (-1 when unknown). */
		void onPreExecute(long contentLength);

		/** bytesRead bytes of this response were read; done once it is complete. */
		void updateProgress(long bytesRead, boolean done);

		/** The download ended, with the file complete or not. */
		void updateDownLoadState(boolean success);
	}

	private final ResponseBody body;
	private final ProgressListener listener;
	private BufferedSource source;

	public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
		this.body = body;
		this.listener = listener;
		// Called during construction, so the size arrives before any progress.
		listener.onPreExecute(body.contentLength());
	}

	@Override
	public MediaType contentType() {
		return body.contentType();
	}

	@Override
	public long contentLength() {
		return body.contentLength();
	}

	@Override
	public BufferedSource source() {
		if (source == null) {
			// Built once and reused, so the count runs across all reads of the body.
			source = Okio.buffer(counting(body.source()));
		}
		return source;
	}

	private Source counting(Source in) {
		return new ForwardingSource(in) {
			private long total = 0L;

			@Override
			public long read(Buffer sink, long byteCount) throws IOException {
				long read = super.read(sink, byteCount);
				if (read != -1) {
					total += read;
				}
				// Progress is reported on every read, and the final -1 read reports done with the
				// total unchanged. The total counts only this response, not the resume offset.
				listener.updateProgress(total, read == -1);
				return read;
			}
		};
	}
}
