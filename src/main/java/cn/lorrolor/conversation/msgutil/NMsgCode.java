/*
 * String constants for the method field of IM messages. The first group names messages this side
 * sends, and the send classes assign one to method before building their JSON, as
 * NConversationAssociate does. The second group names messages coming from the server. Each value
 * equals its constant's name, spelling included, because the text itself is what travels in the
 * message.
 */
package cn.lorrolor.conversation.msgutil;

/**
 * Method names ("m") of the business messages carried in IM documents, both ways.
 */
public class NMsgCode {

    // visitor -> server
    public static final String remoteSendMessage = "remoteSendMessage";
    /**
     * The name and the value share this spelling, so code that builds or matches this method has
     * to use exactly this text.
     */
    public static final String remoteEvaluationConverstion = "remoteEvaluationConverstion";
    public static final String remoteGetPendingConversation = "remoteGetPendingConversation";
    public static final String remoteRequestConversation = "remoteRequestConversation";
    public static final String remoteLeaveConversation = "remoteLeaveConversation";
    public static final String remoteSummaryConversation = "remoteSummaryConversation";
    public static final String remoteInviteEvaluation = "remoteInviteEvaluation";
    public static final String remoteConversationAssociate = "remoteConversationAssociate";
    public static final String remoteConversationCooperateResult = "remoteConversationCooperateResult";
    public static final String remoteExitQueue = "remoteExitQueue";
    public static final String remoteRobotSwitch = "remoteRobotSwitch";
    public static final String remotePredictMessage = "remotePredictMessage";
    public static final String remoteLeaveMessage = "remoteLeaveMessage";
    public static final String remoteVideoChat = "remoteVideoChat";
    public static final String remoteGetHistory = "remoteGetHistory";

    // server -> visitor
    public static final String onConversationStatus = "onConversationStatus";
    public static final String onWaiterInfo = "onWaiterInfo";
    public static final String onQueue = "onQueue";
    public static final String onInviteEvaluation = "onInviteEvaluation";
    public static final String onEvaluationResult = "onEvaluationResult";
    public static final String onCooperate = "onCooperate";
    public static final String onVideoChat = "onVideoChat";
    public static final String onHistory = "onHistory";
}
