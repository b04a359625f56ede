/*
 * Opens the prepared-answers screen from a chat with an agent and waits for at least one group to
 * load. It then scans every child of every group for one known answer. The answer's group and
 * position are not checked, so only its presence matters.
 */
package cn.lorrolor.fastresponse;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.drawable.ResId;

/** The fast-response screen lists the site's prepared answers by group. */
@RunWith(RobolectricTestRunner.class)
public class FastResponseTest extends LocalChat.WindowTest {

    @Test
    public void preparedAnswersAreListedByGroup() throws Exception {
        chat = LocalChat.openChatWithAgent();
        FastResponseActivity screen = Robolectric.buildActivity(FastResponseActivity.class,
                new Intent(chat.get(), FastResponseActivity.class)).setup().get();
        final ExpandableListView list = screen.findViewById(ResId.lv_phasebook_list);
        LocalShop.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0, 10000);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Accumulates with |=, so every child view is still built. The result is true if any child
        // shows the text, and false when all groups are empty.
        boolean shown = false;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                shown |= ScreenText.shows(adapter.getChildView(g, c, false, null, list), "满49元免配送费。");
            }
        }
        assertTrue(shown);
    }
}
