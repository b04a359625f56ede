/*
 * Plain holder; imageList starts empty, never null, and callers add to it directly.
 */
package com.pelrevio.www.photoselector.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册目录及其中的图片
 */
public class ImageBucket {
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<>();
}
