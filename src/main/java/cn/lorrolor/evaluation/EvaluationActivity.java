/*
 * Shows a rating form with three sections: a five-choice score, a three-choice solution status and
 * a free-text remark of up to 200 characters. onCreate first takes the conversation manager, whose
 * evaluateInfos list drives every section: index 0 is the score, index 1 the status and index 2
 * the remark. It then calls initView, which binds the views, applies title texts from
 * NEvaluationConfig and calls initdata; initdata sets section visibility, default choices and
 * click listeners. The chosen score and status live in evaluate and solvestatus, which
 * mScoreColorselect and mSolveColorselect rewrite while redrawing the icons. Submit builds three
 * NtEvaluation objects from those indexes and the remark text, sends them through NSDKMsgUtils and
 * closes the screen.
 */
package cn.lorrolor.evaluation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.res.drawable.ColorResources;
import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;

import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.conversation.NConversationManager;
import cn.lorrolor.conversation.send.RemoteEvaluationConversion;
import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.settings.EvaluateInfo;
import cn.lorrolor.settings.NEvaluationConfig;
import cn.lorrolor.utils.common.XNThemeManager;

import java.util.ArrayList;

/**
 * The current choices are held in evaluate (0 to 4) and solvestatus (0 to 2), and both start at 0.
 * Each is used at submit time as an index into the option lists of evaluateInfos items 0 and 1.
 */
public class EvaluationActivity extends NBaseActivity
{
    /**
     * 显示是否解决了问题的页面
     */
    private TextView tv_solution_state;

    /**
     * 已解决
     */
    private TextView tv_solved;
    /**
     * 正在解决
     */
    private TextView tv_solving;

    /**
     * 未解决
     */
    private TextView tv_unsolve;

    /**
     * 显示服务态度是否满意的页面
     */
    private LinearLayout rl_satisfid;

    /**
     * 显示解决方案的页面
     */
    private LinearLayout rl_solution;

    /**
     * 显示附加消息的页面
     */
    private LinearLayout rl_reguest;

    /**
     * 关闭评价按钮
     */
    private ImageView iv_valuation_close;

    /**
     * Icon beside tv_solved; mSolveColorselect swaps it between the solved _light and _black
     * drawables.
     */
    private ImageView iv_solved;

    private ImageView iv_solving;

    private ImageView iv_unsolve;
    /**
     * 显示提交按钮的页面
     */
    private TextView tv_valuation_submit;

    /**
     * Clickable row for status 0; its visibility follows itemUseable index 0 of evaluateInfos item
     * 1.
     */
    private LinearLayout ll_valuation_solved;

    /**
     * Clickable row for status 1, shown or hidden by itemUseable index 1 of item 1.
     */
    private LinearLayout ll_valuation_solving;

    /**
     * Clickable row for status 2, shown or hidden by itemUseable index 2 of item 1.
     */
    private LinearLayout ll_valuation_unsolve;

    /**
     * Only restyled in initdata, where it gets a white background when the score section is hidden
     * and the status section is enabled.
     */
    private RelativeLayout ed_rela3;
    /*附加消息标题*/
    private TextView tv_reguest;

    /**
     * 显示评分指标
     */
    private ImageView iv_pj_one, iv_pj_two, iv_pj_three, iv_pj_four, iv_pj_five;

    /**
     * 评分指标内容显示
     */
    private TextView tv_pj_content;

    /**
     * 输入框
     */
    private EditText et_support;

    /**
     * 评价分数
     */
    int evaluate = 0;
    /**
     * 解决状态描述
     */
    int solvestatus = 0;
    /**
     * 评价类型
     */
    int evatype = 0;
    /**
     * 输入法管理对象
     */
    private InputMethodManager manager = null;

    /**
     * 客服聊天对象
     */
    private NConversationManager chatdata = null;

    /**
     * Layout resource for this screen, handed to NBaseActivity.
     */
    @Override
    protected int initLayout()
    {
        return ResLayout.nt_activity_valuationpage;
    }

    /**
     * chatdata must be assigned before initView runs, because initView, initdata and
     * mScoreColorselect all read chatdata.evaluateInfos.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        chatdata = SDKCoreManager.getInstance().getConversationManager();
        initView();
    }


    /**
     * 初始化资源ID
     */
    private void initView()
    {
        // Local because it is written only once, when titleContent supplies a non-empty first
        // entry.
        TextView  tv_valuation_text = (TextView) $(ResId.tv_valuation_text);

        tv_pj_content = (TextView) $(ResId.tv_pj_content);
        tv_valuation_submit = (TextView) $(ResId.tv_valuation_submit);
        tv_solution_state = (TextView) $(ResId.tv_solution_state);
        tv_unsolve = (TextView) $(ResId.tv_unsolve);
        tv_solving = (TextView) $(ResId.tv_solving);
        tv_solved = (TextView) $(ResId.tv_solved);

        tv_reguest = (TextView) $(ResId.tv_reguest);
        iv_valuation_close = (ImageView) $(ResId.iv_valuation_close);
        iv_pj_one = (ImageView) $(ResId.iv_pj_one);
        iv_pj_two = (ImageView) $(ResId.iv_pj_two);
        iv_pj_three = (ImageView) $(ResId.iv_pj_three);
        iv_pj_four = (ImageView) $(ResId.iv_pj_four);
        iv_pj_five = (ImageView) $(ResId.iv_pj_five);

        iv_solved = (ImageView) $(ResId.iv_solved);
        iv_solving = (ImageView) $(ResId.iv_solving);
        iv_unsolve = (ImageView) $(ResId.iv_unsolve);
        rl_satisfid = (LinearLayout) $(ResId.rl_satisfid);
        rl_solution = (LinearLayout) $(ResId.rl_solution);
        rl_reguest = (LinearLayout) $(ResId.rl_reguest);
        LinearLayout rl_valu = (LinearLayout) $(ResId.rl_valu);

        ll_valuation_solved = (LinearLayout) $(ResId.ll_valuation_solved);
        ll_valuation_solving = (LinearLayout) $(ResId.ll_valuation_solving);
        ll_valuation_unsolve = (LinearLayout) $(ResId.ll_valuation_unsolve);

        et_support = (EditText) $(ResId.et_support);
        // The watcher is attached before any text is set, so every change to the box, including
        // the truncation the watcher itself performs, passes through the 200-character check.
        et_support.addTextChangedListener(mTextWatcher);


        ed_rela3 = (RelativeLayout) $(ResId.ed_rela3);

        // evatype defaults to 0 when the extra is absent; it is passed unchanged to
        // sendValuationMsg, and the value 2 also triggers the close-chat notification on submit.
        evatype = getIntent().getIntExtra("evatype", 0);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Index 0 titles the page, index 1 the status section and index 2 the remark section; an
        // empty string at any index keeps the text from the layout.
        final ArrayList<String> titleContent = NEvaluationConfig.titleContent;
        // titleContent entries missing from a list of one or two are treated as empty titles.
        if (titleContent != null && titleContent.size() != 0)
        {
            /*初始化评价标题*/
            String title = titleContent.get(0);
            if(!TextUtils.isEmpty(title)){
                tv_valuation_text.setText(title);
            }

            /*初始化解决状态描述*/
            String solution_state_title = titleContent.size() > 1 ? titleContent.get(1) : null;
            if (!TextUtils.isEmpty(solution_state_title))
            {
                tv_solution_state.setText(solution_state_title);
            }
            String apply_title = titleContent.size() > 2 ? titleContent.get(2) : null;
            if (!TextUtils.isEmpty(apply_title))
            {
                tv_reguest.setText(apply_title);
            }
            /*初始化评价提交按钮*/
            if (!TextUtils.isEmpty(NEvaluationConfig.evaluationButton))
            {
                // The button label is only applied inside the non-empty titleContent branch, so an
                // empty or null list also leaves the layout's button text.
                tv_valuation_submit.setText(NEvaluationConfig.evaluationButton);
            }
        }
        // Pressing or dragging on the page background hides the soft keyboard for whichever view
        // currently has focus, provided it has a window token.
        rl_valu.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() == ResId.rl_valu)
                        {
                            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                            {
                                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (v.getId() == ResId.rl_valu)
                        {
                            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
                            {
                                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                        break;

                    // Lifting the finger takes no action.
                    case MotionEvent.ACTION_UP:

                        if (v.getId() == ResId.rl_valu)
                        {

                        }
                        break;
                }
                // Returning false leaves the touch unconsumed, so child views and the default
                // handling still receive it.
                return false;
            }
        });

        // The first paint uses index 0 for both groups; initdata may then move the highlight to a
        // configured default. If evaluateInfos is null, mScoreColorselect returns before touching
        // the stars.
        mScoreColorselect(evaluate);
        mSolveColorselect(solvestatus);
        initdata();
    }

    /**
     * Applies the server-side evaluateInfos to the form in two independent try blocks, first the
     * score item and section layout, then the status item, and attaches every click listener
     * afterwards, so the listeners exist even when either block fails.
     */
    private void initdata()
    {
        readConfig:
        try
        {
            // The three items are read in order 0, 1, 2, and a null item stops reading early, so the
            // later items' visibility and the color rules below are skipped; a list shorter than
            // three throws into the catch instead.
            EvaluateInfo evaluateInfo = chatdata.evaluateInfos.get(0);
            if (evaluateInfo == null)
            {
                // Leaving readConfig also skips the default-star selection and the per-star
                // visibility further down, because they sit inside the same labelled try.
                break readConfig;
            }
            else
            {
                // A usealbe value other than 0 or 1 leaves the section's visibility as the layout
                // defines it.
                if (evaluateInfo.usealbe == 0)
                {
                    rl_satisfid.setVisibility(View.GONE);
                }
                else if (evaluateInfo.usealbe == 1)
                {
                    rl_satisfid.setVisibility(View.VISIBLE);
                }
            }
            EvaluateInfo evaluateInfo1 = chatdata.evaluateInfos.get(1);
            if (evaluateInfo1 == null)
            {
                break readConfig;
            }
            else
            {
                if (evaluateInfo1.usealbe == 0)
                {
                    rl_solution.setVisibility(View.GONE);
                }
                else if (evaluateInfo1.usealbe == 1)
                {
                    rl_solution.setVisibility(View.VISIBLE);
                }

            }
            final EvaluateInfo evaluateInfo2 = chatdata.evaluateInfos.get(2);
            if (evaluateInfo2 == null)
            {
                break readConfig;
            }
            else
            {
                if (evaluateInfo2.usealbe == 0)
                {
                    rl_reguest.setVisibility(View.GONE);
                }
                else if (evaluateInfo2.usealbe == 1)
                {
                    rl_reguest.setVisibility(View.VISIBLE);
                }
            }

            // When the score section is enabled, the two sections under it get a light-grey
            // background.
            if (evaluateInfo.usealbe == 1)
            {
                rl_solution.setBackgroundColor(Color.parseColor("#f4f4f4"));
                rl_reguest.setBackgroundColor(Color.parseColor("#f4f4f4"));
            }
            // With the score hidden and the status enabled, the status title takes the blue, 14,
            // centred heading style and the area around the remark box turns white.
            if (evaluateInfo.usealbe == 0 && evaluateInfo1.usealbe == 1)
            {
                tv_solution_state.setTextColor(Color.parseColor("#0684ea"));
                tv_solution_state.setTextSize(14);
                tv_solution_state.setGravity(Gravity.CENTER);
                ed_rela3.setBackgroundColor(Color.parseColor("#ffffff"));
                rl_reguest.setBackgroundColor(Color.parseColor("#f4f4f4"));
            }
            // With both upper sections hidden and only the remark enabled, the remark title takes
            // the same heading style.
            if (evaluateInfo.usealbe == 0 && evaluateInfo1.usealbe == 0 && evaluateInfo2.usealbe == 1)
            {
                tv_reguest.setTextColor(Color.parseColor("#0684ea"));
                rl_reguest.setBackgroundColor(Color.parseColor("#ffffff"));
                tv_reguest.setTextSize(14);
                tv_reguest.setGravity(Gravity.CENTER);
            }


            // Item 0 supplies parallel lists: content holds the caption for each score index,
            // isDefault flags the preselected index and itemUseable enables each choice.
            final ArrayList<String> content = chatdata.evaluateInfos.get(0).content;
            ArrayList<Integer> arryisDef = chatdata.evaluateInfos.get(0).isDefault;
            final ArrayList<Integer> itemUseable = chatdata.evaluateInfos.get(0).itemUseable;
            int defsize = arryisDef.size();
            // The first index whose flag is 1 wins. For isDefault [0,0,1,0,0],
            // mScoreColorselect(2) draws the black drawable on iv_pj_five and iv_pj_four and the
            // light one on the other three, shows content[2] and sets evaluate to 2. With no flag
            // set, evaluate stays 0.
            for (int i = 0; i < defsize; i++)
            {
                if (arryisDef.get(i) == 1)
                {
                    // 初始化评价指标，根据默认值自动选中
                    mScoreColorselect(i);
                    break;
                }
            }
            if (content != null)
            {
                NLogger.t("评价设置").i(itemUseable.toString());
                // The images map to itemUseable in reverse: index 4 controls iv_pj_one, whose
                // click selects 4, and index 0 controls iv_pj_five, whose click selects 0. Each
                // flag therefore hides exactly the choice with the same index.
                if (itemUseable.get(4) == 0)
                {
                    iv_pj_one.setVisibility(View.GONE);
                }
                else
                {
                    iv_pj_one.setVisibility(View.VISIBLE);
                }
                if (itemUseable.get(3) == 0)
                {
                    iv_pj_two.setVisibility(View.GONE);
                }
                else
                {
                    iv_pj_two.setVisibility(View.VISIBLE);
                }
                if (itemUseable.get(2) == 0)
                {
                    iv_pj_three.setVisibility(View.GONE);
                }
                else
                {
                    iv_pj_three.setVisibility(View.VISIBLE);
                }
                if (itemUseable.get(1) == 0)
                {
                    iv_pj_four.setVisibility(View.GONE);
                }
                else
                {
                    iv_pj_four.setVisibility(View.VISIBLE);
                }
                if (itemUseable.get(0) == 0)
                {
                    iv_pj_five.setVisibility(View.GONE);
                }
                else
                {
                    iv_pj_five.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e)
        {
            // Failures such as a list shorter than expected or a null inner list end up here; the
            // star setup stops at the failing step and the listeners below are still attached.
            e.printStackTrace();
        }
        // The click mapping runs from five to one: iv_pj_five selects 0, four selects 1, three
        // selects 2, two selects 3 and one selects 4. mScoreColorselect also stores the index in
        // evaluate.
        iv_pj_two.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                evaluate = 3;
                mScoreColorselect(3);
            }
        });
        iv_pj_one.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                evaluate = 4;
                mScoreColorselect(4);
            }
        });
        iv_pj_three.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                evaluate = 2;
                mScoreColorselect(2);
            }
        });
        iv_pj_four.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                evaluate = 1;
                mScoreColorselect(1);
            }
        });
        iv_pj_five.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                evaluate = 0;
                mScoreColorselect(0);

            }
        });
        try
        {
            // Item 1 describes the status rows with the same content, isDefault and itemUseable
            // lists as the score item.
            final ArrayList<String> content1 = chatdata.evaluateInfos.get(1).content;
            ArrayList<Integer> arryisDef = chatdata.evaluateInfos.get(1).isDefault;
            final ArrayList<Integer> itemUseable = chatdata.evaluateInfos.get(1).itemUseable;
            int defsize = arryisDef.size();
            // Same first-flag-wins rule as the score: for isDefault [0,1,0] the solving row is
            // highlighted and solvestatus becomes 1.
            for (int i = 0; i < defsize; i++)
            {
                if (arryisDef.get(i) == 1)
                {
                    // 初始化解决状态，根据默认值自动选中
                    mSolveColorselect(i);
                    break;
                }
            }
            if (content1 != null)
            {
                // itemUseable index k governs the row whose click selects status k, and
                // content1[k] replaces that row's label only when it is non-empty.
                if (itemUseable.get(0) == 0)
                {
                    ll_valuation_solved.setVisibility(View.GONE);
                }
                else
                {
                    ll_valuation_solved.setVisibility(View.VISIBLE);
                    String text = content1.get(0);
                    if (!TextUtils.isEmpty(text))
                    {
                        tv_solved.setText(text);
                    }
                }
                if (itemUseable.get(1) == 0)
                {
                    ll_valuation_solving.setVisibility(View.GONE);
                }
                else
                {
                    ll_valuation_solving.setVisibility(View.VISIBLE);
                    String text = content1.get(1);
                    if (!TextUtils.isEmpty(text))
                    {
                        tv_solving.setText(text);
                    }
                }
                if (itemUseable.get(2) == 0)
                {
                    ll_valuation_unsolve.setVisibility(View.GONE);
                }
                else
                {
                    ll_valuation_unsolve.setVisibility(View.VISIBLE);
                    String text = content1.get(2);
                    if (!TextUtils.isEmpty(text))
                    {
                        tv_unsolve.setText(text);
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        // The row clicks store 0 for solved, 1 for solving and 2 for unsolved, both here and
        // inside mSolveColorselect.
        ll_valuation_solved.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                solvestatus = 0;
                mSolveColorselect(0);

            }
        });
        ll_valuation_unsolve.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                solvestatus = 2;
                mSolveColorselect(2);
            }
        });
        ll_valuation_solving.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                solvestatus = 1;
                mSolveColorselect(1);
            }
        });
        // Closing finishes the screen without sending anything.
        iv_valuation_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        tv_valuation_submit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Without evaluation config, submit returns and the screen stays open.
                if (chatdata.evaluateInfos == null)
                {
                    return;
                }
                // Score result: the caption, option id and option value are all read at index
                // evaluate, so content, optionItemid and optionarr of item 0 each need an entry at
                // that index.
                RemoteEvaluationConversion.NtEvaluation msg_detail = new RemoteEvaluationConversion.NtEvaluation();
                msg_detail.option = new ArrayList<String>();
                EvaluateInfo evaluateInfo;
                evaluateInfo = chatdata.evaluateInfos.get(0);
                if (evaluateInfo != null && evaluateInfo.usealbe != 0)
                {
                    msg_detail.itemid = evaluateInfo.itemId;
                    msg_detail.title = evaluateInfo.itemTitle;
                    msg_detail.content = evaluateInfo.content.get(evaluate);
                    msg_detail.optiontype = evaluateInfo.optionType;
                    msg_detail.rank = evaluateInfo.rank;
                    msg_detail.result = evaluateInfo.optionItemid.get(evaluate);
                    msg_detail.option.add(evaluateInfo.optionarr.get(evaluate));
                }

                // Status result: content carries evaluateTitle, while result and option come from
                // the lists of item 1 at index solvestatus.
                RemoteEvaluationConversion.NtEvaluation msg_detail1 = new RemoteEvaluationConversion.NtEvaluation();
                msg_detail1.option = new ArrayList<>();
                // 解决状态
                EvaluateInfo evaluateInfo1;
                evaluateInfo1 = chatdata.evaluateInfos.get(1);
                // A null or disabled item is still sent, as an object whose only set field is its
                // empty option list.
                if (evaluateInfo1 != null && evaluateInfo1.usealbe != 0)
                {
                    msg_detail1.itemid = evaluateInfo1.itemId;
                    msg_detail1.title = evaluateInfo1.itemTitle;
                    msg_detail1.content = evaluateInfo1.evaluateTitle;
                    msg_detail1.optiontype = evaluateInfo1.optionType;
                    msg_detail1.rank = evaluateInfo1.rank;
                    msg_detail1.result = evaluateInfo1.optionItemid.get(solvestatus);
                    msg_detail1.option.add(evaluateInfo1.optionarr.get(solvestatus));
                }
                /*意见框*/
                RemoteEvaluationConversion.NtEvaluation msg_detail2 = new RemoteEvaluationConversion.NtEvaluation();
                msg_detail2.option = new ArrayList<>();
                EvaluateInfo evaluateInfo2;
                evaluateInfo2 = chatdata.evaluateInfos.get(2);
                if (evaluateInfo2 != null && evaluateInfo2.usealbe != 0)
                {
                    msg_detail2.itemid = evaluateInfo2.itemId;
                    msg_detail2.title = evaluateInfo2.itemTitle;
                    msg_detail2.content = evaluateInfo2.evaluateTitle;
                    msg_detail2.optiontype = evaluateInfo2.optionType;
                    msg_detail2.rank = evaluateInfo2.rank;
                    // The remark goes out trimmed, so the sent length can fall below the 200
                    // characters the watcher allows.
                    msg_detail2.result = et_support.getText().toString().trim();
                    // The remark item takes optionarr index 0 whatever was typed.
                    msg_detail2.option.add(evaluateInfo2.optionarr.get(0));
                }
                // The three messages are passed in score, status, remark order, together with
                // evatype and an empty string.
                NSDKMsgUtils.getInstance().sendValuationMsg(evatype, "", msg_detail, msg_detail1, msg_detail2);
                // For evatype 2 the chat screen is told to close as well, but only if a listener
                // is registered.
                if (evatype == 2)
                {
                    if (NSDKMsgUtils.getInstance()._notifyCloseChatActivity != null)
                    {
                        NSDKMsgUtils.getInstance()._notifyCloseChatActivity.onNotifyCloseChatActivity();
                    }
                }
                finish();

            }
        });
    }

    /**
     * 输入字数限定
     */
    private static final int MAX_SIZE = 200;
    /**
     * 输入框文字变化监听
     */
    TextWatcher mTextWatcher = new TextWatcher()
    {
        // Holds the latest text from onTextChanged so that afterTextChanged can measure it.
        private CharSequence temp;

        // 编辑框的内容正在发生改变时的回调方法 >>用户正在输入
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            temp = s;
        }

        // 编辑框的内容发生改变之前的回调方法
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        // 编辑框的内容改变以后,用户没有继续输入时 的回调方法
        @Override
        public void afterTextChanged(Editable s)
        {
            try
            {
                // Text over 200 characters shows a toast and is cut back to its first 200
                // characters, whichever part was typed last. The setText inside re-enters this
                // watcher, but with 200 characters it passes the check, so it does not loop.
                if (temp.length() > MAX_SIZE)
                {
                    /*字数超出最大正常字数*/
                    Toast.makeText(getApplicationContext(), getResources().getString(StringResources.xn_inputvaluatuion_maxsize), Toast.LENGTH_SHORT)
                            .show();
                    /*获取edittext控件光标位置*/
                    int selectIndex = Selection.getSelectionEnd(s);
                    /*截取字符串长度*/
                    String newStr = s.toString().substring(0, MAX_SIZE);
                    /*编辑栏初始化数据*/
                    et_support.setText(newStr);
                    /*设置编辑栏光标*/
                    Editable newEditable = et_support.getText();
                    int newLen = newEditable.length();
                    // The cursor is restored to where it was, capped at the new length. For
                    // example, typing at position 50 into a 200-character text gives 201
                    // characters with the cursor at 51; the last character is dropped and the
                    // cursor stays at 51. Typing at the end moves it from 201 back to 200.
                    if (selectIndex > newLen)
                    {
                        selectIndex = newEditable.length();
                    }
                    Selection.setSelection(newEditable, selectIndex);
                }
            }
            catch (Exception e)
            {
                // Any failure during truncation is only logged, leaving the text as typed.
                e.printStackTrace();
            }
        }
    };

    /**
     * 更新评价指标
     *
     * @param postion 选中的评价指标序号
     */
    private void mScoreColorselect(int postion)
    {
        ArrayList<EvaluateInfo> evaluateInfos;
        evaluateInfos = chatdata.evaluateInfos;
        // With no config, the stars, the caption and evaluate are all left unchanged.
        if (evaluateInfos == null)
        {
            return;
        }
        // Item 0 must exist whenever evaluateInfos is non-null, since the caption list is read
        // from it.
        ArrayList<String> contents = evaluateInfos.get(0).content;
        // Position n draws the black drawable on the first n of iv_pj_five, four, three and two,
        // and the light one on the rest; iv_pj_one always stays light. Position 0 makes all five
        // light and position 3 blacks out five, four and three.
        if (postion == 0)
        {
            iv_pj_five.setImageResource(DrawableResources.nt_valuation_star_light);
            iv_pj_four.setImageResource(DrawableResources.nt_valuation_star_light);
            iv_pj_three.setImageResource(DrawableResources.nt_valuation_star_light);
            iv_pj_two.setImageResource(DrawableResources.nt_valuation_star_light);
            iv_pj_one.setImageResource(DrawableResources.nt_valuation_star_light);
        }
        if (postion == 1)
        {
            iv_pj_five.setImageResource(DrawableResources.nt_valuation_star_black);
            iv_pj_four.setImageResource(DrawableResources.nt_valuation_star_light);
            iv_pj_three.setImageResource(DrawableResources.nt_valuation_star_light);
            iv_pj_two.setImageResource(DrawableResources.nt_valuation_star_light);
            iv_pj_one.setImageResource(DrawableResources.nt_valuation_star_light);
        }
        if (postion == 2)
        {
            iv_pj_five.setImageResource(DrawableResources.nt_valuation_star_black);
            iv_pj_four.setImageResource(DrawableResources.nt_valuation_star_black);
            iv_pj_three.setImageResource(DrawableResources.nt_valuation_star_light);
            iv_pj_two.setImageResource(DrawableResources.nt_valuation_star_light);
            iv_pj_one.setImageResource(DrawableResources.nt_valuation_star_light);
        }
        if (postion == 3)
        {
            iv_pj_five.setImageResource(DrawableResources.nt_valuation_star_black);
            iv_pj_four.setImageResource(DrawableResources.nt_valuation_star_black);
            iv_pj_three.setImageResource(DrawableResources.nt_valuation_star_black);
            iv_pj_two.setImageResource(DrawableResources.nt_valuation_star_light);
            iv_pj_one.setImageResource(DrawableResources.nt_valuation_star_light);
        }
        if (postion == 4)
        {
            iv_pj_five.setImageResource(DrawableResources.nt_valuation_star_black);
            iv_pj_four.setImageResource(DrawableResources.nt_valuation_star_black);
            iv_pj_three.setImageResource(DrawableResources.nt_valuation_star_black);
            iv_pj_two.setImageResource(DrawableResources.nt_valuation_star_black);
            iv_pj_one.setImageResource(DrawableResources.nt_valuation_star_light);
        }

        // A position outside 0 to 4 changes no image, but reading the caption then throws unless
        // the content list is long enough.
        String content = contents.get(postion);

        // evaluate is stored after the caption lookup, so a failed lookup leaves the previous
        // score in place.
        evaluate = postion;
        // An empty caption leaves the previous text on screen.
        if (!TextUtils.isEmpty(content))
        {
            tv_pj_content.setText(content);
        }
    }

    /**
     * 更新解决状态颜色和图标
     *
     * @param postion 选中的解决状态序号
     */
    private void mSolveColorselect(int postion)
    {
        // Each of the three rows is decided on its own: the one matching the position gets the
        // theme text color and the _light drawable, and the others get the unselect color and the
        // _black drawable. A position outside 0 to 2 greys out all three.
        if (postion == 0)
        {
            tv_solved.setTextColor(XNThemeManager.getColor(ColorResources.theme_text_color));
            iv_solved.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_valuation_solved_light));
        }
        else
        {
            tv_solved.setTextColor(XNThemeManager.getColor(ColorResources.xn_valuation_unselect));
            iv_solved.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_valuation_solved_black));
        }
        if (postion == 2)
        {
            tv_unsolve.setTextColor(XNThemeManager.getColor(ColorResources.theme_text_color));
            iv_unsolve.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_valuation_unsolve_light));
        }
        else
        {
            tv_unsolve.setTextColor(XNThemeManager.getColor(ColorResources.xn_valuation_unselect));
            iv_unsolve.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_valuation_unsolve_black));
        }

        if (postion == 1)
        {
            tv_solving.setTextColor(XNThemeManager.getColor(ColorResources.theme_text_color));
            iv_solving.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_valuation_solving_light));
        }
        else
        {
            tv_solving.setTextColor(XNThemeManager.getColor(ColorResources.xn_valuation_unselect));
            iv_solving.setImageDrawable(XNThemeManager.getDrawable(DrawableResources.nt_valuation_solving_black));
        }
        // Unlike mScoreColorselect, this needs no config, so solvestatus is set even when
        // evaluateInfos is null.
        solvestatus = postion;
    }

}
