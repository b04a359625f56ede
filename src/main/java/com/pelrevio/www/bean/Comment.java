/*
 * Holds one reply: who wrote it and when, its text, its like count, whether the reader has liked
 * it, and where it came from. Every field is a String with a plain getter and setter. Counts and
 * flags therefore arrive as text, and a field that was never set stays null.
 */
package com.pelrevio.www.bean;

public class Comment {

    /**
     * replyFrom : 评论来源,即订单id
     * replyFromUserName : 评论来源的商品名,即商品名
     * fromContent : 评论来源的内容,即商品图片
     */

    private String replyId;
    private String replyUserId;
    private String replyUserName;
    private String replyUserLogo;
    private String replyTime;
    private String content;
    /**
     * zanCount is text, so a caller that adds or removes likes must parse it and write it back
     * with setZanCount.
     */
    private String zanCount;
    /**
     * haveZan is also text rather than a boolean, and its values are not checked here.
     */
    private String haveZan;
    private String replyFrom;
    private String replyFromUserName;
    private String fromContent;

    public String getContent() {
        return content;
    }

    public String getFromContent() {
        return fromContent;
    }

    public String getHaveZan() {
        return haveZan;
    }

    public String getReplyFrom() {
        return replyFrom;
    }

    public String getReplyFromUserName() {
        return replyFromUserName;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUserLogo() {
        return replyUserLogo;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getZanCount() {
        return zanCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromContent(String fromContent) {
        this.fromContent = fromContent;
    }

    public void setHaveZan(String haveZan) {
        this.haveZan = haveZan;
    }

    public void setReplyFrom(String replyFrom) {
        this.replyFrom = replyFrom;
    }

    public void setReplyFromUserName(String replyFromUserName) {
        this.replyFromUserName = replyFromUserName;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setReplyUserLogo(String replyUserLogo) {
        this.replyUserLogo = replyUserLogo;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setZanCount(String zanCount) {
        this.zanCount = zanCount;
    }
}
