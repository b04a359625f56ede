/*
 * Builds a leave-a-message form whose four input rows, submit button and notice panel are shown or
 * hidden from the conversation manager's leave-message settings. onCreate binds the views,
 * attaches input watchers and calls setLeaveMsgBySettings, which records in four NeedInput flags
 * which fields are required. On submit, checkToast validates the fields in order and stops at the
 * first failure. A JSON string is then built from the inputs and the conversation data, sent
 * through NSDKMsgUtils, and a dialog is shown that closes the screen when confirmed. One watcher
 * strips disallowed characters from the first field after a timer delay, and another caps the
 * fourth field at 200 characters.
 */
package cn.lorrolor.leavemsg;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.TimerHelper;
import app.util.ToastUtil;
import app.sdk.res.ColorResources;
import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;
import app.sdk.res.StyleResources;

import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.msgutil.LeaveMessageBody;
import cn.lorrolor.conversation.msgutil.MsgUtils;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.common.XNGeneralDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

/**
 * 留言界面
 * */
public class LeaveMsgActivity extends NBaseActivity {

    /**
     * Containers for the four configurable rows. They start hidden and are shown only when the
     * matching settings entry has show == 1.
     */
    private LinearLayout rl_leavemsg1,rl_leavemsg2,rl_leavemsg3,rl_leavemsg4;
    private RelativeLayout rl_noticemore;
    private LinearLayout ll_notice;
    /**
     * Settings entry 0 feeds et_leavemsg1, which the submit handler uses as the guest name. Entry
     * 1 feeds et_leavemsg2, which is checked as a phone number.
     */
    private EditText et_leavemsg1,et_leavemsg2;
    /**
     * Entry 2 feeds et_leavemsg3, which is checked as an email. Entry 3 feeds et_leavemsg4, which
     * holds the message body and is capped at 200 characters.
     */
    private EditText et_leavemsg3,et_leavemsg4;

    private ImageView iv_leaveicon1, iv_leaveicon2,iv_leaveicon3,iv_leaveicon4;

    private TextView tv_submit,tv_notice;
    private GlobalUtil globalUtil;
    /**
     * Screen height in pixels, read once in onCreate. It is used only to push the filter toast
     * down by half the screen.
     */
    private int height;
    private boolean leave_flag = false;

    /**
     * 是否放大留言公告  状态
     * */
    private int mState = 0;
    private ImageView iv_noticemoreup,iv_noticemoredown;
    private InputMethodManager imm;

    /**
     * Each flag is true only when its settings entry has both show and required equal to 1. The
     * flags are read in the same order by the checkToast chain on submit: entry 0 to et_leavemsg1,
     * through entry 3 to et_leavemsg4.
     */
    boolean textNeedInput = false;
    boolean nameNeedInput = false;
    boolean phoneNeedInput = false;
    boolean emailNeedInput = false;

    /**
     * Runs the delayed character filter for et_leavemsg1. It is created at the end of onCreate,
     * before any user typing can reach mTextWatcher.
     */
    private TimerHelper xnTimer;

    String leaveInfo1 = "";
    String leaveInfo2 = "";
    String leaveInfo3 = "";
    String leaveInfo4 = "";

    @Override
    protected int initLayout() {
        return ResLayout.nt_activity_leavemsgpage;
    }

    /**
     * Shared conversation data. It supplies the field settings, the notice text, and the
     * siteid/kfid values placed in every submitted message.
     */
    NConversationManager chatdata = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Resizing the window when the keyboard opens keeps the lower fields and the submit button
        // reachable instead of hidden under the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        globalUtil = GlobalUtilFactory.getGlobalUtil();


        rl_leavemsg1 = (LinearLayout) $(ResId.rl_leavemsg1);
        rl_leavemsg2 = (LinearLayout) $(ResId.rl_leavemsg2);
        rl_leavemsg3 = (LinearLayout) $(ResId.rl_leavemsg3);
        rl_leavemsg4 = (LinearLayout) $(ResId.rl_leavemsg4);
        rl_noticemore = (RelativeLayout) $(ResId.rl_noticemore);
        ll_notice = (LinearLayout) $(ResId.ll_notice);
        tv_submit = (TextView) $(ResId.tv_submit);
        tv_notice = (TextView) $(ResId.tv_notice);
        et_leavemsg1 = (EditText) $(ResId.et_leavemsg1);
        et_leavemsg2 = (EditText) $(ResId.et_leavemsg2);
        et_leavemsg3 = (EditText) $(ResId.et_leavemsg3);
        et_leavemsg4 = (EditText) $(ResId.et_leavemsg4);
        iv_noticemoredown = (ImageView) $(ResId.iv_noticemoredown);
        iv_noticemoreup = (ImageView) $(ResId.iv_noticemoreup);
        iv_leaveicon1 = (ImageView) $(ResId.iv_leaveicon1);
        iv_leaveicon2 = (ImageView) $(ResId.iv_leaveicon2);
        iv_leaveicon3 = (ImageView) $(ResId.iv_leaveicon3);
        iv_leaveicon4 = (ImageView) $(ResId.iv_leaveicon4);

        TextView tv_closeleave = (TextView) $(ResId.tv_closeleave);

        // All rows start hidden so that only the fields enabled by setLeaveMsgBySettings appear.
        // If the settings list is null or empty, they stay hidden.
        rl_leavemsg1.setVisibility(View.GONE);
        rl_leavemsg2.setVisibility(View.GONE);
        rl_leavemsg3.setVisibility(View.GONE);
        rl_leavemsg4.setVisibility(View.GONE);
        // With END ellipsizing, a notice clamped to three lines ends in an ellipsis rather than
        // being cut mid-line.
        tv_notice.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        // The first field gets the delayed character filter, and the fourth gets the 200-character
        // cap.
        et_leavemsg1.addTextChangedListener(mTextWatcher);

        et_leavemsg2.setInputType(InputType.TYPE_CLASS_PHONE);
        et_leavemsg3.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        et_leavemsg4.addTextChangedListener(mContextWatcher);
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        // getHeight on the default display is the full display height in pixels, used later as the
        // toast's vertical offset.
        height = wm.getDefaultDisplay().getHeight();
        chatdata = NSDKMsgUtils.getInstance().getConversationManager();
        // This must run after every view above is bound, because it sets hints, visibility and
        // icons on them directly.
        setLeaveMsgBySettings(chatdata);
        NSDKMsgUtils.getInstance().changeMsgStatus();

        tv_closeleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 是否显示全文的留言信息
         * */
        rl_noticemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mState 0 means collapsed to three lines and 1 means expanded. Each tap flips the
                // state and swaps which arrow is visible.
                if (mState==1){
                    tv_notice.setMaxLines(3);
                    tv_notice.requestLayout();
                    iv_noticemoreup.setVisibility(View.GONE);
                    iv_noticemoredown.setVisibility(View.VISIBLE);
                    mState = 0;
                }else if (mState==0){
                    // Integer.MAX_VALUE removes the line limit, so the whole notice is shown.
                    tv_notice.setMaxLines(Integer.MAX_VALUE);
                    tv_notice.requestLayout();
                    iv_noticemoreup.setVisibility(View.VISIBLE);
                    iv_noticemoredown.setVisibility(View.GONE);
                    mState = 1;
                }
            }

        });

        /**
         * 提交留言
         * */
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //底部提交按钮的点击事件
                try {
                    // et_leavemsg1 holds the guest name and et_leavemsg4 the message body. The
                    // phone value is not trimmed, unlike the others.
                    String content = et_leavemsg1.getText().toString().trim();             //留言
                    String mes_content = et_leavemsg4.getText().toString().trim();          //留言
                    String phone = et_leavemsg2.getText().toString();                      //手机
                    String email = et_leavemsg3.getText().toString().trim();               //邮箱
                    if (leave_flag) {
                        if (!TextUtils.isEmpty(mes_content) && !TextUtils.isEmpty(content)) {
                            if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
                                setToastTips(getResources().getString(StringResources.xn_tt_leavemsgtip_phoneormail));
                            }else if((!TextUtils.isEmpty(phone))&&checkNumber(phone)){
                                setToastTips(getResources().getString(StringResources.xn_tt_leavemsgtip_truephone));
                            }else if(checkEmail(email)&&(!TextUtils.isEmpty(email))){
                                setToastTips(getResources().getString(StringResources.xn_tt_leavemsgtip_trueemail));
                            }else {
                                JSONObject simpleValue = new JSONObject();
                                simpleValue.put("siteid", chatdata.sellerId);
                                simpleValue.put("kfid", chatdata.waiterId);
                                simpleValue.put("templateid", globalUtil.templateId);
                                simpleValue.put("content", mes_content);
                                simpleValue.put("leavemessageid", MsgUtils.getMsgId());
                                simpleValue.put("guestid", SDKCoreManager.getInstance().getNtid());
                                simpleValue.put("guestname", SDKCoreManager.getInstance().getUserName());
                                simpleValue.put("email", email);
                                simpleValue.put("phone", phone);
                                simpleValue.put("submittime",globalUtil.getTime_millis());
                                simpleValue.put("start_page_url","");
                                simpleValue.put("start_page_titl","");
                                simpleValue.put("terminal","Android");
                                // 发送留言消息
                                NSDKMsgUtils.getInstance().sendLeaveMsg(simpleValue.toString());

                            }
                        } else if (TextUtils.isEmpty(mes_content)) {    //提示留言内容不能为空
                            setToastTips(getResources().getString(StringResources.xn_tt_leavemsgtip_content));
                        } else if (TextUtils.isEmpty(content)) {      //提示请留下您的姓名
                            setToastTips(getResources().getString(StringResources.xn_tt_leavemsgtip_name));
                        }
                        showTip();
                    } else {
                        // The checks are nested, so they stop at the first failing field. Only
                        // that field gets a red hint or toast, and nothing is sent until all four
                        // pass. The index passed must match the field's position in
                        // leaveMsgSettingList.
                        LeaveMessageBody body = new LeaveMessageBody();
                        if (checkToast(textNeedInput, et_leavemsg1, body, 0)) {
                            if (checkToast(nameNeedInput, et_leavemsg2, body, 1)) {
                                if (checkToast(phoneNeedInput, et_leavemsg3, body, 2)) {
                                    if (checkToast(emailNeedInput, et_leavemsg4, body, 3)) {
                                        JSONObject simpleValue = new JSONObject();
                                        simpleValue.put("siteid", chatdata.sellerId);
                                        simpleValue.put("kfid", chatdata.waiterId);
                                        simpleValue.put("templateid", globalUtil.templateId);
                                        simpleValue.put("content", mes_content);
                                        simpleValue.put("leavemessageid", MsgUtils.getMsgId());
                                        simpleValue.put("guestid", SDKCoreManager.getInstance().getNtid());
                                        // Guest name fallback order: the typed name, then the SDK
                                        // user name, then "guest" followed by the machine id. For
                                        // example, with both names empty and machine id X, the
                                        // name becomes "guestX".
                                        if (TextUtils.isEmpty(content)) {
                                            content = SDKCoreManager.getInstance().getUserName();
                                            if (TextUtils.isEmpty(content)) {
                                                content = "guest" + globalUtil.getMachineId();
                                            }
                                        }
                                        simpleValue.put("guestname", content);
                                        simpleValue.put("email", email);
                                        simpleValue.put("phone", phone);
                                        simpleValue.put("submittime", globalUtil.getTime_millis());
                                        simpleValue.put("start_page_url", "");
                                        simpleValue.put("start_page_titl", "");
                                        simpleValue.put("terminal", "Android App");
                                        simpleValue.put("ip", "");
                                        simpleValue.put("forbidden", GlobalUtilFactory.getGlobalUtil().forbidden);
                                        // The payload is sent as a JSON string and logged, and the
                                        // success dialog is shown. The handler does not wait for
                                        // any send result before showing it.
                                        NSDKMsgUtils.getInstance().sendLeaveMsg(simpleValue.toString());
                                        NLogger.t("留言-内容").json(simpleValue.toString());
                                        showTip();

                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        xnTimer = new TimerHelper();
    }

    /**
     * Shows a dialog with the success text and a close button. Its listener finishes the activity
     * on confirm.
     */
    public void showTip() {
        String tips = getResources().getString(StringResources.xn_leavemesg_successed);
        String closeTips = getResources().getString(StringResources.xn_leavemesg_close);
        /**
         * 添加留言成功的框
         * */
        XNGeneralDialog dialog = new XNGeneralDialog(context, StyleResources.XNDialog);
        dialog.builder(dialog, tips, closeTips, null, closeThisConversation).show();
    }

    /**
     * Confirm closes this screen. Back is left empty, so dismissing the dialog another way keeps
     * the form open.
     */
    private XNGeneralDialog.OnCustomDialogListener closeThisConversation = new XNGeneralDialog.OnCustomDialogListener() {

        @Override
        public void confirm(String special) {
            LeaveMsgActivity.this.finish();
        }

        @Override
        public void back(String special) {

        }
    };
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Every edit hands the filter check to xnTimer with a 700 value, so the check runs from
        // the timer callback rather than on each keystroke.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            /**
             * 留言输入模块添加格式限制
             ***/
            xnTimer.doLastTimeEnd(700, new TimerHelper.OnTimeEndListener() {
                @Override
                public void onTimeEnd() {
                            // The field's current text is compared with its filtered form. Only
                            // when characters were removed is the text replaced and the user
                            // warned.
                            String str = et_leavemsg1.getText().toString();
                            String rightText = stringFilter(str);
                            if (!str.equals(rightText)) {
                                // setText fires this watcher again. On that pass the text already
                                // equals its filtered form, so no second replacement or toast
                                // follows. Moving the cursor to the end keeps the caret after the
                                // shortened text.
                                et_leavemsg1.setText(rightText);
                                et_leavemsg1.setSelection(rightText.length());
                                //提醒用户
                                Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(StringResources.xn_tt_leavemsgtip_righttext), Toast.LENGTH_SHORT);
                                // The Y offset of height / 2 from the top places the warning about
                                // mid-screen, away from the keyboard.
                                toast.setGravity(Gravity.TOP, 0, height / 2);
                                toast.show();

                            }
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * temp keeps the text from the latest onTextChanged, so afterTextChanged can compare its
     * length against the 200-character limit.
     */
    TextWatcher mContextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // If a paste brings the text to 230 characters with the cursor at 230, the text is cut
            // to the first 200. The cursor is then clamped to 200. setText re-enters the watcher,
            // but the new length of 200 is not over the limit, so it stops.
            try {
                /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制   */
                if (temp.length() > 200) {
                    Toast.makeText(getApplicationContext(), getResources().getString(StringResources.xn_inputvaluatuion_maxsize), Toast.LENGTH_SHORT).show();
                    int selection = Selection.getSelectionEnd(s);
                    String str = s.toString();
                    String newStr = str.substring(0, 200);
                    et_leavemsg4.setText(newStr);
                    Editable eds = et_leavemsg4.getText();
                    int newLen = eds.length();
                    // The saved cursor position may lie past the shortened text. Clamping it to
                    // the new length keeps setSelection in range.
                    if (selection > newLen) {
                        selection = eds.length();
                    }
                    Selection.setSelection(eds, selection);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * 根据客户手机坐席放回的留言字段判断是否需要提示该留言框必填
     */
    private boolean checkToast(boolean type, EditText leaveEt, LeaveMessageBody leaveMessageBody, int index) {
        // Returns true when the field may be submitted. It returns false when the field is
        // missing, when it is required but empty, or when it fails the email or phone check.
        if (leaveEt == null) {
            return false;
        }
        String value = leaveEt.getText().toString().trim();
        // For an empty required field, the hint is replaced with the setting's value text and
        // turned red. On any other pass, the normal hint colour is restored, so an earlier red
        // mark clears once the field is filled.
        if (type && TextUtils.isEmpty(value)) {
            leaveEt.setHint(chatdata.leaveMsgSettingList.get(index).value);
            leaveEt.setHintTextColor(Color.RED);
            return false;
        } else {
            leaveEt.setHintTextColor(ColorResources.xn_sdk_hint);
        }
        // Format checks apply only to non-empty input, so an optional empty phone or email passes.
        // Index 2 uses the email rule and index 1 the phone rule, each showing the setting's
        // message on failure.
        if (!TextUtils.isEmpty(value)) {
            if (2 == index) {
                //邮箱验证
                if (checkEmail(value)) {
                    setToastTips(chatdata.leaveMsgSettingList.get(index).message);
                    return false;
                }
            }
            if (1 == index) {
                //电话号码验证
                if (checkNumber(value)) {
                    setToastTips(chatdata.leaveMsgSettingList.get(index).message);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 检查邮箱 Email合法性
     */
    private boolean checkEmail(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return !email.matches(regex);
    }

    /**
     * 检查手机号码合法性
     */
    private boolean checkNumber(String number) {
        // Returns true when the input is not exactly 11 digits starting with 1. For example,
        // "12345678901" gives false, while "2345" or "+12345678901" gives true.
        String regex = "^1[0-9]{10}$";
        return !number.matches(regex);
    }

    /**
     * 根据留言属性设置对应字段的显示与字段提示长度
     */
    private void setLeaveMsgBySettings(NConversationManager chatdata) {
        // With no conversation data, nothing is configured: all rows stay hidden and the notice
        // text is not set.
        if (chatdata == null) {
            return;
        }
        // This branch reads entries 0 to 3 by index, so the list is expected to hold at least four
        // entries in field order.
        if (chatdata.leaveMsgSettingList != null && chatdata.leaveMsgSettingList.size() != 0) {
            leave_flag = false;
            // When leave messages are available, each entry gets a need-input flag, a hint made of
            // its title plus a required or optional suffix, a visibility and an icon.
            if (chatdata.isAvailableLeavemsg) {
                //按照显示数量显示留言框
                if (checkIsNeedToInput(chatdata.leaveMsgSettingList.get(0).required, chatdata.leaveMsgSettingList.get(0).show)) {
                    textNeedInput = true;
                } else {
                    textNeedInput = false;
                }
                // Each entry's show value is kept so that, after all four rows are set, the submit
                // button can be hidden when none of them is shown.
                int show = chatdata.leaveMsgSettingList.get(0).show;

                if(textNeedInput){
                    et_leavemsg1.setHint(chatdata.leaveMsgSettingList.get(0).title + getResources().getString(StringResources.xn_leavemesg_words_hint2));
                }else{
                    et_leavemsg1.setHint(chatdata.leaveMsgSettingList.get(0).title + getResources().getString(StringResources.xn_leavemesg_words_hint3));
                }


                // The hint must be set first, because setLeaveMsgContentHeight chooses the row's
                // icon by searching the hint text.
                setLeaveMsgContentHeight(rl_leavemsg1,et_leavemsg1,iv_leaveicon1,chatdata.leaveMsgSettingList.get(0).required,chatdata.leaveMsgSettingList.get(0).show);

                if (checkIsNeedToInput(chatdata.leaveMsgSettingList.get(1).required, chatdata.leaveMsgSettingList.get(1).show)) {
                    nameNeedInput = true;
                } else {
                    nameNeedInput = false;
                }

                int show1 = chatdata.leaveMsgSettingList.get(1).show;

                if(nameNeedInput){
                    et_leavemsg2.setHint(chatdata.leaveMsgSettingList.get(1).title + getResources().getString(StringResources.xn_leavemesg_words_hint2));
                }else{
                    et_leavemsg2.setHint(chatdata.leaveMsgSettingList.get(1).title + getResources().getString(StringResources.xn_leavemesg_words_hint3));
                }

                setLeaveMsgContentHeight(rl_leavemsg2,et_leavemsg2,iv_leaveicon2,chatdata.leaveMsgSettingList.get(1).required,chatdata.leaveMsgSettingList.get(1).show);

                if (checkIsNeedToInput(chatdata.leaveMsgSettingList.get(2).required, chatdata.leaveMsgSettingList.get(2).show)) {
                    phoneNeedInput = true;
                } else {
                    phoneNeedInput = false;
                }

                int show2 = chatdata.leaveMsgSettingList.get(2).show;

                if(phoneNeedInput){
                    et_leavemsg3.setHint(chatdata.leaveMsgSettingList.get(2).title + getResources().getString(StringResources.xn_leavemesg_words_hint2));
                }else{
                    et_leavemsg3.setHint(chatdata.leaveMsgSettingList.get(2).title + getResources().getString(StringResources.xn_leavemesg_words_hint3));
                }

                setLeaveMsgContentHeight(rl_leavemsg3,et_leavemsg3,iv_leaveicon3,chatdata.leaveMsgSettingList.get(2).required,chatdata.leaveMsgSettingList.get(2).show);

                if (checkIsNeedToInput(chatdata.leaveMsgSettingList.get(3).required, chatdata.leaveMsgSettingList.get(3).show)) {
                    emailNeedInput = true;
                } else {
                    emailNeedInput = false;
                }

                int show3 = chatdata.leaveMsgSettingList.get(3).show;

                if(emailNeedInput){
                    et_leavemsg4.setHint(chatdata.leaveMsgSettingList.get(3).title + getResources().getString(StringResources.xn_leavemesg_words_hint2));
                }else{
                    et_leavemsg4.setHint(chatdata.leaveMsgSettingList.get(3).title + getResources().getString(StringResources.xn_leavemesg_words_hint3));
                }

                setLeaveMsgContentHeight(rl_leavemsg4, et_leavemsg4, iv_leaveicon4, chatdata.leaveMsgSettingList.get(3).required, chatdata.leaveMsgSettingList.get(3).show);

                // If all four show values are 0, there is nothing to fill in, so the submit button
                // is hidden.
                if(show==0&&show1==0&&show2==0&&show3==0){
                    tv_submit.setVisibility(View.GONE);
                }else{
                    tv_submit.setVisibility(View.VISIBLE);
                }
            } else {
                // 留言不可用时隐藏所有留言项
                setLeaveMsgContentHeight(rl_leavemsg1,et_leavemsg1,iv_leaveicon1,chatdata.leaveMsgSettingList.get(0).required,0);
                // Passing show as 0 hides each row and returns early, before any hint or icon
                // work. The submit button is hidden too.
                setLeaveMsgContentHeight(rl_leavemsg2,et_leavemsg2,iv_leaveicon2,chatdata.leaveMsgSettingList.get(1).required,0);
                setLeaveMsgContentHeight(rl_leavemsg3,et_leavemsg3,iv_leaveicon3,chatdata.leaveMsgSettingList.get(2).required,0);
                setLeaveMsgContentHeight(rl_leavemsg4,et_leavemsg4,iv_leaveicon4,chatdata.leaveMsgSettingList.get(3).required,0);
                tv_submit.setVisibility(View.GONE);
            }
        }
        // When isNotice is 1, the notice panel is shown. The global leaveMsgNotice text takes
        // priority over the conversation's noticeContent when it is non-empty.
        if (chatdata.isNotice == 1) {
            setLeaveMsgView(ll_notice, 1, 1);
            if (!TextUtils.isEmpty(GlobalUtilFactory.getGlobalUtil().leaveMsgNotice)) {
                String leaveMsgNotice = GlobalUtilFactory.getGlobalUtil().leaveMsgNotice;
                tv_notice.setText(leaveMsgNotice);
            } else {
                String noticeContent = chatdata.noticeContent;
                tv_notice.setText(noticeContent);
            }
        }else{
            ll_notice.setVisibility(View.GONE);
        }

        // The line count is only known after layout, so it is read in the first global layout
        // pass. A notice longer than three lines is clamped to three, and the expand toggle is
        // revealed.
        tv_notice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvContentHeight = tv_notice.getLineCount();
                // The listener removes itself so the clamp runs once. Later relayouts, including
                // those from the expand toggle, do not reset the line limit.
                tv_notice.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (tvContentHeight>3){
                    rl_noticemore.setVisibility(View.VISIBLE);
                    tv_notice.setMaxLines(3);
                }
            }
        });
    }

    /**
     * The notice's line count from its first layout. This is a number of lines, not a height in
     * pixels.
     */
    private int tvContentHeight;


    /**
     * 用于判断该字段是否是必填
     */
    private boolean checkIsNeedToInput(int required, int show) {
        // A field counts as required only when it is both shown and marked required. For example,
        // required 1 with show 0 gives false.
        if (show == 1 && required == 1) {
            return true;
        }
        return false;
    }

    /**
     * Only show decides the result: 1 makes the view visible and any other value hides it.
     * needInput does not affect it.
     */
    private void setLeaveMsgView( View leaveMsg, int needInput, int show) {
        if (leaveMsg == null) {
            return;
        }

        if (show == 1) {
            leaveMsg.setVisibility(View.VISIBLE);
        } else {
            leaveMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Sets row visibility and picks an icon. It does not change any height. A hidden row returns
     * early and keeps its current icon.
     */
    private void setLeaveMsgContentHeight(LinearLayout leaveMsgRl,EditText leaveEt , ImageView icon, int needInput, int show){

        if(leaveEt==null)
            return;

        if(show == 1){
            leaveMsgRl.setVisibility(View.VISIBLE);
        }else{
            leaveMsgRl.setVisibility(View.GONE);
            return ;
        }

        // With no hint there is no text to match, so the icon is left unchanged.
        if(TextUtils.isEmpty(leaveEt.getHint()))
            return;

        String title = leaveEt.getHint().toString().trim();

        // The icon is chosen by whether the hint contains the name, email, phone or message label
        // string. The first match in that order wins, and if none match, the icon is unchanged.
        if(title.contains(getResources().getString(StringResources.xn_leavemesg_name_hint))){
            icon.setImageResource(DrawableResources.nt_leavemsg_icon_name);
        }else if(title.contains(getResources().getString(StringResources.xn_leavemesg_email_hint))){
            icon.setImageResource(DrawableResources.nt_leavemsg_icon_email);
        }else if(title.contains(getResources().getString(StringResources.xn_leavemesg_tel_hint))){
            icon.setImageResource(DrawableResources.nt_leavemsg_icon_phoneno);
        }else if(title.contains(getResources().getString(StringResources.xn_leave_message))){
            icon.setImageResource(DrawableResources.nt_leavemsg_icon_leavecontent);
        }

    }

    /**
     * Every validation message in this screen is shown through ToastUtil.
     */
    private void setToastTips(String value) {
        new ToastUtil().showToast(this, value);
    }


    /**
     * Deletes every character outside the allowed set: ASCII letters and digits, CJK ideographs
     * from U+4E00 to U+9FA5, whitespace, and the listed punctuation. For example, "Hi#there"
     * becomes "Hithere".
     */
    private String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5\\s* fnrtv，,。？：；‘’！“”'＇．—……、@.]";
        // The pattern is compiled on every call. Each run happens only from the timer callback,
        // not on every keystroke.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }
}
