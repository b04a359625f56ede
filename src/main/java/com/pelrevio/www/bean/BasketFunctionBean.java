/*
 * Shared cart helpers: one posts a goods check and records success in the public testString field,
 * and the other scans two item trees to tell whether every item is chosen. The two methods share
 * no other state.
 */
package com.pelrevio.www.bean;

import app.config.ApiUrls;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**  这里是共有的一些购物车的自定义方法*/
public class BasketFunctionBean {

    /**
     * Starts empty and is set to a fixed message only when a check reply reports success; nothing
     * here resets it, so a later failed check leaves the earlier message in place.
     */
    public String testString ="";

 //校验商品的接口
    public void httpCheckMarketFood(String  requestModel){
        String url = ApiUrls.checkGoodsUrl;
        RequestBody postPayload = new FormBody.Builder().add("requestmodel", requestModel).build();
        HttpManager.httpPost(new HttpHelpImp(MyApp.getSingleInstance(),url), null, postPayload, new OkHttpListener() {
            @Override
            public void onFail(int code, String msg) {

                super.onFail(code, msg);
            }

            @Override
            public void onSuccess(int code, String result) {
                // The reply body is parsed into OrderCleck; "success".equals tolerates a null
                // op_flag without throwing, and any other flag leaves testString unchanged.
                OrderCleck orderCleck = JSON.parseObject(result, OrderCleck.class);
                String op_flag = orderCleck.getOp_flag();
                if("success".equals(op_flag)){
                    testString ="商品校验成功";
                }
            }
        });


    }


    //判断所有的商品是否为选中状态
    public boolean isallFoodIsChose(List<BuyFood> buyFoods ,ArrayList<FoodFragYouPinBean> fragBeans){
        // Stays true for empty lists, so an empty cart counts as all chosen. Any unchosen item
        // sets it false for good, because break only ends the innermost loop and nothing sets it
        // back; a null list at any level throws NullPointerException.
        boolean isChose = true;//表示已经全选了
        //对商品的选中校验
        for(int i= 0;i< buyFoods.size();i++){
            for(int j = 0;j< buyFoods.get(i).getStores().size();j++){
                for(int g =0 ; g< buyFoods.get(i).getStores().get(j).getGoods().size();g++){
                    if(!buyFoods.get(i).getStores().get(j).getGoods().get(g).isChoose){
                        isChose =false;
                        break;

                    }
                }
            }
        }

        //对有品的校验
        for(int i = 0;i< fragBeans.size();i++){
            for(int j =0 ;j< fragBeans.get(i).bgcs.size();j++){
                ArrayList<FoodFragYouPinBean.BgcsBean.SupGoodsListBean> supGoodsList = fragBeans.get(i).bgcs.get(j).supGoodsList;
                for(int k = 0 ;k< supGoodsList.size();k++){
                    if(!supGoodsList.get(k).isEidtChoose){
                        isChose =false;
                        break;
                    }
                }

            }

        }

        return isChose;


    }




}
