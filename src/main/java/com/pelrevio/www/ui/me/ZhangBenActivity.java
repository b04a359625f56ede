/*
 * Shows a spending ledger for one month or one year, with a total, a daily average, a
 * spent-versus-spare ring chart and a row list. fillData starts the chain. loadDateInfo fetches
 * the years that have data and the current year and month. It then calls loadBills, whose success
 * path hands the parsed payload to showBill, which fills the views and starts the ring animation.
 * The year and month strings are state shared by the arrows, the radio buttons, list clicks and
 * pull-to-refresh. Each of these changes them and reloads through loadBills. setListener needs the
 * views that initView looks up, so it must run after initView.
 */
package com.pelrevio.www.ui.me;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.LedgerAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ZhangBenBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.ShowCircleView;
import com.pelrevio.www.widget.XScrollView;

import app.config.ApiUrls;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账本查询
 */
public class ZhangBenActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        XScrollView.XScrollViewListener {

    private RadioButton yearRadio, monthRadio;
    private TextView totalPayView, dayPayView, dateView, errorView;
    private RelativeLayout noBillLayout;
    private LedgerAdapter billAdapter;
    private ImageView leftIcon;
    private ListView listView;
    /**
     * Backing list handed to billAdapter. showBill clears and refills this same instance, so the
     * adapter sees new rows after notifyDataSetChanged.
     */
    ArrayList<ZhangBenBean> billList;
    ShowCircleView circleView;
    /**
     * Holds the most recent animation thread. Each startCircle call replaces the reference.
     */
    Thread circleThread;
    /**
     * Ring progress from 0 to 100. CircleAnimRunnable writes it on a background thread, and
     * ProgressUiUpdater reads it on the UI thread.
     */
    int progress;

    /**
     * Rows from the date-info response. They are used only to build yearList.
     */
    ArrayList<ZhangBenBean> bills;
    /**
     * Selected period as strings. Month-arrow navigation sets a two-digit month. A server value or
     * a year-view row label may be one digit, which onItemClick pads before building a date.
     */
    private String month, year;
    /**
     * Years that have data. In year mode, setViewVisible hides an arrow when the year before or
     * after is not in this list. It stays null until loadDateInfo succeeds.
     */
    List<String> yearList;
    private String tag = "zhangbenactivity";
    private XScrollView scrollView;

    /**
     * 取得指定日期上个月的同一天
     *
     * @param strdate yyyy-MM-dd 格式的日期
     * @return Calendar
     */
    public static Calendar getDateOfLastMonth(String strdate) {
        // 转换为date类型
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Any parse failure, including a null argument, is rethrown as IllegalArgumentException.
        // SimpleDateFormat is lenient by default, so an impossible day rolls over instead of
        // failing.
        try {
            Date date = sdf.parse(strdate);
            // Date转换为Calendar类型
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Delegates to the Calendar overload, which clones before moving back one month.
            // Callers pass day 01, so Calendar's clamping of the day to a shorter month's end
            // never applies.
            return getDateOfLastMonth(calendar);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid date format(yyyyMMdd): " + strdate);
        }
    }

    /**
     * 取得指定日期下个月的同一天
     *
     * @param strdate yyyy-MM-dd 格式的日期
     * @return Calendar
     */
    public static Calendar getDateOfNextMonth(String strdate) {
        // 转换为date类型
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(strdate);
            // Date转换为Calendar类型
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Same parse-then-delegate path as above, moving forward one month on a copy.
            return getDateOfNextMonth(calendar);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid date format(yyyyMMdd): " + strdate);
        }
    }

    /**
     * 取得指定日期在本月的同一天
     *
     * @param strdate yyyy-MM-dd 格式的日期
     * @return Calendar
     */
    public static Calendar getDateOfThisMonth(String strdate) {
        // 转换为date类型
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(strdate);
            // Date转换为Calendar类型
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // The Calendar overload adds zero months, so this just returns the parsed date.
            return getDateOfThisMonth(calendar);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid date format(yyyyMMdd): " + strdate);
        }
    }

    /**
     * 比较2个日期的大小
     */
    public int compareDay(String DATE1, String DATE2) {
        // Compares by epoch milliseconds and returns 1, -1 or 0. Unparsable input also returns 0,
        // so it reads as equal: isLowOrEqualToday then yields true and isLowToday false.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            return 0;
        }
    }

    @Override
    public void fillData() {
        loadDateInfo();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_zhang_ben);
        totalPayView = (TextView) findViewById(R.id.total_pay_tv);
        dayPayView = (TextView) findViewById(R.id.day_pay_tv);
        dateView = (TextView) findViewById(R.id.date_tv);
        errorView = (TextView) findViewById(R.id.error_tv);
        noBillLayout = (RelativeLayout) findViewById(R.id.nobill_layout);
        yearRadio = (RadioButton) findViewById(R.id.year_rb);
        monthRadio = (RadioButton) findViewById(R.id.month_rb);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        scrollView = (XScrollView) findViewById(R.id.xscrollview);
        // The ring view and the list live in a separately inflated layout that becomes the
        // XScrollView's content below. With a null parent, the root gets no layout params from a
        // container.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_showcircle_layout, null);
        circleView = (ShowCircleView) relativeLayout.findViewById(R.id.showcircleview);

        listView = (ListView) relativeLayout.findViewById(R.id.lv_zhangbenactivity_lv);

        circleView.setCircleStrokeWidth(50);
        // Placeholder amounts shown until the first showBill call replaces them.
        circleView.setActualMoney("0.00");
        circleView.setSaveMoney("0.00");
        billList = new ArrayList<ZhangBenBean>();
        billAdapter = new LedgerAdapter(this, billList);
        listView.setAdapter(billAdapter);
        scrollView.setContentView(relativeLayout);

        // Pulling down reaches onRefresh through the listener registered at the end of this block.
        // The footer starts hidden.
        scrollView.setAutoLoadEnable(true);
        scrollView.setPullLoadEnable(true);
        scrollView.setFootGone();
        scrollView.setPullRefreshEnable(true);
        scrollView.setIXScrollViewListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("我的账本");
    }

    /**
     * 当月日期判断
     */
    public boolean isLowOrEqualToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date(System.currentTimeMillis()));
        // Builds a date in the selected year and month with today's day of month, taken from
        // characters 8 to 10 of "yyyy-MM-dd". Only the period is compared. The result is true when
        // the selected month is the current month or earlier. If today is day 31 and the selected
        // month has 30 days, lenient parsing rolls the built date into the next month.
        String curDate = year + "-" + month + "-" + today.substring(8, 10);
        if (compareDay(curDate, today) <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当月日期判断
     */
    public boolean isLowToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(new Date(System.currentTimeMillis()));
        // Same construction, but strict, so the current month itself gives false. setViewVisible
        // uses this to hide the forward arrow from the current month onward.
        String curDate = year + "-" + month + "-" + today.substring(8, 10);
        if (compareDay(curDate, today) < 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Used only to re-read year and month from the Calendar that the month arrows produce.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.month_add:
                if (yearRadio.isChecked()) {
                    // Year mode steps the year by one from its first four characters, so year must
                    // be at least four characters long.
                    year = Integer.parseInt(year.substring(0, 4)) + 1 + "";
                    dateView.setText(year + "年");
                    loadBills("year", year, "11");
                } else {
                    // Anchoring on day 01 keeps the month step from clamping. Reformatting then
                    // gives a two-digit month, and a December step rolls over to "01" of the next
                    // year.
                    Calendar calendar = getDateOfNextMonth(year + "-" + month + "-01");
                    String strdate = sdf.format(calendar.getTime());
                    year = strdate.substring(0, 4);
                    month = strdate.substring(5, 7);
                    dateView.setText(year + "年" + month + "月");
                    loadBills("month", year, month);
                }

                break;
            case R.id.month_sub:
                if (yearRadio.isChecked()) {
                    year = Integer.parseInt(year.substring(0, 4)) - 1 + "";
                    dateView.setText(year + "年");
                    loadBills("year", year, "11");
                } else {
                    // Mirror of the forward step: January goes back to "12" of the previous year.
                    Calendar calendar = getDateOfLastMonth(year + "-" + month + "-01");
                    String strdate = sdf.format(calendar.getTime());
                    year = strdate.substring(0, 4);
                    month = strdate.substring(5, 7);
                    dateView.setText(year + "年" + month + "月");
                    loadBills("month", year, month);
                }

                break;
            case R.id.month_rb:
                // If the kept month in the selected year lies after the current month, for example
                // after moving to a later year in year view, it falls back to January.
                if (!isLowOrEqualToday()) {
                    month = "01";
                }
                // Swaps the highlight colours so the month label reads as active.
                monthRadio.setTextColor(getResources().getColor(R.color.c_time0113_fff));
                yearRadio.setTextColor(getResources().getColor(R.color.c_time0113_666));
                dateView.setText(year + "年" + month + "月");
                loadBills("month", year, month);
                break;
            case R.id.year_rb:
                yearRadio.setTextColor(getResources().getColor(R.color.c_time0113_fff));
                monthRadio.setTextColor(getResources().getColor(R.color.c_time0113_666));
                dateView.setText(year + "年");
                // Year requests here send the fixed month value "11".
                loadBills("year", year, "11");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In year view each row is a month, so a click drills into that month and switches to
        // month mode.
        if (yearRadio.isChecked()) {
            // Both arrows are shown first. setViewVisible narrows them once showBill runs.
            findViewById(R.id.month_add).setVisibility(View.VISIBLE);
            findViewById(R.id.month_sub).setVisibility(View.VISIBLE);
            // 查看某一个月时
            this.month = billList.get(position).labelValue;
            monthRadio.setTextColor(getResources().getColor(R.color.c_time0113_fff));
            yearRadio.setTextColor(getResources().getColor(R.color.c_time0113_666));
            dateView.setText(year + "年" + month + "月");
            // Checking the month radio makes later isChecked tests take the month paths.
            monthRadio.setChecked(true);
            loadBills("month", year, month);
        } else {
            // In month view each row is a day, so its detail screen opens with a
            // "yyyy-MM-dd"-style date.
            Intent intent = new Intent(this, AccountBookDetailActivity.class);
            String mon = this.month;
            String day = billList.get(position).labelValue;
            StringBuilder date = new StringBuilder(year);
            date.append("-");
            // A one-character month such as "5" is padded to "05". The day label is appended
            // exactly as the row gives it.
            if (mon.length() <= 1) {
                date.append("0");
            }
            date.append(mon);
            date.append("-");
            date.append(day);
            intent.putExtra("date", date.toString());
            startActivity(intent);
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Reloads the current mode. Unlike the other year loads, a year refresh sends the current
        // month instead of "11".
        if (monthRadio.isChecked()) {
            loadBills("month", year, month);
        } else {
            loadBills("year", year, month);
        }
    }

    @Override
    public void setListener() {
        // Every view used here is looked up in initView, so calling this earlier would throw a
        // NullPointerException.
        findViewById(R.id.month_sub).setOnClickListener(this);
        findViewById(R.id.month_add).setOnClickListener(this);
        monthRadio.setOnClickListener(this);
        yearRadio.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * In month mode the back arrow always stays visible, and the forward arrow shows only while
     * the selected month is before the current one.
     */
    public void setViewVisible() {
        String curDate = "";
        findViewById(R.id.month_sub).setVisibility(View.VISIBLE);
        findViewById(R.id.month_add).setVisibility(View.VISIBLE);
        if (monthRadio.isChecked()) {
            if (isLowToday()) {
                findViewById(R.id.month_add).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.month_add).setVisibility(View.INVISIBLE);
            }
        } else {
            // In year mode each arrow is shown only when the neighbouring year is in yearList. For
            // example, if only the selected year and the one after it are listed, forward shows
            // and back hides.
            curDate = Integer.parseInt(year.substring(0, 4)) + 1 + "";
            if (!yearList.contains(curDate)) {
                findViewById(R.id.month_add).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.month_add).setVisibility(View.VISIBLE);
            }

            curDate = Integer.parseInt(year.substring(0, 4)) - 1 + "";
            if (!yearList.contains(curDate)) {
                findViewById(R.id.month_sub).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.month_sub).setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Each call starts a new thread running CircleAnimRunnable. The ratio travels with the
     * runnable into every redraw.
     */
    public void startCircle(final float ratio) {
        circleThread = new Thread(new CircleAnimRunnable(this, ratio));
        circleThread.start();
    }

    /**
     * 获取日期信息
     */
    private void loadDateInfo() {
        // GET request. Its success path is the only place yearList, year and month are first set.
        String url = ApiUrls.dateUrl;
        Logger.info(tag, "good url-->" + url);
        // The loading dialog is dismissed in both callbacks.
        final Dialog loadingDialog = CommonUtils.getLoading(ZhangBenActivity.this, "正在加载日期信息");
        HttpHelpImp mHelper = new HttpHelpImp(MyApp.getSingleInstance(), url);
        HttpManager.httpGet(mHelper, ZhangBenActivity.this, new OkHttpListener() {
            @Override
            public void onFail(int code, String message) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFail(code, message);
            }

            @Override
            public void onSuccess(int code, String result) {
                Logger.info(tag, "shop good list:" + result);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Unless op_flag is "success", nothing changes and year and month stay null.
                ZhangBenBean bean = JSON.parseObject(result, ZhangBenBean.class);
                if ("success".equals(bean.op_flag)) {
                    bills = bean.list;
                    yearList = new ArrayList<String>();
                    for (int i = 0; i < bills.size(); i++) {
                        // Uses the row's year field when it is present and non-empty, otherwise
                        // the first four characters of yearValue.
                        if (bills.get(i).year != null && !bills.get(i).year.equals("")) {
                            yearList.add(bills.get(i).year);
                        } else {
                            yearList.add(bills.get(i).yearValue.substring(0, 4));
                        }
                    }
                    // obj holds a nested JSON string. Parsing it again gives the current year and
                    // month.
                    bean = JSON.parseObject(bean.obj, ZhangBenBean.class);
                    month = bean.month;
                    year = bean.year;
                    if (yearRadio.isChecked()) {
                        dateView.setText(year + "年");
                    } else {
                        dateView.setText(year + "年" + month + "月");
                    }
                    setViewVisible();
                    // This first bill load always asks for the month view, whichever radio is
                    // checked.
                    loadBills("month", year, month);
                }
            }
        });
    }

    /**
     * Stops both the pull header and the load footer, and stamps the refresh time.
     */
    private void finishRefresh() {
        scrollView.stopLoadMore();
        scrollView.stopRefresh();
        scrollView.setRefreshTime(CommonUtils.getTime());
    }

    /**
     * 获取账本数据
     */
    private void loadBills(String type, String year, String month) {
        // Once the activity is finishing, it returns before any loading dialog or request is
        // created.
        if (isFinishing()) {
            return;
        }
        String url = ApiUrls.billsUrl;
        Logger.info(tag, "good url-->" + url);
        // The year and month parameters shadow the fields of the same names, and the fields are
        // not changed here. The map is posted under the key "requestmodel".
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("year", year);
        map.put("month", month);
        HttpHelpImp mHelper = new HttpHelpImp(MyApp.getSingleInstance(), url);
        mHelper.setPostParams("requestmodel", map);
        final Dialog loadingDialog = CommonUtils.getLoading(ZhangBenActivity.this, "正在加载账本信息");
        HttpManager.httpPost(mHelper, this, new OkHttpListener() {
            @Override
            public void onFail(int code, String message) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                super.onFail(code, message);
                finishRefresh();
            }

            @Override
            public void onSuccess(int code, String result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Logger.info(tag, "shop good list:" + result);
                ZhangBenBean bean = JSON.parseObject(result, ZhangBenBean.class);
                if ("success".equals(bean.op_flag)) {
                    // As with date info, the payload sits in obj as a nested JSON string.
                    ZhangBenBean billBean = JSON.parseObject(bean.obj, ZhangBenBean.class);
                    showBill(billBean);
                }
                // Runs on success whatever op_flag says, so the pull header always stops.
                finishRefresh();
            }
        });
    }

    public static Calendar getDateOfLastMonth(Calendar c) {
        // The clone leaves the caller's Calendar unchanged. Calendar.add clamps the day to the
        // target month's length.
        c = (Calendar) c.clone();
        c.add(Calendar.MONTH, -1);
        return c;
    }

    public static Calendar getDateOfNextMonth(Calendar c) {
        c = (Calendar) c.clone();
        c.add(Calendar.MONTH, +1);
        return c;
    }

    public static Calendar getDateOfThisMonth(Calendar c) {
        c = (Calendar) c.clone();
        // Adding zero months changes nothing, so this amounts to a copy.
        c.add(Calendar.MONTH, 0);
        return c;
    }

    private void showBill(final ZhangBenBean bean) {
        // A blank spare leaves every view as it was. The caller still calls finishRefresh
        // afterwards.
        if (bean == null || StringUtils.isBlank(bean.spare)) {
            return;
        }
        setViewVisible();
        dayPayView.setText(bean.averageDaily);
        // The empty-state message needs both amounts to equal exactly the string "0.00"; a value
        // such as "0" does not match.
        if ("0.00".equals(bean.realExpend) && "0.00".equals(bean.spare)) {
            noBillLayout.setVisibility(View.VISIBLE);
            if (yearRadio.isChecked()) {
                errorView.setText("没有消费支出哦～");
            } else {
                errorView.setText("本月没有消费支出哦～");
            }
        } else {
            noBillLayout.setVisibility(View.GONE);
        }
        // The headline total is spare plus spent. For example, spare "40.00" and spent "60.00"
        // give 100. A non-numeric string throws NumberFormatException here.
        double total = Double.parseDouble(bean.spare) + Double.parseDouble(bean.realExpend);
        totalPayView.setText(CommonUtils.getNumWithTwo(total));
        if (yearRadio.isChecked()) {
            billAdapter.setIsYear(true);
        } else {
            billAdapter.setIsYear(false);
        }
        // Ratio of spent to spare, as a double. For example, 60 / 40 = 1.5. A spare of zero gives
        // Infinity, or NaN when both are zero.
        double bai = Double.parseDouble(bean.realExpend) / Double.parseDouble(bean.spare);
        circleView.setBili((float) bai);
        circleView.setActualMoney(bean.realExpend);
        circleView.setSaveMoney(bean.spare);
        // curTime is spare's share of the total. For example, 40 / (60 + 40) = 0.4, and it becomes
        // NaN when both are zero. It is passed to every redraw of the animation.
        float r = Float.parseFloat(bean.realExpend) + Float.parseFloat(bean.spare);
        float curTime = Float.parseFloat(bean.spare) / r;
        startCircle(curTime);
        startCircle(curTime);
        // After 100 ms the view scrolls by minus its own offset, which puts it back at the top,
        // and the ring is redrawn.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // scrollView滑动到最上方
                scrollView.scrollBy(0, -scrollView.getScrollY());
                circleView.invalidate();
            }
        }, 100);


        // bean.list must be non-null, since addAll throws on null.
        billList.clear();
        billList.addAll(bean.list);
        // Fixes the ListView height to 60 dp per row, converted to pixels. Five rows give 300 dp,
        // so the list shows every row inside the scroll view.
        listView.getLayoutParams().height = CommonUtils.dip2px(60) * billList.size();
        billAdapter.notifyDataSetChanged();
    }

}
