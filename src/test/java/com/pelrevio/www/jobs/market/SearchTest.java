/*
 * Robolectric tests for the site-wide goods search (QuanChangSouSuoActivity) and the in-store
 * search (DianPuSouSuoActivity), run against the local shop. The search helper fills the search
 * box and fires the IME search action, just as the keyboard's search key does. Results land in
 * RecyclerViews; tapping a row is checked through the intent the activity's shadow records. Voice
 * input goes through Robolectric's ShadowSpeechRecognizer, which delivers words straight to the
 * screen's recognition listener. A typed-then-cleared query checks that a late suggestion answer
 * leaves the history panel in place.
 */
package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.cookmarket.DianPuSouSuoActivity;
import com.pelrevio.www.ui.cookmarket.QuanChangSouSuoActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import java.util.ArrayList;
import java.util.Collections;
import org.robolectric.android.controller.ActivityController;

/** Search goods across the site; search within a store. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends JobSupport {

    /**
     * Both screens use the same box id. Search runs on the editor action, not on text change.
     */
    private static void search(EditText box, String word) {
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void siteSearchListsTheMatchingGoodsByMarket() throws Exception {
        // Built through the controller rather than JobSupport.open, so the test can pause, stop
        // and destroy this screen at the end.
        ActivityController<QuanChangSouSuoActivity> screen = Robolectric.buildActivity(QuanChangSouSuoActivity.class,
                JobSupport.intent(QuanChangSouSuoActivity.class)).setup();
        QuanChangSouSuoActivity a = screen.get();
        search((EditText) a.findViewById(R.id.et_qcssact_sousuokuang), "苹果");
        final RecyclerView list = a.findViewById(R.id.rv_view);
        // the buyer taps the goods' row: its market opens at that goods
        ScreenText.tap(rowShowing(list, "红富士苹果"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QualityMarketCaishiActivity.class.getName(), next.getComponent().getClassName());
        // The started market screen must carry a non-empty goods_id.
        assertTrue(next.getStringExtra("goods_id").length() > 0);
        // closed, so that no layout pass of its list is left for the next test's screen
        screen.pause().stop().destroy();
    }

    @Test
    public void spokenQueryFromTheVoiceButtonListsItsGoods() throws Exception {
        // Granted up front, so the voice path is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QuanChangSouSuoActivity a = JobSupport.open(QuanChangSouSuoActivity.class, JobSupport.intent(QuanChangSouSuoActivity.class));
        View voice = a.findViewById(R.id.speechRecognitionView);
        // The touch events below land at (10, 10), which only hits a view that is shown and laid
        // out with a nonzero size.
        assertTrue(voice.isShown() && voice.getWidth() > 0 && voice.getHeight() > 0);
        // the finger holds the voice button for a second while the buyer speaks, then lets go
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The hold lasts 600 ms of wall time between ACTION_DOWN and ACTION_UP.
        Thread.sleep(600);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // the device's recognition service hears the words
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("青菜")));
        // Feeds the recognized words to the recognizer most recently created, that is, the one the
        // voice button started.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);

        final RecyclerView list = a.findViewById(R.id.rv_view);
        ScreenText.waitFor(() -> ScreenText.shows(list, "本地小青菜"), 8000);
        // The heard word is written into the search box as the query.
        assertEquals("青菜", ((EditText) a.findViewById(R.id.et_qcssact_sousuokuang)).getText().toString());
    }

    @Test
    public void siteSearchWithNoMatchShowsTheEmptyView() throws Exception {
        QuanChangSouSuoActivity a = JobSupport.open(QuanChangSouSuoActivity.class, JobSupport.intent(QuanChangSouSuoActivity.class));
        search((EditText) a.findViewById(R.id.et_qcssact_sousuokuang), "没有这种菜");
        // With no match, the screen turns its reload view visible.
        final View empty = a.findViewById(R.id.rv_qcssact_reload);
        LocalShop.waitFor(() -> empty.getVisibility() == View.VISIBLE, 8000);
        RecyclerView list = a.findViewById(R.id.rv_view);
        // The list adapter must hold no rows at all, not merely be hidden.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aSuggestionAnswerForTextClearedMeanwhileLeavesTheHistoryShown() throws Exception {
        QuanChangSouSuoActivity a = JobSupport.open(QuanChangSouSuoActivity.class, JobSupport.intent(QuanChangSouSuoActivity.class));
        EditText box = a.findViewById(R.id.et_qcssact_sousuokuang);
        box.setText("土豆"); // typed: the suggestions are asked for, under the loading dialog
        // Taken right after the first setText, while the loading dialog for the suggestions is the
        // latest one.
        final Dialog asking = ShadowDialog.getLatestDialog();
        box.setText(""); // and cleared before they come
        // That dialog closing marks the suggestion answer as handled.
        ScreenText.waitFor(() -> !asking.isShowing(), 8000);
        // The search-history panel is still shown after the late answer.
        assertTrue(a.findViewById(R.id.ll_qcssact_sousuolishi).isShown());
    }

    @Test
    public void storeSearchListsTheStoresMatchingGoodsAndSaysWhenNoneMatch() throws Exception {
        Intent intent = JobSupport.intent(DianPuSouSuoActivity.class);
        // Limits the search to store 11.
        intent.putExtra("storeId", "11");
        DianPuSouSuoActivity a = JobSupport.open(DianPuSouSuoActivity.class, intent);
        EditText box = a.findViewById(R.id.et_qcssact_sousuokuang);
        search(box, "土豆");
        final RecyclerView list = a.findViewById(R.id.recycler);
        // the buyer taps the goods' row: the goods opens
        ScreenText.tap(rowShowing(list, "黄心土豆"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonFoodActivity.class.getName(), next.getComponent().getClassName());
        // a word no goods of the store holds: the empty word shows in place of the old rows
        search(box, "没有这种菜");
        // The whole window is checked, because the empty message shows in place of the list's
        // rows.
        final View screen = a.getWindow().getDecorView();
        ScreenText.waitFor(() -> ScreenText.shows(screen, "没有找到您要的信息"), 8000);
        // The old result row must be gone, not just sit under the message.
        assertFalse(ScreenText.shows(screen, "黄心土豆"));
    }
}
