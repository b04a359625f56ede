/*
 * Runs a five-page intro guide whose pages drive several linked widgets. A ViewPager shows the
 * titles and hints. A horizontal RecyclerView of phone images scrolls in step with it. A row of
 * dots marks the current page, and a progress bar under the start button grows as new pages are
 * reached. Each page has its own animation once scrolling settles. Skipping routes by the launch
 * extras: for a first launch the screen just finishes; after an update it logs in again first;
 * otherwise it opens main or location screens like the splash does. Back is blocked so the guide
 * can only be left through skip or start.
 */
package com.pelrevio.www.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.GuideImageAdapter;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.ui.other.LBSActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.LoginManager;
import com.pelrevio.www.view.GuideTimeView;

import app.config.AppPreferences;

/**
 * Page indexes 0 to 4 are fixed here, matching the adapter count and the five dots.
 */
public class Guide extends BasicActivity {
  /**
   * isFirst and isUpdate come from the launch extras "first" and "isUpdate" and decide what onSkip
   * does.
   */
  private boolean isFirst=false,isUpdate=false;
  /**
   * Page whose dot is currently drawn selected; updated after the old dot is reset.
   */
  private int currentPage = 0;
  /**
   * Backgrounds for the selected (wide) and normal dots.
   */
  private int selectedDot =R.drawable.oval_333;
  private int normalDot = R.drawable.oval_ccc;

  private View skipView;
  public TextView startNewButton;
  /**
   * Furthest page reached so far; it only grows, so the progress bar never shrinks.
   */
  private int selectedPage;
  private RecyclerView imageList;
  /**
   * Width of one phone-strip item, set on focus and used to sync the strip with page swipes.
   */
  private int imageWidth;
  private ViewPager     viewPager;
  private RelativeLayout parentLayout;
  private ImageView iconOne, iconTwo;
  private LinearLayoutManager layoutManager;
  private ImageView iconView;
  private LinearLayout pointLayout;
  private ImageView phoneImage;
  /**
   * Current progress-bar animator, kept so a new page change can end it first.
   */
  private ValueAnimator progressAnimator;
  private FrameLayout buttonFrame;
  private View progressView;
  /**
   * Full width of the start button; the progress bar reaches it on the last page.
   */
  private int buttonWidth;
  private TextView       startButton;
  /**
   * Clock view on page 3, held so its animation can be stopped when leaving that page.
   */
  private GuideTimeView  timeView;


  /**
   * Makes the window full screen, inflates the layout, builds the dots and both adapters, then
   * slides the content in.
   */
  @Override public void initView() {
    Window window = getWindow();//隐藏系统导航栏,全屏沉浸式
    WindowManager.LayoutParams params = window.getAttributes();
    // Hides the navigation bar; IMMERSIVE keeps it hidden until the user swipes from the edge.
    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
    params.systemUiVisibility = uiOptions;
    window.setAttributes(params);
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    isFirst = getIntent().getBooleanExtra("first", false);
    isUpdate = getIntentBoolean("isUpdate");
    // requestWindowFeature must come before setContentView or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
    setContentView(R.layout.activity_guide);
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    startButton = (TextView) findViewById(R.id.btn_start);
    skipView = findViewById(R.id.skip);
    startNewButton = (TextView) findViewById(R.id.btn_start_new);
    imageList = (RecyclerView) findViewById(R.id.rv_ims);
    iconView = (ImageView) findViewById(R.id.iv_icon);
    parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
    buttonFrame = (FrameLayout) findViewById(R.id.fl_btn);
    iconOne = (ImageView) findViewById(R.id.iv_iconone);
    iconTwo = (ImageView) findViewById(R.id.iv_icontwo);
    pointLayout = (LinearLayout) findViewById(R.id.ll_point);
    phoneImage = (ImageView) findViewById(R.id.iv_shouji);
    progressView = findViewById(R.id.v_pro);
    initDots();
    // Keeping three pages off screen keeps all five pages alive while swiping.
    viewPager.setOffscreenPageLimit(3);
    GuidePagerAdapter adapter = new GuidePagerAdapter();
    viewPager.setAdapter(adapter);
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    imageList.setLayoutManager(layoutManager);
    GuideImageAdapter guideImageAdapter = new GuideImageAdapter(this, null);
    imageList.setAdapter(guideImageAdapter);
    // Posted so it runs after layout, when getHeight is real; the layout slides up from one full
    // height below while the pager fades in.
    parentLayout.post(new Runnable() {
      @Override public void run() {
        TranslateAnimation ta = new TranslateAnimation(0, 0, parentLayout.getHeight(), 0);
        ta.setDuration(1000);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        parentLayout.startAnimation(ta);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(1000);
        fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        viewPager.startAnimation(fadeIn);
      }
    });
  }

  /**
   * Widths are only known once the window is laid out, so sizes are read here.
   */
  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      int measuredWidth = phoneImage.getWidth();
      // Strip width is the phone image width minus an eighth, e.g. 800 px gives 800 − 100 = 700;
      // one item is that wide.
      int i = measuredWidth / 8;
      int i1 = measuredWidth - i;
      imageList.getLayoutParams().width = i1;
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      params.setMargins(0, app.screenHeight / 5 * 3, 0, 0);
      imageWidth = i1;
      // Puts the progress bar at the start button's left edge and stores its width for
      // updateProgress.
      float x = startButton.getX();
      buttonWidth = startButton.getMeasuredWidth();
      progressView.setX(x);
    }
  }

  @Override public void setStatusBar() {
  }

  @Override public void setListener() {

    skipView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onSkip();
      }
    });
    startNewButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // selectedPage only exceeds 3 once the last page has been reached, the same page where
        // this button is shown.
        if (selectedPage > 3) {
          onSkip();
        }
      }
    });
    // Sends strip touches to the pager and consumes them, so the strip never scrolls on its own
    // and only follows the pager.
    imageList.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        viewPager.dispatchTouchEvent(motionEvent);
        return true;
      }
    });

    // Consumes every touch on the button area so nothing under it receives taps or swipes.
    buttonFrame.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      // Resets the old dot to 10×10 normal and makes the new one 20×10 selected, then grows the
      // progress bar; currentPage must change only after the old dot is reset.
      @Override public void onPageSelected(int position) {
        View childAt = pointLayout.getChildAt(currentPage);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dip2px(10), CommonUtils.dip2px(10));
        params.leftMargin = CommonUtils.dip2px(9);
        childAt.setBackgroundResource(normalDot);
        childAt.setLayoutParams(params);
        View childAt1 = pointLayout.getChildAt(position);
        childAt1.setBackgroundResource(selectedDot);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(CommonUtils.dip2px(20), CommonUtils.dip2px(10));
        params1.leftMargin = CommonUtils.dip2px(9);
        childAt1.setLayoutParams(params1);
        updateProgress(position);
        currentPage = position;
        // Last page: shows the start button with a quick 1→1.2→1 pop.
        if (position == 4) {
          startNewButton.setVisibility(View.VISIBLE);
          ObjectAnimator animatorx1 = ObjectAnimator.ofFloat(startNewButton, View.SCALE_X, 1, 1.2f, 1);
          ObjectAnimator animatory1 = ObjectAnimator.ofFloat(startNewButton, View.SCALE_Y, 1, 1.2f, 1);
          AnimatorSet set1 = new AnimatorSet();
          set1.playTogether(animatorx1, animatory1);
          set1.setDuration(200);
          set1.setInterpolator(new LinearInterpolator());
          set1.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);
            }

            @Override public void onAnimationRepeat(Animator animation) {
              super.onAnimationRepeat(animation);
            }

            @Override public void onAnimationStart(Animator animation) {
              super.onAnimationStart(animation);
            }
          });
          set1.start();
        } else {
          startNewButton.setVisibility(View.INVISIBLE);
        }
      }

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the strip by the same fraction as the pager, e.g. position 1, offset 0.5, width
        // 700 scrolls to item 1 shifted −350 px.
        layoutManager.scrollToPositionWithOffset(position, -((int) (imageWidth * positionOffset)));
      }

      @Override public void onPageScrollStateChanged(int state) {
        // State 0 is idle. Each page's animation starts only once the swipe has settled.
        if (state == 0) {
          if (currentPage == 2) {
            transTwo();
          } else if (currentPage == 3) {
            startTimeAnimation();
          } else if (currentPage == 4) {
            showIconsAnimated();
          }
          // Stops the clock animation whenever the settled page is not page 3.
          if (currentPage != 3 && timeView != null) {
            timeView.clearAni();
          }
        } else {
          // Hides the last page's icons as soon as a drag starts, so they can pop in again later.
          if (iconOne.getVisibility() != View.GONE) {
            hideIcons();
          }
        }
      }
    });
  }

  /**
   * Five pages, each filled from the titles and hints arrays by position; the arrays must hold at
   * least getCount entries.
   */
  class GuidePagerAdapter extends PagerAdapter {
    private String[] titles = new String[] { "优选精致生活", "社区生鲜一手掌握", "生鲜选手为您专业挑菜", "动动手指1小时飞速到家", "商务部食品追溯技术保障" };
    private String[] hints = new String[] { "原产地提供 只选名特优", "菜市场+社区生鲜店+半成品饭店", "比自己挑的还新鲜", "白领买菜神器", "食品安全无小事" };

    /**
     * Removes pages the pager drops; with the off-screen limit this rarely happens.
     */
    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      LayoutInflater inflater = LayoutInflater.from(container.getContext());
      View viewItem = inflater.inflate(R.layout.guide_vp_item, container, false);
      TextView title = (TextView) viewItem.findViewById(R.id.tv_title);
      TextView hint = (TextView) viewItem.findViewById(R.id.tv_hint);
      title.setText(titles[position]);
      hint.setText(hints[position]);
      container.addView(viewItem, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      return viewItem;
    }

    @Override public int getCount() {
      return 5;
    }

    /**
     * The page view itself is the key object returned by instantiateItem.
     */
    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }

  /**
   * On page 2, flies a vegetable picture into the strip item at position 2. It first pops 1→1.5→1
   * over 300 ms. After 320 ms it shrinks to 0.2 scale while moving right by imageWidth minus the
   * icon width plus 15 dp and up by 10 dp over 600 ms, and is then removed.
   */
  public void transTwo() {
    View myView = layoutManager.findViewByPosition(2);
    // Returns when the strip item is not laid out yet, so nothing is animated.
    if (myView == null) return;
    float translationX = iconView.getX();
    int translationXPix = iconView.getWidth();
    final ImageView imageView = new ImageView(this);
    imageView.setTranslationY(CommonUtils.dip2px(180));
    imageView.setTranslationX(CommonUtils.dip2px(15));
    imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vegetable));
    final RelativeLayout relativeLayout = (RelativeLayout) myView.findViewById(R.id.ll_my);
    relativeLayout.addView(imageView);
    AnimatorSet set = new AnimatorSet();
    ObjectAnimator animatory = ObjectAnimator.ofFloat(imageView, "scaleY", 1, 1.5f, 1);
    ObjectAnimator animatorx = ObjectAnimator.ofFloat(imageView, "scaleX", 1, 1.5f, 1);
    set.setDuration(300);
    set.playTogether(animatory, animatorx);
    set.start();
    ViewCompat.animate(imageView).scaleY(0.2f).scaleX(0.2f).translationX(imageWidth - translationXPix + CommonUtils.dip2px(15)).translationY(0 - CommonUtils.dip2px(10))
        .setDuration(600).setStartDelay(320).withEndAction(new Runnable() {
      @Override public void run() {
        relativeLayout.removeView(imageView);
      }
    });
  }

  /**
   * Adds five small disabled dots that share one set of params, then widens the first to match the
   * starting page 0.
   */
  private void initDots() {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dip2px(10), CommonUtils.dip2px(10));
    params.leftMargin = CommonUtils.dip2px(9);
    for (int i = 0; i < 5; i++) {
      View dot = new View(this);
      dot.setBackgroundResource(normalDot);
      dot.setLayoutParams(params);
      dot.setEnabled(false);
      pointLayout.addView(dot);
    }
    View firstDot = pointLayout.getChildAt(0);
    firstDot.setBackgroundResource(selectedDot);
    firstDot.setLayoutParams(new LinearLayout.LayoutParams(CommonUtils.dip2px(20), CommonUtils.dip2px(10)));
  }

  /**
   * Clears pending scale animations before hiding, so a finishing animation cannot show the icons
   * again.
   */
  private void hideIcons() {
    iconOne.clearAnimation();
    iconTwo.clearAnimation();
    iconOne.setVisibility(View.GONE);
    iconTwo.setVisibility(View.GONE);
  }

  /**
   * Scales each icon from 0 to full size about its centre over 300 ms, the second 100 ms after the
   * first.
   */
  private void showIconsAnimated() {
    iconOne.setVisibility(View.VISIBLE);
    ScaleAnimation scaleTimeAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    scaleTimeAnimation.setDuration(300);
    iconOne.startAnimation(scaleTimeAnimation);
    iconTwo.postDelayed(new Runnable() {
      @Override public void run() {
        iconTwo.setVisibility(View.VISIBLE);
        ScaleAnimation scaleTimeAnimation2 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleTimeAnimation2.setDuration(300);
        iconTwo.startAnimation(scaleTimeAnimation2);
      }
    }, 100);
  }

  /**
   * Finds the clock on strip item 3 and starts it; it stays stored so onPageScrollStateChanged can
   * stop it.
   */
  private void startTimeAnimation() {
    View myView = layoutManager.findViewByPosition(3);
    if (myView == null) return;
    timeView = (GuideTimeView) myView.findViewById(R.id.gtv_myview);
    timeView.startAni();
  }

  /**
   * This consumes the back key, so it cannot leave the guide; other keys go on to default handling.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 按返回键无效
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Uses the same routing as the splash screen without a passed destination: main when located and
   * logged out, otherwise LBSActivity with from=1. It then releases the location helper.
   */
  private void enterApp() {
    if (app.isLocated && !AppPreferences.getAppIsLogin()) {
      startActivity(new Intent(Guide.this, MainActivity.class));
    } else {
      startActivity(new Intent(Guide.this, LBSActivity.class).putExtra("from", 1));
    }
    if (app.locationHelper != null) {
      app.locationHelper.destroy();
      app.locationHelper = null;
    }
    app.isLocated = false;
    finish();
  }

  /**
   * For a first launch this screen was opened by another that stays underneath, so finishing
   * returns there.
   */
  private void onSkip() {
    if (isFirst) {
      finish();
      return;
    }
    // After an update, logs in again with the saved phone and password. Success opens main;
    // failure falls back to enterApp.
    if (isUpdate) {
      String phone = AppPreferences.getPhone();
      final User userInfo = AppPreferences.getUserInfo();
      new LoginManager(this, phone, userInfo.password, false, new LoginManager.LoginCallback() {
        @Override public void onSuccess() {
          goToMain();
        }

        @Override public void onError(String error) {
          enterApp();
        }
      });
    } else {
      enterApp();
    }
  }

  /**
   * Opens main directly after a successful login.
   */
  private void goToMain() {
    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Grows the bar only when a new furthest page is reached. The target width is buttonWidth ×
   * position / 4, e.g. 400 px at page 2 gives 200 and at page 4 the full 400.
   */
  private void updateProgress(int position) {
    if (selectedPage < position) {
      // Ending the earlier animator jumps it to its final width, so two animators never write the
      // same params at once.
      if (progressAnimator != null && progressAnimator.isRunning()) {
        progressAnimator.end();
      }
      final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressView.getLayoutParams();
      progressAnimator = new ValueAnimator();
      progressAnimator = ValueAnimator.ofInt(progressView.getMeasuredWidth(), buttonWidth * position / 4);
      progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          int tran = (int) animation.getAnimatedValue();
          params.width = tran;
          progressView.setLayoutParams(params);
        }
      });
      progressAnimator.setDuration(150);
      progressAnimator.start();
      // Records the new furthest page so going back and forth does not animate again.
      selectedPage = position;
    }
  }
}
