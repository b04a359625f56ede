/*
 * Shows exchange goods as OneRMBView rows. Which positions are ticked is kept in a set owned by
 * the adapter, so ticks survive view recycling. The limit from setOneCount caps how many positions
 * may be ticked; a tick past it is undone with a toast.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrevio.www.bean.OneRMBFood;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.OneRMBView;

import java.util.HashSet;
import java.util.Set;

/**
 * 换购专场的商品列表：每行一个 {@link OneRMBView}，勾选数不能超过可换购的件数（oneCount）。
 */
public class OneRMBAdapter extends ListBaseAdapter {

    /**
     * Keys are list positions. This set is the only record of ticks, and every bound row restores
     * its checkbox and status from it.
     */
    private final Set<Integer> checked = new HashSet<>();
    /**
     * Integer.MAX_VALUE means no limit; the value stays that way until setOneCount parses a
     * number.
     */
    private int oneCount = Integer.MAX_VALUE;
    private String type;

    public OneRMBAdapter(Context context) {
        super(context);
    }

    /** 可换购的件数 */
    public void setOneCount(String oneCount) {
        try {
            // Surrounding spaces are trimmed, so " 3 " gives a limit of 3. Null or non-numeric
            // text throws, and the catch falls back to no limit.
            this.oneCount = Integer.parseInt(oneCount.trim());
        } catch (Exception e) {
            this.oneCount = Integer.MAX_VALUE;
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OneRMBView view = convertView instanceof OneRMBView ? (OneRMBView) convertView : new OneRMBView(context);
        // Listeners are cleared before the checkbox state is restored, so setting a recycled row's
        // tick does not fire the listener left from its previous position and change the set.
        view.setChangeListener(null);
        if (view.checkBox != null) {
            view.checkBox.setOnCheckedChangeListener(null);
            view.checkBox.setChecked(checked.contains(position));
        }
        view.checkBoxStatus = checked.contains(position);
        view.update((OneRMBFood) list.get(position));
        view.setChangeListener(new OneRMBView.ActionListener() {
            @Override
            public void changeStoreCheck() {
                if (view.getCheckBoxStatus()) {
                    // With oneCount 2 and two positions already ticked, a third tick is refused:
                    // the box is unticked and the position is not added.
                    if (checked.size() >= oneCount) {
                        CommonUtils.Toast("最多可换购" + oneCount + "件");
                        view.checkBox.setChecked(false);
                        return;
                    }
                    checked.add(position);
                } else {
                    checked.remove(position);
                }
            }

            @Override
            public void deleteFood() {
                // Deleting the goods drops its position from the ticked set, so it no longer
                // counts toward the limit.
                checked.remove(position);
            }
        });
        return view;
    }
}
