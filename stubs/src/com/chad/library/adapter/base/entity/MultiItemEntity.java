// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served for the
// android.support era): an item that tells the multi-item adapter which layout it takes.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
