/*
 * Shows a daily sign-in calendar. fillData fetches the day list, fills the points, day-count and
 * rule texts, and sets the sign button and gift icon from the last entry before listing the
 * remaining entries horizontally. A 300 ms delayed pass places the pointing hand over today's
 * cell, and on the first load an 800 ms pass signs today automatically. Every sign path (button,
 * list tap, auto sign) goes through sign, which posts the stored key, animates the points and any
 * red packet, then calls fillData again. todayIndex and firstLoad are shared by the load, the
 * scroll listener and these delayed runnables.
 */
package com.pelrevio.www.ui.home;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.SignCalendarAdapter;
import com.pelrevio.www.bean.MyCalendarBean;
import com.pelrevio.www.bean.SignResponse;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.QianDaoView;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.view.dialog.SignInTipDialog;

import app.callback.OkListener;
import app.config.ApiUrls;

import java.util.ArrayList;

/**
 * 签到界面
 */
public class QianDaoActivity extends BasicActivity implements View.OnClickListener {
    private RelativeLayout rootLayout; // 整个界面的根布局
    private TextView integralText; // 显示积分
    private TextView dayCountText; // 显示天数
    private TextView redPacketText; // 显示红包
    private RecyclerView dayRecycler; // 日历列表
    private ImageView handImage; // 指向日期的手
    private ImageView giftImage; // 礼包图标

    private QianDaoView signView; // 签到按钮
    private TextView ruleText; // 签到规则
    private ImageView leftArrowImage; // 向左的箭头
    private ReloadView reloadView; // 界面加载错误时显示的控件

    /**
     * Key taken from the calendar response and sent back as the "xx" form field on each sign
     * request; it stays null until a load succeeds.
     */
    private String signKey; // 签到时提交的 xx 参数

    private ScaleAnimation pulseAnimation; // 循环缩放的动画

    private ArrayList<MyCalendarBean.DayInfosBean> dayInfos; // 日历中每一天的签到数据
    private LinearLayoutManager layoutManager; // 日历列表的布局管理对象
    private SignCalendarAdapter dayAdapter; // 显示日历的列表适配器

    /**
     * Index of the response entry whose type is "0"; it keeps its earlier value when a response
     * has no such entry, and the default 15 makes the day count show 0 until one is found.
     */
    private int todayIndex = 15; // 今日对应在数据源中的位置
    /**
     * True until the first onSuccess schedules the 800 ms automatic sign; it is cleared there, so
     * later reloads, including those that follow a sign, never use that path again.
     */
    private boolean firstLoad = true; // 是否第一次加载

    @Override
    protected String getPageIdentifier() {
        return "\u7b7e\u5230";
    }

    @Override
    public void fillData() {
        // The dialog is dismissed in both callbacks below, on failure as well as on success.
        final Dialog loadingDialog = CommonUtils.getLoading(this);
        HttpManager.httpGet2(this, ApiUrls.SIGN_CALENDAR_URL, new OkHttpListener() {
            @Override
            public void onFail(int errorCode, String message) {
                super.onFail(errorCode, message);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, String s) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                MyCalendarBean myCalendarBean = JSON.parseObject(s, MyCalendarBean.class);
                // Cleared before the flag check, so a failed or empty response leaves the calendar
                // list empty behind the reload view.
                dayInfos.clear();
                if (!"success".equals(myCalendarBean.op_flag) || myCalendarBean.dayInfos.size() <= 0) {
                    reloadView.showReload();
                } else {
                    reloadView.setVisibility(View.GONE);
                    signKey = myCalendarBean.xx;
                    integralText.setText(myCalendarBean.integral);
                    ruleText.setText(myCalendarBean.signRule);
                    // The last entry with type "0" wins; if none matches, todayIndex keeps the
                    // value from an earlier load.
                    for (int i = 0; i < myCalendarBean.dayInfos.size(); i++)
                        if ("0".equals(myCalendarBean.dayInfos.get(i).type)) {
                            todayIndex = i;
                        }
                    // Days shown: 0 when todayIndex is above 14, and the ternary then skips the
                    // get call. Otherwise the count is todayIndex minus 6 if today is signed, or
                    // minus 7 if not; for example, todayIndex 10 gives 4 when signed and 3 when
                    // unsigned.
                    dayCountText.setText((todayIndex > 14 ? 0 : (todayIndex - ("1".equals(myCalendarBean.dayInfos.get(todayIndex).hasSigned) ? 6 : 7))) + "\u5929");

                    // The final entry is never listed; it only decides the sign button and the
                    // gift pulse. The button is enabled with a pulsing gift only when that entry
                    // is today and unsigned, and disabled with the gift hidden otherwise.
                    MyCalendarBean.DayInfosBean dayInfosBean = myCalendarBean.dayInfos.get(myCalendarBean.dayInfos.size() - 1);
                    if ("0".equals(dayInfosBean.type)) {
                        // 如果最后一天是今日
                        if ("1".equals(dayInfosBean.hasSigned)) {
                            // 如果最后一天今天签到过
                            signView.setEnabled(false);
                            signView.qiTianYiQianDao();
                            giftImage.clearAnimation();
                            giftImage.setVisibility(View.GONE);
                        } else {
                            // 如果最后一天今天还没签到
                            signView.setEnabled(true);
                            signView.qiTianWeiQianDao();
                            giftImage.setVisibility(View.VISIBLE);
                            giftImage.startAnimation(pulseAnimation);
                        }
                    } else {
                        // 如果最后一天不是今天
                        signView.setEnabled(false);
                        signView.qiTianWeiDao();
                        giftImage.clearAnimation();
                        giftImage.setVisibility(View.GONE);
                    }

                    // 移除最后一项，其余放入日历列表
                    myCalendarBean.dayInfos.remove(myCalendarBean.dayInfos.size() - 1);
                    // todayIndex still counts positions in the untrimmed response, so when today
                    // was the removed final entry it points one past the list. The runnable below
                    // then finds no view and returns.
                    dayInfos.addAll(myCalendarBean.dayInfos);
                }
                dayAdapter.notifyDataSetChanged();
                // 滚动到列表末尾
                dayRecycler.scrollToPosition(dayInfos.size() - 1);
                // On the first load the 800 ms runnable below performs the auto sign.
                final boolean autoSignScheduled = firstLoad;
                // Delayed 300 ms so the RecyclerView has laid out its rows after the scroll; if
                // today's row is still not attached, nothing is repositioned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = layoutManager.findViewByPosition(todayIndex);
                        if (view == null) {
                            return;
                        }
                        // 判断今天是否签到过
                        if ("0".equals(dayInfos.get(todayIndex).hasSigned)) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) handImage.getLayoutParams();
                            // The left margin puts the hand at the horizontal centre of today's
                            // cell; for example, a cell at left 240 with width 120 gives 300.
                            layoutParams.leftMargin = view.getLeft() + view.getWidth() / 2;
                            handImage.setLayoutParams(layoutParams);
                            mShouVisibleAnimat();
                        } else {
                            mShouGoneAnimat();
                        }

                        // 往左的箭头距离底部需要处理
                        leftArrowImage.setPadding(0, 0, 0, (view.getHeight() - view.getWidth() * 5 / 12)
                                - (leftArrowImage.getHeight() - leftArrowImage.getPaddingBottom()) / 2);

                        // Position 6 is signed automatically when it is today and still unsigned,
                        // except on the first load; this throws if the list holds fewer than seven days.
                        if (!autoSignScheduled && "0".equals(dayInfos.get(6).type) && "0".equals(dayInfos.get(6).hasSigned)) {
                            // location receives position 6's window coordinates, which become the
                            // start point of the flying points.
                            int[] location = new int[2];
                            layoutManager.findViewByPosition(6).getLocationInWindow(location);
                            sign(location);
                        }
                    }

                }, 300);

                // 首次加载时自动为今天未签到的日期签到
                if (firstLoad) {
                    // Cleared before posting, so the fillData that follows the sign's response
                    // cannot schedule this runnable again.
                    firstLoad = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each entry with type "0" and hasSigned "0" is signed, starting from
                            // its row's window position.
                            for (int i = 0; i < dayInfos.size(); i++) {
                                MyCalendarBean.DayInfosBean dayInfosBean = dayInfos.get(i);
                                if ("0".equals(dayInfosBean.type)) {
                                    if ("0".equals(dayInfosBean.hasSigned)) {
                                        int[] location = new int[2];
                                        // When today's row is not laid out after 800 ms,
                                        // findViewByPosition returns null and location stays at 0,0.
                                        View dayView = layoutManager.findViewByPosition(i);
                                        if (dayView != null) {
                                            dayView.getLocationInWindow(location);
                                        }
                                        sign(location);
                                    }
                                }
                            }
                        }
                    }, 800);
                }
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_qian_dao);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_qiandaoact_paraent);
        integralText = (TextView) findViewById(R.id.tv_qiandaoact_jifen);
        dayCountText = (TextView) findViewById(R.id.tv_qiandaoact_tian);
        dayRecycler = (RecyclerView) findViewById(R.id.rv_qiandaoact_rv);
        handImage = (ImageView) findViewById(R.id.iv_qiandaoact_shou);
        signView = (QianDaoView) findViewById(R.id.qdv_qiandaoact_qiandao);
        giftImage = (ImageView) findViewById(R.id.iv_qiandaoact_shoulibao);
        leftArrowImage = (ImageView) findViewById(R.id.iv_qiandaoact_zuojiantou);
        redPacketText = (TextView) findViewById(R.id.tv_qiandaoact_hongbao);
        ruleText = (TextView) findViewById(R.id.tv_qiandaoact_guize);
        reloadView = (ReloadView) findViewById(R.id.rv_qiandaoact_reload);

        // The adapter reads this same list object, so fillData changes it in place and then only
        // notifies the adapter.
        dayInfos = new ArrayList<MyCalendarBean.DayInfosBean>();
        // Horizontal and not reversed: position 0 is the leftmost day, and each load scrolls to
        // the last position.
        layoutManager = new LinearLayoutManager(QianDaoActivity.this, LinearLayoutManager.HORIZONTAL, false);
        dayRecycler.setLayoutManager(layoutManager);
        dayAdapter = new SignCalendarAdapter(this, dayInfos, new OkListener<SignCalendarAdapter, Integer>() {
            @Override
            public void clickOk(SignCalendarAdapter t, Integer position) {
                // Taps on any row other than an unsigned today are ignored.
                if ("0".equals(dayInfos.get(position).type) && "0".equals(dayInfos.get(position).hasSigned)) {
                    int[] location = new int[2];
                    // findViewByPosition can return null for a row that is off-screen; the catch
                    // then leaves location at 0,0 and the sign still proceeds.
                    try {
                        layoutManager.findViewByPosition(position).getLocationInWindow(location);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sign(location);
                }
            }
        });
        dayRecycler.setAdapter(dayAdapter);

        // Scales from 1 to 1.3 around the view centre, 500 ms each way, reversing forever; the
        // same instance pulses both the hand and the gift icon.
        pulseAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setDuration(500);
    }

    /**
     * 停止手势动画
     */
    public void mShouGoneAnimat() {
        // The visibility check means repeated calls from onScrolled clear the animation only once.
        if (handImage.getVisibility() == View.VISIBLE) {
            handImage.clearAnimation();
            handImage.setVisibility(View.GONE);
        }
    }

    /**
     * 启动手势动画
     */
    public void mShouVisibleAnimat() {
        // Starting only from GONE avoids restarting the pulse on every scroll event while the hand
        // is already showing.
        if (handImage.getVisibility() == View.GONE) {
            handImage.setVisibility(View.VISIBLE);
            handImage.startAnimation(pulseAnimation);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qdv_qiandaoact_qiandao) {
            int[] location = new int[2];
            // The sign button's window position is where the gained points start flying.
            signView.getLocationInWindow(location);
            sign(location);
        }
    }

    @Override
    public void setListener() {
        // 重载
        reloadView.setOnReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload runs the whole calendar request again, with a new loading dialog.
                fillData();
            }
        });
        // 签到按钮点击
        signView.setOnClickListener(this);
        // 列表滑动
        dayRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Guards todayIndex against the trimmed list, which can be one entry shorter than
                // the response todayIndex was computed from.
                if (todayIndex < dayInfos.size()) {
                    View view = layoutManager.findViewByPosition(todayIndex);
                    // 判断今天是否签到过
                    if (view != null && "0".equals(dayInfos.get(todayIndex).hasSigned)) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) handImage.getLayoutParams();
                        layoutParams.leftMargin = view.getLeft() + view.getWidth() / 2;
                        handImage.setLayoutParams(layoutParams);
                        mShouVisibleAnimat();
                    } else {
                        mShouGoneAnimat();
                    }

                } else {
                    mShouGoneAnimat();
                }
                // The left arrow shows only once the first visible row is position 7 or later.
                leftArrowImage.setVisibility(layoutManager.findFirstVisibleItemPosition() > 6 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void setUserLogData() {
        pageId = "signIn";
        isLoading = isNeedUpLoadUserLog("signIn");
        hasLoggedUser = isAtOnce(pageId);
        pageTitle = getPageName(pageId);
    }

    /**
     * 签到
     * 
     * @param location 积分动画的开始位置
     */
    private void sign(final int[] location) {
        // When CommonUtils.isFastClick(400) returns true, the call is dropped before any dialog or
        // request.
        if (CommonUtils.isFastClick(400))
            return;
        final Dialog loadingDialog = CommonUtils.getLoading(this);

        // The push client id is sent with the request; a null or empty id is replaced by the fixed
        // literal below.
        String clientId = PushManager.getInstance().getClientid(app);
        if (clientId == null || TextUtils.isEmpty(clientId))
            clientId = "90a117db05b23dc3b56d2e8f197d818d";

        String[][] strings = new String[][] { { "clientId", clientId }, { "xx", signKey } };
        HttpManager.httpPost2(QianDaoActivity.this, ApiUrls.SIGN_IN_URL, null, strings, new OkHttpListener() {
            @Override
            public void onFail(int errorCode, String message) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onFail(errorCode, message);
            }

            @Override
            public void onSuccess(int statusCode, String s) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                SignResponse signResponse = JSON.parseObject(s, SignResponse.class);
                // op_flag "success" triggers the flying points, the optional red packet and the
                // tip dialog; any other flag toasts the server's info, or a default text when info
                // is empty.
                if ("success".equals(signResponse.op_flag)) {
                    showIntegralGain(signResponse.integral, location);
                    if (!TextUtils.isEmpty(signResponse.favorable_money)) {
                        showRedPacket(signResponse.favorable_money);
                    }
                    (new SignInTipDialog(QianDaoActivity.this, signResponse.integral)).show();
                } else {
                    CommonUtils.Toast(TextUtils.isEmpty(signResponse.info) ? "\u7b7e\u5230\u5931\u8d25!" : signResponse.info);
                }
                // Every response reaching onSuccess reloads the calendar, whether or not the sign
                // worked; onFail does not reload.
                fillData();
            }
        });
    }

    /**
     * 显示签到获得的积分
     * 
     * @param integral 获得的积分
     * @param location 动画的开始位置
     */
    private void showIntegralGain(final String integral, int[] location) {
        // A temporary label is added to the root layout, moved by the translate animation and
        // removed when it ends.
        final TextView gainView = new TextView(this);
        gainView.setText("+" + integral);
        gainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        gainView.setTextColor(ContextCompat.getColor(this, R.color.c_time0113_cc3366));
        rootLayout.addView(gainView);

        int[] location2 = new int[2];
        // The displayed total is read before the animation, so the count-up starts from the value
        // the user saw.
        final String oldIntegral = integralText.getText().toString();
        integralText.getLocationInWindow(location2);
        // Moves the label from the start location to the horizontal centre of the points text over
        // 1000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(location[0], location2[0] + integralText.getWidth() / 2,
                location[1], location2[1]);
        translateAnimation.setDuration(1000);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gainView.clearAnimation();
                rootLayout.removeView(gainView);

                // A parse failure leaves values at 0; gain is parsed first, so a bad gain also
                // leaves the old total at 0 and the count rolls from 0.
                int gain = 0, oldIntegralValue = 0;
                try {
                    gain = Integer.parseInt(integral);
                    oldIntegralValue = Integer.parseInt(oldIntegral);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int tempValue = gain + oldIntegralValue;
                // Ten slots hold every digit of a non-negative int, least significant first,
                // because the largest int has ten digits.
                final int[] oldIntegralIntArray = new int[10];
                final int[] newIntegralIntArray = new int[10];

                int index = 0;
                // The break comes after the store, so a value of 0 still writes one 0 digit; for
                // example, 103 fills slots 0 to 2 with 3, 0, 1.
                while (true) {
                    oldIntegralIntArray[index] = oldIntegralValue % 10;
                    oldIntegralValue /= 10;
                    if (oldIntegralValue == 0) {
                        break;
                    }
                    index++;
                }

                index = 0;
                while (true) {
                    newIntegralIntArray[index] = tempValue % 10;
                    tempValue /= 10;
                    if (tempValue == 0) {
                        break;
                    }
                    index++;
                }

                // Every 100 ms, each digit that differs from its target steps up by one, modulo
                // 10, so digits roll on their own. For example, 98 to 103 shows 109, 100, 101,
                // 102, 103, and the next tick finds all digits equal and stops.
                new Handler() {
                    public void handleMessage(Message msg) {
                        // Ticking stops as soon as the activity is finishing, even mid-roll.
                        if (!QianDaoActivity.this.isFinishing()) {
                            // 是否全部相同
                            boolean isAllTheSame = true;
                            // 遍历累加1
                            for (int i = 0; i < 10; i++) {
                                if (oldIntegralIntArray[i] != newIntegralIntArray[i]) {
                                    oldIntegralIntArray[i] = (oldIntegralIntArray[i] + 1) % 10;
                                    isAllTheSame = false;
                                }
                            }

                            StringBuilder stringBuilder = new StringBuilder();

                            // Digits are appended from the first non-zero digit at the top, which
                            // skips leading zeros; if every digit is 0, the text becomes empty.
                            boolean startFlag = false;
                            for (int i = 9; i >= 0; i--) {
                                if (oldIntegralIntArray[i] > 0) {
                                    startFlag = true;
                                }
                                if (startFlag) {
                                    stringBuilder.append(oldIntegralIntArray[i]);
                                }
                            }

                            integralText.setText(stringBuilder.toString());

                            if (!isAllTheSame) {
                                sendEmptyMessageDelayed(1, 100);
                            }
                        }
                    };
                }.sendEmptyMessage(1);
            }
        });
        gainView.startAnimation(translateAnimation);
    }

    /**
     * 显示红包
     * 
     * @param favorableMoney 红包金额
     */
    private void showRedPacket(String favorableMoney) {
        // Made visible first and animated inside a post, so the text is laid out and has a real
        // width and height when the offsets are measured.
        redPacketText.setVisibility(View.VISIBLE);
        redPacketText.setText(favorableMoney + "\u5143\u7ea2\u5305\n\u5df2\u5165\u8d26");
        redPacketText.post(new Runnable() {
            @Override
            public void run() {
                // With false, each child keeps its own interpolator; the set's 1000 ms duration is
                // applied to all three children.
                AnimationSet animationSet = new AnimationSet(false);
                TranslateAnimation translateAnimation;
                ScaleAnimation scaleAnimation;
                AlphaAnimation alphaAnimation;

                int[] location = new int[2];
                int[] location2 = new int[2];
                redPacketText.getLocationInWindow(location);
                integralText.getLocationInWindow(location2);

                // X runs from a third of the label's width to the points text's right edge minus
                // half the label's width. Y rises to one label height above the points text; both
                // come from the window offset between the two views.
                translateAnimation = new TranslateAnimation(redPacketText.getWidth() / 3, location2[0] - location[0]
                        + integralText.getWidth() - redPacketText.getWidth() / 2, 0, location2[1] - location[1]
                        - redPacketText.getHeight());
                scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        0.5f);
                alphaAnimation = new AlphaAnimation(1f, 0f);
                // With the shared 1000 ms duration, the fade runs from 1000 ms to 2000 ms, after
                // the move and the scale have finished.
                alphaAnimation.setStartOffset(1000);

                animationSet.addAnimation(translateAnimation);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(alphaAnimation);

                // fillAfter keeps the faded end state, so the label stays invisible although its
                // visibility remains VISIBLE.
                animationSet.setFillAfter(true);
                animationSet.setDuration(1000);
                redPacketText.startAnimation(animationSet);
            }
        });
    }
}
