/*
 * Keeps one Observable per integer task type in a static registry, and sends typed messages to
 * listeners grouped by the string form of a Context. getInstance creates or reuses the instance
 * for a task type. addXNObserver wraps a listener in an XNObserver, which registers itself with
 * the instance and is recorded under the context key and the listener's hash code. setMsg fills
 * the shared ObMsgBean and notifies every registered XNObserver, which unpacks it into an argument
 * array for its listeners. deleteContextObservers and disposeObserver unregister observers, and
 * deleteObservers also drops the instance from the registry.
 */
package cn.lorrolor.utils.common;

import android.content.Context;
import android.util.SparseArray;

import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.entity.ObMsgBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

//Observable/观察者的工具类
public class ObserverTools extends Observable {
    /**
     * Static, so each instance stays reachable, and keeps its observers, until deleteObservers
     * removes it from this map.
     */
    private static SparseArray<ObserverTools> observables = new SparseArray<>();
    private final int taskType;
    /**
     * One bean is reused for every setMsg call on this instance, so every notification passes the
     * same object.
     */
    private ObMsgBean obMsgBean;
    /**
     * Maps Context.toString() to (listener hashCode to wrapper). A second listener with the same
     * hash code under the same key replaces the map entry, but the earlier wrapper stays
     * registered with the Observable.
     */
    private HashMap<String, SparseArray<XNObserver>> observerMap = new HashMap<>();

    private ObserverTools(int taskType2) {
        this.taskType = taskType2;
        this.obMsgBean = new ObMsgBean();
    }

    private static int _LINE_() {
        // Index 3 walks past frames 0 (this method), 1 (setMsg) and 2 (the code calling setMsg),
        // reaching that caller's own caller.
        StackTraceElement stack = new Exception().getStackTrace()[3];
        return stack != null ? stack.getLineNumber() : 0;
    }

    private static String getCurrentFileName() {
        StackTraceElement stack = new Exception().getStackTrace()[3];
        return (stack == null || stack.getFileName() == null) ? "" : stack.getFileName().replace(".java", "");
    }

    public static ObserverTools getInstance(int _taskType) {
        ObserverTools observables2;
        // The first call for a task type stores a new instance. Later calls with the same type
        // return it until deleteObservers removes it.
        if (observables.get(_taskType) != null) {
            observables2 = observables.get(_taskType);
        } else {
            observables2 = new ObserverTools(_taskType);
            observables.put(_taskType, observables2);
        }
        return observables2;
    }

    /**
     * ContextObserver
     * <p/>
     * 仅仅是管理Observer和Context的映射关系，相当于记录型
     *
     * @param context
     * @param listener
     */
    public ObserverTools addXNObserver(Context context, OnObserverToolListener listener) {
        // Returns null rather than this for a null listener, so callers chaining on the result
        // must check it.
        if (listener == null) {
            return null;
        }
        // The XNObserver constructor registers the wrapper with this Observable, so it receives
        // setMsg notifications from this point on.
        XNObserver xnObserver = new XNObserver(this);
        xnObserver.setListener(listener);
        //添加映射缓存
        String key = context.toString();
        if (observerMap.containsKey(key)) {
            observerMap.get(key).put(listener.hashCode(), xnObserver);
        } else {
            SparseArray<XNObserver> list = new SparseArray<>();
            list.put(listener.hashCode(), xnObserver);
            observerMap.put(key, list);
        }

        return this;
    }

    public void deleteContextObservers(Context context) {
        String key = context.toString();
        if (!observerMap.containsKey(key)) {
            return;
        }
        // Each wrapper is removed from the Observable before the map entry is dropped. Without
        // that step the wrappers would keep receiving messages with no way to reach them.
        int observercount = observerMap.get(key).size();
        for (int i = 0; i < observercount; i++) {
            XNObserver observer = observerMap.get(key).valueAt(i);
            deleteObserver(observer);
        }
        observerMap.remove(key);
    }

    @Override
    public void deleteObservers() {
        super.deleteObservers();
        observerMap.clear();
        // Once the instance leaves the static registry, a later getInstance for this task type
        // creates a new, empty ObserverTools.
        observables.remove(taskType);
    }

    public void disposeObserver(Context context, OnObserverToolListener listener) {
        if (listener == null) {
            return;
        }
        if (!observerMap.containsKey(context.toString())) {
            return;
        }
        String key = context.toString();
        // The lookup uses the listener's hash code, and the map entry itself stays in observerMap
        // after the observer is removed.
        XNObserver observer = observerMap.get(key).get(listener.hashCode());
        deleteObserver(observer);
    }

    public void setMsg(int type, Object... msg) {
        obMsgBean.setType(type);
        // The path is only set in debug mode, so outside it the reused bean keeps whatever path it
        // already held.
        if (GlobalUtilFactory.getGlobalUtil() != null && GlobalUtilFactory.getGlobalUtil().isDebug) {
            try {
                obMsgBean.setPath("文件 : " + getCurrentFileName() + " 行号 : " + _LINE_());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // With no msg arguments the type is still updated and observers are still notified.
        for (int i = 0; i < msg.length; i++) {
            obMsgBean.setMsg(msg[i]);
        }
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards, so every send needs this call.
        setChanged();
        notifyObservers(this.obMsgBean);
    }

    //监听器,利于内存优化
    public class XNObserver implements Observer {
        ArrayList<OnObserverToolListener> listeners = new ArrayList<>();

        public XNObserver(Observable parent) {
            parent.addObserver(this);
        }

        public void setListener(OnObserverToolListener _listener) {
            if (!listeners.contains(_listener)) {
                listeners.add(_listener);
            }
        }

        @Override
        public void update(Observable o, Object arg) {
            ObMsgBean obMsgBean = (ObMsgBean) arg;
            // The array is one longer than the message list, with the path in the last slot. For
            // example, two messages give [msg0, msg1, path].
            Object[] objs = new Object[obMsgBean.getMsg().size() + 1];
            for (int i = 0; i < obMsgBean.getMsg().size(); i++) {
                objs[i] = obMsgBean.getMsg().get(i);
            }
            objs[obMsgBean.getMsg().size()] = obMsgBean.getPath();
            try {
                // The try wraps the whole loop, so if one listener throws, the listeners after it
                // miss this message.
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onNext(obMsgBean.getType(), objs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //事件监听
    public interface OnObserverToolListener {
        /**
         * Receives the message type and the array built in update, whose last element is always
         * the path.
         */
        void onNext(int map, Object... objs) throws Exception;
    }

}
