/*
 * Shows a dialog with the top three income earners, each as a round avatar and a name, plus a line
 * giving a total user count. The constructor stores the context and rank data. onCreate inflates
 * the layout, sizes several views in screen-relative units, wires the close button, gives the
 * bottom action bar a rounded white background once its size is known, and then binds the rank
 * data. Binding has to come after every view field has been looked up. show opens the dialog
 * through the parent's sized show.
 */
package com.pelrevio.www.view.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.FengYunBang;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.SpannableUtils;
import com.pelrevio.www.widget.CircleImageView;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AwardUserDialog extends ResizableDialog{
    private TextView twoNameView;
    private TextView oneNameView;
    private TextView threeNameView;
    private CircleImageView logoOne;
    private CircleImageView logoTwo;
    private CircleImageView logoThree;
    private TextView awardUserView;
    /**
     * Only read in onCreate, which passes it to bindRankData; the theme constructor never sets it.
     */
    private FengYunBang rankData;
    private ImageView closeButton;
    private Context context;

    public AwardUserDialog(Context context, FengYunBang rankData) {
        super(context);
        this.context = context;
        this.rankData = rankData;
    }

    /**
     * Views are filled only when op_flag equals "success"; any other value leaves the layout's
     * defaults. Entries are routed by their sort string "1", "2" or "3" rather than by list
     * position, so the order of top3IncomeUsers doesn't matter and other sort values are ignored.
     * Avatars load through GlideUtils with a circle crop, passing 500 as given.
     */
    private void bindRankData(FengYunBang data) {

        if ("success".equals(data.op_flag)) {

            for (int i = 0; i < data.top3IncomeUsers.size(); i++) {
                FengYunBang.Top3IncomeUsersBean usersBean = data.top3IncomeUsers.get(i);
                if ("1".equals(usersBean.sort)) {
                    GlideUtils.loadShapeToImageView(context, usersBean.headSculpture,
                            logoOne, 500, new CropCircleTransformation(context));
                    twoNameView.setText(usersBean.userName);
                } else if ("2".equals(usersBean.sort)) {
                    GlideUtils.loadShapeToImageView(context, usersBean.headSculpture,
                            logoTwo, 500, new CropCircleTransformation(context));
                    threeNameView.setText(usersBean.userName);
                } else if ("3".equals(usersBean.sort)) {
                    GlideUtils.loadShapeToImageView(context, usersBean.headSculpture,
                            logoThree, 500, new CropCircleTransformation(context));
                   oneNameView.setText(usersBean.userName);
                }
            }

            // The summary is built as three segments for SpannableUtils: fixed leading text, the
            // total user count, and fixed trailing text. Each map holds its text under "string",
            // and only the number also gets "color" (green) and "relativesize" (1.2, so 20% larger
            // than the rest).
            List<HashMap<String, Object>> list = new ArrayList<>();
            HashMap<String, Object> map2 = new HashMap<>();
            map2.put("string", "\u5df2\u6709");
            list.add(map2);
            // 设置数字
            HashMap<String, Object> map = new HashMap<>();
            map.put("string", data.allSumInfoAndCounts.totalUsers);
            map.put("color", new Integer(Color.parseColor("#5ac04d")));
            map.put("relativesize", new Float(1.2));
            list.add(map);
            // 设置数字后面的文字
            HashMap<String, Object> map3 = new HashMap<>();
            map3.put("string", "\u540d\u7528\u6237\u83b7\u5f97\u5956\u52b1");
            list.add(map3);
            awardUserView.setText(SpannableUtils.getSpannableStringFromList(list));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_awarduser);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        final LinearLayout actionButton = (LinearLayout) findViewById(R.id.ll_title);

        // Sizes come from ScreenUtils.getRelWidth and getRelHeight rather than fixed pixels. The
        // bar is 460 by 70 units, pinned bottom-centre with a 30-unit bottom margin.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ScreenUtils.getRelWidth(460), ScreenUtils.getRelHeight(70));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param.setMargins(0, 0, 0, ScreenUtils.getRelHeight(30));
        actionButton.setLayoutParams(param);
        closeButton = (ImageView) findViewById(R.id.award_close);
        awardUserView = (TextView) findViewById(R.id.tv_award_user);
        awardUserView.setPadding(ScreenUtils.getRelWidth(0), ScreenUtils.getRelHeight(100), ScreenUtils.getRelWidth(0), ScreenUtils.getRelHeight(78));
        LinearLayout price = (LinearLayout) findViewById(R.id.ll_content);
        price.setPadding(ScreenUtils.getRelWidth(30), ScreenUtils.getRelHeight(56), ScreenUtils.getRelWidth(30), ScreenUtils.getRelHeight(56));

        logoTwo = (CircleImageView) findViewById(R.id.logo_two);
        logoOne = (CircleImageView) findViewById(R.id.logo_one);
        logoThree = (CircleImageView) findViewById(R.id.logo_three);
        oneNameView = (TextView) findViewById(R.id.fenyun_one_name);
        twoNameView = (TextView) findViewById(R.id.fenyun_two_name);
        threeNameView = (TextView) findViewById(R.id.fenyun_three_name);

        // These are LinearLayout params, so rl_head's parent must be a LinearLayout for them to
        // apply.
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        LinearLayout.LayoutParams headParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getRelHeight(288));
        rl_head.setLayoutParams(headParam);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AwardUserDialog.this.dismiss();
            }
        });

        // The rounded background needs the bar's measured size, which exists only after layout, so
        // it is built here. The listener is never removed, so each layout pass builds a new
        // background. The radius is half the height, which gives fully round ends: a 70-pixel-high
        // bar gets a radius of 35. setBackground needs Jelly Bean, hence the TargetApi.
        actionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                final int height = actionButton.getHeight();
                final int width = actionButton.getWidth();
                Logger.info(String.format("%s=====%s", width, height));
                final int radius = height / 2;
                actionButton.setBackground(new ShapeDrawable(new Shape() {
                    @Override
                    public void draw(Canvas canvas, Paint paint) {
                        paint.setAntiAlias(true);
                        paint.setColor(Color.parseColor("#ffffff"));
                        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
                        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);

                    }
                }));
            }
        });
        // This comes last because it writes into the views looked up above.
        bindRankData(rankData);
    }

    @Override
    public void show() {
        super.show(685, 0);
    }

    /**
     * Passes the theme on but sets neither the context nor the rankData field.
     */
    public AwardUserDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
