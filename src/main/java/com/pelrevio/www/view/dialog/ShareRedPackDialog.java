/*
 * Shows a red-pack share prompt with an image loaded from the bean (falling back to a drawable), a
 * count text, a close button and a share button. Share builds a WebShare from the bean and appends
 * activityId and the stored user id to the share URL. It then opens a WebSharePopup at the bottom
 * of the activity's window and dismisses. Only the constructor that takes a ShareRedPackBean sets
 * context and redPack, which onCreate needs. No constructor shows the dialog.
 */
package com.pelrevio.www.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppPreferences;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.ShareRedPackBean;
import com.pelrevio.www.bean.WebShare;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.view.share.WebSharePopup;

public class ShareRedPackDialog extends ResizableDialog {
    private ShareRedPackBean redPack;
    private Context context;

    public ShareRedPackDialog(Context context) {
        super(context);
    }

    public ShareRedPackDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShareRedPackDialog(Context context, String message) {
        super(context);
    }

    public ShareRedPackDialog(Context context, ShareRedPackBean redPack) {
        super(context);
        this.context = context;
        this.redPack = redPack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setCancelable(true);
        setContentView(R.layout.shareredpack_dialog);
        ImageView awardImage = findViewById(R.id.award_jiang);
        // Needs an Activity context and a non-null redPack, and only the bean constructor supplies
        // both.
        GlideUtils.LoadGlideBitmapWithDefaultIcon((Activity) context, redPack.getAppImg(), awardImage, R.drawable.fxhb);
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(redPack.getCount());
        findViewById(R.id.award_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.shareRedPack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (redPack != null) {
                    WebShare share = new WebShare();
                    // The image URL is trimmed only when present, but the share URL below is
                    // trimmed without a check, so it must be non-null.
                    if (null != redPack.getShareImg()) {
                        share.setImageUrl(redPack.getShareImg().trim());
                    }
                    share.setShareContent(redPack.getShareSecondTitle());
                    share.setShareTitle(redPack.getShareTitle());
                    // For activity 7 and user 42, the suffix added to the trimmed URL is
                    // ?activityId=7&key=42.
                    share.setShareUrl(redPack.getShareURL().trim() + String.format("?activityId=%s&key=%s", redPack.getActivityId(), AppPreferences.getUserId()));
                    new WebSharePopup((Activity) context, share.getShareTitle(), share.getShareContent()
                            , share.getShareUrl(), share.getImageUrl()).
                            showAtWindowBotm(((Activity) context).getWindow().getDecorView());
                    // The dialog closes after the popup is already showing.
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show(590, -2);
    }
}
