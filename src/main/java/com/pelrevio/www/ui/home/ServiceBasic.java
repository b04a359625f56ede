/*
 * Activity base that calls the overridable, empty clearActivity when the back key goes down,
 * before the default key handling runs.
 */
package com.pelrevio.www.ui.home;

import android.view.KeyEvent;

import com.pelrevio.www.ui.BasicActivity;

public class ServiceBasic extends BasicActivity {
  
	public void clearActivity() {}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            clearActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
