/*
 * A mutable carrier for one transport message. It holds header fields (message id, sender and
 * receiver users and conversations, type and subtype) and the payload as content and
 * contentString. It also holds the numeric versionid, expire and validtime, and the target and
 * site ids. Nothing is parsed or checked here: numbers default to 0 and strings to null until set,
 * and toString prints every field for logging.
 */
package cn.lorrolor.network.message;

/**
 * One IM message as the transport handles it: the protobuf/JSON header (id, users,
 * conversations, type: 0 handshake, 1 keepalive, 2 disconnect, 5 order, 6 document, 8 result) and
 * the payload fields of its type.
 */
public class NIMMessage {

    /**
     * Set by whoever builds the message; nothing here generates an id.
     */
    private String messageid;
    private String fromUser;
    private String toUser;
    private String fromConversation;
    private String toConversation;
    /**
     * Any int is stored; it is not checked against the codes listed above.
     */
    private int type;
    /**
     * Stored next to type with no check on which type and subtype pairs are valid.
     */
    private int subType;
    /**
     * content and contentString are separate fields, and nothing here keeps them in step.
     */
    private String content;
    private String contentString;
    /**
     * These long fields stay 0 when a message never sets them.
     */
    private long versionid;
    private long expire;
    private long validtime;
    /**
     * Plain strings with no link to the user or conversation fields above.
     */
    private String targetid;
    private String siteid;

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getFromConversation() {
        return fromConversation;
    }

    public void setFromConversation(String fromConversation) {
        this.fromConversation = fromConversation;
    }

    public String getToConversation() {
        return toConversation;
    }

    public void setToConversation(String toConversation) {
        this.toConversation = toConversation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentString() {
        return contentString;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    public long getVersionid() {
        return versionid;
    }

    public void setVersionid(long versionid) {
        this.versionid = versionid;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public long getValidtime() {
        return validtime;
    }

    public void setValidtime(long validtime) {
        this.validtime = validtime;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    @Override
    public String toString() {
        // Prints content in full, so logging a large payload logs all of it.
        return "NIMMessage{" +
                "messageid=" + messageid +
                ", fromUser=" + fromUser +
                ", toUser=" + toUser +
                ", fromConversation=" + fromConversation +
                ", toConversation=" + toConversation +
                ", type=" + type +
                ", subType=" + subType +
                ", content=" + content +
                ", contentString=" + contentString +
                ", versionid=" + versionid +
                ", expire=" + expire +
                ", validtime=" + validtime +
                ", targetid=" + targetid +
                ", siteid=" + siteid +
                "}";
    }
}
