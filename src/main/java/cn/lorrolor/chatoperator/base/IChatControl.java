package cn.lorrolor.chatoperator.base;

/**
 * What the chat window asks of its input panel.
 */
public interface IChatControl {

    boolean hasFinishedInit();

    /**
     * Hides the keyboard and any extension area.
     */
    boolean hide();

    boolean isHide();

    String getEditContent();

    void setTextToEdit(String text);

    /**
     * A tap outside the panel.
     */
    void onOutClick();

    void refreshRobotStatus();

    void setNavigationbar(String sitetype, String content);

    void destroy();

    void updateConfig();

    void refreshEvaluateFunction(boolean addFunction);

    String getTextFromEdit();
}
