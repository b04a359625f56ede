/*
 * Lists quality-check photos passed in the "photos" intent extra as images stacked in a vertical
 * layout. initView builds one ImageView per photo and hands each URL to GlideUtils, while
 * setListener wires the back button that initView assigns, so it relies on running after initView.
 */
package com.pelrevio.www.ui.other;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.YouPinFoodInfo;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.GlideUtils;

import java.util.ArrayList;

/***
 * 质检照片
 */

public class QualityphotosActivity extends BasicActivity {



    private ImageView backButton;
    private LinearLayout photosLayout;

    private ArrayList<YouPinFoodInfo.GoodsDetailBean.QualityphotosBean> photos;
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_quality_photos);
        photosLayout = (LinearLayout)findViewById(R.id.ll_photos);
        photos = (ArrayList)getIntent().getSerializableExtra("photos");
        TextView tv = (TextView)findViewById(R.id.tv_title);
        tv.setText("查看质检");
        backButton = (ImageView) findViewById(R.id.image_back);

        // A null or empty list leaves the layout with no images.
        if(photos !=null && photos.size()>0){
            YouPinFoodInfo.GoodsDetailBean.QualityphotosBean first = photos.get(0);
            LinearLayout.LayoutParams params = null;
            // Every image shares one size taken from the first photo: a width of "-1" means screen
            // width with wrap-content height; otherwise the height keeps the first photo's ratio,
            // e.g. a 1080 px screen and a 540x300 photo give 1080/540*300 = 600 px. A width or
            // height that is not an integer makes parseInt throw.
            if(first.getWidth().equals("-1")){
                params=new LinearLayout.LayoutParams(app.screenWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }else{
                int whith = app.screenWidth;
                float f= ((float)app.screenWidth/(float)Integer.parseInt(first.getWidth()))*(Integer.parseInt(first.getHeight()));
                int height = (int)f;
                params=new LinearLayout.LayoutParams(whith,height);
            }
            // The same params object is reused, so photos after the first get the first photo's
            // height whatever their own size.
            for(int i=0;i<photos.size();i++){
                YouPinFoodInfo.GoodsDetailBean.QualityphotosBean image = photos.get(i);
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(params);
                GlideUtils.LoadGlide(this,image.getUrl(),imageView);
                photosLayout.addView(imageView);
            }
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
