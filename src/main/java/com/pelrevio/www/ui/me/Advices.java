/*
 * Collects a user's feedback text and posts it along with a description of the device.
 * submitAdvice checks the text, and postAdvice adds the OS version, model and network type from
 * the helper methods. handleResponse reads the server reply and closes the screen on success.
 * TalkingData events keyed by the current user id record the screen being opened, resumed and
 * destroyed.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.config.ApiUrls;
import com.pelrevio.www.config.AppSession;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.utils.ViewUtils;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Advices extends BasicActivity {
    private TextView backImage,submitText;
    private EditText adviceEdit;

    @Override
    public void initView() {
        setActivity(this);
        setContentView(R.layout.activity_advices);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("联系客服");
        backImage = (TextView) findViewById(R.id.image_back);
        adviceEdit = (EditText) findViewById(R.id.edit_advices);
        submitText = (TextView) findViewById(R.id.tv_advicesact_tijiao);
        // Event names join a fixed prefix and the user id, for example App_cs_ followed by the id
        // from AppSession.
        TCAgent.onEvent(this,"App_cs_"+AppSession.getUserId());
    }


    @Override
    public void fillData() {}
    
    @Override
	protected void onResume() {
		super.onResume();
    	// The page start logged on every resume pairs with the page end in onDestroy, which uses
    	// the same name.
    	TCAgent.onPageStart(this, "App_cs_"+AppSession.getUserId());
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	TCAgent.onPageEnd(this,"App_cs_"+AppSession.getUserId());
    }

    @Override
    public void setListener() {
        backImage.setOnClickListener(new AdvicesBackListener(this));
        submitText.setOnClickListener(new AdvicesSubmitListener(this));
    }

    /**
     * 提交意见
     */
    final void submitAdvice(){
        // Acts only when ViewUtils.isFastClick() reports false; otherwise the tap is dropped with
        // no message.
        if(!ViewUtils.isFastClick()){
            String advice = adviceEdit.getText().toString().trim();
            // Text made only of spaces trims to empty and is rejected here, so postAdvice never
            // receives blank input.
            if(StringUtils.isBlank(advice)){
                ViewUtils.showMessage(this,"请输入意见内容");
            } else {
                postAdvice(advice);
            }
        }
    }
    /**
     * 把意见发送到服务器
     */
    private void postAdvice(String advice){
        String url = ApiUrls.suggestionUrl;
        Map<String, String> params = new HashMap<>();
        // client_type and client_system are fixed values; the other three are read from the device
        // at the moment of sending.
        params.put("client_type","buyer");
        params.put("client_system","Android");
        params.put("client_system_version",getOSVersion());
        params.put("phone_type",getModel());
        params.put("net_type",getCurrentNetType());
        params.put("suggestion",advice);
        HttpHelpImp httpHelpImp = new HttpHelpImp(this.context, url);
        httpHelpImp.setPostParams("requestmodel", params);
        Dialog loading = ViewUtils.getLoading(this,"正在提交");
        HttpManager.httpPost(httpHelpImp,this,new AdvicesPostCallback(this,loading));
    }
    /**
     * 处理提交结果
     */
    final void handleResponse(String response){
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString yields an empty string when op_flag is absent, so a reply without it takes
            // the failure branch instead of throwing.
            String op_flag = jsonObject.optString("op_flag");
            if(op_flag.equals("success")){
                ViewUtils.Toast("提交成功");
                finish();
            } else {
                String info = jsonObject.optString("info");
                // A server message is preferred; the generic failure text shows only when info is
                // blank.
                if(!StringUtils.isBlank(info)){
                    ViewUtils.Toast(info);
                } else {
                    ViewUtils.Toast("提交失败");
                }
            }
        } catch (JSONException e) {
            // An unparsable reply is only logged: no toast is shown and the screen stays open.
            e.printStackTrace();
        }

    }

    /**
     * 获取手机型号
     */
    public String getModel() {
        return Build.MODEL;
    }
    /**
     * 获取系统版本
     */
    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Maps the active connection to a label. No connection gives the literal text "null" and Wi-Fi
     * gives "wifi". Mobile subtypes map to 2g, 3g or 4g: LTE gives "4g" and UMTS gives "3g". Any
     * other connection type, or a mobile subtype not listed, leaves the empty string.
     */
    public String getCurrentNetType() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String type = "";
        if(info==null){
            type="null";
        } else if(info.getType()==ConnectivityManager.TYPE_WIFI){
            type = "wifi";
        } else if(info.getType()==ConnectivityManager.TYPE_MOBILE){
            int subType = info.getSubtype();
            if(subType==TelephonyManager.NETWORK_TYPE_CDMA
                    ||subType==TelephonyManager.NETWORK_TYPE_GPRS
                    ||subType==TelephonyManager.NETWORK_TYPE_EDGE){
                type="2g";
            } else if(subType==TelephonyManager.NETWORK_TYPE_UMTS
                    ||subType==TelephonyManager.NETWORK_TYPE_HSDPA
                    ||subType==TelephonyManager.NETWORK_TYPE_EVDO_A
                    ||subType==TelephonyManager.NETWORK_TYPE_EVDO_0
                    ||subType==TelephonyManager.NETWORK_TYPE_EVDO_B){
                type="3g";
            } else if(subType==TelephonyManager.NETWORK_TYPE_LTE){
                type="4g";
            }
        }
        return type;
    }
}
