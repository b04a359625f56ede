/*
 * Binds each CookMarketHeaderBean.ObjsBean to an item from R.layout.spuentry_item, loading
 * calssImageUrl into iv_spu_pic through GlideUtils and putting calssName in tv_spu_name. The
 * Context given to the constructor is cast to Activity on every bind, so any other kind of Context
 * makes convert throw ClassCastException.
 */
package com.pelrevio.www.adapter.layoutManager;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.CookMarketHeaderBean;
import com.pelrevio.www.utils.GlideUtils;

import java.util.List;

public class SpuEntryAdapter extends BaseQuickAdapter<CookMarketHeaderBean.ObjsBean, BaseViewHolder> {
    private Context context;
    public SpuEntryAdapter(List<CookMarketHeaderBean.ObjsBean> data,Context context) {
        super(R.layout.spuentry_item, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, CookMarketHeaderBean.ObjsBean item) {
        // Only URLs ending in ".gif" take the GIF loader; a null URL or any other ending goes to
        // the plain loader.
        if(item.calssImageUrl != null && item.calssImageUrl.endsWith(".gif")){
            GlideUtils.LoadGlideGif((Activity) context,item.calssImageUrl,(ImageView) helper.getView(R.id.iv_spu_pic));
        }else{
            GlideUtils.LoadGlide((Activity) context,item.calssImageUrl,(ImageView) helper.getView(R.id.iv_spu_pic));
        }
        ((TextView)helper.getView(R.id.tv_spu_name)).setText(item.calssName);
        // Both of these names end up shown as 淘菜猫优选, replacing the text set just above.
        if("淘菜优品".equals(item.calssName)||"淘菜猫优选".equals(item.calssName)){
            ((TextView)helper.getView(R.id.tv_spu_name)).setText("淘菜猫优选");
        }

    }

}
