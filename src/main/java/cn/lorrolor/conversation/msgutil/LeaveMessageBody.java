/*
 * Serializable holder, with public fields, for the leave-message form's content, name, phone and
 * email.
 */
package cn.lorrolor.conversation.msgutil;

import java.io.Serializable;

/**
 * What the visitor wrote in the leave-message form.
 */
public class LeaveMessageBody implements Serializable {

    public String content;
    public String name;
    public String phone;
    public String email;
}
