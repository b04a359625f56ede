/*
 * Carries one event as a type code, an optional path and an ordered list of values. setType clears
 * the values, so one instance can be refilled for each new event.
 */
package cn.lorrolor.utils.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One event of the SDK's event bus (ObserverTools): its type and values. The constants name the
 * channels (ObserverTools.getInstance(channel)).
 */
public class ObMsgBean {

    public static final int CHAT_ADAPTER = 1;
    public static final int CHAT_VOICE_RECO = 2;
    public static final int CHANGE_THEME = 3;
    public static final int CHAT_PHOTO_CHANGE = 4;
    public static final int CHAT_ROBOT_CHANGE = 5;
    public static final int CHAT_AVATAR = 6;
    public static final int CHAT_BUBBLE = 7;
    public static final int CHAT_VIDEO = 8;
    public static final int CHAT_VIDEO_TIME = 9;
    public static final int START_STT = 10;
    public static final int START_PLAY_VOICE = 11;

    private int type;
    private String path;
    /**
     * Values are read by position, e.g. setType(CHAT_VIDEO), setMsg(a), setMsg(b) gives [a, b].
     */
    private final List<Object> msg = new ArrayList<>();

    public int getType() {
        return type;
    }

    /** Starts a new event of this type (its values are added with setMsg). */
    public void setType(int type) {
        this.type = type;
        // path is not cleared here, so it keeps the previous event's value unless setPath is
        // called again.
        msg.clear();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<Object> getMsg() {
        // Returns the list itself, not a copy, so a caller's changes are seen by everyone holding
        // this bean.
        return msg;
    }

    public void setMsg(Object value) {
        msg.add(value);
    }
}
