/*
 * Builds the chat panel's shortcut function list from the conversation flags and the client type,
 * and registers one click callback that maps a tapped title to a function entry. That callback
 * checks permissions and then starts an activity or calls a listener. Two more methods set whether
 * the evaluation entry can be clicked. State is shared through XNSDKUICore's default and shortcut
 * function lists and through NSDKMsgUtils' conversation manager and current conversation info.
 * setFunctionsClick copies those lists when it runs, so it should follow getChatBottomList for the
 * callback to see the entries just added.
 */
package cn.lorrolor.chatuicore;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import app.sdk.util.BrandUtil;
import app.util.ToastUtil;
import app.res.drawable.DrawableResources;
import app.res.drawable.StringResources;

import cn.lorrolor.album.ShowAlbumActivity;
import cn.lorrolor.api.impl.XNSDKUICore;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.cManager.ConversationInfo;
import cn.lorrolor.conversationsum.ConversationSumActivity;
import cn.lorrolor.evaluation.EvaluationActivity;
import cn.lorrolor.fastresponse.FastResponseActivity;
import cn.lorrolor.funcplus.FunctionCallBack;
import cn.lorrolor.funcplus.FunctionSettingsBody;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.permisions.PermissionUtils;
import cn.lorrolor.video.RecordVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class NChatUIUtil {
    /**
     * Single shared instance returned by getIns.
     */
    private static NChatUIUtil util;

    /**
     * @return 获取当前分身的例子
     */
    public static NChatUIUtil getIns() {
        // Created on the first call; every later call returns the same object.
        if(null == util){
            util = new NChatUIUtil();
        }
        return util;
    }

    /**
     * 获取聊天检盘默认功能列表
     *
     * @param context
     * @return List<FunctionSettingsBody>
     */
    public ArrayList<FunctionSettingsBody> getChatBottomList(Context context) {
        // Cleared before the additions below, so each call rebuilds the shortcut set from the
        // current flags.
        XNSDKUICore.getInstance().clearshortCutFunctions();
        ArrayList<FunctionSettingsBody> functionSettingsBodies = null;
        // Without the global util there is no client type to decide on, so callers must handle a
        // null result.
        if (GlobalUtilFactory.getGlobalUtil() == null) {
            functionSettingsBodies = null;
            return functionSettingsBodies;
        }
        NConversationManager conversationManager = NSDKMsgUtils.getInstance().getConversationManager();
        if (conversationManager == null) {
            return null;
        }
        // Client type 1 always gets album and camera; client type 2 gets them only when
        // enable_picture is 1. For example, client type 2 with enable_picture 0 adds neither.
        if ((conversationManager.enable_picture == 1 && GlobalUtilFactory.getGlobalUtil().clientType == 2) || GlobalUtilFactory.getGlobalUtil().clientType == 1) {
            // With a null class, a click on this entry in setFunctionsClick reaches the
            // default-plus listener instead of starting an activity, unless the entry is marked as
            // a defined function.
            XNSDKUICore.getInstance().addSystemPlusFunction(null, context.getString(StringResources.xn_function_album), DrawableResources.nt_new_chat_album_style, false, 1);
            XNSDKUICore.getInstance().addSystemPlusFunction(RecordVideoActivity.class, context.getString(StringResources.xn_function_camera), DrawableResources.nt_new_chat_camera_style, false, 1);
        }
        // Conversation summary and fast response are for client type 1 only. Inviting an
        // evaluation also needs isAvailableInviteEvaluate.
        if (GlobalUtilFactory.getGlobalUtil().clientType == 1) {
            XNSDKUICore.getInstance().addSystemPlusFunction(ConversationSumActivity.class, context.getString(StringResources.xn_function_conversation_sum), DrawableResources.nt_conversation_sum_style, false, 1);
            XNSDKUICore.getInstance().addSystemPlusFunction(FastResponseActivity.class, context.getString(StringResources.xn_function_conversation_fastresponse), DrawableResources.nt_chat_btn_fastresponse_style, false, 1);
            if (GlobalUtilFactory.getGlobalUtil().isAvailableInviteEvaluate) {
                XNSDKUICore.getInstance().addSystemPlusFunction(null, context.getString(StringResources.xn_function_conversation_evaluate), DrawableResources.nt_chat_bnt_invite_evaluate_style, false, 1);
            }
        }
        // Client type 2 entries each depend on a conversation flag equal to 1: enable_smallVideo
        // for video and enable_evaluate for evaluation.
        if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
            if (conversationManager.enable_smallVideo == 1) {
                XNSDKUICore.getInstance().addSystemPlusFunction(RecordVideoActivity.class, context.getString(StringResources.xn_function_video), DrawableResources.nt_new_chat_video_style, false, 1);
            }
            if (conversationManager.enable_evaluate == 1) {//满足满意度和客服类型的显示
                //满足满意度和客服类型的显示
                XNSDKUICore.getInstance().addSystemPlusFunction(EvaluationActivity.class, context.getString(StringResources.xn_function_evaluate), DrawableResources.nt_new_chat_evaluate_style, false, 1);
            }
        }

        // Same rule as album and camera: client type 1 always, client type 2 only when enable_face
        // is 1.
        if ((conversationManager.enable_face == 1 && GlobalUtilFactory.getGlobalUtil().clientType == 2) || GlobalUtilFactory.getGlobalUtil().clientType == 1) {
            XNSDKUICore.getInstance().addSystemPlusFunction(null, context.getString(StringResources.xn_function_emoji), DrawableResources.nt_new_chat_emoji_style, false, 1);
        }

        functionSettingsBodies = new ArrayList<>();
        FunctionSettingsBody functionSettingsBody = new FunctionSettingsBody();
        List<FunctionSettingsBody> mRecyclerFuncList = new ArrayList<>();
        mRecyclerFuncList = XNSDKUICore.getInstance().getAllShortCutFunctions();
        // The size check runs before each add, so only the first five shortcuts are kept. With
        // seven entries, indices 0 to 4 are returned and the loop breaks at i = 5.
        for (int i = 0; i < mRecyclerFuncList.size(); i++) {
            functionSettingsBody = mRecyclerFuncList.get(i);
            if (functionSettingsBodies.size() >= 5) {
                break;
            }
            functionSettingsBodies.add(functionSettingsBody);
        }
        return functionSettingsBodies;
    }

    /**
     * 刷新评价成功
     *
     * @param context
     */
    public void refreshEvaluateSuccess(Context context) {
        // Entries are matched by display name, not by class. Only the evaluation entry has its
        // clickability recomputed.
        List<FunctionSettingsBody> allShortCutFunctions = XNSDKUICore.getInstance().getAllShortCutFunctions();
        for (FunctionSettingsBody body : allShortCutFunctions) {
            if (body.functionName.equals(context.getApplicationContext().getResources().getString(StringResources.xn_function_evaluate))) {
                //是否满足评价点可点
                ConversationInfo conInfo = NSDKMsgUtils.getInstance().getCurrentConversationInfo();
                // Clickable only when conversation info exists, getEvaluated() is 0 and
                // isInitiative_evaluate() is true. For example, evaluated 1 or info null gives
                // false.
                body.isClickable = (conInfo == null || conInfo.getEvaluated() != 0 || !conInfo.isInitiative_evaluate()) ? false : true;
            }
        }
    }

    /**
     * 设置已评价状态
     *
     * @param context
     */
    public void setEvaluateSuccess(Context context) {
        // Unlike refreshEvaluateSuccess, every matching evaluation entry is disabled without
        // looking at the conversation info.
        List<FunctionSettingsBody> allShortCutFunctions = XNSDKUICore.getInstance().getAllShortCutFunctions();
        for (FunctionSettingsBody body : allShortCutFunctions) {
            if (body.functionName.equals(context.getResources().getString(StringResources.xn_function_evaluate))) {
                body.isClickable = false;
            }
        }
    }

    /**
     * 设置检盘功能内容点击监听
     */
    public void setFunctionsClick(Context context) {
        FunctionSettingsBody functionSettingsBody = new FunctionSettingsBody();
        // addAll copies references into this list, which the callback captures. Entries added to
        // XNSDKUICore later are not seen, but changes to isClickable on these same objects are.
        final ArrayList<FunctionSettingsBody> finalFunctionList = new ArrayList<>();
        // Without the global util no callback is registered, so clicks are not routed.
        if (GlobalUtilFactory.getGlobalUtil() == null) {
            return;
        }
        finalFunctionList.addAll(XNSDKUICore.getInstance().getAllDefaultPlusFunctions());
        finalFunctionList.addAll(XNSDKUICore.getInstance().getAllShortCutFunctions());
        FunctionCallBack.getInstance().setXNFunctions(finalFunctionList, new FunctionCallBack.lorrolorCallBack() {
            @Override
            public void onClickToSelect(Context context, String title) {
                // While queuing, any waiter type other than 3 only shows a toast and ignores the
                // click.
                if (NSDKMsgUtils.getInstance().getConversationManager().isQueuing && NSDKMsgUtils.getInstance().getConversationManager().waiterType != 3) {
                    ToastUtil.getInstance().showToast(context, context.getResources().getString(StringResources.xn_queuing_toast));
                } else {
                    FunctionSettingsBody function = null;
                    // The loop does not break, so if two entries share a title, the last one wins.
                    for (FunctionSettingsBody functionSettings : finalFunctionList) {
                        if (functionSettings.functionName.equals(title)) {
                            function = functionSettings;
                        }
                    }
                    // The picture title always gets a fresh body that opens ShowAlbumActivity,
                    // even when no list entry matched. Every other unmatched title is dropped.
                    if (title.equals(context.getResources().getString(StringResources.xn_function_picture))) {
                        function = new FunctionSettingsBody();
                        function.functionClass = ShowAlbumActivity.class;
                    } else {
                        if (function == null) {
                            return;
                        }
                    }

                    // A false result stops the click. This includes the evaluation invite, whose
                    // work is done inside the check itself.
                    if (!checkFunctionPermissions(context, title, function)) return;

                    try {
                        // Routing order: defined functions go to the custom listener with the
                        // title, entries with a class start that activity, and the rest go to the
                        // default-plus listener.
                        if (function.isDefineFunc) {
                            if (NSDKMsgUtils.getInstance()._OnPlusFunctionClickListener != null) {
                                NSDKMsgUtils.getInstance()._OnPlusFunctionClickListener.onPlusFunctionClick(title);
                            }

                        } else {
                            if (function.functionClass != null) {
                                Intent intent = new Intent(context, function.functionClass);
                                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
                                // started from a context that is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (title.equals(context.getResources().getString(StringResources.xn_function_camera))) {
                                    // The camera entry passes isSupportRecord false. The video
                                    // entry opens the same RecordVideoActivity without this extra.
                                    intent.putExtra("isSupportRecord", false);
                                    context.startActivity(intent);
                                } else if (title.equals(context.getResources().getString(StringResources.xn_function_video_chat))) {
                                    // video chat is not started from here
                                } else {
                                    context.startActivity(intent);
                                }
                            } else {
                                if (NSDKMsgUtils.getInstance()._onDefaultPlusFuncClickListener != null) {
                                    NSDKMsgUtils.getInstance()._onDefaultPlusFuncClickListener.onDefaultPlusFunctionClick(title);
                                }
                            }
                        }


                    } catch (Exception e) {
                        // Exceptions from starting activities or from listeners are printed and
                        // swallowed, so a failed click has no further effect.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 检测分身功能权限
     **/
    private boolean checkFunctionPermissions(Context context, String title, FunctionSettingsBody function) {
        // Returns true to let the click go on. For camera and video titles the context must be an
        // Activity, because it is cast for the permission calls.
        Resources resources = context.getResources();

        ToastUtil mToast = new ToastUtil();
        if (title.equals(resources.getString(StringResources.xn_function_camera))) {
            // Below API 23 there are no runtime permission requests, so camera use is probed
            // directly. The same probe runs on devices that match the brand check.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M || BrandUtil.check("VIVO")) && !PermissionUtils.cameraIsCanUse()) {
                ToastUtil.getInstance().showToast(context, context.getResources().getString(StringResources.xn_toast_storecamauthority));
                return false;
            }
            String[] permissionArray = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            };
            // 1007: request code for the camera permissions
            if (XNSDKUICore.getInstance().setPermissions((Activity) context, 1007, permissionArray) == 50002) {
                // A setPermissions result of 50002 always stops the click. The toast appears
                // before API 23, or when shouldShowRequestPermissionRationale is false for CAMERA
                // (index 1). Android reports false after the user chose not to be asked again.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    mToast.showToast(context,context.getResources().getString(StringResources.xn_toast_storecamauthority));
                }else if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissionArray[1])) {
                    mToast.showToast(context,context.getResources().getString(StringResources.xn_toast_storecamauthority));
                }
                return false;
            }
        }
        // Below API 23 the video entry is blocked if the camera probe fails or if
        // checkAudioPermission returns true.
        if (title.equals(resources.getString(StringResources.xn_function_video))) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    && (!PermissionUtils.cameraIsCanUse() || PermissionUtils.checkAudioPermission(context))) {
                ToastUtil.getInstance().showToast(context, context.getResources().getString(StringResources.xn_toast_videoauthority));
                return false;
            }
            String[] permissionArray = new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
            };
            // 1008: request code for the small video permissions
            if (XNSDKUICore.getInstance().setPermissions((Activity) context, 1008, permissionArray) == 50002) {
                // Here index 1 of the array is RECORD_AUDIO, so the rationale check is about
                // audio, not the camera.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    mToast.showToast(context,context.getResources().getString(StringResources.xn_toast_videoauthority));
                }else if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissionArray[1])) {
                    mToast.showToast(context,context.getResources().getString(StringResources.xn_toast_videoauthority));
                }
                return false;
            }
        }

        //客服邀请评价
        if (title.equals(context.getResources().getString(StringResources.xn_function_conversation_evaluate))) {
            // Sends the invitation for the current converId and posts a system message. It then
            // returns false, so the entry's null class never reaches the default-plus listener.
            SDKCoreManager.getInstance().sendInviteEvaluationConverstion(GlobalUtilFactory.getGlobalUtil().converId);
            NSDKMsgUtils.getInstance().sendSystemMsg("evaluate", context.getResources().getString(StringResources.xn_app_inviteevaluate));
            return false;
        }

        if (title.equals(resources.getString(StringResources.xn_function_evaluate))) {
            // 客户邀请评价
            if (GlobalUtilFactory.getGlobalUtil().clientType == 2) {
                ConversationInfo conInfo = NSDKMsgUtils.getInstance().getCurrentConversationInfo();
                // Info is present, not initiative and not yet evaluated (the else branch): a toast
                // and the entry is disabled. Evaluated 1: the already-evaluated toast and the
                // entry is disabled. Null info, initiative, or any other nonzero evaluated value
                // passes.
                if (conInfo == null || conInfo.isInitiative_evaluate() || conInfo.getEvaluated() != 0) {
                    if (conInfo != null && conInfo.getEvaluated() == 1) {
                        Toast.makeText(context, context.getResources().getString(StringResources.xn_evaluate_yet), Toast.LENGTH_SHORT).show();
                        function.isClickable = false;
                        return false;
                    }
                } else {
                    ToastUtil.getInstance().showToast(context, context.getResources().getString(StringResources.xn_noevaluate));
                    function.isClickable = false;
                    return false;
                }
            }
        }
        // Reached by all titles not stopped above, including titles that none of these checks
        // match.
        return true;
    }

}
