/*
 * Tests the visitor's evaluation of an agent in two ways. The first drives the evaluation screen
 * inside a chat that has an agent: it taps a star rating and the unsolved state, types a remark
 * made unique with a timestamp, and submits. It then polls the agent server through evaluationWith
 * until an evaluation holding that remark appears, and checks each stored choice. The second calls
 * RemoteEvaluationConversion directly and checks that an unbuildable evaluation yields an empty
 * message.
 */
package cn.lorrolor.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.drawable.ResId;
import cn.lorrolor.conversation.send.RemoteEvaluationConversion;

/** The visitor evaluates the agent (the window's evaluate entry: evatype 2). */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest extends LocalChat.WindowTest {

    /** The evaluation the site stored whose remark is this one, or null. */
    private static JSONObject evaluationWith(String remark) throws Exception {
        // Each call fetches the stored list again, so polling sees new evaluations; a missing
        // "data" array gives null and the loop is skipped.
        JSONArray all = JSON.parseObject(LocalChat.agentServer("evaluations")).getJSONArray("data");
        for (int i = 0; all != null && i < all.size(); i++) {
            // Matches on the whole record's JSON text, so a remark that appears in an older
            // evaluation would match too; the test makes each remark unique.
            if (all.getJSONObject(i).toJSONString().contains(remark)) return all.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void starsSolvedStateAndRemarkReachTheSite() throws Exception {
        chat = LocalChat.openChatWithAgent();
        Intent intent = new Intent(chat.get(), EvaluationActivity.class).putExtra("evatype", 2);
        // setup() runs the screen through create, start and resume, so its views exist before they
        // are tapped.
        EvaluationActivity screen = Robolectric.buildActivity(EvaluationActivity.class, intent).setup().get();
        ScreenText.tap(screen.findViewById(ResId.iv_pj_two));
        ScreenText.tap(screen.findViewById(ResId.ll_valuation_unsolve));
        // The nanoTime suffix keeps this remark from matching an evaluation stored by an earlier
        // run.
        final String remark = "送货太慢了 " + System.nanoTime();
        ((EditText) screen.findViewById(ResId.et_support)).setText(remark);
        ScreenText.tap(screen.findViewById(ResId.tv_valuation_submit));
        // Submitting finishes the screen at once, before the site has stored anything, which is
        // why the next line polls.
        assertTrue(screen.isFinishing());
        LocalShop.waitFor(() -> evaluationWith(remark) != null, 10000);
        // Looked up again rather than reused from the wait, because the lambda's result is only a
        // boolean.
        JSONObject choices = evaluationWith(remark).getJSONObject("choices");
        // each item's choice: the stars tapped, the solved state tapped (not its question), the remark
        assertEquals("不满意", choices.getString("满意度"));
        assertEquals("未解决", choices.getString("解决状态"));
        assertEquals(remark, choices.getString("意见"));
    }

    @Test
    public void anEvaluationThatCannotBeBuiltIsNotSentHalfMade() {
        RemoteEvaluationConversion.NtEvaluation stars = new RemoteEvaluationConversion.NtEvaluation();
        stars.itemid = "1";
        stars.title = "满意度";
        stars.content = "满意"; // and no option
        // The item has a title and content but no option, and the conversion must give "" instead
        // of a message with that item missing; the no-argument conversion, with nothing set, gives
        // "" too.
        assertEquals("", new RemoteEvaluationConversion("c1", 2, "", stars).createMsg4Send());
        assertEquals("", new RemoteEvaluationConversion().createMsg4Send());
    }
}
