package cn.lorrolor.chatoperator;

/**
 * What the input panel shows below the input bar.
 */
public enum ExtensionStatus {
    /** nothing below the bar */
    HIDE,
    /** the soft keyboard */
    INPUT,
    /** hold-to-talk voice message button */
    VOICE,
    /** speech recognised and sent directly */
    STT_SEND,
    /** speech recognised into the edit box */
    STT_EDIT,
    /** emoji panel */
    EMOJI,
    /** plus functions panel */
    PLUS,
    /** quick album strip */
    ALBUM
}
