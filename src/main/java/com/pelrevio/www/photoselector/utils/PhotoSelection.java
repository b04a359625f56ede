/*
 * One static list shared by the whole process, holding the chosen images.
 */
package com.pelrevio.www.photoselector.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前已选中的图片
 */
public class PhotoSelection {
    public static final List<ImageItem> selected = new ArrayList<>();
}
