/*
 * Shows the store being reviewed and submits a rating with optional photos for one order. Store
 * info comes from an "evaluate" intent extra or, when that is absent, from a request keyed by
 * orderId. On submit, collectAndSubmit builds the shared json body with store-keyed fields. With
 * no photos it posts at once. Otherwise each photo is compressed, Base64-encoded and uploaded
 * separately, and handleImageUploaded collects the returned paths, adds them to json and calls
 * submitEvaluate once the count matches the photo count. The submit button stays disabled from the
 * tap until a failure re-enables it or a successful submit closes the screen.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Evaluate;
import com.pelrevio.www.bean.EvaluateStoreInfo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.ImageUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.DownEstimateView;
import com.pelrevio.www.view.dialog.LuckyDrawDialog;

import app.config.ApiUrls;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪惠评价
 *
 */

public class ShanHuiPingJiaActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Submit button, disabled while uploads or the submit are in flight so a second tap cannot
     * start another batch.
     */
    private TextView tj;
    private ImageView labelView;
    private String orderId,storeId;
    private DownEstimateView evaluateView;
    /**
     * Request body shared across callbacks: created in collectAndSubmit, extended with image paths
     * in handleImageUploaded, serialized in submitEvaluate.
     */
    private JSONObject json;
    private String title;
    /**
     * Server paths of photos uploaded in the current attempt. It is cleared on each submit and
     * compared with the photoPaths size to detect completion.
     */
    private ArrayList<String> listImage = new ArrayList<String>();

	/*--------------Init--------------*/
    @Override
    public void initView() {
        setContentView(R.layout.activity_san_hui_ping_jia);
        evaluateView = (DownEstimateView) findViewById(R.id.ev_sanhuipingjiaact_ev);
        labelView = (ImageView) findViewById(R.id.iv_label);
        evaluateView.setTargetView(labelView);
        orderId = getIntent().getStringExtra("orderId");
        storeId = getIntent().getStringExtra("storeId");
        title = getIntent().getStringExtra("title");
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        // Falls back to the default heading when the caller passes no "title" extra.
        if (null != title) {
            titleView.setText(title);
        } else {
            titleView.setText("闪惠评价");
        }
        tj = (TextView) findViewById(R.id.tv_sanhuipingjiaact_tijiao);
    }

    @Override
    public void setListener() {
        tj.setOnClickListener(this);
        findViewById(R.id.iv_left).setOnClickListener(this);
    }

    @Override
    public void fillData() {
        // A caller that already holds the Evaluate skips the network fetch.
        Evaluate ev = (Evaluate) getIntent().getSerializableExtra("evaluate");
        if (null == ev) {
            httpData();
        } else {
            showStoreInfo(ev);
        }
    }

	/*--------------HttpMethod--------------*/
    private void httpData() {
        HttpManager.httpPost2(this, ApiUrls.evaluateInfoUrl, "requestmodel", new String[][]{{"buyerOrderId", orderId}}, new OkHttpListener() {
            @Override
            public void onSuccess(int id, String string) {
                Evaluate eva = JSON.parseObject(string, Evaluate.class);
                // Any op_flag other than "success" shows the server's info text, or a default
                // message when that is blank.
                if (eva.getOp_flag().equals("success")) {
                    showStoreInfo(eva);
                } else {
                    CommonUtils.Toast(StringUtils.isBlank(eva.getInfo()) ? "获取评价信息失败!" : eva.getInfo());
                }
            }
        });
    }

    /**
     * 提交评价
     */
    private void collectAndSubmit() {
        try {
            // Disabled first so repeated taps during the asynchronous uploads cannot submit twice.
            // Each failure branch below and in the callbacks turns it back on.
            tj.setEnabled(false);
            // Reset per attempt so paths from an earlier failed attempt do not count toward the
            // completion check.
            listImage.clear();
            json = new JSONObject();
            // 店铺
            json.put("ship_service", "5");
            json.put("isOnTime", "1");
            json.put("buyerOrderId", orderId);
            json.put("orderId", orderId);
            // Content and level keys carry the store id as a suffix, e.g. storeId "7" gives
            // "evaluateinfoStore7" and "evaluatevalueStore7".
            json.put("evaluateinfoStore" + storeId, evaluateView.getEvaluateContent());
            json.put("evaluatevalueStore" + storeId, String.valueOf(evaluateView.getEvaluateLevel()));
            // 缺货
            json.put("stockout" + storeId, "0");
            // 图片
            if (evaluateView.photoPaths.size() > 0) {
                // Each photo's upload is started in this loop without waiting for the previous
                // one. handleImageUploaded appends each path as its response arrives, so the
                // joined list follows arrival order.
                for (int x = 0; x < evaluateView.photoPaths.size(); x++) {
                    // 压缩图片并转为Base64
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Each photo is reduced in size, then written as JPEG at quality 40 before
                    // encoding, which keeps the Base64 string in the form small.
                    ImageUtils.compressImage(ImageUtils.revitionImageSize(evaluateView.photoPaths.get(x)), 500).compress(Bitmap.CompressFormat.JPEG, 40, baos);
                    String encode = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    String[][] params = {{"evaluate_image", encode}};
                    // Each upload gets its own loading dialog, dismissed only by that upload's
                    // callback.
                    final Dialog loadingDialog = CommonUtils.getLoading(this, "正在上传图片");
                    HttpManager.httpPost2(this, ApiUrls.uploadEvaluateImageUrl, "requestmodel", params, new OkHttpListener() {
                        @Override
                        public void onSuccess(int id, String object) {
                            if (null != loadingDialog) {
                                loadingDialog.dismiss();
                            }
                            handleImageUploaded(object);
                        }

                        @Override
                        public void onFail(int id, String error) {
                            if (null != loadingDialog) {
                                loadingDialog.dismiss();
                            }
                            super.onFail(id, error);
                            tj.setEnabled(true);
                        }
                    });
                }
            } else {
                // With no photos the body is already complete, so it is posted directly and no
                // image key is added.
                submitEvaluate();
            }
        } catch (Exception e) {
            Log.e("sanhuipingjia", "jsonerror" + e.toString());
            CommonUtils.Toast("上传图片失败,请重新提交");
            tj.setEnabled(true);
        }
    }

    private void submitEvaluate() {
        // Submission can be triggered from an upload callback after the user has left, so nothing
        // is posted once the activity is finishing.
        if (this.isFinishing()) {
            return;
        }
        HttpHelpImp httpHelp = new HttpHelpImp(app, ApiUrls.submitEvaluateUrl);
        // The whole body travels as one form field, jsonModel, holding the serialized JSON string.
        FormBody body = new FormBody.Builder().add("jsonModel", json.toString()).build();
        final Dialog loadingDialog = CommonUtils.getLoading(this, "正在提交");
        HttpManager.httpPost(httpHelp, this, body, new OkHttpListener() {
            @Override
            public void onFail(int id, String error) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                super.onFail(id, error);
                tj.setEnabled(true);
            }

            @Override
            public void onSuccess(int id, String object) {
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
                handleSubmitResult(object);
            }
        });
    }

	/*--------------Click--------------*/
    @Override
    public void onClick(View v) {
        if (null != v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    startActivity(new Intent(this, OrderActivity.class));
                    finish();
                    break;
                case R.id.tv_sanhuipingjiaact_tijiao:
                    // Rejects only 1 to 9 characters. Empty content passes, 5 characters is
                    // refused, and 10 or more goes on; no upper limit is checked here.
                    if (evaluateView.getEvaluateContent().length() > 0 && evaluateView.getEvaluateContent().length() < 10) {
                        CommonUtils.Toast("请输入10-150字评价内容");
                        return;
                    }
                    collectAndSubmit();
                    break;
            }
        }
    }

	/*--------------Activity Override--------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 hands the returned Intent to the evaluate view, or reports a lost image
        // when it is null. Request code 200 lets the view load its camera result without reading
        // data.
        switch (requestCode) {
            case 100:
                if (null != data) {
                    evaluateView.initPhotoData(data);
                } else {
                    CommonUtils.Toast("哎呀!图片一不小心丢了");
                }
                break;
            case 200:
                evaluateView.initCamaraData();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and the order list is then opened in its place.
        super.onBackPressed();
        startActivity(new Intent(this, OrderActivity.class));
    }

	/*-------------HandlerData---------------------------*/

    /**
     * 图片上传结束后的处理
     * @param content 结果
     */
    private void handleImageUploaded(String content) {
        try {
            JSONObject js = new JSONObject(content);
            if ("success".equals(js.optString("op_flag"))) {
                listImage.add(js.optString("path"));
                // Completion is detected by count: with 3 photos, the third successful response
                // triggers the join and the submit.
                if (listImage.size() == evaluateView.photoPaths.size()) {
                    //上传完成
                    StringBuilder sb = new StringBuilder();
                    int siz = listImage.size();
                    // Joins with commas but none after the last: paths a, b, c give "a,b,c", and a
                    // single path gives just "a".
                    for (int i = 0; i < siz; i++) {
                        sb.append(listImage.get(i));
                        sb.append(siz > 1 && i < siz - 1 ? "," : "");
                    }
                    json.put("userImagesStore" + storeId, sb.toString());
                    //提交评价
                    submitEvaluate();
                }
            } else {
                // After a failed upload the collected count stays below the photo count, so this
                // batch never reaches the submit step; the re-enabled button starts a fresh
                // attempt.
                String info = js.optString("info");
                CommonUtils.Toast(StringUtils.isBlank(info) ? "上传图片失败,请重新提交" : info);
                tj.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonUtils.Toast("上传图片失败,请重新提交");
            tj.setEnabled(true);
        }
    }

    /**
     * 处理提交结果
     * @param content 结果
     */
    private void handleSubmitResult(String content) {
        try {
            JSONObject js = new JSONObject(content);
            String op_flag = js.optString("op_flag");
            String info = js.optString("info");
            // On success the order list is opened and this screen finished. Any lottery data is
            // handed off before finishing.
            if (op_flag.equals("success")) {
                CommonUtils.Toast(StringUtils.isBlank(info) ? "提交成功" : info);
                startActivity(new Intent(this, OrderActivity.class));
                // 抽奖信息
                String[] lottery = new String[]{js.optString("lotteryInfo"), js.optString("lottyerUrl")};
                if (!StringUtils.isBlank(lottery[0])) {
                    Logger.e(" ======= 闪回");
                    final Message message = new Message();
                    message.what = 0;
                    message.obj = lottery;
                    // The handler is static and not tied to this activity, so the one-second
                    // delayed message is still delivered after the finish() below.
                    LuckyDrawDialog.handler.sendMessageDelayed(message, 1000);
                }
                finish();
            } else {
                CommonUtils.Toast(StringUtils.isBlank(info) ? "提交失败" : info);
                tj.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tj.setEnabled(true);
        }
    }

    private void showStoreInfo(Evaluate ev) {
        // storeInfo is itself a JSON string inside the Evaluate, so it is parsed a second time
        // into EvaluateStoreInfo. A blank logo leaves the image view as laid out.
        EvaluateStoreInfo esi = JSON.parseObject(ev.storeInfo, EvaluateStoreInfo.class);
        if (!StringUtils.isBlank(esi.storeLogo)) {
            GlideUtils.LoadGlide(this, esi.storeLogo, (ImageView) findViewById(R.id.iv_shanhuipingjiaact_tupian));
        }
        ((TextView) findViewById(R.id.tv_sanhuipingjiaact_dianpuming)).setText(esi.marketName + "丨" + esi.storeName);
    }
}
