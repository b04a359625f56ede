package cn.lorrolor.nsettings;

import java.io.Serializable;

/**
 * The visitor's own settings of the chat window.
 */
public class LocalConfig implements Serializable {

    /** Whether the agent's name is shown on his messages. */
    public boolean isShowKFName = true;
}
