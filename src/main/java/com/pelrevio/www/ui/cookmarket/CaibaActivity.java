/*
 * Hosts one CookFrag in the main_frag_content container of the activity_you_pin layout.
 * initManager takes the support fragment manager only on a fresh start, and initView fetches it if
 * it is still null. initView then reuses a fragment already placed in the container, or creates
 * one, and adds or shows it in one committed transaction.
 */
package com.pelrevio.www.ui.cookmarket;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelrevio.www.R;
import com.pelrevio.www.fragment.CookFrag;
import com.pelrevio.www.ui.BasicActivity;

public class CaibaActivity extends BasicActivity {

    public CookFrag cookFragment;
    public FragmentManager fragmentManager;

    @Override
    public void initManager(Bundle savedInstanceState) {
        super.initManager(savedInstanceState);
        if(savedInstanceState==null){
            fragmentManager=getSupportFragmentManager();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_you_pin);
        if(fragmentManager==null){
            fragmentManager=getSupportFragmentManager();
        }
        if(cookFragment==null){
            // After the activity is recreated, the fragment manager has already restored the
            // fragment into the container, so looking it up by container id avoids adding a second
            // copy.
            cookFragment=(CookFrag)fragmentManager.findFragmentById(R.id.main_frag_content);
        }
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        hideCookFragment(transaction);
        if(cookFragment==null){
            cookFragment=new CookFrag();
            transaction.add(R.id.main_frag_content,cookFragment);
        }else{
            transaction.show(cookFragment);
        }
        transaction.commit();
    }

    private void hideCookFragment(FragmentTransaction transaction) {
        if(cookFragment!=null){
            transaction.hide(cookFragment);
        }

    }
}
