/*
 * Reads every field of the generated R.layout class by reflection and inflates each layout into a
 * throwaway FrameLayout. The layouts are inflated in a FragmentActivity themed with AppTheme.
 * Names that start with a library prefix are skipped. Failures are collected rather than stopping
 * at the first, and one assertion at the end reports them all with their exceptions.
 */
package com.pelrevio.www;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app inflates in a screen of the app's theme, its own views included. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    /** Layouts that come with the support and other libraries, not with the app. */
    private static final String[] LIBRARY_PREFIXES = {"abc_", "design_", "mtrl_", "notification_", "support_",
            "select_dialog", "custom_dialog", "tooltip", "tangram_", "jz_", "dialogplus_"};

    @Test
    public void everyAppLayoutInflates() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        // The theme is set after create but before any inflation, so theme attributes referenced
        // by layouts resolve against AppTheme.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            if (isLibraryLayout(field.getName())) {
                continue;
            }
            try {
                // attachToRoot is false: the new FrameLayout only supplies layout params, and the
                // inflated view is thrown away.
                inflater.inflate(field.getInt(null), new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                failures.add(field.getName() + ": " + e);
            }
        }
        // The message lists each failure on its own line; with no failures it is empty and the
        // count is 0.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    private static boolean isLibraryLayout(String name) {
        // This is a plain prefix match, so any layout whose name starts with, for example,
        // "tooltip" is skipped as well.
        for (String prefix : LIBRARY_PREFIXES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
