/*
 * Inherits both buttons from EmptyFoodListener without change, so it acts as the empty basket
 * does.
 */
package com.pelrevio.www.fragment;

/** Buttons of FoodFrag160520's basket after one market was cleared: as for the empty basket. */
class ClearFoodListener extends EmptyFoodListener {

    ClearFoodListener(FoodFrag160520 fragment) {
        super(fragment);
    }
}
