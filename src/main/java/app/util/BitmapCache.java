package app.util;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片缓存。
 */
public class BitmapCache {

	/**
	 * The third argument true makes iteration run in access order, so the first entry is the least
	 * recently read or written.
	 */
	private Map<String, Bitmap> entries = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));// access order (least recently used first)
	private long currentSize = 0; // current allocated size
	private long maxSize = 500000; // max memory

	public BitmapCache() {
		// The default budget is one eighth of the VM heap, which replaces the 500000 field
		// initializer.
		setLimit(Runtime.getRuntime().maxMemory() / 8);
	}

	/**
	 * Checks entries and cache size.
	 */
	private void trimToSize() {
		if (currentSize > maxSize) {
			// Trimming evicts entries from the oldest end until currentSize is back at or under
			// maxSize. A single bitmap larger than maxSize evicts everything, itself included.
			Iterator<Map.Entry<String, Bitmap>> iter = entries.entrySet().iterator(); // least recently accessed item will be the first one iterated
			while (iter.hasNext()) {
				Map.Entry<String, Bitmap> entry = iter.next();
				currentSize -= sizeOf(entry.getValue());
				iter.remove();
				if (currentSize <= maxSize)
					break;
			}
		}
	}

	/**
	 * Removes all entries from the cache.
	 */
	public void clear() {
		// currentSize is reset here, but remove() does not subtract, so the tally can stay above
		// the real total.
		entries.clear();
		currentSize = 0;
	}

	/**
	 * Gets the stored Bitmap instance.
	 */
	public Bitmap get(String id) {
		try {
			if (!entries.containsKey(id))
				return null;
			Bitmap v = entries.get(id);
			return v;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Puts the Bitmap into cache.
	 */
	public void put(String id, Bitmap bitmap) {
		try {
			// A replaced entry's old size is subtracted first so a re-put of the same id is not
			// counted twice.
			if (entries.containsKey(id))
				currentSize -= sizeOf(entries.get(id));
			entries.put(id, bitmap);
			currentSize += sizeOf(bitmap);
			trimToSize();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * Removes an entry from the cache.
	 */
	public void remove(String id) {
		entries.remove(id);
	}

	/**
	 * Sets the cache limit, in bytes.
	 */
	public void setLimit(long new_limit) {
		maxSize = new_limit;
	}

	/**
	 * Returns the size of the entry
	 * 
	 * @param bitmap
	 * @return
	 */
	long sizeOf(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		// Worked size: 100 rows of 400 bytes each come to 40000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
