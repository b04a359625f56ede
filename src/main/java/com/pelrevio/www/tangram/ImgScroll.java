/*
 * A Tangram cell that shows an auto-playing XBanner carousel sized to the tallest image at full
 * screen width. The constructor inflates the banner, adds an adapter that loads each ImageBean's
 * URL over a placeholder, and adds a click listener that sends the tapped bean to
 * TangramUtils.skipByObject. postBindView starts autoplay and reads the "datas" parameter. When
 * isDataChanged reports new data, it parses the list into datasBeans, computes the tallest scaled
 * height and gives the list to the banner. postUnBindView stops autoplay, paired with the start in
 * postBindView.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.stx.xhb.xbanner.XBanner;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.Images;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.ScreenUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

public class ImgScroll extends DesignBaseView implements ITangramViewLifeCycle{

    List<Images> imagesList = new ArrayList<>();
    private XBanner xBanner;
    /**
     * List from the latest changed bind; the click listener indexes it by banner position, so it
     * must be the same list given to setData.
     */
    private List<ImageBean> datasBeans;


    public ImgScroll(Context context) {
        this(context,null);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // Autoplay starts before the change check, so a rebind with unchanged data still resumes
        // playback that postUnBindView stopped.
        xBanner.startAutoPlay();
        String datasStr = cell.optStringParam("datas");
        if(!isDataChanged(datasStr)){
            return;
        }

        // Each array element is mapped onto ImageBean through its setters.
        datasBeans = JSON.parseArray(datasStr, ImageBean.class);
        // Stays 0 when no image yields a height, and then the banner keeps its current height.
        int maxImageHeight=0;
        // One try covers the whole loop: a null list, non-numeric or null size text, or a zero
        // width throws, ending the loop and keeping the tallest height found so far.
        try {
            for (ImageBean bean:datasBeans){
                int screenWidth = ScreenUtils.getScreenWidth();
                int imageWidthReal = screenWidth;
                int imageHeight = Integer.parseInt(bean.getImgHeight());
                int imageWidth = Integer.parseInt(bean.getImgWidth());
                // Scales the image to full screen width with integer math, e.g. screen 1080 and
                // image 750x400 give 1080*400/750 = 576.
                int currentImageHeight = imageWidthReal * imageHeight / imageWidth;
                Logger.e("imageHeight" + imageHeight+"imageWidth"+(imageWidth));

                // Keeps the tallest scaled height, so the banner fits every image without cropping
                // by height.
                if (maxImageHeight<currentImageHeight){
                    maxImageHeight=currentImageHeight;
                }


            }
        }catch (Exception e){
           e.printStackTrace();
        }
        // The list is handed to the banner even when the height step failed.
        xBanner.setData(datasBeans, null);
        // The new height is written into the banner's existing LayoutParams object and only when
        // one was computed.
        ViewGroup.LayoutParams layoutParams = xBanner.getLayoutParams();
        if(maxImageHeight!=0){
            layoutParams.height = maxImageHeight ;
            Logger.e("maxImageHeight" + maxImageHeight);
        }

    }



    /**
     * Stops the playback started in postBindView while the cell is off screen.
     */
    @Override
    public void postUnBindView(BaseCell cell) {
        xBanner.stopAutoPlay();
    }

    public ImgScroll(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public ImgScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the banner layout, so the lookup below finds
        // the XBanner.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_xbanner, this);
        xBanner = (XBanner)inflate.findViewById(R.id.xBanner);
        // Models that are not ImageBean are left undrawn; for each ImageBean the page view is cast
        // to ImageView, given the noload drawable as background, then loaded from getImgUrl.
        xBanner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                if(model instanceof ImageBean){
                    ImageView view1 = (ImageView) view;
                    view1.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.drawable.noload));
                    GlideUtils.loadGifOrPicToImageVIew(getContext(),((ImageBean)model).getImgUrl(), view1);



                }
            }
        });

        // Taps are routed by position into datasBeans.
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Taps for which CommonUtils.isFastClick() is true are dropped before any lookup.
                if(CommonUtils.isFastClick()){
                    return;
                }
                // position indexes datasBeans, the same list passed to setData, so the two stay
                // aligned.
                ImageBean imageBean = datasBeans.get(position);
                TangramUtils.skipByObject(getContext(),imageBean);
            }
        });
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

   /**
    * Target type for each element of "datas", filled by fastjson through its setters; every field
    * is a String.
    */
   public static class ImageBean{

       private String addTime;
       private String deleteStatus;
       private String h5_id;
       private String h5_pageTitle;
       private String h5_pageUrl;
       private String h5_shareImgHeight;
       private String h5_shareImgUrl;
       private String h5_shareImgWidth;
       private String h5_shareSubTitle;
       private String h5_shareTitle;
       private String h5_shareUrl;
       private String id;
       /**
        * imgHeight and imgWidth must be integer text, since postBindView parses them with
        * Integer.parseInt to scale the banner.
        */
       private String imgHeight;
       private String imgPosNo;
       /**
        * The adapter loads this URL into each banner page.
        */
       private String imgUrl;
       private String imgWidth;
       private String layoutId;
       private String layoutName;
       private String layoutType;
       private String linkedDataId;
       private String linkedDataName;
       private String linkedDataType;
       private String mark;

       public String getAddTime() {
           return addTime;
       }

       public String getDeleteStatus() {
           return deleteStatus;
       }

       public String getH5_id() {
           return h5_id;
       }

       public String getH5_pageTitle() {
           return h5_pageTitle;
       }

       public String getH5_pageUrl() {
           return h5_pageUrl;
       }

       public String getH5_shareImgHeight() {
           return h5_shareImgHeight;
       }

       public String getH5_shareImgUrl() {
           return h5_shareImgUrl;
       }

       public String getH5_shareImgWidth() {
           return h5_shareImgWidth;
       }

       public String getH5_shareSubTitle() {
           return h5_shareSubTitle;
       }

       public String getH5_shareTitle() {
           return h5_shareTitle;
       }

       public String getH5_shareUrl() {
           return h5_shareUrl;
       }

       public String getId() {
           return id;
       }

       public String getImgHeight() {
           return imgHeight;
       }

       public String getImgPosNo() {
           return imgPosNo;
       }

       public String getImgUrl() {
           return imgUrl;
       }

       public String getImgWidth() {
           return imgWidth;
       }

       public String getLayoutId() {
           return layoutId;
       }

       public String getLayoutName() {
           return layoutName;
       }

       public String getLayoutType() {
           return layoutType;
       }

       public String getLinkedDataId() {
           return linkedDataId;
       }

       public String getLinkedDataName() {
           return linkedDataName;
       }

       public String getLinkedDataType() {
           return linkedDataType;
       }

       public String getMark() {
           return mark;
       }

       public void setAddTime(String addTime) {
           this.addTime = addTime;
       }

       public void setDeleteStatus(String deleteStatus) {
           this.deleteStatus = deleteStatus;
       }

       public void setH5_id(String h5_id) {
           this.h5_id = h5_id;
       }

       public void setH5_pageTitle(String h5_pageTitle) {
           this.h5_pageTitle = h5_pageTitle;
       }

       public void setH5_pageUrl(String h5_pageUrl) {
           this.h5_pageUrl = h5_pageUrl;
       }

       public void setH5_shareImgHeight(String h5_shareImgHeight) {
           this.h5_shareImgHeight = h5_shareImgHeight;
       }

       public void setH5_shareImgUrl(String h5_shareImgUrl) {
           this.h5_shareImgUrl = h5_shareImgUrl;
       }

       public void setH5_shareImgWidth(String h5_shareImgWidth) {
           this.h5_shareImgWidth = h5_shareImgWidth;
       }

       public void setH5_shareSubTitle(String h5_shareSubTitle) {
           this.h5_shareSubTitle = h5_shareSubTitle;
       }

       public void setH5_shareTitle(String h5_shareTitle) {
           this.h5_shareTitle = h5_shareTitle;
       }

       public void setH5_shareUrl(String h5_shareUrl) {
           this.h5_shareUrl = h5_shareUrl;
       }

       public void setId(String id) {
           this.id = id;
       }

       public void setImgHeight(String imgHeight) {
           this.imgHeight = imgHeight;
       }

       public void setImgPosNo(String imgPosNo) {
           this.imgPosNo = imgPosNo;
       }

       public void setImgUrl(String imgUrl) {
           this.imgUrl = imgUrl;
       }

       public void setImgWidth(String imgWidth) {
           this.imgWidth = imgWidth;
       }

       public void setLayoutId(String layoutId) {
           this.layoutId = layoutId;
       }

       public void setLayoutName(String layoutName) {
           this.layoutName = layoutName;
       }

       public void setLayoutType(String layoutType) {
           this.layoutType = layoutType;
       }

       public void setLinkedDataId(String linkedDataId) {
           this.linkedDataId = linkedDataId;
       }

       public void setLinkedDataName(String linkedDataName) {
           this.linkedDataName = linkedDataName;
       }

       public void setLinkedDataType(String linkedDataType) {
           this.linkedDataType = linkedDataType;
       }

       public void setMark(String mark) {
           this.mark = mark;
       }
   }
}
