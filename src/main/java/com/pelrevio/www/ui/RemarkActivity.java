/*
 * Screen for entering a short remark. The title, the character limit and any existing text arrive
 * as intent extras, and a counter shows the current length against the limit. Confirming posts the
 * trimmed text as an InfoBean on the default EventBus and then closes the screen. initViews must
 * run after setContentView, because every view lookup depends on the inflated layout.
 */
package com.pelrevio.www.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.event.InfoBean;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.ypy.eventbus.EventBus;

public class RemarkActivity extends BasicActivity {

    private View leftView;
    private TextView titleView;
    private TextView confirmView;
    private EditText inputView;
    private TextView fontCountView;
    private String title;
    private String content;
    /**
     * initViews overwrites this with the remark_limit_num extra, which also falls back to 50.
     */
    private int maxLength =50;//文本的最大值
    private int lastLength, changeStart;

    public void initViews() {
        leftView = findViewById(R.id.iv_remark_left);
        titleView = (TextView)findViewById(R.id.tv_remark_title);
        confirmView =(TextView)findViewById(R.id.tv_remark_ok);
        inputView = (EditText)findViewById(R.id.et_remark_input);
        fontCountView = (TextView)findViewById(R.id.tv_remark_font_count);
        title = getIntent().getStringExtra("remark_title");
        maxLength = getIntent().getIntExtra("remark_limit_num",50);
        content   = getIntent().getStringExtra("remark_content");
        fontCountView.setText("0/"+maxLength+"字");
        setTitleText(title);
        // Prefilled text goes into the field with the cursor at its end; a blank or missing extra
        // leaves the field empty.
        if(!StringUtils.isBlank(content)){
            inputView.setText(content);
            inputView.setFocusable(true);
            inputView.requestFocus();
            inputView.setSelection(content.length());//将光标移至文字末尾
        }
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Trimming means surrounding spaces are never sent, and text made only of spaces
                // is posted as an empty string.
                String contentText = inputView.getText().toString().trim();
                //使用EventBus这个类库设置一个脚本发送内容...
                InfoBean infoBean = new InfoBean();
                infoBean.setInfo(contentText);
                EventBus.getDefault().post(infoBean);
                finish();
            }
        });

        //对字体的输入进行监听...
        inputView.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {
                lastLength = s.length();
            }

            // The counter shows the new total length. For example, with a limit of 50, typing the
            // 50th character shows 50/50字 and raises the toast, as does every later change while
            // the length stays at or above 50. Nothing here shortens the text.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeStart = start;
                fontCountView.setText(s.length()+"/"+maxLength+"字");
                if(s.length() >= maxLength){
                    CommonUtils.Toast("最多输入 "+maxLength+" 个字~");
                }
            }

            @Override public void afterTextChanged(Editable s) {
                int length = s.length();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark);
        initViews();
    }

    /**
     * A null title becomes empty text, and the call does nothing if the title view was not found.
     */
    private void setTitleText(String title) {
        if (titleView == null) {
            return;
        }
        if (title == null) {
            title = "";
        }
        titleView.setText(title);
    }
}
