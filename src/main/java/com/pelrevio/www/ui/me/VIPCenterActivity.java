/*
 * Member centre. fillVipData copies the level from vipCenterBean into the app-wide MyApp vipLevel,
 * shows the points text and a progress bar, adds ten placeholder list entries and hands the list
 * to the grid adapter. updateLevelImages reads that global level to pick the previous, current and
 * next level icons, so it shows a new level only after fillVipData has stored it. fillData starts
 * a request with VipInfoCallback and then fills the screen at once from whatever vipCenterBean
 * holds. Tapping the howupgrade text or any grid cell opens VIPTeQuanActivity with the bean as the
 * "h" extra.
 */
package com.pelrevio.www.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.adapter.VipGridAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.VIPCenterActBean;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.widget.MyGridView;

/**
 *
 * VIP会员中心界面
 */
public class VIPCenterActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView vipPointsText;                 //VIP积分
    private MyGridView vipGrid;                     //VIP网格
    private VipGridAdapter vipAdapter;                  //VIP等级适配器
    private ImageView lastLevelImage;               //上一个等级图片
    private ImageView nextLevelImage;               //下一个等级图片
    private ImageView vipCrownImage;                //皇冠图片
    /**
     * Both arrays list the same eight drawables, indexed by level 0 to 7. The crown image uses
     * this array and the neighbouring level images use the copy.
     */
    private int[] levelDrawables = {R.drawable.assessment_commonly, R.drawable.assessment_commonly_sel ,
            R.drawable.assessment_dissatisfied, R.drawable.assessment_dissatisfied_sel, R.drawable.assessment_photo,
            R.drawable.assessment_satisfied, R.drawable.assessment_satisfied_sel, R.drawable.back};                                           //VIP各等级图标
    private int[] levelDrawablesCopy = {R.drawable.assessment_commonly, R.drawable.assessment_commonly_sel ,         R.drawable.assessment_dissatisfied, R.drawable.assessment_dissatisfied_sel, R.drawable.assessment_photo,
            R.drawable.assessment_satisfied, R.drawable.assessment_satisfied_sel, R.drawable.back};                                           //VIP各等级图标

    /**
     * Holds the member data shown here and is passed whole to VIPTeQuanActivity as a Serializable
     * extra.
     */
    VIPCenterActBean vipCenterBean = new VIPCenterActBean();


    @Override
    public void initView() {

        setContentView(R.layout.activity_vipcenter);
        ((TextView)findViewById(R.id.tv_title)).setText("会员中心");

        vipPointsText = (TextView) findViewById(R.id.tv_vipcenteract_vippoints);
        vipGrid = (MyGridView) findViewById(R.id.gv_vipcenteract_gv);
        // The adapter is kept so that fillVipData can set its list and refresh it.
        vipGrid.setAdapter(vipAdapter = new VipGridAdapter(this));


        lastLevelImage = (ImageView) findViewById(R.id.iv_vipcenteract_lastlevel);
        nextLevelImage = (ImageView) findViewById(R.id.iv_vipcenteract_nextlevel);
        vipCrownImage = (ImageView) findViewById(R.id.iv_vipcenteract_vipcrown);
        findViewById(R.id.tv_vipcenteract_howupgrade).setOnClickListener(this);
        // Runs with whatever level MyApp already holds, before any new data is parsed.
        updateLevelImages();
    }

   @Override
    public void fillData() {
       HttpManager.httpPost2(this, "xxx", "requestmodel", new String[][]{},new VipInfoCallback(this));
        fillVipData();

    }

    final void fillVipData() {
        // vipCenterBean.levelCount must hold an integer string, or parseInt throws.
        MyApp.getSingleInstance().vipLevel = Integer.parseInt(vipCenterBean.levelCount);
        vipPointsText.setText(vipCenterBean.pointsThreshold);
        /*填充vip进度条*/

        ProgressBar vipProgressBar = (ProgressBar) findViewById(R.id.pb_vipcenteract_bar);
        // Maps discountRate to a percent with rounding, e.g. discountRate = 1.5 gives (3+3)/6*100 = 100.
        vipProgressBar.setProgress((int)((2.0F * Float.parseFloat(vipCenterBean.discountRate) + 3.0F) / 6.0F * 100.0F + 0.5001F));

        //模拟一下VIP资料数据
        for (int i = 0; i < 10; i++) {
            // ListBean is an inner class, so each entry is created through the bean instance. Each
            // call of fillVipData adds ten more entries, named "0" to "9", to the same vipList.
            VIPCenterActBean.ListBean vipBean = vipCenterBean.new ListBean();
            vipBean.vip = String.valueOf(i);
            vipCenterBean.vipList.add(vipBean);
        }

        /*填充vip的网格*/
        updateLevelImages();
        vipAdapter.setList(vipCenterBean.vipList);
        vipAdapter.notifyDataSetChanged();

        //点击事件
        vipGrid.setOnItemClickListener(this);
    }

    private void updateLevelImages() {
        int currentLevel = MyApp.getSingleInstance().vipLevel;
        // Levels above the last index are clamped to 7; for example, level 9 shows crown icon 7,
        // icon 6 on the left and none on the right.
        currentLevel = currentLevel > levelDrawables.length - 1 ? levelDrawables.length - 1 : MyApp.getSingleInstance().vipLevel;
        // Resource id 0 is passed when no lower level exists, so level 0 shows only icon 1 on the
        // right.
        lastLevelImage.setImageResource(currentLevel < 1 ? 0 : levelDrawablesCopy[currentLevel-1]);
        // A next icon is shown only up to level 6, whose next icon is index 7.
        nextLevelImage.setImageResource(currentLevel <= 6 ? levelDrawablesCopy[currentLevel+1] : 0);
        vipCrownImage.setImageResource(levelDrawables[currentLevel]);
      
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.tv_vipcenteract_howupgrade:
                //跳转到VIP的特权界面
                startActivity(new Intent(this, VIPTeQuanActivity.class).putExtra("h", vipCenterBean));
                break;
            default:
                break;
        }

    }

    /**
     * 跳转到VIP特权界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every cell opens the same screen with the full bean, whatever its position.
        startActivity(new Intent(this, VIPTeQuanActivity.class).putExtra("h", vipCenterBean));
    }
}
