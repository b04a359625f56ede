/*
 * Builds the invite-earnings screen: a header assembled in code (background image, a count of
 * rewarded users, a rule strip and a share strip) above a two-page pager that shows integral and
 * discount earnings with the same fragment class. initView lays out the views and pager,
 * setListener keeps the radio group and the pager in step, and fillData starts three independent
 * requests for the rank list, the invite info and the header image. Replies land in shared fields:
 * rankInfo feeds the prize and rule dialogs, and inviteCode feeds the share link. A tap made
 * before a reply arrives sees null or the default values.
 */
package com.pelrevio.www.ui.me;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.ManagedFragmentAdapter;
import com.pelrevio.www.bean.EarnMoneyInfo;
import com.pelrevio.www.bean.FengYunBang;
import com.pelrevio.www.bean.SupportFriendsBean;
import com.pelrevio.www.bean.Tuijian;
import com.pelrevio.www.bean.Tuijianhaoyou;
import com.pelrevio.www.bean.WebShare;
import com.pelrevio.www.fragment.JiFenFragment;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.http.OkHttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.SpannableUtils;
import com.pelrevio.www.view.dialog.AwardUserDialog;
import com.pelrevio.www.view.dialog.RuleDialog;
import com.pelrevio.www.view.share.WebSharePopup;

import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 赚取收益
 */

public class GainMoneyActivity extends BasicActivity {
    private TextView prizeTipView;

    private ImageView backButton;

    private ImageView inviteImage;

    private WebSharePopup shareDialog;

    /**
     * Stays null until showInviteInfo gets a "success" reply, and is appended as is to the invite
     * link built in showShareDialog.
     */
    private String inviteCode;

    /**
     * Both pages use the same fragment class and differ only by the "type" argument that initView
     * puts in their Bundle.
     */
    private JiFenFragment integralFragment = new JiFenFragment();;

    private JiFenFragment discountFragment = new JiFenFragment();;

    private RadioGroup indicatorGroup;

    private RadioButton integralButton;

    private RadioButton discountButton;

    private ViewPager viewPager;

    private RelativeLayout headLayout;

    /**
     * Raw strings from the invite reply, starting at "0"; the buttons show only the part before
     * any decimal point.
     */
    private String integral = "0";
    private String discount = "0";
    private TextView friendsTipsView;
    /**
     * Null until the rank reply is parsed; the rule strip ignores taps while it is null, and the
     * prize dialog captures whatever it holds at the first tap.
     */
    private FengYunBang rankInfo = null;
    /**
     * Created on the first tap and then reused, so its rule URL is the one rankInfo held at that
     * moment.
     */
    private RuleDialog ruleDialog;

    @Override
    protected String getPageIdentifier() {
        return "赚取收益";
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_gain_money);
        indicatorGroup = (RadioGroup) findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager)findViewById(R.id.id_stickynavlayout_viewpager);
        integralButton = (RadioButton) findViewById(R.id.rb_jifen);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        //对HeadView进行编码处理，编程一个ImageView显示图片，一个Button显示一个规则说明，一个信封来显示分享，
        initHeaderViews();
        discountButton = (RadioButton) findViewById(R.id.rb_youhuiquan);
        backButton = (ImageView) findViewById(R.id.iv_back);
        friendsTipsView = (TextView) findViewById(R.id.tv_friends_tips);
        pagerAdapter = new ManagedFragmentAdapter(getSupportFragmentManager());
        //设置fragment数据源 ,两个Fragment使用同一个JifenFragment 用参数值区分
        Bundle b = new Bundle();
        b.putString("type","integral");
        Bundle b1 = new Bundle();
        b1.putString("type","discount");
        integralFragment.setArguments(b);
        discountFragment.setArguments(b1);
        pagerAdapter.addFragment(integralFragment);
        pagerAdapter.addFragment(discountFragment);
        // Placeholder counts in the same "label, blank line, number" form that showInviteInfo
        // writes later.
        integralButton.setText("积分收益\n\n" + "0");
        discountButton.setText("优惠券收益\n\n" + "0");
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }
    
    @Override
    public void fillData() {
    	//请求数据
        loadRankData();
        httpData();
        
    }
    
    @Override
    public void setListener() {
    	backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which CommonUtils.isFastClick returns true are dropped, so a double tap
                // cannot finish the activity twice.
                if(CommonUtils.isFastClick()) return;
                finish();
            }
        });
        // Checking a button moves the pager, and selecting a page checks a button; the two
        // listeners do not loop because re-checking a checked button and re-selecting the current
        // page fire no further callbacks.
        indicatorGroup .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_jifen:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_youhuiquan:
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager holds exactly two pages, so every position other than 0 maps to the
                // discount button.
                if (position == 0) {
                    integralButton.setChecked(true);
                } else {
                    discountButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    private void loadRankData() {
        String s = ApiUrls.RANK_LIST_URL;
        HttpHelpImp hh = new HttpHelpImp(context, s);
        // A failure is left to the base listener, and the header keeps its placeholder count.
        HttpManager.httpPost(hh, this, new OkHttpListener() {
            @Override
            public void onFail(int resultCode, String errorMsg) {
                super.onFail(resultCode, errorMsg);
            }

            @Override
            public void onSuccess(int resultCode, String response) {
                Log.e("response", response);
                showRankData(response);
            }
        });
    }

    private ManagedFragmentAdapter pagerAdapter;
    private AwardUserDialog prizeDialog;
	private EarnMoneyInfo earnMoneyInfo = null;

    /**
     * 分享
     */
	private void showShareDialog() {
		// The sessionId is the text after the first "=" in the stored cookie; for example,
		// "sid=abc" gives "abc".
		HttpManager.httpGet2(GainMoneyActivity.this, ApiUrls.EARN_MONEY_SHARE_URL+"?sessionId="+AppPreferences.getAppCookie().split("=")[1], new OkHttpListener() {
			
			@Override
			public void onSuccess(int resultCode, String response) {
				earnMoneyInfo = JSON.parseObject(response, EarnMoneyInfo.class);
				 String phone = AppPreferences.getPhone();
		        try {
		            // Keeps the first three characters and everything from index 7 on, for example
		            // 13812345678 becomes 138****5678; a shorter string throws, the error is
		            // logged, and the phone goes into the link as stored.
		            phone = phone.substring(0, 3) + "****" + phone.substring(7);
		        }catch (Exception e){
		            Log.e("",e.toString());
		        }
				String inviteUrl = ApiUrls.INVITE_SHARE_URL + inviteCode + "&telephone=" + phone;
			 	WebShare shareInfo = new WebShare();
				// When the reply parses to null, the share fields stay unset and the popup is
				// built from empty values.
				if(null != earnMoneyInfo){
				    shareInfo.setImageUrl(earnMoneyInfo.getShareImg());
				    shareInfo.setShareContent(earnMoneyInfo.getShareSecondTitle());
				    shareInfo.setShareTitle(earnMoneyInfo.getShareTitle());
				    shareInfo.setShareUrl(inviteUrl);
				}
		        // The popup is built once and cached, so later taps reuse the title, content, link
		        // and image from the first reply.
		        if(shareDialog == null) {
		       	 	shareDialog = new WebSharePopup(GainMoneyActivity.this, shareInfo.getShareTitle(),
		        		shareInfo.getShareContent(),
		        		shareInfo.getShareUrl(),
		        		shareInfo.getImageUrl());
		       	 	shareDialog.showAtWindowBotm(backButton);
		        }else shareDialog.showAtWindowBotm(backButton);
				
			}
			
			@Override
			public void onFail(int resultCode, String errorMsg) {
				super.onFail(resultCode, errorMsg);
			}
		});
		
   }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initHeaderViews() {
        // The header height is the value 1160 scaled by ScreenUtils.getRelHeight; the LinearLayout
        // params imply that the header sits in a LinearLayout.
        headLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.getRelHeight(1160)));
        //设置背景图片
        inviteImage = new ImageView(this);
        inviteImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams rlp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added first, so the image draws beneath every view added after it.
        headLayout.addView(inviteImage,rlp0);

        //设置一个TextView显示几个人获取了收益
        prizeTipView = new TextView(this);
        prizeTipView.setPadding(ScreenUtils.getRelWidth(40), ScreenUtils.getRelHeight(13), ScreenUtils.getRelWidth(20), ScreenUtils.getRelHeight(13));
        //默认文字，排行数据返回后更新
        prizeTipView.setText("已有500人获取奖励");
        prizeTipView.setGravity(Gravity.CENTER);
        prizeTipView.setTextSize(13);
        // Only a first-frame background; the layout listener below replaces it once the view has a
        // size.
        prizeTipView.setBackgroundResource(R.drawable.half_corner_rectangle);
        prizeTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built at the first tap with rankInfo as it is at that moment,
                // which may still be null, and is reused after that.
                if (prizeDialog == null) {
                    //这里弹出当前的人员排行
                    prizeDialog = new AwardUserDialog(GainMoneyActivity.this,rankInfo);
                    prizeDialog.show();
                } else {
                    prizeDialog.show();
                }

            }
        });
        prizeTipView.setTextColor(Color.parseColor("#ffffff"));
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The negative left margin moves the pill 25 scaled units past the header's left edge, so
        // part of its left side lies outside.
        rlp1.setMargins(-ScreenUtils.getRelWidth(25),ScreenUtils.getRelHeight(45),ScreenUtils.getRelWidth(0),ScreenUtils.getRelHeight(0));
        headLayout.addView(prizeTipView,1,rlp1);

        //动态设置背景颜色
        prizeTipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // The size is read here because it is 0 before layout; the listener is never
                // removed, so it rebuilds the background after every layout pass.
                final int height = prizeTipView.getHeight();
                final int width = prizeTipView.getWidth();
                Logger.i(String.format("%s=====%s", width, height));
               // Half the height gives fully round ends; for example, a 60-pixel-high pill gets a
               // radius of 30.
               final  int radius = height/2;
                prizeTipView.setBackground(new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setAntiAlias(true);
                        // A semi-transparent black fill drawn over the header image behind the
                        // white text.
                        paint.setColor(Color.parseColor("#55000000"));
                        RectF rect = new RectF(0, 0, width, height);
                        canvas.drawRoundRect(rect, radius, radius, paint);
                    }
                } ));

            }
        });
        
        //说明的背景框框
        final TextView ruleView = new TextView(this);
        ruleView.setId(0);
        // This strip has no text and acts as a 75-unit tap target along the bottom edge of the
        // header image.
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,ScreenUtils.getRelHeight(75));
        rlp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ruleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastClick())
					return;
				// The rule URL comes from the rank reply, so taps do nothing until that reply has
				// been parsed.
				if (rankInfo == null)
					return;
				// 打开对应的webview
				if (ruleDialog == null) {
					ruleDialog = new RuleDialog(GainMoneyActivity.this, rankInfo.getRule_info_url());
					ruleDialog.show();
				}else ruleDialog.show();
			}
		});
        headLayout.addView(ruleView,2,rlp2);
        
        //分享的文字按钮
        final TextView shareView = new TextView(this);
        shareView.setContentDescription("hello");
        shareView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastClick())
					return;
				showShareDialog();
			}
		});
        RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,ScreenUtils.getRelHeight(100));
        rlp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The 75-unit bottom margin equals the rule strip's height, so the 100-unit share strip
        // sits directly above it.
        rlp3.setMargins(ScreenUtils.getRelWidth(0),ScreenUtils.getRelHeight(0),ScreenUtils.getRelWidth(0),ScreenUtils.getRelHeight(75));
        headLayout.addView(shareView,3,rlp3);
    }

    /**
     * 显示排行榜信息
     *
     * @param response
     */
    private void showRankData(String response) {
        rankInfo = JSON.parseObject(response, FengYunBang.class);
        // A parsed reply is kept even when it is not "success", so the rule strip can still open,
        // but the count shown stays the placeholder.
        if ("success".equals(rankInfo.op_flag)) {
            prizeTipView.setText(String.format("已有%s人获得奖励", rankInfo.allSumInfoAndCounts.totalUsers));
        }
    }

    /**
     * 显示邀请函相关信息
     *
     * @param response
     */
    private void showInviteInfo(String response) {
        Tuijianhaoyou info = JSON.parseObject(response.toString(), Tuijianhaoyou.class);
        if ("success".equals(info.getOp_flag())) {
            Tuijian obj = info.getObj();
            inviteCode = obj.getCode();
            discount = obj.getDiscount();
            integral = obj.getIntegral();
            // Shows the integer part only; "12.50" becomes "12", and "7" stays "7".
            integralButton.setText("积分收益\n\n" + (integral.contains(".") ? integral.split("\\.")[0] : integral));
            discountButton.setText("优惠券收益\n\n" + (discount.contains(".") ? discount.split("\\.")[0] : discount));
            //设置富文本
            List<HashMap<String, Object>> list = new ArrayList<>();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("string", "邀请好友下单");
            list.add(map);
            HashMap<String, Object> ma = new HashMap<String, Object>();
            ma.put("string", obj.getUser_buy());
            ma.put("color", new Integer(Color.parseColor("#ff0033")));
            ma.put("relativesize", new Float(1));
            list.add(ma);
            HashMap<String, Object> maa = new HashMap<String, Object>();
            maa.put("string", "人 | 好友邀请的好友");
            list.add(maa);
            HashMap<String, Object> ma2 = new HashMap<String, Object>();
            ma2.put("string", obj.getUser_invite());
            ma2.put("color", new Integer(Color.parseColor("#ff0033")));
            ma2.put("relativesize", new Float(1));
            list.add(ma2);
            HashMap<String, Object> ma3 = new HashMap<String, Object>();
            ma3.put("string", "人");
            list.add(ma3);
            friendsTipsView.setText(SpannableUtils.getSpannableStringFromList(list));
        }
    }

    private void httpData() {
    	
    	//获取邀请码等信息
    	String s = ApiUrls.INVITE_INFO_URL;
        HttpHelpImp hh = new HttpHelpImp(context, s);
        // The loading dialog is dismissed on either outcome, but only while it is showing.
        final Dialog loading = CommonUtils.getLoading(this);
        HttpManager.httpPost(hh, this, new OkHttpListener() {
            @Override
            public void onFail(int resultCode, String errorMsg) {
                if (loading != null && loading.isShowing()) loading.dismiss();
                super.onFail(resultCode, errorMsg);
            }

            @Override
            public void onSuccess(int resultCode, String response) {
                Log.e("response", response);
                if (loading != null && loading.isShowing()) loading.dismiss();
                showInviteInfo(response);
            }
        });
        
        //请求活动图片
        OkHttpManager.getInstance(GainMoneyActivity.this).post(ApiUrls.Invite.SUPPORT_FRIENDS_URL, null ,new OkHttpManager.ResultCallback<SupportFriendsBean>() {

			@Override
			public void onError(Call request, Exception e) {
				//显示默认的背景图片
				GlideUtils.LoadGlideCustom(GainMoneyActivity.this, "https://images.shop.example/website_images/invitate.png", inviteImage);
			}

			@Override
			public void onResponse(SupportFriendsBean response) {
				if("success".equals(response.getOp_flag())){
					 //设置背景图片
					GlideUtils.LoadGlideCustom(GainMoneyActivity.this, response.getInviteFriendsImg(), inviteImage);
				
				}else{
					//显示默认的背景图片
					 GlideUtils.LoadGlideCustom(GainMoneyActivity.this, "https://images.shop.example/website_images/invitate.png", inviteImage);
				}
			}
		
        });
	}
}
