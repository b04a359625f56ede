/*
 * Parses the order status counts into MeOrderCount and sums six of them into the badge of MeFrag's
 * order item: market and superior orders at the payment, pending delivery and delivery stages.
 */
package com.pelrevio.www.fragment;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.bean.MeOrderCount;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.LogUtils;
import com.pelrevio.www.utils.StringUtils;

/**
 * Answer of MeFrag's order status counts: the order item's badge shows the orders still open
 * (to pay, to ship, to receive); a failed answer clears it.
 */
class OrderStatsCallback extends OkHttpListener {

    final MeFrag fragment;

    OrderStatsCallback(MeFrag fragment) {
        this.fragment = fragment;
    }

    private static int count(String s) {
        // Counts come as text; a blank one counts as 0, and a non-number throws, which the catch
        // in onSuccess logs, leaving the badge as it was.
        return StringUtils.isBlank(s) ? 0 : Integer.parseInt(s);
    }

    @Override
    public void onSuccess(int code, String result) {
        try {
            MeOrderCount counts = JSON.parseObject(result, MeOrderCount.class);
            if ("success".equals(counts.op_flag)) {
                int open = count(counts.marketPaymentOrders) + count(counts.superiorPaymentOrders)
                        + count(counts.marketPendingDeliveryOrders) + count(counts.superiorNeedDeliveryOrder)
                        + count(counts.marketDeliveryOrder) + count(counts.superiorDeliveryOrder);
                // A zero total clears the badge; counts "2", "", "1", "0", "3", "" give 2 + 0 + 1
                // + 0 + 3 + 0 = 6.
                fragment.orderItem.setTextCircle(open > 0 ? String.valueOf(open) : "");
            } else {
                fragment.orderItem.setTextCircle("");
            }
        } catch (Exception e) {
            LogUtils.i("MeFrag", e.toString());
        }
    }
}
