/*
 * Reads every image row from MediaStore, joins it with its thumbnail path and groups the items by
 * bucket, caching the groups until a refresh is asked for. getImagesBucketList decides whether to
 * rebuild; buildBuckets first gets the thumbnail map from readThumbnails, then walks the images
 * newest first and fills the buckets map, which is kept between calls.
 */
package com.pelrevio.www.photoselector.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库(MediaStore)读出所有图片，按相册目录分组
 */
public class AlbumHelper {
    private final ContentResolver resolver;
    /**
     * Keyed by BUCKET_ID with insertion order kept, so with rows read newest first each bucket's
     * position follows its newest image: images added at 300 in A, 200 in B, 100 in A give buckets
     * [A, B], with A holding 300 then 100.
     */
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<>();
    /**
     * Set after every build, even when the query returned no cursor, so later calls without
     * refresh return the empty result instead of querying again.
     */
    private boolean loaded;

    public AlbumHelper(Context context) {
        this.resolver = context.getContentResolver();
    }

    /**
     * @param refresh 为true时重新读取媒体库
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !loaded) {
            buildBuckets();
        }
        // A new list each time, but the ImageBucket objects inside are the cached ones this helper
        // keeps.
        return new ArrayList<>(buckets.values());
    }

    /** 图片id -> 缩略图路径 */
    private Map<String, String> readThumbnails() {
        Map<String, String> thumbnails = new HashMap<>();
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        // A null cursor yields an empty map, so every item then gets a null thumbnail path.
        if (cursor == null) return thumbnails;
        try {
            while (cursor.moveToNext()) {
                // Column 0 is the image id and 1 the path, as in the projection; a second
                // thumbnail row for the same image replaces the first.
                thumbnails.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return thumbnails;
    }

    private void buildBuckets() {
        // Cleared first so a refresh does not add the same images twice.
        buckets.clear();
        Map<String, String> thumbnails = readThumbnails();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ImageItem item = new ImageItem();
                    // Indexes 0 to 5 follow the projection order: id, path, name, bucket id,
                    // bucket name, date added.
                    item.imageId = cursor.getString(0);
                    item.setImagePath(cursor.getString(1));
                    item.setName(cursor.getString(2));
                    item.setThumbnailPath(thumbnails.get(item.imageId));
                    item.createTime = cursor.getLong(5);
                    String bucketId = cursor.getString(3);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        // The bucket name comes from the first, newest, row seen for that bucket.
                        bucket.bucketName = cursor.getString(4);
                        buckets.put(bucketId, bucket);
                    }
                    bucket.imageList.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        loaded = true;
    }
}
