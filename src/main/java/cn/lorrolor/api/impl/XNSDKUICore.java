/*
 * Singleton facade the host calls for the chat UI. It forwards start-up to SDKCoreManager, copies
 * a ChatParamsBody into the shared GlobalUtil, and then launches ChatActivity. It also asks for
 * runtime permissions while remembering which ones it has already requested. Finally, it keeps
 * three thread-safe lists of plus-panel, shortcut-bar and host-defined functions that the getters
 * hand out. startChat reports ERROR_NOT_INIT while GlobalUtilFactory yields no GlobalUtil, so the
 * chat window cannot open before that object exists.
 */
package cn.lorrolor.api.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.lorrolor.funcplus.FunctionSettingsBody;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.manager.bean.ChatParamsBody;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/**
 * The UI side of the SDK's API: starting the SDK and the chat window, runtime permissions, and the
 * functions of the plus panel and shortcut bar (the SDK's own and the host's).
 */
public class XNSDKUICore {

    /** setPermissions: all granted. */
    public static final int PERMISSION_GRANTED = 0;
    /** setPermissions: asked for; the answer comes to the activity's onRequestPermissionsResult. */
    public static final int PERMISSION_REQUESTED = 50001;
    /** setPermissions: refused for good (asked before and "don't ask again"). */
    public static final int PERMISSION_DENIED = 50002;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static final XNSDKUICore instance = new XNSDKUICore();

    /**
     * Copy-on-write lists iterate over a snapshot, so the add methods can remove entries inside
     * their for-each loops without a ConcurrentModificationException, and readers on other threads
     * see a consistent list.
     */
    private final List<FunctionSettingsBody> defaultPlusFunctions = new CopyOnWriteArrayList<>();
    /**
     * Shortcut-bar functions, filled by addSystemPlusFunction with where other than 0.
     */
    private final List<FunctionSettingsBody> shortCutFunctions = new CopyOnWriteArrayList<>();
    /**
     * Host functions from addDefinePlusFunction; neither clear method in this class touches this
     * list.
     */
    private final List<FunctionSettingsBody> definePlusFunctions = new CopyOnWriteArrayList<>();
    /**
     * Permissions requested at least once by this instance. shouldShowRequestPermissionRationale
     * is false both before the first request and after a permanent refusal, so this set tells the
     * two apart. It is guarded by its own monitor because HashSet is not thread-safe.
     */
    private final Set<String> askedPermissions = new HashSet<>();

    private XNSDKUICore() {
    }

    public static XNSDKUICore getInstance() {
        return instance;
    }

    // ------------------------------------------------------------------ start

    public int initSDK(Context context, String siteId) {
        // Passes no callback and hands SDKCoreManager's result code back to the caller; the
        // overload below drops that code.
        return SDKCoreManager.getInstance().initSDK(context, siteId, null);
    }

    public void initSDK(Context context, String siteId, LorrolorCoreCallback callback) {
        SDKCoreManager.getInstance().initSDK(context, siteId, callback);
    }

    /** Opens the chat window for the parameters' reception group (template), goods item, agent. */
    public int startChat(Context context, ChatParamsBody body) {
        // Context is checked before GlobalUtil, so a null context reports ERROR_PARAMS even when
        // nothing is initialised.
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        if (context == null) return SDKCoreManager.ERROR_PARAMS;
        if (util == null) return SDKCoreManager.ERROR_NOT_INIT;
        // A null body behaves like an empty one, so only the defaults of ChatParamsBody apply.
        if (body == null) body = new ChatParamsBody();
        // An empty template, start page or title keeps whatever an earlier call left in the shared
        // GlobalUtil. A second startChat without a templateId therefore reopens the previous
        // template.
        if (!TextUtils.isEmpty(body.templateId)) util.templateId = body.templateId;
        if (!TextUtils.isEmpty(body.startpageUrl)) util.startPageUrl = body.startpageUrl; // else startTrail's page
        if (!TextUtils.isEmpty(body.startpageTitle)) util.startPageTitle = body.startpageTitle;
        // Unlike the fields above, these are reset to "" when null, so values from an earlier chat
        // never carry over.
        util.erpparam = body.erpparam == null ? "" : body.erpparam;
        util.kfSendMsg = body.waiterSendMsg == null ? "" : body.waiterSendMsg;
        util.visitorSendMsg = body.visitorSendMsg == null ? "" : body.visitorSendMsg;
        util.showVisitorSendMsg = body.showVisitorSendMsg;
        util.showWaiterMsgToVisitor = body.showWaiterMsgToVisitor;
        if (!TextUtils.isEmpty(body.templateName)) {
            SDKCoreManager.getInstance().getConversationManager().templateName = body.templateName;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        // Read from util, not body, so it is the carried-over template when the body had none.
        intent.putExtra("templateId", util.templateId);
        intent.putExtra("GOODS_ID", body.goodsId == null ? "" : body.goodsId);
        // The touser extra is present only when an agent id is given; otherwise it is absent, not
        // empty.
        if (!TextUtils.isEmpty(body.waiterId)) intent.putExtra("touser", body.waiterId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 0;
    }

    // ------------------------------------------------------------------ permissions

    /**
     * Asks for the permissions not yet granted (request code {@code code}). Returns
     * {@link #PERMISSION_GRANTED}, {@link #PERMISSION_REQUESTED}, or {@link #PERMISSION_DENIED} when
     * one was refused for good.
     */
    public int setPermissions(Activity activity, int code, String... permissions) {
        // A null activity or a null array counts as denied; null entries inside the array are
        // skipped below.
        if (activity == null || permissions == null) return PERMISSION_DENIED;
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (p != null && ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // For example, CAMERA already granted gives an empty list and returns 0 without any
        // dialog.
        if (missing.isEmpty()) return PERMISSION_GRANTED;
        // One permanently refused entry ends the whole call with nothing requested; otherwise
        // every missing permission is marked as asked before the request goes out.
        synchronized (askedPermissions) {
            for (String p : missing) {
                // For example, on the first call CAMERA is not in the set, so it is added and
                // requested (50001). If the user then picks don't ask again, the next call finds
                // it in the set with no rationale to show and returns 50002.
                if (askedPermissions.contains(p) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    return PERMISSION_DENIED;
                }
            }
            askedPermissions.addAll(missing);
        }
        // The request code comes back in the activity's onRequestPermissionsResult, where it
        // identifies this request.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), code);
        return PERMISSION_REQUESTED;
    }

    // ------------------------------------------------------------------ functions

    /**
     * Adds a function: to the plus panel ({@code where} 0) or the shortcut bar (1). A function of the
     * same title there is replaced.
     */
    public void addSystemPlusFunction(Class functionClass, String name, int icon, boolean isDefine, int where) {
        FunctionSettingsBody body = new FunctionSettingsBody();
        body.functionClass = functionClass;
        // A null name becomes "", so the title comparison below always has a non-null value to
        // compare against.
        body.functionName = name == null ? "" : name;
        body.functionIcon = icon;
        body.isDefineFunc = isDefine;
        // Plus-panel entries get type 1 and shortcut entries get 0, matching the 1 that
        // addDefinePlusFunction gives its plus-panel entries.
        body.plusFunctionType = where == 0 ? 1 : 0;
        List<FunctionSettingsBody> list = where == 0 ? defaultPlusFunctions : shortCutFunctions;
        // The loop runs over a snapshot, so removing inside it is allowed. The replacement
        // inherits the old entry's isClickable and is appended at the end, not at the old
        // position.
        for (FunctionSettingsBody old : list) {
            if (old.functionName.equals(body.functionName)) {
                body.isClickable = old.isClickable;
                list.remove(old);
            }
        }
        list.add(body);
    }

    /** A function of the host (addPlusFunction); the chat window puts it in the plus panel. */
    public int addDefinePlusFunction(String name, int icon) {
        // Empty or null names are refused, so every stored entry has a non-null title for the
        // duplicate check.
        if (TextUtils.isEmpty(name)) return SDKCoreManager.ERROR_PARAMS;
        // A same-named entry is removed and the new one appended; functionClass is left unset for
        // host functions.
        for (FunctionSettingsBody old : definePlusFunctions) {
            if (old.functionName.equals(name)) definePlusFunctions.remove(old);
        }
        FunctionSettingsBody body = new FunctionSettingsBody();
        body.functionName = name;
        body.functionIcon = icon;
        body.isDefineFunc = true;
        body.plusFunctionType = 1;
        definePlusFunctions.add(body);
        return 0;
    }

    /**
     * Returns a copy, so callers may change it without affecting the registered functions.
     */
    public List<FunctionSettingsBody> getAllDefaultPlusFunctions() {
        return new ArrayList<>(defaultPlusFunctions);
    }

    /**
     * Returns the backing list itself, so changes made through it change the registered shortcuts.
     */
    public List<FunctionSettingsBody> getAllShortCutFunctions() {
        return shortCutFunctions;
    }

    public List<FunctionSettingsBody> getAllDefinePlusFunctions() {
        return new ArrayList<>(definePlusFunctions);
    }

    /**
     * Only the SDK's plus-panel list is emptied; shortcut and host functions stay.
     */
    public void clearAllDefaultPlusFunctions() {
        defaultPlusFunctions.clear();
    }

    public void clearshortCutFunctions() {
        shortCutFunctions.clear();
    }
}
