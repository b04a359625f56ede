/*
 * Shows one cached API call passed from ApiAty as the detail extra: its uuid, URL and parameters,
 * the response pretty-printed by JsonFormatter, and the elapsed time in ms. A long press on the
 * response copies the Cache's toString text, not the formatted response, to the clipboard and
 * toasts it. The lifecycle overrides only call through to the base class.
 */
package com.pelrevio.www.ui.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.Cache;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.JsonFormatter;

public class ApiDetailAty extends BasicActivity {

    @Override
    public void initView() {
        super.initView();
        // Read before setContentView; if the extra is absent c is null and the first getUuid call
        // throws.
        final Cache c = (Cache)getIntent().getSerializableExtra("detail");
        setContentView(R.layout.layout_aty_apidetail);
        TextView time = (TextView) findViewById(R.id.tv_5);
        TextView result = (TextView) findViewById(R.id.tv_4);
        TextView param = (TextView) findViewById(R.id.tv_3);
        TextView url = (TextView) findViewById(R.id.tv_2);
        TextView uuid = (TextView) findViewById(R.id.tv_1);
        uuid.setText(c.getUuid());
       url.setText(c.getRequestUrl());
       param.setText(c.getRequestParam());
       result.setText(JsonFormatter.formatJson(c.getContent()));
       time.setText("耗时：" + c.getRequestTime() + "ms");
        //处理长按逻辑
        result.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds c.toString(), so what is copied depends on how Cache renders
                // itself, not on the text shown on screen.
                ClipData mClipData = ClipData.newPlainText("apiaty_content", c.toString());
                mClipboardManager.setPrimaryClip(mClipData);
                // The toast repeats the whole copied text after the success message.
                CommonUtils.Toast("数据复制成功"+c.toString());
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void fillData() {
        super.fillData();
    }

    @Override
    public void setListener() {
        super.setListener();
    }
}
