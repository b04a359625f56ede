/*
 * Contract for a view that refreshes itself from one MyseckillBean.
 */
package com.pelrevio.www.adapter;

import com.pelrevio.www.bean.MyseckillBean;

/**
 * 秒杀列表的一行：用一件秒杀商品刷新自己。
 */
public interface showLoading {
    void update(MyseckillBean bean);
}
