/*
 * Hosts four tab fragments (home, brand, cart, mine) in a ViewPager driven by a
 * BottomNavigationView. The nav listener and onPageSelected keep the bar and the pager in step
 * through the shared menuItem field. Back presses go to the current tab's Weex instance as a
 * global event when that fragment's flag is set; otherwise the activity closes normally.
 * ChangeCountOrTab events received over EventBus update a badge added to the third nav item, and
 * can also switch tabs. MyApp.isDebugMode is true from onCreate until onDestroy.
 */
package com.pelrevio.www.weex;

import android.os.Bundle;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.FragmentListAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.ChangeCountOrTab;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.weex.fragment.BrandFragment;
import com.pelrevio.www.weex.fragment.CartFragment;
import com.pelrevio.www.weex.fragment.HomeFragment;
import com.pelrevio.www.weex.fragment.MineFragment;
import com.pelrevio.www.weex.tools.BottomNavigationViewHelper;
import com.pelrevio.www.widget.NoScrollViewPager;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainWeexActivity extends AppCompatActivity implements IWXRenderListener {
    private boolean doubleClick = false;
    /**
     * Holds the last checked bottom-nav item. onPageSelected unchecks it before checking the item
     * for the new page, and the nav listener replaces it on each tap.
     */
    private MenuItem menuItem;
    private BottomNavigationView bottomNavigationView;
    private NoScrollViewPager viewPager;
    private FrameLayout framelayout;
    private FragmentListAdapter viewPagerAdapter;
    public FragmentManager fragmentManager;
    private HomeFragment home;
    private BrandFragment brand;
    private CartFragment cart;
    private MineFragment mine;
    private TextView count;

    WXSDKInstance mWXSDKInstance;

    @Override
    public void onBackPressed() {
        // Each tab index maps to its fragment, its bundle name and its flag. For example, on page
        // 2 the cart flag is read and the event "android_keyboard_back_shopping_index.js" is
        // fired.
        if (viewPager != null) {
            boolean flag = false;
            String tag = "";
            // This local shadows the field, so back handling only ever uses the visible fragment's
            // instance.
            WXSDKInstance mWXSDKInstance=null;
            int item = viewPager.getCurrentItem();
            if (item == 0) {//首页
                if (home != null) {
                    tag = "homepage_index.js";
                    mWXSDKInstance = home.mWXSDKInstance;
                    flag = home.flag;
                }
            } else if (item == 1) {
                if (brand != null) {
                    tag = "brandstory_index.js";
                    mWXSDKInstance = brand.mWXSDKInstance;
                    flag = brand.flag;
                }
            } else if (item == 2) {
                if (cart != null) {
                    tag = "shopping_index.js";
                    mWXSDKInstance = cart.mWXSDKInstance;
                    flag = cart.flag;
                }
            } else if (item == 3) {//个人中心
                if (mine != null) {
                    tag = "personal_index.js";
                    mWXSDKInstance = mine.mWXSDKInstance;
                    flag = mine.flag;
                }
            }
            // Default back runs when the flag is false, when the fragment or its instance is null,
            // or when the index falls outside 0–3.
            if (flag && mWXSDKInstance != null) {
                mWXSDKInstance.fireGlobalEventCallback("android_keyboard_back_"+tag, null);
                Logger.e("weex--back","android_keyboard_back_"+tag);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared again in onDestroy.
        MyApp.isDebugMode = true;
        setContentView(R.layout.activity_main_weex);
        // The title is a '~!#!~'-separated string ending in a timestamp. WXPageActivity builds the
        // same shape, with its tag and pop value in front.
        setTitle("过滤~!#!~false~!#!~" + System.currentTimeMillis());
        // Registration lets onEvent(ChangeCountOrTab) receive posts. onDestroy unregisters only if
        // still registered.
        EventBus.getDefault().register(this);
        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        viewPager = findViewById(R.id.vp);
        viewPager.setNoScroll(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //重置底部点击状态
                if (menuItem != null) {
                    // menuItem is null until the first tap or page change, so item 0 is unchecked
                    // instead.
                    menuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }
                //触发底部导航点击
                menuItem = bottomNavigationView.getMenu().getItem(position);
                menuItem.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The list order home, brand, cart, mine fixes the indices 0–3 used by onBackPressed, the
        // nav listener and onEvent.
        viewPagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        List<Fragment> list = new ArrayList<>();
        home = HomeFragment.newInstance("");
        brand = BrandFragment.newInstance("");
        cart = CartFragment.newInstance("");
        mine = MineFragment.newInstance("");
        list.add(home);
        list.add(brand);
        list.add(cart);
        list.add(mine);
        viewPagerAdapter.setList(list);
        //设置气泡
        BottomNavigationMenuView mBottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        FrameLayout itemView = (BottomNavigationItemView) mBottomNavigationMenuView.getChildAt(2);
        View view = LayoutInflater.from(this).inflate(R.layout.main_count, mBottomNavigationMenuView, false);
        itemView.addView(view);
        count = view.findViewById(R.id.tv_msg_count);
    }


    /**
     * bottomNavigationView的点击事件
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Stored before paging so that the onPageSelected that follows unchecks and checks
            // this same item.
            menuItem = item;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_dashboard:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_notifications:
                    // For cart and mine, onResume is called by hand on every tap, before the page
                    // is shown, so whatever it does runs on each selection of these tabs.
                    if (cart != null)
                        cart.onResume();
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.navigation_person:
                    if (mine != null)
                        mine.onResume();
                    viewPager.setCurrentItem(3);
                    return true;
            }
            // Returning false for an unknown id leaves the item unselected in the bar.
            return false;

        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.isDebugMode = false;
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    /**
     * 气泡
     */
    public void onEvent(ChangeCountOrTab countOrTab) {
        // A count of "0" hides the badge. Any other non-null string is shown as given, for example
        // "3" shows 3. A null count leaves the badge as it was.
        if (countOrTab.getGoodsCount() != null && count != null) {
            if (countOrTab.getGoodsCount().equals("0")) {
                count.setVisibility(View.GONE);
            } else {
                count.setText(countOrTab.getGoodsCount());
                count.setVisibility(View.VISIBLE);
            }
        }
        if (countOrTab.getSwitchTab() != null) {//底部条目切换
            // switchTab is parsed as a page index. A non-numeric string throws
            // NumberFormatException, and ViewPager clamps an out-of-range index, for example "7"
            // goes to page 3.
            viewPager.setCurrentItem(Integer.valueOf(countOrTab.getSwitchTab()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }


    /**
     * The render callbacks do nothing in this activity.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }


    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

}
