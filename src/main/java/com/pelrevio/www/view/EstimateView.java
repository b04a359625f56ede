/*
 * Builds a review box: a text input with a live character counter, a three-way rating radio group,
 * a row of fixed images and a grid of attached photos. initView inflates the layout and wires the
 * listeners. Each constructor then creates a PhotoAdapter over photoPaths and attaches it to the
 * grid, so photoGrid must already be found by that point. The goods constructor also shows the
 * store name, fills the image row and turns on the rating animation. Callers add photos through
 * initPhotoData or initCamaraData, then read back the text, the level and the store id.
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

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.PhotoAdapter;
import com.pelrevio.www.bean.GoodList;
import com.pelrevio.www.photoselector.utils.ImageItem;
import com.pelrevio.www.utils.AnimationHelper;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import app.callback.ConfirmListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价框View
 */

public class EstimateView extends MyCustomView implements View.OnFocusChangeListener {

    private EditText evaluateInput;
    private GridView photoGrid;
    private LinearLayout photoContainer;
    private ImageView storeImage;
    private TextView countView;
    private TextView storeNameView;

    /**
     * The adapter is built over this very list, so appending here and then calling
     * notifyDataSetChanged is how new photos reach the grid.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();
    /** 同 photoPaths：已选的评价图片 */
    public ArrayList<String> imagePaths = photoPaths;
    private String storeId;
    /**
     * Starts at 5 to match the first radio option; only onCheckedChanged changes it.
     */
    private int evaluateLevel = 5;

    /**
     * When 1, picking a rating animates its icon onto storeImage; only the goods constructor sets
     * it.
     */
    private int animateSelect = 0;

    private PhotoAdapter photoAdapter;
    private GoodList goodList;

    private int displayType = 0;

    /**
     * displayType still holds its initial 0 here, so these three constructors always build the
     * adapter with type 0.
     */
    public EstimateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        photoAdapter = new PhotoAdapter((Activity) context, photoPaths, displayType);
        photoGrid.setAdapter(photoAdapter);
    }

    public EstimateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        photoAdapter = new PhotoAdapter((Activity) context, photoPaths, displayType);
        photoGrid.setAdapter(photoAdapter);
    }

    public EstimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoAdapter = new PhotoAdapter((Activity) context, photoPaths, displayType);
        photoGrid.setAdapter(photoAdapter);
    }

    public EstimateView(Context context, GoodList good, int displayType) {
        super(context);
        this.goodList = good;
        this.displayType = displayType;
        // The radio listener reads this flag at each change, so setting it after the listeners
        // were wired still takes effect.
        animateSelect = 1;
        // Adds one image per URL of the goods to the image row.
        setImageView(good.getGoodsImage());
        findViewById(R.id.rl_estimateview_dianpuming).setVisibility(VISIBLE);
        storeNameView.setText(goodList.storeName);

        photoAdapter = new PhotoAdapter((Activity) context, photoPaths, this.displayType);
        photoGrid.setAdapter(photoAdapter);
    }


    /** 按店铺评价（店铺id），不显示商品信息 */
    public EstimateView(Context context, String storeId, int displayType) {
        super(context);
        this.storeId = storeId;
        this.displayType = displayType;
        photoAdapter = new PhotoAdapter((Activity) context, photoPaths, this.displayType);
        photoGrid.setAdapter(photoAdapter);
    }

    public String getStoreId() {
        return storeId;
    }

    /** 缺货标记：这个视图没有缺货选项，按"0"（不缺货）提交，与其它评价页相同 */
    public String getIsGood() {
        return "0";
    }

    /** 显示或隐藏评价输入框 */
    public void setPingJiaVisiblity(int visibility) {
        evaluateInput.setVisibility(visibility);
    }

    /**
     * 显示图片
     */
    public void setImageView(List<String> imgs) {
        // A null or empty list adds nothing. Each entry gets its own 100 by 80 dp ImageView with a
        // 10 px margin on every side, since setMargins takes pixels. Glide loads each image at
        // that size, and the views are appended to photoContainer in list order without removing
        // earlier ones.
        if (imgs != null && imgs.size() > 0) {
            for (int i = 0; i < imgs.size(); i++) {
                ImageView iv = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dip2px(100), CommonUtils.dip2px(80));
                lp.setMargins(10, 10, 10, 10);
                iv.setLayoutParams(lp);
                GlideUtils.loadPicSizeImage(context, iv, imgs.get(i), CommonUtils.dip2px(100), CommonUtils.dip2px(80));
                photoContainer.addView(iv);
            }
        }

    }

    /**
     * 获取评价内容
     */
    public String getEvaluateContent() {
        return evaluateInput.getText().toString();
    }

    /**
     * @return 5:好评 4：中评 2：差评
     */
    public int getEvaluateLevel() {
        return evaluateLevel;
    }

    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.estimate_view, this, true);
        this.storeImage = (ImageView) findViewById(R.id.iv_estimateview_dianpumingmanyi);
        this.evaluateInput = (EditText) findViewById(R.id.et_estimateview_pingjia);
        this.photoGrid = (GridView) findViewById(R.id.gv_estimateview_gv);
        this.photoContainer = (LinearLayout) findViewById(R.id.ll_estimateview_shoppoto);
        this.countView = (TextView) findViewById(R.id.tv_estimateview_zhishu);
        this.storeNameView = (TextView) findViewById(R.id.tv_estimateview_dianpuming);
        // The listeners need the views found above, so they are wired only after every lookup.
        setListeners();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            evaluateInput.getText().toString().length();
        }
    }

    /**
     * 设置适配评论内容
     */
    public void setEvaluateContent(String content) {
        // Shows an existing review read-only: the text is black and the input is disabled so it
        // cannot be edited.
        this.evaluateInput.setText(content);
        evaluateInput.setTextColor(Color.parseColor("#000000"));
        evaluateInput.setEnabled(false);
    }

    private void setListeners() {
        evaluateInput.setOnFocusChangeListener(this);
        evaluateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 120. For example, 35 characters gives
                // "35/120字". It updates on every edit, including text set by setEvaluateContent.
                countView.setText(editable.length() + "/120字");
            }
        });

        RadioGroup rgRadioGroup = (RadioGroup) findViewById(R.id.rg_estimate);
        rgRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A fresh ImageView carries the chosen rating icon into the animation. An unknown
                // id leaves the level unchanged and this view without an image.
                final ImageView iv = new ImageView(getContext());
                switch (checkedId) {
                    case R.id.radio_estimate_one:
                        evaluateLevel = 5;
                        iv.setImageResource(R.drawable.order_haopu);
                        break;
                    case R.id.radio_estimate_two:
                        evaluateLevel = 4;
                        iv.setImageResource(R.drawable.order_banpu);
                        break;
                    case R.id.radio_estimate_three:
                        evaluateLevel = 2;
                        iv.setImageResource(R.drawable.order_shipu);
                        break;
                    default:
                        break;
                }

                // 动画开始
                if (animateSelect == 1) {
                    // Moves iv from the checked radio button to storeImage. storeImage takes iv's
                    // drawable only in the helper's clickCancel callback; clickOk does nothing.
                    AnimationHelper.TAnimationAToB(findViewById(checkedId), storeImage, iv, new ConfirmListener<String, TranslateAnimation>() {

                        @Override
                        public void clickOk(String s, TranslateAnimation animation) {

                        }

                        @Override
                        public void clickCancel(String s) {
                            storeImage.setImageDrawable(iv.getDrawable());
                        }

                    });

                }

            }
        });
    }

    /**
     * 获取照片
     */
    public void initPhotoData(Intent data) {
        // The intent must carry a serializable ImageItem list under "selectList". Each item adds
        // its thumbnail path, or its full path when it has no thumbnail, and is appended after the
        // photos already held.
        ArrayList<ImageItem> list = (ArrayList<ImageItem>) data
                .getSerializableExtra("selectList");
        for (ImageItem imageItem : list) {
            //压缩图片的路径
            photoPaths.add(imageItem.thumbnailPath == null ? imageItem.imagePath : imageItem.thumbnailPath);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化照相图片
     */
    public void initCamaraData() {

        //文件是否存在
        if (photoAdapter.photoFile.exists()) {

            //原图
            photoPaths.add(photoAdapter.photoFile.getAbsolutePath());

            // Reached only when the adapter's photoFile exists; the full-size path is appended and
            // the grid refreshes.
            photoAdapter.notifyDataSetChanged();
        } else {
            // A missing file adds nothing and suggests choosing an existing photo instead.
            CommonUtils.Toast("无法获取图片,可以试试选择照片");
        }


    }

    @Override
    public void setAttrs(AttributeSet attrs) {

    }
}
