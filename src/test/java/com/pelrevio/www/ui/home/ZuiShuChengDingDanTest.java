package com.pelrevio.www.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** F2: a scanned market-scale receipt link, as the scanner hands it on (seed ticket S0001: 1.2 x 101 at 2.50, 2.0 x 103 at 1.90). */
@RunWith(RobolectricTestRunner.class)
public class ZuiShuChengDingDanTest {

    @Test
    public void scannedReceiptShowsTheStoreAndItsTotal() throws Exception {
        BuyerSession.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZuiShuChengDingDanActivity.class)
                .putExtra("resultString", "http://m.market.example/market/s.htm?ticket=S0001");
        ZuiShuChengDingDanActivity activity = Robolectric.buildActivity(ZuiShuChengDingDanActivity.class, intent).setup().get();
        final TextView title = activity.findViewById(R.id.tv_title);
        ScreenText.waitFor(() -> title.getText().toString().contains("|"), 10000);
        assertEquals("朝阳菜市场 | 老王蔬菜", title.getText().toString());
        // with points deduction switched off the total is the receipt's: 3.00 + 3.80
        android.widget.ToggleButton points = activity.findViewById(R.id.tb_sanhuidingdanact_jfkg);
        if (points.isChecked()) {
            ScreenText.tap(points);
        }
        final TextView total = activity.findViewById(R.id.tv_sanhuidingdanact_heji);
        ScreenText.waitFor(() -> "¥6.80".equals(total.getText().toString()), 5000);
    }
}
