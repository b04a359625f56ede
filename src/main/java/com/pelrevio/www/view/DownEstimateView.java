/*
 * Builds one review form for a purchased good: a text box with a live character counter, a
 * three-way rating group, a strip of the good's images and a grid of attached photos. The goods
 * constructor fills the store name and the image strip from a GoodList. It also binds a
 * PhotoAdapter over photoPaths, which initCamaraData and initPhotoData append to and the adapter
 * displays. Callers read the result through getEvaluateContent and getEvaluateLevel. When
 * animation is on, picking a rating flies a matching icon toward the ImageView passed to
 * setTargetView, so that view must be set first.
 */
package com.pelrevio.www.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.callback.ConfirmListener;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.PhotoAdapter;
import com.pelrevio.www.bean.GoodList;
import com.pelrevio.www.photoselector.utils.ImageItem;
import com.pelrevio.www.utils.AnimationHelper;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加评价的view
 */
public class DownEstimateView extends MyCustomView implements View.OnFocusChangeListener {
  private EditText contentEdit;
  /**
   * Shared with PhotoAdapter, which is built over this same list; adding a path here and then
   * calling notifyDataSetChanged is how new photos reach the grid.
   */
  public ArrayList<String> photoPaths = new ArrayList<String>();
  private PhotoAdapter photoAdapter;
  private GridView photoGrid;
  private LinearLayout photoContainer;
  private TextView wordCountText;
  /**
   * Rating sent with the review: 5, 4 or 2 from the radio group, and 5 if the user never picks
   * one.
   */
  private int evaluateLevel = 5;
  private TextView storeNameText;
  private ImageView targetImage;
  private int adapterMode;
  private GoodList goodList;
  public DownEstimateView(Context context, GoodList goodInfo, int adapterTag) {
    super(context);
    this.goodList = goodInfo;
    adapterMode = adapterTag;
    // The field initializer that sets this to 1 runs when super returns, before this line, so this
    // constructor turns the rating animation off while the AttributeSet constructors leave it on.
    animateEnabled = 0;
    setImageView(goodList.getGoodsImage());
    // storeNameText and photoGrid are used right after super, so initView must have filled them by
    // this point.
    findViewById(R.id.rl_estimateview_dianpuming).setVisibility(View.VISIBLE);
    storeNameText.setText(goodList.storeName);
    photoAdapter = new PhotoAdapter((Activity) context, photoPaths, adapterMode);
    photoGrid.setAdapter(photoAdapter);
  }

  /**
   * Adds one 100x80 dp ImageView per URL to photoContainer, in list order, with 10 px margins; a
   * null or empty list adds nothing, and a second call appends rather than replaces.
   */
  private void setImageView(List<String> icons) {
    if (icons != null && icons.size() > 0) {
      for (int i = 0; i < icons.size(); i++) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(CommonUtils.dip2px(100), CommonUtils.dip2px(80));
        params.setMargins(10, 10, 10, 10);
        imageView.setLayoutParams(params);
        GlideUtils.loadPicSizeImage(context, imageView, icons.get(i), CommonUtils.dip2px(100),
            CommonUtils.dip2px(80));
        photoContainer.addView(imageView);
      }
    }
  }

  /** 获取评价内容 */
  public String getEvaluateContent() {
    return contentEdit.getText().toString();
  }

  /** 获取评价等级 */
  public int getEvaluateLevel() {
    return evaluateLevel;
  }

  /**
   * 添加拍照得到的图片
   */
  public void initCamaraData() {
    // photoFile is the adapter's capture target; if no file exists there, for example after a
    // cancelled capture, the list is left unchanged and a hint to pick a photo instead is shown.
    if (photoAdapter.photoFile.exists()) {
      photoPaths.add(photoAdapter.photoFile.getAbsolutePath());
      photoAdapter.notifyDataSetChanged();
    } else {
      CommonUtils.Toast("无法获取图片,可以试试选择照片");
    }
     
  }

  /**
   * Expects the picker result to carry an ArrayList of ImageItem under "selectList". Each item
   * contributes its thumbnail path when present, else its full image path. Entries are appended
   * after earlier ones and duplicates are not filtered.
   */
  public void initPhotoData(Intent data) {
    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("selectList");
    for (ImageItem item : images) {
      photoPaths.add(item.thumbnailPath == null ? item.imagePath : item.thumbnailPath);
    }
    photoAdapter.notifyDataSetChanged();
  }

  @Override
  public void initView(LayoutInflater inflater) {
    inflater.inflate(R.layout.down_estimate_view, this, true);
    ImageView deletImageView = (ImageView) findViewById(R.id.iv_estimateview_dianpumingmanyi);
    contentEdit = (EditText) findViewById(R.id.et_estimateview_pingjia);
    photoGrid = (GridView) findViewById(R.id.gv_estimateview_gv);
    photoContainer = (LinearLayout) findViewById(R.id.ll_estimateview_shoppoto);
    wordCountText = (TextView) findViewById(R.id.tv_estimateview_zhishu);
    storeNameText = (TextView) findViewById(R.id.tv_estimateview_dianpuming);
    initListeners();

  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus) {// 焦点不在输入框上时
      int textCount = contentEdit.getText().toString().length();
    }
  }

  /**
   * Turns the box into a read-only display of an existing review: the text is fixed, forced to
   * black and editing is disabled.
   */
  public void setEvaluateContent(String pingjia) {
    contentEdit.setText(pingjia);
    contentEdit.setTextColor(Color.parseColor("#000000"));
    contentEdit.setEnabled(false);
  }

  public void setTargetView(ImageView targetImage) {
    this.targetImage = targetImage;
  }
  
  /** 设置各个监听器 */
  private void initListeners() {
    contentEdit.setOnFocusChangeListener(this);// 焦点监听
    contentEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Shows the current length against 120, e.g. 37 characters gives "37/120字"; this watcher
        // only updates the label and does not trim the text.
        wordCountText.setText(s.length() + "/120字");
      }
    });// 文字改变监听
    ((RadioGroup) findViewById(R.id.rg_estimate))
        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A fresh ImageView per change carries the icon for the animation; an id matching no
            // case leaves it without an image.
            final ImageView img = new ImageView(getContext());
            switch (checkedId) {
              case R.id.radio_estimate_one:// 好评
                evaluateLevel = 5;
                img.setImageResource(R.drawable.order_haopu);
                break;
              case R.id.radio_estimate_two:// 中评
                evaluateLevel = 4;
                img.setImageResource(R.drawable.order_banpu);
                break;
              case R.id.radio_estimate_three:// 差评
                evaluateLevel = 2;
                img.setImageResource(R.drawable.order_shipu);
                break;
              default:
                break;
            }
            // targetImage only receives the icon in the clickCancel callback, so with animation
            // off the target is not touched and only evaluateLevel changes.
            if (animateEnabled == 1) {
              AnimationHelper.TAnimationAToB(findViewById(checkedId), targetImage, img,
                  new ConfirmListener<String, TranslateAnimation>() {

                    @Override
                    public void clickOk(String item1, TranslateAnimation animation) {
                    }

                    @Override
                    public void clickCancel(String tip) {
                      targetImage.setImageDrawable(img.getDrawable());
                    }
                  });
            }
          }
        });
  }

  private int animateEnabled = 1;

  @Override
  public void setAttrs(AttributeSet attr) {

  }

  public DownEstimateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // adapterMode is still 0 here because these constructors never assign it.
    photoAdapter = new PhotoAdapter((Activity) context, photoPaths, adapterMode);
    photoGrid.setAdapter(photoAdapter);
  }

  public DownEstimateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    photoAdapter = new PhotoAdapter((Activity) context, photoPaths, adapterMode);
    photoGrid.setAdapter(photoAdapter);
  }

  public DownEstimateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    photoAdapter = new PhotoAdapter((Activity) context, photoPaths, adapterMode);
    photoGrid.setAdapter(photoAdapter);
  }

}
