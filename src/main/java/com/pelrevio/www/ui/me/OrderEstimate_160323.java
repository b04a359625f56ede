/*
 * Screen for rating a delivered order; it doubles as a confirm-receipt screen when the intent
 * carries from = 1. fillData loads the order's goods and builds one EstimateView per good, keeping
 * goodsList, the container's children and imagePaths aligned by index. Confirm collects the
 * service rating and each good's text and rating into evaluateJson under store-id keys, then
 * uploads each chosen photo as Base64 JPEG. Once the returned paths add up to totalImageCount, it
 * adds them per store and posts the JSON; with no photos it posts at once. A successful post hands
 * a result back or opens the main screen, then finishes.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Evaluate;
import com.pelrevio.www.bean.EvaluateOrder;
import com.pelrevio.www.bean.GoodList;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.ImageUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ActivityHeaderView;
import com.pelrevio.www.view.EstimateView;
import com.pelrevio.www.view.RadioEstimate;
import com.pelrevio.www.view.dialog.DeleteDialog;
import com.pelrevio.www.view.empty.EmptyLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.OkListener;
import app.config.ApiUrls;
import app.config.AppPreferences;

/**
 * 订单评价界面
 */
public class OrderEstimate_160323 extends BasicActivity implements View.OnClickListener {

    private EmptyLayout progressLayout;
    private ActivityHeaderView headerView;

    private int from;//为1时显示确认收货
    private TextView confirmButton; //确定按钮

    private String orderId;//订单号码
    private int totalImageCount; //图片总数
    private TextView contactButton;
    /**
     * Rebuilt on each confirm press by buildEvaluateJson; onImageUploaded adds the image-path keys
     * to this same object before it is submitted.
     */
    private JSONObject evaluateJson = null;
    private String storeTelephone = null;
    private LinearLayout estimateContainer;
    private RadioEstimate estimateService;
    /**
     * One list per EstimateView, index-aligned with estimateContainer's children, holding the
     * server paths of that view's uploaded photos; cleared on each confirm press.
     */
    private ArrayList<ArrayList<String>> imagePaths = new ArrayList<ArrayList<String>>();
    /**
     * Kept in the same order as the container's EstimateViews, which is how a view's index finds
     * its store id.
     */
    private List<GoodList> goodsList = new ArrayList<GoodList>();

    /**
     * * 评价展示
     */
    private void handleEvaluateResponse(String response) {
        try {
            Evaluate evaluate = JSON.parseObject(response, Evaluate.class);
            if (evaluate.getOp_flag().equals("success")) {
                // A non-empty list builds the rating views; an empty one shows the empty text
                // instead. A null list or op_flag throws and is only printed by the catch.
                if (evaluate.getList().size() > 0) {
                    progressLayout.setErrorType(4);
                    showEvaluateList(evaluate);
                } else {
                    progressLayout.setErrorText("空空而已,啥都没有哦");
                    progressLayout.setErrorType(3);
                }
            } else {
                String message = evaluate.getInfo();
                CommonUtils.Toast(StringUtils.isBlank(message) ? "获取评价信息失败!" : message);
                progressLayout.setErrorType(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * * 组合评价条目
     */
    private void buildEvaluateJson() {
        try {
            // Resetting here lets a repeat press start clean; otherwise paths from an earlier
            // attempt would count toward the total in onImageUploaded.
            imagePaths.clear();
            totalImageCount = 0;

            evaluateJson = new JSONObject();
            // ship_service is the service rating as a string, and isOnTime is always "1". The
            // order id goes under both buyerOrderId and orderId.
            evaluateJson.put("ship_service", estimateService.getEstimateLevel() + "");
            evaluateJson.put("isOnTime", "1");
            evaluateJson.put("buyerOrderId", orderId);
            evaluateJson.put("orderId", orderId);
            //获取评价条目
            for (int i = 0; i < estimateContainer.getChildCount(); i++) {
                EstimateView estimateView = (EstimateView) estimateContainer.getChildAt(i);
                // Summed before validation, but a rejected press returns before any upload, and
                // the next press resets the count.
                totalImageCount += estimateView.photoPaths.size();
                String evaluateContent = estimateView.getEvaluateContent();
                // Empty text is accepted, while 1 to 9 characters stop the whole submission. E.g.
                // "好吃" (length 2) shows the toast and returns; "" or a 10-character text passes.
                // No upper limit is checked here.
                if (evaluateContent.length() >0 && evaluateContent.length() < 10) {
                    CommonUtils.Toast("请输入10-120字评价内容");
                    return;
                }
                // Keys carry the store id of the matching good; e.g. storeId "7" gives
                // evaluateinfoStore7, evaluatevalueStore7 and stockout7. Two goods with the same
                // store id write the same keys, so the later one's values remain.
                String storeId = goodsList.get(i).getStoreId();
                evaluateJson.put("evaluateinfoStore" + storeId, evaluateContent);
                evaluateJson.put("evaluatevalueStore" + storeId, estimateView.getEvaluateLevel() + "");
                evaluateJson.put("stockout" + storeId, "0");
            }
            //加载数据后才允许提交
            if (estimateContainer.getChildCount() > 0) {
                uploadImages();
            } else {
                CommonUtils.Toast("正在加载数据,请稍后...");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * * 加载登陆缓存
     */
    private String loadAppCookie() {

        String cookie = AppPreferences.getAppCookie();
        // The login flag becomes true exactly when a non-blank cookie is stored; the cookie itself
        // is returned.
        AppPreferences.setAppLogin(StringUtils.isBlank(cookie) ? false : true);
        return cookie;
    }

    /**
     * * 上传评论图片
     */
    private void uploadImages() {

        try {
            for (int i = 0; i < estimateContainer.getChildCount(); i++) {
                // Every view gets a list, even one with no photos, so imagePaths.get(i) matches
                // container child i in onImageUploaded.
                imagePaths.add(new ArrayList<String>());
                EstimateView estimateView = (EstimateView) estimateContainer.getChildAt(i);
                //压缩照片并上传
                if (estimateView.photoPaths.size() > 0) {
                    for (int j = 0; j < estimateView.photoPaths.size(); j++) {

                        // Each photo gets its own loading dialog, dismissed by that photo's
                        // callback.
                        final Dialog loadingDialog = CommonUtils.getLoading(this, "正在上传图片");

                        String url = estimateView.photoPaths.get(j);
                        // The photo is resized, compressed by ImageUtils with argument 500,
                        // re-encoded as JPEG at quality 74 and sent as Base64; Base64.DEFAULT
                        // wraps the output into lines.
                        url = ImageUtils.revitionImageSize(url);

                        Bitmap bitmap = ImageUtils.compressImage(url, 500);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 74, baos);
                        String image = android.util.Base64.encodeToString(baos.toByteArray(),
                                android.util.Base64.DEFAULT);

                        // Copied into a final local so the callback files the path under this
                        // view's index. All uploads start without waiting for each other, and
                        // onImageUploaded decides when the last one has returned.
                        final int finalIndex = i;
                        HttpManager.httpPost2(this, ApiUrls.URL_UPLOAD_EVALUATE_IMAGE, "requestmodel",
                                new String[][]{{"evaluate_image", image}}, new OkHttpListener() {
                                    @Override
                                    public void onSuccess(int statusCode, String response) {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        onImageUploaded(response, finalIndex);
                                    }


                                    @Override
                                    public void onFail(int statusCode, String error) {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        // A failed upload adds no path, so the sum never reaches
                                        // totalImageCount and nothing is submitted. Pressing
                                        // confirm again clears the paths and re-uploads every
                                        // photo.
                                        super.onFail(statusCode, error);
                                    }
                                });
                    }
                }
            }
            //总图片为零,直接提交评价
            if (totalImageCount == 0) {
                // With photos present, submission is left to onImageUploaded instead.
                submitEvaluate(evaluateJson.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * * 返回键方法
     */
    private void goBack() {

        // If the main activity is still alive, the order list opens; otherwise MainActivity
        // starts. This screen finishes in both cases.
        if (MyApp.getSingleInstance().mainActivity != null && !MyApp.getSingleInstance().mainActivity.isFinishing()) {
            startActivity(new Intent(this, OrderActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * * 订单评价接口
     */
    private void httpData() {

        String url = ApiUrls.URL_ORDER_EVALUATE;
        Map<String, String> map = new HashMap<String, String>();
        map.put("buyerOrderId", orderId);

        HttpHelpImp helpImp = new HttpHelpImp(app, url);
        helpImp.setPostParams("requestmodel", map);
        // Dismissed in both onSuccess and onFail, so the dialog closes whether the request
        // succeeds or fails.
        final Dialog loadingDialog = CommonUtils.getLoading(this);

        HttpManager.httpPost(helpImp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Logger.i("Estimate", "Estimate response-->" + response);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                handleEvaluateResponse(response);
            }

            @Override
            public void onFail(int statusCode, String error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFail(statusCode, error);
            }
        });
    }

    @Override
    public void fillData() {
        httpData();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_estimate_160323);
        loadAppCookie();
        orderId = getIntent().getStringExtra("orderId");
        from = getIntent().getIntExtra("from", 0);

        headerView = (ActivityHeaderView) findViewById(R.id.ahv_estimate_header);
        progressLayout = (EmptyLayout) findViewById(R.id.line_progress);
        estimateService = (RadioEstimate) findViewById(R.id.radio_estimate_service);
        confirmButton = (TextView) findViewById(R.id.tv_orderestimateact_queren);
        estimateContainer = (LinearLayout) findViewById(R.id.line_order_estimate);
        contactButton = (TextView) findViewById(R.id.tv_orderestimateact_lianxi);
        // from == 1 only relabels the title and the confirm button; the submit path stays the
        // same.
        if (from == 1) {
            headerView.setTitle("确认收货");
            confirmButton.setText("确认收货");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Request codes are offset per view: 100+i is the gallery result for view i and 200+i the
        // camera result, e.g. 201 goes to the second view's camera handler. Only the gallery
        // branch needs the returned Intent; the camera branch reads no data from it.
        for (int i = 0; i < estimateContainer.getChildCount(); i++) {
            //相册
            if (requestCode == 100 + i) {
                if (null != data) {
                    ((EstimateView) estimateContainer.getChildAt(i)).initPhotoData(data);
                }
            }
            //相机
            if (requestCode == 200 + i) {
                ((EstimateView) estimateContainer.getChildAt(i)).initCamaraData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; goBack then still starts the next screen and
        // calls finish again.
        super.onBackPressed();
        goBack();
    }

    @Override
    public void onClick(View v) {

        if (v != null) {
            switch (v.getId()) {

                case R.id.tv_orderestimateact_lianxi:
                    //联系商家
                    if (!StringUtils.isBlank(storeTelephone)) {
                        final DeleteDialog dialog = new DeleteDialog(OrderEstimate_160323.this,
                                "是否拨打商户电话\r\n" + storeTelephone);
                        dialog.show();
                        dialog.setOkListener(new DeleteDialog.ConfirmListener() {
                            @Override
                            public void clickOk() {
                                // ACTION_DIAL opens the dialer with the number filled in; the user
                                // still places the call.
                                Intent telIntent = new Intent(Intent.ACTION_DIAL);
                                telIntent.setData(Uri.parse("tel:" + storeTelephone));
                                startActivity(telIntent);
                                dialog.dismiss();
                            }

                            @Override
                            public void clickcancle() {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        CommonUtils.Toast("哎呀!电话被外星人带走了");
                    }
                    break;
                case R.id.tv_orderestimateact_queren:
                    //确认评价
                    buildEvaluateJson();
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setListener() {
        contactButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        headerView.setListener(new ActivityHeaderView.OnHeaderClickListener() {
            @Override
            public void onTitleClick(ActivityHeaderView headerView, String tag) {
            }

            @Override
            public void onRightClick(ActivityHeaderView headerView, ImageView imageView) {
            }

            @Override
            public void onBackClick(ActivityHeaderView headerView) {
                goBack();
            }
        });

        estimateService.setOnItemChange(new OkListener<RadioEstimate, Integer>() {
            @Override
            public void clickOk(RadioEstimate estimate, Integer integer) {
            }
        });

    }

    /**
     * * 处理评价提交结果
     */
    private void handleSubmitResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString returns an empty string for missing keys, so a reply without info falls
            // back to the default toast texts.
            String op_flag = jsonObject.optString("op_flag");
            String info = jsonObject.optString("info");
            if (op_flag.equals("success")) {
                CommonUtils.Toast(StringUtils.isBlank(info) ? "提交成功" : info);
                // When the main activity is alive, the outcome goes back with result code 100 plus
                // the lottery and supplier fields from the reply; otherwise MainActivity is
                // started. Either way this screen finishes.
                if (MyApp.getSingleInstance().mainActivity != null && !MyApp.getSingleInstance().mainActivity.isFinishing()) {
                    Intent intent = new Intent();
                    intent.putExtra("isOperate", true);
                    intent.putExtra("lotteryInfo", jsonObject.optString("lotteryInfo"));
                    intent.putExtra("lottyerUrl", jsonObject.optString("lottyerUrl"));
                    intent.putExtra("supplierId", jsonObject.optString("supplierId"));
                    intent.putExtra("isqueren", "true");
                    setResult(100, intent);
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
            } else {
                CommonUtils.Toast(StringUtils.isBlank(info) ? "提交失败" : info);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * * 展示评价信息
     */
    private void showEvaluateList(Evaluate evaluate) {

        // order is a JSON string inside the reply and is parsed a second time here.
        EvaluateOrder evaluateOrder = JSON.parseObject(evaluate.order, EvaluateOrder.class);
        // shipType "1" greys out and disables the contact button and leaves storeTelephone null.
        if ("1".equals(evaluateOrder.shipType)) {
            contactButton.setTextColor(ContextCompat.getColor(this, R.color.c_time0113_fff));
            contactButton.setBackgroundResource(R.drawable.rectangle_d9d9d9_10);
            contactButton.setEnabled(false);
        } else {
            storeTelephone = evaluateOrder.shipStoreTelephone;
        }

        //初始化订单列表数据
        goodsList.clear();
        // Views are appended in list order, so container child i and goodsList entry i describe
        // the same good, which the submit and activity-result paths rely on.
        goodsList.addAll(evaluate.getList());
        for (int i = 0; i < goodsList.size(); i++) {
            estimateContainer.addView(new EstimateView(this, goodsList.get(i), i));
        }
    }

    /**
     * 处理图片上传结果
     */
    private void onImageUploaded(String response, int index) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String op_flag = jsonObject.optString("op_flag");
            //上传成功
            if ("success".equals(op_flag)) {
                // The path goes into the list of the view that owns the photo, then all lists are
                // summed to see whether every upload has returned.
                imagePaths.get(index).add(jsonObject.optString("path"));
                int size = 0;
                for (ArrayList<String> arrayList : imagePaths) {
                    size += arrayList.size();
                }
                //上传图片完成,调用评论接口
                if (size == totalImageCount) {
                    // E.g. two views with 2 and 1 photos: after the third success the sum is 3 =
                    // totalImageCount, and the views get "a,b" and "c". Paths keep arrival order,
                    // not selection order, and a view with no photos gets an empty string.
                    for (int i = 0; i < estimateContainer.getChildCount(); i++) {
                        StringBuilder stringBuilder = new StringBuilder();
                        ArrayList<String> map = imagePaths.get(i);
                        int index2 = map.size();
                        for (int j = 0; j < index2; j++) {
                            stringBuilder.append(map.get(j));
                            // A comma follows every path except the last; a single path gets none.
                            stringBuilder.append((index2 > 1 && j < (index2 - 1)) ? "," : "");
                        }
                        evaluateJson.put("userImagesStore" + goodsList.get(i).getStoreId(), stringBuilder.toString());
                    }
                    submitEvaluate(evaluateJson.toString());
                }
            } else {
                String info = jsonObject.optString("info");
                CommonUtils.Toast(StringUtils.isBlank(info) ? "上传图片失败,请重新提交" : info);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交评论内容
     */
    private void submitEvaluate(String content) {

        // Skipped once the activity is finishing, e.g. when the user left while uploads were still
        // running.
        if (!isFinishing()) {
            String url = ApiUrls.URL_SUBMIT_EVALUATE;
            // The whole evaluation JSON goes as one form field, jsonModel, unlike the other
            // requests here, which use requestmodel parameters.
            FormBody requestBody = new FormBody.Builder().add("jsonModel", content).build();
            HttpHelpImp httpHelp = new HttpHelpImp(app, url);
            final Dialog loadingDialog = CommonUtils.getLoading(this, "正在提交");
            HttpManager.httpPost(httpHelp, this, requestBody, new OkHttpListener() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    handleSubmitResponse(response);
                }

                @Override
                public void onFail(int statusCode, String error) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    super.onFail(statusCode, error);
                }
            });
        }
    }
}
