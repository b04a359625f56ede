/*
 * Bottom-anchored, full-width dialog that shows a phone number and offers to dial it, copy it, or
 * close. The constructor keeps the number and builds the view in init. onClick handles the three
 * text buttons, and each of them closes the dialog afterwards.
 */
package cn.lorrolor.utils.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;
import app.res.drawable.ResStyle;
import app.util.DensityAdapter;

public class PhonePopDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for onClick, which builds the dial URI and the clipboard text from it.
     */
    String phone = "";
    private TextView tv_number;
    private TextView tv_numbercall;
    private TextView tv_numbercopy;
    private TextView tv_numbercancle;

    public PhonePopDialog(Context context, String phoneNumber) {
        super(context, ResStyle.style_dialog_width);
        phone = phoneNumber;
        init(context, phoneNumber);
    }

    private void init(Context context, String phoneNumber) {
        // The context is cast to Activity, so the dialog must be created with an Activity context;
        // any other context throws ClassCastException.
        DensityAdapter.setCustomDensity((Activity) context, ((Activity) context).getApplication());

        setContentView(ResLayout.nt_dialog_phone);
        Window window = getWindow();
        // The params are changed after setContentView and written back with setAttributes, so the
        // window sits at the bottom edge and spans the full width.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(ResStyle.style_dialog_width);
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(true);

        tv_number = findViewById(ResId.tv_number);
        tv_numbercall = findViewById(ResId.tv_numbercall);
        tv_numbercopy = findViewById(ResId.tv_numbercopy);
        tv_numbercancle = findViewById(ResId.tv_numbercancle);
        tv_numbercancle.setOnClickListener(this);
        tv_numbercall.setOnClickListener(this);
        tv_numbercopy.setOnClickListener(this);

        // The placeholder aaa in the resource text is replaced by the number. The colour span
        // covers characters 0 to phoneNumber.length(), so the number appears coloured when the
        // placeholder starts the string.
        String mytext = context.getResources().getString(StringResources.xn_maybephone).replace("aaa", phoneNumber);
        SpannableStringBuilder style = new SpannableStringBuilder(mytext);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#2489ff")), 0, phoneNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_number.setText(style);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResId.tv_numbercancle) {
            cancel();

        } else if (id == ResId.tv_numbercall) {
            // ACTION_DIAL opens the dialer with the number filled in without placing the call.
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the view's context is not an
            // Activity.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(intent);
            cancel();

        } else if (id == ResId.tv_numbercopy) {
            ClipboardManager cmb = (ClipboardManager) v.getContext().getApplicationContext().getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Trimmed so that surrounding whitespace is not copied.
            cmb.setText(phone.trim());
            cancel();

        } else if (id == ResId.tv_numbercall) {
            cancel();

        }
    }

}
