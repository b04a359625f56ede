/*
 * Serializable description, with public fields, of one leave-message form field.
 */
package cn.lorrolor.conversation.msgutil;

import java.io.Serializable;

/**
 * One field of the leave-message form, as the server configures it: its title, hint (value), the
 * message shown when the input is not valid, and whether it is required and shown (1 yes, 0 no).
 */
public class LeaveMsgSettingBody implements Serializable {

    public String title;
    public String value;
    public String message;
    /**
     * Uses 1 for yes and 0 for no; other ints are not rejected here.
     */
    public int required;
    public int show;
}
