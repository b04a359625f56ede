/*
 * Debounces input changes: each change cancels the pending query and schedules a new one, so only
 * text left unchanged for DELAY ms is looked up. The query takes the latest keyword, fetches on a
 * pool thread and posts the result back. That result reaches the view only if the keyword is still
 * current and a view is attached. When the feature is off or the text is blank, the view gets an
 * empty bean at once, clearing earlier suggestions.
 */
package cn.lorrolor.inputguide;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.lorrolor.chatoperator.ChatOperator;
import cn.lorrolor.http.NHttpUitls;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.inputguide.baseimpl.BasePresenterImpl;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/**
 * Fetches suggestions for what the visitor types, 300 ms after he stops, from the site's input
 * guide server: GET {inputGuideServer}/inputguide?siteid=..&templateid=..&keyword=.., answer
 * {code:200, data:[question, ...]}. Off when the visitor turned it off (settings) or the server
 * does not offer it (enable_input_guide).
 */
public class InputGuidePresenterImpl extends BasePresenterImpl<InputGuideContract.InputGuideView>
        implements InputGuideContract.InputGuidePresenter {

    private static final String CONFIG_COLUMN = "ENABLE_INPUT_GUIDE";
    private static final long DELAY = 300;

    /**
     * Written on every input change and read by the query and by its posted result; the comparison
     * with it drops answers for text the visitor has since changed.
     */
    private volatile String pendingKeyword = "";

    private final Runnable query = new Runnable() {
        @Override
        public void run() {
            // Captured here so that the fetch and the freshness check both use the text this query
            // was scheduled for.
            final String keyword = pendingKeyword;
            NtThreadPools.getInstance().getThread().execute(new Runnable() {
                @Override
                public void run() {
                    final List<String> guides = fetch(keyword);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            InputGuideContract.InputGuideView view = getView();
                            if (view != null && keyword.equals(pendingKeyword)) {
                                view.onGuideUpdate(new InputGuideBean(keyword, guides));
                            }
                        }
                    });
                }
            });
        }
    };

    public InputGuidePresenterImpl(Context context, ChatOperator view) {
        super(context, view, Looper.getMainLooper());
    }

    public static boolean getEnableInputGuideLocal() {
        // Anything stored other than exactly "false" counts as enabled, and a missing value
        // defaults to "true".
        return !"false".equals(SDKCoreManager.getInstance().getConfig("enable", "true", CONFIG_COLUMN));
    }

    public static void toggleEnableInputGuideLocal(boolean enable) {
        SDKCoreManager.getInstance().saveConfig("enable", String.valueOf(enable), CONFIG_COLUMN);
    }

    @Override
    public void onEditContentChanged(String content) {
        // Cancelling first means that typing "a", "ab", "abc" less than 300 ms apart sends a
        // single request, for "abc".
        removeCallbacks(query);
        // Trimmed, so text of spaces only counts as empty and clears the suggestions.
        pendingKeyword = content == null ? "" : content.trim();
        boolean enabled = getEnableInputGuideLocal()
                && SDKCoreManager.getInstance().getConversationManager().enable_input_guide == 1;
        if (!enabled || TextUtils.isEmpty(pendingKeyword)) {
            InputGuideContract.InputGuideView view = getView();
            if (view != null) view.onGuideUpdate(new InputGuideBean("", null));
            return;
        }
        postDelayed(query, DELAY);
    }

    /** With the robot a suggestion is a question to send; with an agent it is only typed in. */
    @Override
    public boolean sendDirectlyOnGuideClicked() {
        return SDKCoreManager.getInstance().getConversationManager().waiterType != 2;
    }

    private static List<String> fetch(String keyword) {
        List<String> list = new ArrayList<>();
        String server = SDKCoreManager.getInstance().getServer("").get("inputGuideServer");
        // Every failure path returns the empty list rather than null: no server address, an empty
        // body, a code other than 200, or any exception while requesting or parsing.
        if (TextUtils.isEmpty(server)) return list;
        GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        try {
            String url = server + "/inputguide?siteid=" + enc(GlobalUtilFactory.siteId) + "&templateid="
                    + enc(util == null ? "" : util.templateId) + "&keyword=" + enc(keyword);
            String body = NHttpUitls.getInstance().doGet(url).get("10");
            if (TextUtils.isEmpty(body)) return list;
            JSONObject o = new JSONObject(body);
            if (o.optInt("code", 0) != 200) return list;
            JSONArray data = o.optJSONArray("data");
            // Entries are read with optString, so non-string items become text instead of failing
            // the whole list.
            for (int i = 0; data != null && i < data.length(); i++) {
                list.add(data.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
