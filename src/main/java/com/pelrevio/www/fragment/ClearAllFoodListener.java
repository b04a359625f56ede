/*
 * Adds nothing to EmptyFoodListener; both buttons behave exactly as on the empty basket.
 */
package com.pelrevio.www.fragment;

/** Buttons of FoodFrag160520's basket after all markets were cleared: as for the empty basket. */
class ClearAllFoodListener extends EmptyFoodListener {

    ClearAllFoodListener(FoodFrag160520 fragment) {
        super(fragment);
    }
}
