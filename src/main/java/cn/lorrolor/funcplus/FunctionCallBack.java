/*
 * Single shared registry. The chat window stores its function list and tap handler with
 * setXNFunctions and can read a copy of the list back; taps are then passed to the handler by
 * title.
 */
package cn.lorrolor.funcplus;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Dispatches taps on plus-panel and shortcut functions (by title) to the handler the chat window
 * set with {@link #setXNFunctions}.
 */
public class FunctionCallBack {

    /** Handles a tap on the function with this title. */
    public interface lorrolorCallBack {
        void onClickToSelect(Context context, String title);
    }

    private static final FunctionCallBack instance = new FunctionCallBack();

    private final List<FunctionSettingsBody> functions = new ArrayList<>();
    private lorrolorCallBack callBack;

    private FunctionCallBack() {
    }

    public static FunctionCallBack getInstance() {
        return instance;
    }

    public synchronized void setXNFunctions(List<FunctionSettingsBody> list, lorrolorCallBack callBack) {
        // The stored list is replaced, not merged; passing null leaves it empty.
        functions.clear();
        if (list != null) functions.addAll(list);
        this.callBack = callBack;
    }

    public synchronized List<FunctionSettingsBody> getXNFunctions() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(functions);
    }

    /** A function with this title was tapped. */
    public void lorrolorCallBack(Context context, String title) {
        // The field is read once, so the null check and the call use the same handler; when none
        // is set, a tap does nothing.
        lorrolorCallBack cb = callBack;
        if (cb != null) cb.onClickToSelect(context, title);
    }
}
