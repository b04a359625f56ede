/*
 * Lets the presenter pass raw results to the screen and reach its fragment.
 */
package com.pelrevio.www.fragment;

import app.mvp.PresenterView;

public interface NewHomePageView extends PresenterView<NewHomePageLoader> {
    void showNewHomePage(String result);
    NewChoseFrag getThis();
}
