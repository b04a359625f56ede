/*
 * Holds the inflated row view that a list adapter binds data into.
 */
package com.pelrevio.www.adapter;

import android.view.View;

public class BaseViewHolder2 {
    public View itemView;

    public BaseViewHolder2(View itemView) {
        this.itemView = itemView;
    }
}
