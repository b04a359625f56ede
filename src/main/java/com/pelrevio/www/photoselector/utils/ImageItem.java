/*
 * Data of one MediaStore image as filled by AlbumHelper; fields are public and also have
 * accessors, and Serializable lets an item travel inside an Intent or Bundle.
 */
package com.pelrevio.www.photoselector.utils;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
    /**
     * MediaStore _ID as a string; AlbumHelper uses it to look up the thumbnail.
     */
    public String imageId;
    /** 缩略图路径，没有时为null */
    public String thumbnailPath;
    public String imagePath;
    public String name;
    /** 加入相册的时间(秒) */
    public long createTime;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
