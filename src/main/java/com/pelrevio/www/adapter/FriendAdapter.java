/*
 * Lists friends with avatar, name and a check box. Checked friend ids are collected in a list
 * owned by the adapter, which survives row recycling. An optional listener hears each check and
 * uncheck along with the row position.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelrevio.www.bean.Friend;
import com.pelrevio.www.utils.GlideUtils;

import java.util.ArrayList;

/**
 * “谁可以看”的好友选择列表：每个好友一个勾选框，getMy_friend_ids 返回勾选的好友 id。
 */
public class FriendAdapter extends ListBaseAdapter {

    /**
     * Ids of checked friends, kept without duplicates; getMy_friend_ids hands out this same list
     * rather than a copy.
     */
    private final ArrayList<String> myFriendIds = new ArrayList<>();
    private CheckBoxOK checkBoxOK;

    public FriendAdapter(Context context) {
        super(context);
    }

    public ArrayList<String> getMy_friend_ids() {
        return myFriendIds;
    }

    public void setCheckBoxOK(CheckBoxOK checkBoxOK) {
        this.checkBoxOK = checkBoxOK;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RowViews row = RowViews.of(convertView, context, 40, 1);
        CheckBox checkBox = (CheckBox) row.root.findViewWithTag("check");
        // The box is found by tag, so a recycled row keeps its single box instead of gaining
        // another.
        if (checkBox == null) {
            checkBox = new CheckBox(context);
            checkBox.setTag("check");
            row.root.addView(checkBox);
        }
        final Friend friend = (Friend) list.get(position);
        GlideUtils.LoadGlideBitmap(context, friend.getFriend_avatar(), row.image);
        row.texts[0].setText(friend.getFriend_name());
        // The old listener is detached before the state is restored; otherwise setChecked on a
        // reused row would fire it and add or remove a different friend's id.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(myFriendIds.contains(friend.getFriend_id()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The contains check keeps an id from being added twice.
                    if (!myFriendIds.contains(friend.getFriend_id())) myFriendIds.add(friend.getFriend_id());
                    if (checkBoxOK != null) checkBoxOK.checkBox1Ok(buttonView, position);
                } else {
                    myFriendIds.remove(friend.getFriend_id());
                    if (checkBoxOK != null) checkBoxOK.checkBox2Ok(buttonView, position);
                }
            }
        });
        return row.root;
    }

    /** 勾选（checkBox1Ok）和取消勾选（checkBox2Ok）回调 */
    public interface CheckBoxOK {
        void checkBox1Ok(View view, int position);

        void checkBox2Ok(View view, int position);
    }
}
