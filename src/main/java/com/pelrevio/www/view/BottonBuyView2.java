/*
 * Variant of the bottom buy bar with its own layout, wiring buy and back clicks to a single
 * BuyActionListener. Unlike BottonBuyView, setBuyNumber displays the given string itself.
 * updateBuyNumber still increments and shows the count stored in AppPreferences. It has no
 * OnBuyListener adapter.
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

public class BottonBuyView2 extends MyCustomView{
   private ImageView buttonImage;
   private ImageView backImage;
   private TextView buyNumberText;
   
   public BottonBuyView2(Context context) {
      super(context);
   }

   public BottonBuyView2(Context context, AttributeSet attrs, int defStyleAttr,
         int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   public BottonBuyView2(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public BottonBuyView2(Context context, AttributeSet attrs) {
      super(context, attrs);
   }
   
   @Override
   public void initView(LayoutInflater inflater) {
      inflater.inflate(R.layout.botton_buy_view2, this);
      buyNumberText=(TextView)findViewById(R.id.tv_buy_number);
      buttonImage=(ImageView)findViewById(R.id.image_button);
      backImage=(ImageView)findViewById(R.id.image_back);
      buttonImage.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // Without a listener set, a click does nothing.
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
      // A blank string or "0" makes the badge INVISIBLE rather than GONE, so the bar's layout does
      // not shift. Any other value is shown as given.
      if(StringUtils.isBlank(buyNumber)||"0".equals(buyNumber)) {
         buyNumberText.setVisibility(View.INVISIBLE);
      }else {
         buyNumberText.setVisibility(View.VISIBLE);
         buyNumberText.setText(buyNumber);
      }
   }
   
   public void updateBuyNumber(String buyNumber) {
      // Nothing changes for a blank string or "0"; otherwise buyNumber is not used.
      if(StringUtils.isBlank(buyNumber)||"0".equals(buyNumber)) {
         return;
      }
      // Reveals a badge that setBuyNumber hid, before the first increment.
      if(buyNumberText.getVisibility()==View.INVISIBLE) {
         buyNumberText.setVisibility(View.VISIBLE);
      }
      try {
         // Adds one to the stored count and displays the new total. Both axes are then animated
         // together from 1 to 1.5 and back in 500 ms.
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
   
   public interface BuyActionListener{
      public void buyOk();
      public void onBack();
   }
}
