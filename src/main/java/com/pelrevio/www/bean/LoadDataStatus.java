package com.pelrevio.www.bean;

/**
 * 滑动加载属于的状态
 */

public enum LoadDataStatus {
    /**
     * 向上滑动加更多
     */
    LOADMORE,
    /**
     * 下拉刷新
     */
    RESRESH
}
