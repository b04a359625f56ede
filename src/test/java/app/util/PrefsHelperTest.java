/*
 * Checks that values written through one PrefsHelper are visible to a second helper opened with
 * the same name, and that a stored null string counts as present and reads back as an empty
 * string.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsHelperTest {

    @Test
    public void storedValuesSurviveANewHelperAndNullReadsAsEmpty() {
        PrefsHelper prefs = new PrefsHelper("settings", RuntimeEnvironment.getApplication());
        assertFalse(prefs.contains("phone"));
        // Storing null still creates the key. The later contains and getString checks depend on
        // that.
        prefs.putString("phone", null);
        prefs.putInt("count", 3);

        // A new helper over "settings" shows the values live in storage and are not held by the
        // first instance.
        PrefsHelper again = new PrefsHelper("settings", RuntimeEnvironment.getApplication());
        assertTrue(again.contains("phone"));
        assertEquals("", again.getString("phone"));
        assertEquals(3, again.getInt("count"));
    }
}
