/*
 * Displays one notice fetched from the server by its id. start packs the id into the launching
 * intent, and initView reads it back and binds the views. fillData posts the id and shows a
 * loading dialog; when a reply arrives it hides the dialog and passes the body to
 * showNoticeDetail. showNoticeDetail fills the title, content and time views when the reply
 * carries a success flag.
 */
package com.pelrevio.www.ui.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.ApiUrls;

import com.pelrevio.www.R;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * 加载通知
 */
public class DetailNotice extends BasicActivity {


    private TextView content;
    private TextView noticeTitle;
    private ImageView backButton;
    private String noticeId;
    private TextView time;

    public static void start(Activity context, String id) {
        Intent starter = new Intent(context, DetailNotice.class);
        // The "id" extra key must match the one read in initView, where it becomes noticeId;
        // noticeId is null when the activity is launched without it.
        starter.putExtra("id", id);
        context.startActivity(starter);
    }


    @Override
    public void fillData() {
        String url = ApiUrls.NOTICE_DETAIL_URL;
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", noticeId);
        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        helpImp.setPostParams("requestmodel", map);
        // The loading dialog is final so both callbacks can dismiss it; each checks for null and
        // isShowing first, so a dialog that is already closed is left alone.
        final Dialog loading = CommonUtils.getLoading(this);
        HttpManager.httpPost(helpImp, this, new OkHttpListener() {
            @Override
            public void onFail(int id, String result) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // After the dialog is closed, failure handling is left to the base listener.
                super.onFail(id, result);
            }

            @Override
            public void onSuccess(int id, String result) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                showNoticeDetail(result);

            }
        });

    }


    @Override
    public void initView() {
        Intent intent = getIntent();
        noticeId = intent.getStringExtra("id");
        setContentView(R.layout.activity_detail_notice);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText("通知");
        content = findViewById(R.id.tv_content);
        backButton = findViewById(R.id.iv_left);
        noticeTitle = findViewById(R.id.tv_notice_title);
        time = findViewById(R.id.tv_time);

    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /***
     * 展示通知内容
     */
    private void showNoticeDetail(String result) {
        try {
            // optString yields an empty string for a missing key, so an absent title, content or
            // time shows as empty text. All three are read before the flag is checked, but they
            // are applied only when op_flag equals "success".
            JSONObject jsonObject = new JSONObject(result);
            String flag = jsonObject.optString("op_flag");
            JSONObject objectJSON = jsonObject.optJSONObject("msgInfo");
            String mTitle = objectJSON.optString("title");
            String mContent = objectJSON.optString("content");
            String mTime = objectJSON.optString("addTime");
            if (flag.equals("success")) {
                content.setText(mContent);
                noticeTitle.setText(mTitle);
                time.setText(mTime);
            } else {
                CommonUtils.Toast("获取数据失败");
            }
        } catch (Exception ex) {
            // Any exception from parsing or reading the reply is only printed, so the views keep
            // their previous text and no toast is shown.
            ex.printStackTrace();
        }
    }


}
