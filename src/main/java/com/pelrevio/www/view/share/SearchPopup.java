/*
 * A full-screen place search shown under a header. It reads the query from an EditText owned by
 * the caller, asks LocationSearcher for points of interest in the current city on each text
 * change, filters the results into MapBean rows, and reports the row the user taps. The content is
 * a vertical stack: a 58 dp slot holding the caller's header view, then three pages (the result
 * list, a no-results view and a dimming mask), of which showPage makes one visible. show stores
 * the city and puts the header into its slot, and dismiss takes it out again, so show and dismiss
 * can be repeated.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.callback.OkListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.MapAdapter;
import com.pelrevio.www.bean.MapBean;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.LocationSearcher;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ActivityHeaderView;
import com.pelrevio.www.view.ReloadView;

import java.util.ArrayList;
import java.util.List;

public class SearchPopup extends BasePopupWindow implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
    private final EditText searchInput;

    private LinearLayout container;
    private final View headerView;
    private ListView listView;
    private ReloadView reloadView;
    private MapAdapter mapAdapter;
    private View maskView2;
    /**
     * The pages by index are 0 for the result list, 1 for the no-results view and 2 for the mask.
     * showPage and the search callback rely on this order.
     */
    private View[] contentViews;
    private ArrayList<MapBean> mapBeans = new ArrayList();
    /**
     * This is the city from the last show. While it is null, filtering drops every result, so
     * searches show the no-results page until show has run.
     */
    private String city = null;

    private final LocationSearcher searcher;

    private LocationSearcher.SearchResultListener searchResultListener = new LocationSearcher.SearchResultListener() {
        @Override
        public void onSearchResult(LocationSearcher searcher, List<PoiInfo> poiInfos) {
            mapBeans.clear();
            if (poiInfos != null && poiInfos.size() > 0) {
                for (int i = 0; i < poiInfos.size(); i++) {
                    PoiInfo info = poiInfos.get(i);
                    // A result is kept only when both cities are known and one name contains the
                    // other. For example, "Hangzhou City" and "Hangzhou" match whichever way round
                    // they appear.
                    if(city != null && info.city != null && (city.contains(info.city) || info.city.contains(city))){
                        MapBean mapBean = new MapBean();
                        // Results with no coordinates, or whose address ends with the city name,
                        // are skipped, and the bean created above is dropped.
                        if(info.location == null || (info.address != null && info.address.endsWith(city))){
                            continue;
                        }
                        if(StringUtils.isBlank(info.address)){
                            // A blank address is replaced with the current query text, so every
                            // row shows some address.
                            info.address = searchInput.getText().toString();
                        }
                        mapBean.address = info.address;
                        mapBean.name = info.name;
                        LatLng location = info.location;
                        mapBean.lat = location.latitude;
                        mapBean.lng = location.longitude;
                        // A fixed set of entries, matched by exact address or exact name, is
                        // dropped.
                        if("上海市静安区".equals(mapBean.address) || "上海市黄浦区".equals(info.address) || "嘉定区".equals(info.name) || "杨浦区".equals(info.name) || "青浦区".equals(info.name)){
                            continue;
                        }
                        mapBeans.add(mapBean);
                    }
                }
                // Filtering can empty a non-empty result list, and that case also shows the
                // no-results page.
                if (mapBeans.size() == 0) {
                    reloadView.showOhter();
                    showPage(1);
                } else {
                    showPage(0);
                }
                mapAdapter.notifyDataSetChanged();
            } else {
                reloadView.showOhter();
                showPage(1);
            }

        }
    };
    /**
     * This is called with this popup and the tapped MapBean, and the popup dismisses right after.
     */
    private final OkListener<SearchPopup, MapBean> selectListener;


    public SearchPopup(Activity context, View headerView, EditText searchEdit, TextView rightActionText, OkListener<SearchPopup, MapBean> selectListener) {
        super(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.headerView = headerView;
        this.searchInput = searchEdit;
        rightActionText.setOnClickListener(this);
        this.selectListener = selectListener;
        searchInput.addTextChangedListener(this);
        // listView is assigned only in createContentView, so this line needs the base constructor
        // to have called that method. Field initializers such as mapBeans run only after the base
        // constructor, so createContentView must not use them.
        mapAdapter = new MapAdapter(activity, mapBeans, R.color.c_time0113_333);
        listView.setAdapter(mapAdapter);
        searcher = new LocationSearcher(activity, false, null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the query shows the mask page instead of results. Any other edit starts a new
        // search with the stored city.
        if (TextUtils.isEmpty(s.toString())) {
            showPage(2);
            return;
        }
        if (StringUtils.isEmpty(searchInput.getText().toString())) {
            return;
        }
        // A search runs on every text change. Results arrive through searchResultListener, which
        // rebuilds mapBeans from scratch.
        searcher.search(city, searchInput.getText().toString(), searchResultListener);
    }

    @Override
    public void dismiss() {
        // This removes the header from its slot so the next show can add it again, since a view
        // that still has a parent cannot be added elsewhere.
        container.removeAllViews();
        super.dismiss();
    }

    @Override
    protected View createContentView() {
        contentViews = new View[3];

        container = new LinearLayout(activity);

        listView = new ListView(activity);
        listView.setBackgroundResource(R.color.c_time0113_fff);
        listView.setDivider(ContextCompat.getDrawable(activity, R.color.c_time0113_d9d9d9));
        // Divider height is in pixels, so the line is 1 px at every screen density.
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        // Every page starts hidden, until afterTextChanged or a search result calls showPage.
        listView.setVisibility(View.GONE);
        contentViews[0] = listView;

        reloadView = new ReloadView(activity);
        reloadView.setOhterData(ReloadView.defaultImageRes, new String[]{null, null, "没有搜到相关地址哦~", null});
        reloadView.setVisibility(View.GONE);
        contentViews[1] = reloadView;

        maskView2 = new View(activity);
        maskView2.setBackgroundResource(R.color.c_time0113_88000000);
        maskView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentViews[2] = maskView2;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout ll_content = new LinearLayout(activity);
        ll_content.setOrientation(LinearLayout.VERTICAL);
        // The header slot is a fixed 58 dp. The three pages share the remaining space, with only
        // one visible at a time.
        ll_content.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(58)));
        ll_content.addView(listView, layoutParams);
        ll_content.addView(reloadView, layoutParams);
        ll_content.addView(maskView2, layoutParams);

        return ll_content;
    }

    @Override
    public void onClick(View v) {
        // Taps within 400 ms of the last accepted tap are ignored, and only the cancel-search text
        // closes the popup.
        if (v == null || CommonUtils.isFastClick(400)) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_lbsact_quxiaosousuo:
                dismiss();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectListener != null) {
            // The list has no header rows, so position indexes mapBeans directly.
            selectListener.clickOk(this, mapBeans.get(position));
        }
        dismiss();
    }

    @Override
    protected void showMask(View v) {
        // Do nothing
    }

    /**
     * This shows contentViews[page] and hides the others. A page outside 0 to 2 hides all three.
     */
    private void showPage(int page) {
        for (int i = 0, length = contentViews.length; i < length; i++) {
            contentViews[i].setVisibility(page == i ? View.VISIBLE : View.GONE);
        }
    }

    public void show(ActivityHeaderView headerView, String city) {
        this.city = city;
        // This adds the header view passed to the constructor. The header argument of this method
        // is used only as the drop-down anchor.
        container.addView(this.headerView);
        InputMethodManager inputMethodManager = ((InputMethodManager) container.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        inputMethodManager.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);
        // The popup is anchored under the given header, at the full width and height set in the
        // constructor.
        showAsDropDown(headerView);
    }
}
