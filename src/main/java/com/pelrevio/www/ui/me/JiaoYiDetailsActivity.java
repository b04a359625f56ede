/*
 * Lists the user's transactions for a selected year or month, filtered by one of three card tabs,
 * and shows the card balance. Filter taps, date arrows, period switches and pull-to-refresh all
 * reset pageNo to 1 through onReFreshData, while loading more increments it. Both paths go through
 * httpData, which posts the period, page and card filter and hands the reply to bindResult.
 * dataList is the same list the adapter renders, so bindResult changes it in place and then
 * notifies the adapter. The date state lives in currentYear and currentMonth, and
 * setTimeArrowVisible runs before each request to hide arrows that would leave the allowed range.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.TransactionDetailAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.JiaoYiDetailsBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.ui.cookmarket.YouPinShouHouDetailActivity;
import com.pelrevio.www.ui.home.FlashOrderDetailActivity;
import com.pelrevio.www.ui.other.YouPinOrderInfoActivity;
import com.pelrevio.www.utils.AppUtil;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.widget.XListView;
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
 * 交易明细的界面，月明细和年明细
 */
public class JiaoYiDetailsActivity extends BasicActivity implements View.OnClickListener, XListView.XListViewListener {

    /**
     * Shared with listAdapter, which renders this same instance. List positions are offset by one
     * from this list because of the XListView header.
     */
    private ArrayList<JiaoYiDetailsBean.ObjsBean> dataList = new ArrayList<JiaoYiDetailsBean.ObjsBean>();
    private XListView listView;// 数据集合的列表
    private TransactionDetailAdapter listAdapter;//交易明细的适配器
    private TextView dateText; //年月日期显示文本
    private TextView balanceText;//余额显示文本
    private ReloadView reloadView; //重新加载的控件
    private RadioButton yearRadio;//按年查询单选框
    private RadioButton monthRadio;//按月查询单选框
    private RadioButton allRadio;
    private RadioButton cashRadio;
    private RadioButton mallRadio;
    private ImageView backIcon;
    private ImageView monthAddIcon;
    private ImageView monthSubIcon;
    private int yearValue;//按年份对账的初始化的年份的值
    private int monthValue;//按月对账时的初始化的月份值
    private String currentYear;//按年查询的时候记录当前的年份
    private String currentMonth;//按月查询的时候记录当前的月份日期
    /**
     * Only these three years can be reached in year mode; setTimeArrowVisible hides an arrow whose
     * target year is not in this list.
     */
    List<String> years = new ArrayList<String>(); //获取当前年份和前两年的字符串
    /**
     * The 1-based page of the next request. onLoadMore increments it, and a failed load-more takes
     * it back.
     */
    int pageNo=1;
    /**
     * Holds the filter tab index, not the server value: 0 for rb_quanbu, 1 for rb_caishi, 2 for
     * rb_youpin. httpData turns it into cardType "", "0" or "1".
     */
    int cardType=0;
    /**
     * Copied from each successful response. It decides whether tapping an after-sale row opens its
     * detail.
     */
    public boolean superiorAfterSaleVisible=false;

    @Override
    public void initView() {
        setContentView(R.layout.activity_jiaoyi_detials);
            listView = (XListView) findViewById(R.id.xlist_convert);
            dateText = (TextView) findViewById(R.id.date_tv);
        TextView error_tv=(TextView) findViewById(R.id.error_tv);
            balanceText = (TextView) findViewById(R.id.tv_dangqianyue);
            reloadView = (ReloadView) findViewById(R.id.empty);
            yearRadio = (RadioButton) findViewById(R.id.year_rb);
            monthRadio = (RadioButton) findViewById(R.id.month_rb);
        allRadio = (RadioButton) findViewById(R.id.rb_quanbu);
        cashRadio = (RadioButton) findViewById(R.id.rb_caishi);
        mallRadio = (RadioButton) findViewById(R.id.rb_youpin);
        backIcon = (ImageView) findViewById(R.id.iv_left);
        monthAddIcon = (ImageView) findViewById(R.id.month_add);
        monthSubIcon = (ImageView) findViewById(R.id.month_sub);
        listView.setFocusable(true);
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setFootGone();
        listView.setXListViewListener(this);
        listAdapter = new TransactionDetailAdapter(dataList, this);
        listView.setAdapter(listAdapter);
        //初始化时间日期
        initDate();
        ((TextView) findViewById(R.id.tv_title)).setText("交易明细");
    }

    /**
     * 初始化时间日期
     */
    private void initDate() {
        Calendar c = Calendar.getInstance();
        yearValue = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added. The result is not zero-padded (March gives
        // "3"), while the arrows later store two-digit months such as "03".
        monthValue = c.get(Calendar.MONTH) + 1;
        years.add(yearValue + "");  //当前年
        years.add((yearValue - 1) + "");//向前一年
        years.add((yearValue - 2) + "");//向前两年
        currentYear = yearValue + "";       //将当前年保存记录
        currentMonth = monthValue + ""; //记录当前月
        // The starting mode comes from whichever radio the layout checks. setTimeArrowVisible must
        // run after currentYear is set, because it parses it.
        if (yearRadio.isChecked()) {
            dateText.setText(currentYear + "年");
        } else {
            dateText.setText(currentYear + "年" + currentMonth + "月");
        }
        setTimeArrowVisible();
    }

    @Override
    public void fillData() {
        httpData(0,true);
    }

    /**
     * order 0, 1 and 2 map to cardType "", "0" and "1"; any other value sends no cardType key.
     * isReFresh decides whether bindResult replaces or appends rows, and whether a failure rolls
     * pageNo back.
     */
    public void httpData(int order,final boolean isReFresh){
        // Refreshes arrow visibility for the period about to be requested.
        setTimeArrowVisible();
        String url=ApiUrls.transactionsUrl;
        Map<String,String> map=new HashMap<String,String>();
        if (order==0){
            map.put("cardType", "");
        }else if (order==1){
            map.put("cardType", "0");
        }else if (order==2){
            map.put("cardType", "1");
        }
        map.put("currentPage", "" + pageNo);
        // In month mode the value is, for example, "2024-03" after an arrow press, or "2024-3"
        // straight after initDate, since currentMonth is only padded once an arrow rewrites it.
        if (yearRadio.isChecked()) {
            //查询的是年
            map.put("yearMonthType", "year");
            map.put("yearMonth", currentYear);
        }else {
            map.put("yearMonthType", "month");
            map.put("yearMonth", currentYear+"-"+currentMonth);
        }
        HttpHelpImp httpHelpImp=new HttpHelpImp(MyApp.getSingleInstance(),url);
        httpHelpImp.setPostParams("requestmodel",map);
        HttpManager.httpPost(httpHelpImp, JiaoYiDetailsActivity.this, new OkHttpListener() {
            @Override
            public void onFail(int i, String msg) {
                super.onFail(i, msg);
                stopListRefresh();
                // A failed load-more undoes onLoadMore's increment, so the next attempt asks for
                // the same page again. A failed refresh leaves pageNo at 1.
                if (!isReFresh) {
                    pageNo--;
                }
                reloadView.showReload();
            }

            @Override
            public void onSuccess(int i, String s) {
                stopListRefresh();
                bindResult(s,isReFresh,order);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setListener() {
        findViewById(R.id.month_sub).setOnClickListener(this);
        findViewById(R.id.month_add).setOnClickListener(this);
        monthRadio.setOnClickListener(this);
        yearRadio.setOnClickListener(this);
        allRadio.setOnClickListener(this);
        cashRadio.setOnClickListener(this);
        mallRadio.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header, so row n maps to dataList[n-1]. Rows with
                // deleteStatus set open nothing.
                if (position>0){
                    JiaoYiDetailsBean.ObjsBean objsBean = dataList.get(position-1);
                    if (objsBean.deleteStatus){
                        return;
                    }
                    // The order types each pick a detail screen and pass linkedDataId as
                    // "orderId"; any other type opens no screen from this chain.
                    if ("spOrder".equals(objsBean.linkedDataType)){
                        //优品订单详情页
                        Intent intent = new Intent(JiaoYiDetailsActivity.this,YouPinOrderInfoActivity.class);
                        intent.putExtra("orderId",objsBean.linkedDataId);
                        startActivity(intent);
                    }else if ("flashOrder".equals(objsBean.linkedDataType)){
                        //订单详情展示FlashOrderDetailActivity
                        Intent intent = new Intent(JiaoYiDetailsActivity.this,FlashOrderDetailActivity.class);
                        intent.putExtra("orderId",objsBean.linkedDataId);
                        startActivity(intent);
                    }else if ("mkOrder".equals(objsBean.linkedDataType)){
                        Intent intent = new Intent(JiaoYiDetailsActivity.this,OrderInfoActivity.class);
                        intent.putExtra("orderId",objsBean.linkedDataId);
                        startActivity(intent);
                    }
                    // After-sale rows open only when the latest response enabled it, and they pass
                    // the id under "id" rather than "orderId".
                    if ("spAfSale".equals(objsBean.linkedDataType)){
                        if (superiorAfterSaleVisible){
                            startActivity(new Intent(JiaoYiDetailsActivity.this, YouPinShouHouDetailActivity.class).putExtra("id",objsBean.linkedDataId));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.year_rb:  //按年度查询
                    yearRadio.setTextColor(getResources().getColor(R.color.c_time0113_fff));
                    monthRadio.setTextColor(getResources().getColor(R.color.c_time0113_333));
                    dateText.setText(currentYear + "年");
                    onReFreshData();
                    break;
                case R.id.month_rb:  //按月度查询
                    // A selected month later than the current one is reset to January. Example:
                    // today is 2024-05-20, month mode is at 2023-11, the user switches to year,
                    // steps to 2024 and switches back. "2024-11-20" compares after "2024-05-20",
                    // so the month becomes "01".
                    if (!isLowOrEqualToday()){
                        currentMonth = "01";
                    }
                    monthRadio.setTextColor(getResources().getColor(R.color.c_time0113_fff));
                    yearRadio.setTextColor(getResources().getColor(R.color.c_time0113_333));
                    dateText.setText(currentYear + "年" + currentMonth + "月");
                    onReFreshData();
                    break;
                case R.id.month_sub:  //日期向前更新
                    if (yearRadio.isChecked()) {
                        // No bound check is made here; the arrow is already hidden when the
                        // previous year is not in years. The first four characters are the year.
                        int year = Integer.parseInt(currentYear.substring(0, 4));
                        currentYear =  (year - 1) + "";
                        dateText.setText(currentYear + "年");
                        onReFreshData();
                    } else {
                        // Steps back from the first of the selected month, so the day never
                        // overflows, and Calendar handles the year boundary. Example: "2024-1-01"
                        // minus one month formats to "2023-12-01", giving year "2023" and month
                        // "12".
                        String newpDatestr = new SimpleDateFormat("yyyy-MM-dd").format(getDateOfLastMonth(currentYear + "-" + currentMonth + "-01").getTime());
                        String year = newpDatestr.substring(0, 4);
                        String month = newpDatestr.substring(5, 7);
                        currentYear = year;
                        currentMonth = month;
                        dateText.setText(currentYear + "年" + currentMonth + "月");
                        onReFreshData();
                    }
                    break;
                case R.id.month_add:  //日期向后更新
                    if (yearRadio.isChecked()) {
                        int year = Integer.parseInt(currentYear.substring(0, 4));
                        currentYear =  (year + 1) + "";
                        dateText.setText(currentYear + "年");
                        onReFreshData();
                    } else {
                        // Same as month_sub but forward, so "2023-12-01" becomes "2024-01-01". In
                        // month mode this arrow is hidden once the selected month is no longer
                        // before the current one.
                        String newpDatestr = new SimpleDateFormat("yyyy-MM-dd").format(getDateOfNextMonth(currentYear + "-" + currentMonth + "-01").getTime());
                        String year = newpDatestr.substring(0, 4);
                        String month = newpDatestr.substring(5, 7);
                        currentYear = year;
                        currentMonth = month;
                        dateText.setText(currentYear + "年" + currentMonth + "月");
                        onReFreshData();
                    }
                    break;
                case R.id.rb_quanbu:
                    // Each filter tab unchecks the other two by hand and gives itself the
                    // highlight colour, then reloads from page 1.
                    cardType=0;
                    cashRadio.setChecked(false);
                    mallRadio.setChecked(false);
                    //全部被选中
                    allRadio.setTextColor(ContextCompat.getColor(this,R.color.c_time0113_ff0033));
                    cashRadio.setTextColor(ContextCompat.getColor(this,R.color.c_time0113_333));
                    mallRadio.setTextColor(ContextCompat.getColor(this,R.color.c_time0113_333));
                    onReFreshData();
                    break;
                case R.id.rb_caishi:
                    //菜市被选中:查询cardType为0的数据
                    cardType=1;
                    allRadio.setChecked(false);
                    mallRadio.setChecked(false);
                    cashRadio.setTextColor(ContextCompat.getColor(this,R.color.c_time0113_ff0033));
                    allRadio.setTextColor(ContextCompat.getColor(this,R.color.c_time0113_333));
                    mallRadio.setTextColor(ContextCompat.getColor(this,R.color.c_time0113_333));
                    onReFreshData();
                    break;
                case R.id.rb_youpin:
                    //优品被选中:查询cardType为1的数据
                    allRadio.setChecked(false);
                    cashRadio.setChecked(false);
                    cardType=2;
                    mallRadio.setTextColor(ContextCompat.getColor(this,R.color.c_time0113_ff0033));
                    cashRadio.setTextColor(ContextCompat.getColor(this,R.color.c_time0113_333));
                    allRadio.setTextColor(ContextCompat.getColor(this,R.color.c_time0113_333));
                    onReFreshData();
                    break;
                case R.id.iv_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
       onReFreshData();
    }

    /**
     * 判断所选年月是否小于或等于当前日期
     */
    public boolean isLowOrEqualToday() {
        String thisDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // Uses today's day of month on the selected month, so in effect it compares months. For
        // example, today 2024-05-20 with selection 2024-05 gives equal dates and true. Under
        // SimpleDateFormat's default lenient parsing, a day past the month's end rolls forward, so
        // "2024-04-31" reads as 1 May.
        return compareDay(currentYear + "-" + currentMonth + "-" + thisDate.substring(8, 10), thisDate) <= 0;
    }

    /**
     * 判断两个日期字符串大小
     */
    public int compareDay(String at, String bt) {
        // Returns 1, -1 or 0 by millisecond time. A string that fails to parse lands in the catch
        // and also yields 0, so it counts as equal.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = sdf.parse(at);
            Date dt2 = sdf.parse(bt);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {

        }
        return 0;
    }

    /**
     * 判断是否小于当前年月
     */
    public boolean isLowToday() {
        String thisDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // True only when the selected month is strictly before the current one; this drives the
        // forward arrow in month mode.
        return compareDay(currentYear + "-" + currentMonth + "-" + thisDate.substring(8, 10), thisDate) < 0;
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent, and httpData's failure path undoes it.
        pageNo++;
        httpData(cardType,false);
    }
    /**
     * Every filter, period or date change comes here, so the list restarts at page 1 and
     * bindResult replaces the rows instead of appending.
     */
    public void onReFreshData(){
        pageNo=1;
        httpData(cardType,true);
    }

    /**
     * Called on both success and failure, so neither the refresh header nor the load-more footer
     * keeps spinning.
     */
    private void stopListRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(AppUtil.getTime());
    }

    /**
     * 获取上一个月的日期
     */
    public static Calendar getDateOfLastMonth(String start) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar cal = Calendar.getInstance();
            Date startDate = sdf.parse(start);
            cal.setTime(startDate);
            return getDateOfLastMonth(cal);
        } catch (Exception e) {
            // Any parse failure surfaces as IllegalArgumentException carrying the input string.
            throw new IllegalArgumentException("Invalid date format(yyyyMMdd): " + start);
        }

    }

    public static Calendar getDateOfLastMonth(Calendar cal) {
        // Works on a clone, so the caller's Calendar is not moved.
        Calendar calCopy = (Calendar) cal.clone();
        calCopy.add(Calendar.MONTH, -1);
        return calCopy;
    }

    /**
     * 获取下一个月的日期
     */
    public static Calendar getDateOfNextMonth(String start) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar cal = Calendar.getInstance();
            Date startDate = sdf.parse(start);
            cal.setTime(startDate);
            return getDateOfNextMonth(cal);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid date format(yyyyMMdd): " + start);
        }

    }

    public static Calendar getDateOfNextMonth(Calendar cal) {
        Calendar calCopy = (Calendar) cal.clone();
        calCopy.add(Calendar.MONTH, 1);
        return calCopy;
    }

    /**
     * 设置时间点前后箭头的显示,默认都为显示
     */
    public void setTimeArrowVisible() {
        // Both arrows start visible. Month mode only ever hides the forward one, while year mode
        // may hide either.
        monthAddIcon.setVisibility(View.VISIBLE);
        monthSubIcon.setVisibility(View.VISIBLE);
        if (monthRadio.isChecked()) {
            //按月对账
            if (isLowToday()) {
                //小于当前月的话则显示加
                monthAddIcon.setVisibility(View.VISIBLE);
            } else {
                monthAddIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            //按年对账:只能在当前年和前两年之间切换
            String year = (Integer.parseInt(currentYear.substring(0, 4)) + 1) + "";
            //超出当前年份的下一个年份的话,右侧加号隐藏
            if (!years.contains(year)) {
                monthAddIcon.setVisibility(View.INVISIBLE);
            } else {
                monthAddIcon.setVisibility(View.VISIBLE);
            }
            // Example with years 2024, 2023 and 2022: at 2024 the forward arrow hides because 2025
            // is absent, at 2022 the back arrow hides because 2021 is absent, and 2023 shows both.
            String subYear = (Integer.parseInt(currentYear.substring(0, 4)) - 1) + "";
            if (!years.contains(subYear)) {
                monthSubIcon.setVisibility(View.INVISIBLE);
            } else {
                monthSubIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 请求结果的成功处理
     */
    private void bindResult(String result, boolean isReFresh,int order) {
        JiaoYiDetailsBean bean = JSON.parseObject(result, JiaoYiDetailsBean.class);
        // A non-empty page is used only while pageNo is within totalPage. For example, pageNo 4
        // with totalPage 3 leaves the list as it was.
        if (bean.op_flag.equals("success")) {
            // The balance is shown as returned, with a ¥ prefix.
            balanceText.setText("¥" + bean.cardBalance);
            this.superiorAfterSaleVisible = bean.showSuperiorAfterSale;
            ArrayList<JiaoYiDetailsBean.ObjsBean> list = bean.objs;
            if (list != null && list.size() > 0) {
                if (pageNo <= bean.totalPage) {
                    reloadView.setVisibility(View.GONE);
                    if (isReFresh) {
                        dataList.clear();
                    }
                    dataList.addAll(bean.objs);
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty page on refresh clears all rows and the empty message is shown. During
                // load-more the rows already shown are kept.
                if (isReFresh) {
                    dataList.clear();
                    listAdapter.notifyDataSetChanged();
                    //数据为空
                    reloadView.setNoData("暂无记录");
                }
            }
        } else {
            // Any non-success reply clears the rows and shows the empty message, even during
            // load-more.
            dataList.clear();
            listAdapter.notifyDataSetChanged();
            reloadView.setNoData("暂无记录");
        }
    }
}
