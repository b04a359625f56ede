/*
 * Carries one GoodsListBean through EventBus: the sender sets it and the subscriber reads it back.
 */
package app.event;

import com.pelrevio.www.bean.ChooseGoodsResult.ObjsBean.GoodsListBean;

/**
 * EventBus event: a goods was checked or unchecked in the goods-choosing list.
 */
public class GoodsHolder {

	private GoodsListBean goodsListBean;

	public GoodsListBean getGoodsListBean() {
		return goodsListBean;
	}

	public void setGoodsListBean(GoodsListBean goodsListBean) {
		this.goodsListBean = goodsListBean;
	}
}
