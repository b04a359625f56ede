/*
 * Groups the two interfaces of the input guide: the presenter is told of each change of the input
 * text and answers how a tapped suggestion is used, while the view receives suggestion updates and
 * performs the insert, send or hide.
 */
package cn.lorrolor.inputguide;

import cn.lorrolor.base.BaseView;

/**
 * The input guide's view (the chat input) and presenter.
 */
public class InputGuideContract {

    public interface InputGuideView<P> extends BaseView {
        /** New suggestions for the keyword. */
        void onGuideUpdate(InputGuideBean bean);

        /** Puts a suggestion in the input box. */
        void replaceEditContentByGuideItem(String target);

        /** Sends a suggestion as a message. */
        void sendGuideItem(String target);

        /** Hides the suggestion area. */
        void hideInputGuideArea();
    }

    public interface InputGuidePresenter {
        /** The text of the input box changed. */
        void onEditContentChanged(String content);

        /** Whether a tapped suggestion is sent at once (else it goes into the input box). */
        boolean sendDirectlyOnGuideClicked();
    }
}
