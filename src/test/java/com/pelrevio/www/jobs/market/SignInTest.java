/*
 * Checks QianDaoActivity's daily sign-in against the local server's users table, whose user
 * objects hold a signDays array of dates and an integral points count. Each test first forces
 * today's date in or out of signDays under the store's lock, so the screen starts in a known
 * state. It then logs in, opens the screen and waits for the points text before acting.
 */
package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.home.QianDaoActivity;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;


/** Daily sign-in for points. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends JobSupport {

    @Test
    public void signingInAddsTodaysPointsAndShowsTheNewTotal() throws Exception {
        final JSONObject user = server.store().find("users", "userId", "2");
        // LocalDate.toString gives the ISO year-month-day form, which is the form compared against
        // the signDays entries.
        final String today = LocalDate.now().toString();
        synchronized (server.store()) {
            // Removing today makes signing in possible again however often the test has run.
            user.getJSONArray("signDays").remove(today);
        }
        // before is read after today is removed; the screen must first show exactly it, then one
        // tap must raise it by 10, e.g. 250 becomes 260.
        final int before = user.getIntValue("integral");
        BuyerSession.login("13800000002", "654321");

        QianDaoActivity a = JobSupport.open(QianDaoActivity.class, JobSupport.intent(QianDaoActivity.class));
        final TextView points = a.findViewById(R.id.tv_qiandaoact_jifen);
        LocalShop.waitFor(() -> String.valueOf(before).equals(points.getText().toString()), 8000);

        ScreenText.tap(a.findViewById(R.id.qdv_qiandaoact_qiandao));
        LocalShop.waitFor(() -> String.valueOf(before + 10).equals(points.getText().toString()), 8000);
        assertTrue(user.getJSONArray("signDays").contains(today));
    }

    @Test
    public void aDayAlreadySignedLeavesTheSignButtonOff() throws Exception {
        final JSONObject user = server.store().find("users", "userId", "1");
        final String today = LocalDate.now().toString();
        synchronized (server.store()) {
            if (!user.getJSONArray("signDays").contains(today)) {
                user.getJSONArray("signDays").add(today);
            }
        }
        BuyerSession.login();
        QianDaoActivity a = JobSupport.open(QianDaoActivity.class, JobSupport.intent(QianDaoActivity.class));
        final TextView points = a.findViewById(R.id.tv_qiandaoact_jifen);
        // Any text in the points field means the user's data has loaded, so the button state
        // checked next reflects the server's signDays.
        LocalShop.waitFor(() -> points.getText().length() > 0, 8000);
        assertFalse(a.findViewById(R.id.qdv_qiandaoact_qiandao).isEnabled());
    }
}
