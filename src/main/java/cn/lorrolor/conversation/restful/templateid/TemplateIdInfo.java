/*
 * Serializable holder of one reception group's id, name and status; its fields are public and set
 * directly.
 */
package cn.lorrolor.conversation.restful.templateid;

import java.io.Serializable;

/**
 * A reception group (template) of the site.
 */
public class TemplateIdInfo implements Serializable {

    public String templateid;
    public String templatename;
    /** 0 disabled. */
    public int templatestatus;
}
