package com.pelrevio.www.ui.other;

/**
 * Keys of the goods page (FoodActivity): the marker it leaves in the session for the chat and
 * login screens, and the intent extras naming the two chat parties.
 */
public class Constants {
    /** Session marker: the chat or login was opened from the goods page. */
    public static final String FOOD_ACTIVITY = "FoodActivity";
    /** Extra: the store's chat id. */
    public static final String STORE_IM_ID = "storeImId";
    /** Extra: the user's own chat id. */
    public static final String USER_IM_ID = "userImId";
}
