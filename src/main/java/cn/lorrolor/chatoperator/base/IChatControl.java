/*
 * Contract the chat window uses to drive its input panel. init hands over the activity and the
 * message view above the panel, and hasFinishedInit tells whether that setup is complete. The
 * remaining calls read or set the edit text, hide the panel, refresh robot status, config and the
 * evaluation function, and destroy ends the panel's use.
 */
package cn.lorrolor.chatoperator.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * What the chat window asks of its input panel.
 */
public interface IChatControl {

    /**
     * @param activity     the chat window
     * @param aboveElement the view above the panel (the message area)
     */
    void init(FragmentActivity activity, View aboveElement);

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
