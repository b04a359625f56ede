/*
 * Button handlers of FoodFrag160520's load progress view, also inherited unchanged by
 * ClearFoodListener and ClearAllFoodListener.
 */
package com.pelrevio.www.fragment;

import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.widget.LoadProgressView;

/**
 * Buttons of FoodFrag160520's empty basket: "browse" goes to the home tab, "reload" asks for
 * the basket again.
 */
class EmptyFoodListener implements LoadProgressView.ClickListener {

    final FoodFrag160520 fragment;

    EmptyFoodListener(FoodFrag160520 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void foodClick() {
        // showFrag(0) needs a MainActivity host, so on any other host, or when the fragment is
        // detached and getActivity is null, the tap does nothing.
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).showFrag(0);
        }
    }

    @Override
    public void reloadDataClick() {
        fragment.loadFoodList();
    }
}
