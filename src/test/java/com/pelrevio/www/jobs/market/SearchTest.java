package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.cookmarket.DianPuSouSuoActivity;
import com.pelrevio.www.ui.cookmarket.QuanChangSouSuoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** D4: search goods across the site; D6: search within a store. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends JobSupport {

    private static void search(EditText box, String word) {
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void siteSearchListsTheMatchingGoodsByMarket() throws Exception {
        ActivityController<QuanChangSouSuoActivity> screen = Robolectric.buildActivity(QuanChangSouSuoActivity.class,
                JobSupport.intent(QuanChangSouSuoActivity.class)).setup();
        QuanChangSouSuoActivity a = screen.get();
        search((EditText) a.findViewById(R.id.et_qcssact_sousuokuang), "青菜");
        final RecyclerView list = a.findViewById(R.id.rv_view);
        rowShowing(list, "本地小青菜");
        // closed, so that no layout pass of its list is left for the next test's screen
        screen.pause().stop().destroy();
    }

    @Test
    public void siteSearchWithNoMatchShowsTheEmptyView() throws Exception {
        QuanChangSouSuoActivity a = JobSupport.open(QuanChangSouSuoActivity.class, JobSupport.intent(QuanChangSouSuoActivity.class));
        search((EditText) a.findViewById(R.id.et_qcssact_sousuokuang), "没有这种菜");
        final View empty = a.findViewById(R.id.rv_qcssact_reload);
        LocalShop.waitFor(() -> empty.getVisibility() == View.VISIBLE, 8000);
        RecyclerView list = a.findViewById(R.id.rv_view);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void storeSearchListsTheStoresMatchingGoods() throws Exception {
        Intent intent = JobSupport.intent(DianPuSouSuoActivity.class);
        intent.putExtra("storeId", "11");
        DianPuSouSuoActivity a = JobSupport.open(DianPuSouSuoActivity.class, intent);
        search((EditText) a.findViewById(R.id.et_qcssact_sousuokuang), "土豆");
        final RecyclerView list = a.findViewById(R.id.recycler);
        rowShowing(list, "黄心土豆");
    }
}
