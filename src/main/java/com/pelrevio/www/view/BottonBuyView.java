/*
 * Bottom bar with a buy button, a back button and a count badge. Both image clicks go to one
 * BuyActionListener, which can be set directly or through an OnBuyListener wrapped into one;
 * either setter replaces the previous listener. The badge text always comes from the buy count
 * stored in AppPreferences, while the string argument only decides whether the badge shows.
 * initView must run before the number methods, which use the views it finds.
 */
package com.pelrevio.www.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppPreferences;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.StringUtils;

public class BottonBuyView extends MyCustomView{
   private ImageView buttonImage;
   private ImageView backImage;
   private TextView buyNumberText;
   
   public BottonBuyView(Context context) {
      super(context);
   }

   public BottonBuyView(Context context, AttributeSet attrs, int defStyleAttr,
         int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   public BottonBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public BottonBuyView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   
   @Override
   public void initView(LayoutInflater inflater) {
      inflater.inflate(R.layout.botton_buy_view, this);
      buyNumberText=(TextView)findViewById(R.id.tv_buy_number);
      buttonImage=(ImageView)findViewById(R.id.image_button);
      backImage=(ImageView)findViewById(R.id.image_back);
      buttonImage.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // A click before any listener is set is ignored.
            if(listener != null) {
               listener.buyOk();
            }
         }
      });
      backImage.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if(listener != null) {
               listener.onBack();
            }
         }
      });
      
   }

   @Override
   public void setAttrs(AttributeSet attrs) {
      
   }
   
   private BuyActionListener listener;
   
   public void setOnBuyListener(BuyActionListener listener) {
      this.listener=listener;
   }
   
   public void setBuyNumber(String buyNumber) {
      // A blank string or "0" hides the badge but keeps its layout space. Any other value shows
      // the stored count, not buyNumber itself.
      if(StringUtils.isBlank(buyNumber)||"0".equals(buyNumber)) {
         buyNumberText.setVisibility(View.INVISIBLE);
      }else {
         buyNumberText.setVisibility(View.VISIBLE);
         buyNumberText.setText(AppPreferences.getShowBuyCount());
      }
   }
   
   public void updateBuyNumber(String buyNumber) {
      // A blank string or "0" leaves both the badge and the stored count unchanged.
      if(StringUtils.isBlank(buyNumber)||"0".equals(buyNumber)) {
         return;
      }
      if(buyNumberText.getVisibility()==View.INVISIBLE) {
         buyNumberText.setVisibility(View.VISIBLE);
      }
      try {
         // Each call adds exactly one to the stored count, whatever buyNumber holds. The badge
         // then pulses from scale 1 to 1.5 and back over 500 ms.
         AppPreferences.updateBuyCount(1);
         buyNumberText.setText(AppPreferences.getShowBuyCount());
         ObjectAnimator scaleY = ObjectAnimator.ofFloat(buyNumberText, "scaleY",1, 1.5f, 1);  
         ObjectAnimator scaleX = ObjectAnimator.ofFloat(buyNumberText, "scaleX",1, 1.5f, 1);  
         AnimatorSet animSet = new AnimatorSet();  
         animSet.play(scaleY).with(scaleX);  
         animSet.setDuration(500);  
         animSet.start();
      } catch (Exception e) {
         e.toString();
      }     
   }
   
   /** 买（onBuy）和去菜篮子（onClick），分别对应 buyOk 和 onBack */
   public interface OnBuyListener {
      void onBuy();

      void onClick();
   }

   public void setOnBuyListener(final OnBuyListener l) {
      // Maps onBuy to buyOk and onClick to onBack. l must not be null, because it is invoked
      // without a check whenever a button is clicked.
      setOnBuyListener(new BuyActionListener() {
         @Override
         public void buyOk() {
            l.onBuy();
         }

         @Override
         public void onBack() {
            l.onClick();
         }
      });
   }

   public interface BuyActionListener{
      public void buyOk();
      public void onBack();
   }
}
