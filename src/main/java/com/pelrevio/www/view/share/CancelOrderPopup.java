/*
 * Bottom popup that lets the user pick an order cancel reason from a list loaded from the server,
 * or type one, and hands the chosen text to a CancelListener. The constructor inflates the view
 * and starts loadCancelCauses; the reply fills the RecyclerView through setCauseList, whose
 * adapter callback records causeType and cause. The cause with id "7" shows the text field, and
 * from then on the text watcher and updateConfirmState keep confirm enabled only while that field
 * holds non-blank text. Confirm passes either the typed text or the cause name to the listener and
 * dismisses, and dismissal sets the window alpha back to 1.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.CancelReasonAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.CancelOrderBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.StringUtils;

import app.config.ApiUrls;

import java.util.List;

public class CancelOrderPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private RecyclerView causeList;
    private TextView confirmView;
    private EditText reasonEdit;
    private CancelListener listener;
    /**
     * Id of the picked reason; it is null until the first pick, and while it is blank a confirm
     * click does nothing.
     */
    private String causeType;
    /**
     * Display name of the picked reason, sent to the listener for any id other than "7".
     */
    private String cause;
    private NestedScrollView scrollView;

    public CancelOrderPopup(Context context) {
        this.context = context;
        initView(context);
        loadCancelCauses();
    }

    /**
     * 设置背景透明度
     *
     * @param alpha
     */
    public void backgroundAlpha(float alpha) {
        // The context must be an Activity; an alpha of 1f is fully opaque, and lower values fade
        // the whole activity window.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_cancel_order:
            case R.id.iv_order_cancel:
                this.dismiss();
                break;
            case R.id.tv_order_affirm:
                // setCancelListener must have been called before confirm, because listener is used
                // without a null check.
                if (!StringUtils.isBlank(causeType)) {
                    if (causeType.equals("7"))
                        listener.onBackClick(reasonEdit.getText().toString());
                    else
                        listener.onBackClick(cause);
                    this.dismiss();
                }
                break;
        }
    }

    public void setCancelListener(CancelListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only for id "7": blank typed text greys out and disables confirm, and non-blank text
     * turns it red and enables it. For other ids it leaves the state that setCauseList set.
     */
    private void updateConfirmState() {
        if (causeType.equals("7")) {
            if (StringUtils.isBlank(reasonEdit.getText().toString())) {
                confirmView.setBackgroundColor(context.getResources().getColor(R.color.dim_foreground_material_dark));
                confirmView.setEnabled(false);
            } else {
                confirmView.setBackgroundColor(context.getResources().getColor(android.R.color.holo_red_light));
                confirmView.setEnabled(true);
            }
        }
    }

    private void loadCancelCauses() {
        String url = ApiUrls.cancelReasonsUrl;
        HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getSingleInstance(), url);
        // The success reply must parse into a CancelOrderBean whose list feeds setCauseList; on
        // failure no adapter is set and the list stays empty.
        HttpManager.httpPost(httpHelp, null, new OkHttpListener() {
            @Override
            public void onFail(int failType, String ex_msg) {
                super.onFail(failType, ex_msg);
            }

            @Override
            public void onSuccess(int sucType, String json) {
                CancelOrderBean bean = JSON.parseObject(json, CancelOrderBean.class);
                setCauseList(bean.getList());
            }
        });
    }

    private void setHintText() {
        SpannableString spannableString = new SpannableString("请填写订单取消原因，100字以内");
        // The true flag makes the 14 a dip size rather than pixels, and the span covers the whole
        // hint, so only the hint shrinks and typed text does not.
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(textSize, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        reasonEdit.setHint(new SpannedString(spannableString));
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_cancel_order, null);
        LinearLayout contentView = (LinearLayout) rootView.findViewById(R.id.ll_cancel_order);
        View dissView = rootView.findViewById(R.id.view_cancel_order);
        causeList = (RecyclerView) rootView.findViewById(R.id.rv_order_cause);
        ImageView cancelView = (ImageView) rootView.findViewById(R.id.iv_order_cancel);
        reasonEdit = (EditText) rootView.findViewById(R.id.et_order_cause);
        confirmView = (TextView) rootView.findViewById(R.id.tv_order_affirm);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nv_order_cause);

        // Full width with wrap-content height; being focusable and outside-touchable with a
        // background drawable lets the popup close on a tap outside it.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        update();
        setContentView(rootView);
        setAnimationStyle(R.style.popup_select_time_animal);

        // Runs after inflation, so the content LinearLayout already has LayoutParams from its
        // parent.
        adjustLayoutHeight(contentView);
        setHintText();
        addTextWatcher();

        confirmView.setOnClickListener(this);
        dissView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void addTextWatcher() {
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateConfirmState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setCauseList(List<CancelOrderBean.ListBean> list) {
        CancelReasonAdapter adapter = new CancelReasonAdapter(context, list);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        causeList.setLayoutManager(manager);
        causeList.setAdapter(adapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            causeList.setNestedScrollingEnabled(true);
        }
        adapter.setCancelListener(new CancelReasonAdapter.OnCancelReasonListener() {
            @Override
            public void onBackClick(String id, String name) {
                causeType = id;
                cause = name;
                if (causeType.equals("7")) {
                    reasonEdit.setVisibility(View.VISIBLE);
                    // The scroll is posted so that it runs after the newly visible field has been
                    // laid out and the view can reach the bottom of it.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else
                    reasonEdit.setVisibility(View.GONE);
                // Any pick first enables confirm in red; updateConfirmState then disables it again
                // for id "7" while the field is blank.
                confirmView.setBackgroundColor(context.getResources().getColor(android.R.color.holo_red_light));
                confirmView.setEnabled(true);
                updateConfirmState();
            }
        });
    }

    private void adjustLayoutHeight(LinearLayout contentView) {
        int screenHeight = ScreenUtils.getScreenHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        // The division happens first: a height of 1920 gives 1920/3 = 640, times 2 = 1280, and
        // 1000 gives 333*2 = 666.
        lp.height = screenHeight / 3 * 2;
        contentView.setLayoutParams(lp);
    }

    /**
     * Receives the final reason text, which is the typed text for id "7" and the selected cause
     * name for any other id.
     */
    public interface CancelListener {
        public void onBackClick(String reason);
    }
}
