/*
 * Serializable, mutable holder for one conversation's ids and evaluation flags. Its getters and
 * setters do no checks, so any string, including null, and any int are stored as given.
 */
package cn.lorrolor.conversation.cManager;

import java.io.Serializable;

/**
 * State of one conversation: its request, template (reception group) and evaluation state.
 */
public class ConversationInfo implements Serializable {

    private String converId;
    private String requestID;
    private String templateid;
    /** 0 not yet evaluated, 1 evaluated. */
    private int evaluated;
    /** Whether the visitor may evaluate on his own (not only when invited). */
    private boolean initiative_evaluate = true;

    public String getConverId() {
        return converId;
    }

    public void setConverId(String converId) {
        this.converId = converId;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getTemplateid() {
        return templateid;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    /**
     * Reads back whatever int was last set; nothing limits it to 0 or 1.
     */
    public int getEvaluated() {
        return evaluated;
    }

    public void setEvaluated(int evaluated) {
        this.evaluated = evaluated;
    }

    /**
     * Starts as true, so a new instance allows self-evaluation until it is set to false.
     */
    public boolean isInitiative_evaluate() {
        return initiative_evaluate;
    }

    public void setInitiative_evaluate(boolean initiative_evaluate) {
        this.initiative_evaluate = initiative_evaluate;
    }
}
