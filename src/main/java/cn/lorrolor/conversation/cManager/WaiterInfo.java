/*
 * Serializable record, with public fields, of an agent's id, name, icon URL, signature and type.
 */
package cn.lorrolor.conversation.cManager;

import java.io.Serializable;

/**
 * An agent who took part in the conversation.
 */
public class WaiterInfo implements Serializable {

    public String waiterId;
    public String waitername;
    public String waiterIconUrl;
    public String waiterSignature;
    /** 1 robot, 2 human agent. */
    public int waiterType;
}
