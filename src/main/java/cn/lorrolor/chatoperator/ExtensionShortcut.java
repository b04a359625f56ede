/*
 * Adapter for a grid of function shortcut icons: each FunctionSettingsBody becomes one ImageView
 * in the AbsListView passed in, with a skinnable icon and a selected state. setData replaces the
 * items, resetCheck records which panel is open so getView can highlight the emoji or album icon,
 * and onInterceptStatusChanged can suspend taps. A tap first sends message 9 to the shared
 * handler. Then emoji, plus and album send message 3 with an ExtensionStatus, while evaluation and
 * every other function go to FunctionCallBack. Functions are recognized by comparing functionName
 * with localized string resources, so names must match those strings exactly.
 */
package cn.lorrolor.chatoperator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;
import app.util.ToastUtil;

import cn.lorrolor.chatoperator.base.IChatOperatorEvent;
import cn.lorrolor.chatoperator.util.SkinnableSelectorBuilder;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.funcplus.FunctionCallBack;
import cn.lorrolor.funcplus.FunctionSettingsBody;
import cn.lorrolor.utils.common.XNThemeManager;

import java.util.ArrayList;
import java.util.List;

public class ExtensionShortcut extends BaseAdapter implements IChatOperatorEvent, View.OnClickListener {
    private final List<FunctionSettingsBody> mData = new ArrayList<>();
    private Context mContext;
    private AbsListView mRoot;
    /**
     * When true, onClick ignores every tap; set through onInterceptStatusChanged.
     */
    private boolean mInterceptStatus;
    /**
     * The panel currently open, as given to resetCheck; getView selects the emoji or album icon
     * only when it matches.
     */
    private ExtensionStatus mStatus;
    /**
     * Shared with the owner: this class posts what 3, 4 and 9 to it and leaves their handling to
     * that handler.
     */
    private Handler mExtensionHandler;

    private Runnable mShow = new Runnable() {
        @Override
        public void run() {
            if (mRoot != null) {
                mRoot.setVisibility(View.VISIBLE);
            }
        }
    };

    private Runnable mHide = new Runnable() {
        @Override
        public void run() {
            if (mRoot != null) {
                mRoot.setVisibility(View.GONE);
            }
        }
    };

    public ExtensionShortcut(Context context, AbsListView root, Handler extensionHandler) {
        mContext = context;
        mRoot = root;
        mExtensionHandler = extensionHandler;
        root.setAdapter(this);
    }

    private void changeExtension(ExtensionStatus status) {
        Handler handler = mExtensionHandler;
        // Message what 4 with the status as obj; the handler decides what 4 means.
        handler.sendMessage(Message.obtain(mExtensionHandler, 4, status));
    }

    private boolean isAlbum(int position) {
        NConversationManager cm = NSDKMsgUtils.getInstance().getConversationManager();
        // False whenever there is no conversation manager or it is queuing, so the album icon then
        // gets no status highlight.
        return getItem(position).functionName.equals(mContext.getResources().getString(StringResources.xn_function_album)) && cm != null && !cm.isQueuing;
    }

    private boolean isEmoji(int position) {
        return getItem(position).functionName.equals(mContext.getResources().getString(StringResources.xn_function_emoji));
    }

    private boolean isEvaluation(int position) {
        return getItem(position).functionName.equals(mContext.getResources().getString(StringResources.xn_function_evaluate));
    }

    /**
     * Five style ids map to selectors built from normal, pressed and selected drawables; any other
     * non-zero id is loaded through XNThemeManager, and 0 yields null, leaving the ImageView
     * without an image.
     */
    private Drawable makeSkinnableIcon(int identifier) {
        if (identifier == DrawableResources.nt_new_chat_album_style) {
            return SkinnableSelectorBuilder.normal(DrawableResources.nt_chat_btn_album_selected)
                    .pressed(DrawableResources.nt_chat_btn_album_selected)
                    .selected(DrawableResources.nt_chat_btn_album_none)
                    .build();
        } else if (identifier == DrawableResources.nt_new_chat_camera_style) {
            return SkinnableSelectorBuilder.normal(DrawableResources.nt_chat_btn_camera_selected)
                    .pressed(DrawableResources.nt_chat_btn_camera_none)
                    .selected(DrawableResources.nt_chat_btn_camera_none)
                    .build();
        } else if (identifier == DrawableResources.nt_new_chat_emoji_style) {
            return SkinnableSelectorBuilder.normal(DrawableResources.nt_chat_shortcut_emoji_normal)
                    .pressed(DrawableResources.nt_chat_shortcut_emoji_normal)
                    .selected(DrawableResources.nt_chat_shortcut_emoji_selected)
                    .build();
        } else if (identifier == DrawableResources.nt_new_chat_video_style) {
            return SkinnableSelectorBuilder.normal(DrawableResources.nt_chat_btn_video_selected)
                    .pressed(DrawableResources.nt_chat_btn_video_none)
                    .selected(DrawableResources.nt_chat_btn_video_none)
                    .build();
        }else if (identifier == DrawableResources.nt_new_chat_evaluate_style) {
            return SkinnableSelectorBuilder.normal(DrawableResources.nt_chat_btn_evaluate_selected)
                    .pressed(DrawableResources.nt_chat_btn_evaluate_press)
                    .selected(DrawableResources.nt_chat_btn_evaluate_none)
                    .build();
        }
        return identifier != 0 ? XNThemeManager.getDrawable(identifier) : null;
    }


    private void toggleExtensionStatusWithInput(ExtensionStatus status) {
        Handler handler = mExtensionHandler;
        // Message what 3 carries the chosen ExtensionStatus as obj.
        handler.sendMessage(Message.obtain(mExtensionHandler, 3, status));
    }

    private void updateSelectionByStatus(int position, ImageView iv, FunctionSettingsBody item) {
        iv.setTag(item);
        iv.setOnClickListener(this);
        iv.setImageDrawable(makeSkinnableIcon(item.functionIcon));
        // Checked in this order; an item whose name matches none of the three gets its icon and
        // listener but no selection change.
        if (isEmoji(position)) {
            iv.setSelected(ExtensionStatus.EMOJI.equals(mStatus));
        } else if (isAlbum(position)) {
            iv.setSelected(ExtensionStatus.ALBUM.equals(mStatus));
        } else if (isEvaluation(position)) {
            // An evaluation item that is not clickable is shown selected, so it displays the
            // selected drawable from its selector.
            iv.setClickable(item.isClickable);
            iv.setSelected(!item.isClickable);
        }
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public FunctionSettingsBody getItem(int position) {
        return this.mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: a recycled convertView already carries its ViewHolder tag, so inflation
        // and findViewById run only for new rows.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), ResLayout.nt_item_chat_bottom_grid, null);
            holder = new ViewHolder();

            holder.iv = (ImageView) convertView.findViewById(ResId.iv_item_shortcut);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        updateSelectionByStatus(position, holder.iv, getItem(position));

        return convertView;
    }

    @Override
    public void onClick(View v) {
        NConversationManager cm = NSDKMsgUtils.getInstance().getConversationManager();
        // Taps are dropped when no conversation manager exists or interception is on.
        if (cm != null && !mInterceptStatus) {
            // Sent before the function is resolved, so it goes out even when the album tap below
            // ends in the queuing toast.
            mExtensionHandler.sendEmptyMessage(9);
            FunctionSettingsBody tag = (FunctionSettingsBody) v.getTag();
            if (tag.functionName.equals(mContext.getResources().getString(StringResources.xn_function_emoji))) {
                this.toggleExtensionStatusWithInput(ExtensionStatus.EMOJI);
            } else if (tag.functionName.equals(mContext.getResources().getString(StringResources.xn_function_plus))) {
                this.toggleExtensionStatusWithInput(ExtensionStatus.PLUS);
            } else if (tag.functionName.equals(mContext.getResources().getString(StringResources.xn_function_album))) {
                // While queuing, album taps show a toast and stop unless waiterType is 3, so no
                // message 3 is sent.
                if(cm.isQueuing && NSDKMsgUtils.getInstance().getConversationManager().waiterType != 3){
                    ToastUtil.getInstance().showToast(mContext,mContext.getResources().getString(StringResources.xn_queuing_toast));
                    return;
                }
                this.toggleExtensionStatusWithInput(ExtensionStatus.ALBUM);
            } else if (tag.functionName.equals(mContext.getResources().getString(StringResources.xn_function_evaluate))) {
                FunctionCallBack.getInstance().lorrolorCallBack(mContext, tag.functionName);
                // Redraws the rows so the evaluation icon picks up any change to isClickable made
                // by the callback.
                notifyDataSetChanged();
            } else {
                // Any other function goes to FunctionCallBack with its name.
                FunctionCallBack.getInstance().lorrolorCallBack(mContext, tag.functionName);
            }
        }
    }

    public void onInterceptStatusChanged(boolean intercept) {
        mInterceptStatus = intercept;
    }

    /**
     * Only mStatus changes; the redraw then reselects the emoji or album icon to match.
     */
    public void resetCheck(ExtensionStatus status) {
        mStatus = status;
        notifyDataSetChanged();
    }

    /**
     * Copies into the adapter's own list, so later edits to the caller's list are not shown until
     * setData runs again; a null list throws from addAll.
     */
    public void setData(List<FunctionSettingsBody> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView iv;
    }

}
