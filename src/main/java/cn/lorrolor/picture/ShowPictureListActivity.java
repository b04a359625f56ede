/*
 * Shows a swipeable gallery of ImgListBean images, opening at the image whose message id matches
 * the one passed in. Callers use one of the two startActivity helpers, which put the set and the
 * message id into the intent. The view-based helper also adds the view's screen position and size,
 * which go to ViewPagerImagedapter. A click on a page closes the screen, and a long click opens
 * SaveImageDialog for that image. downloadClick saves an image on an NtThreadPools thread through
 * Glide. The download icon is hidden while a save runs and shown again after the save succeeds,
 * fails or throws.
 */
package cn.lorrolor.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.drawable.AnimRes;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;
import app.res.util.FileUtil;

import com.bumptech.glide.Glide;
import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.http.NtThreadPools;
import cn.lorrolor.picture.adapter.ViewPagerImagedapter;
import cn.lorrolor.picture.dialog.SaveImageDialog;
import cn.lorrolor.uiview.ImgListBean;
import cn.lorrolor.uiview.dragdismisslayout.Location;
import cn.lorrolor.uiview.dragdismisslayout.LocationUtil;
import cn.lorrolor.utils.imageutil.BitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.concurrent.Future;

public class ShowPictureListActivity extends NBaseActivity implements  ViewPager.OnPageChangeListener, ViewPagerImagedapter.ImgPagerClicklistener {
    public static final String KEY_PICTURE_LIST = "KEY_PICTURE_LIST";
    public static final String KEY_PICTURE_MSG = "KEY_PICTURE_MSG";
    private ViewPager act_examinedigimage_vp;
    private TextView act_examinebigimage_tv_number;
    private ImageView imgDownLoad;
    /**
     * A list copy of the passed set, so pages can be reached by index.
     */
    private ArrayList<ImgListBean> imgListBeans;
    private int position;
    @Override
    protected int initLayout() {
        return ResLayout.nt_activity_show_list_bigimg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act_examinebigimage_tv_number = (TextView) findViewById(ResId.act_examinebigimage_tv_number);
        act_examinedigimage_vp = (ViewPager) findViewById(ResId.act_examinedigimage_vp);
        imgDownLoad = (ImageView) findViewById(ResId.item_iv_download);
        Intent intent = getIntent();
        imgListBeans = new ArrayList<>();
        // The LinkedHashSet keeps its insertion order, so page order matches the order the caller
        // built.
        LinkedHashSet<ImgListBean> lists = (LinkedHashSet<ImgListBean>) intent.getSerializableExtra(KEY_PICTURE_LIST);
        String message = intent.getStringExtra(KEY_PICTURE_MSG);

        // These default to -1 when the plain startActivity is used, since that helper puts no
        // position or size.
        int x = getIntent().getIntExtra("x",-1);
        int y = getIntent().getIntExtra("y",-1);
        int width = getIntent().getIntExtra("width",-1);
        int height = getIntent().getIntExtra("height",-1);

        imgListBeans.addAll(lists);
        ViewPagerImagedapter adapter = new ViewPagerImagedapter(this, imgListBeans, x, y, width, height);
        act_examinedigimage_vp.setAdapter(adapter);
        act_examinedigimage_vp.addOnPageChangeListener(this);
        parseNmsgList(imgListBeans,message);
        adapter.setImgPagerClicklistener(this);

        imgDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the image on the page that is showing when the icon is tapped.
                downloadClick(imgListBeans.get(act_examinedigimage_vp.getCurrentItem()));
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Pages are numbered from 0 but the counter from 1; selecting page 2 of 5 shows "3/5".
        act_examinebigimage_tv_number.setText(i + 1 + "/" + imgListBeans.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        finish();
    }


    @Override
    public void onLongClick(View v, ImgListBean imgListBean) {

        // The remote path is preferred, with the local path as the fallback.
        String path = imgListBean.getRemotePath();
        if (TextUtils.isEmpty(path)) {
            path = imgListBean.getLocalPath();
        }
        SaveImageDialog dialog = new SaveImageDialog(this, path);
        dialog.show();
    }

    /**
     * 启动activity
     *
     * @param context
     * @param list
     */
    public static void startActivity(Context context, LinkedHashSet<ImgListBean> list, String msg) {
        Intent intent = new Intent(context, ShowPictureListActivity.class);
        intent.putExtra(KEY_PICTURE_MSG, msg);
        intent.putExtra(KEY_PICTURE_LIST, list);
        context.startActivity(intent);
    }

    /**
     * 启动activity
     *
     * @param context
     * @param list
     */
    public static void startActivity(View view, Context context, LinkedHashSet<ImgListBean> list, String msg) {
        Location location = LocationUtil.getRawLocation(view);
        Intent intent = new Intent(context, ShowPictureListActivity.class);
        intent.putExtra(KEY_PICTURE_MSG, msg);
        intent.putExtra(KEY_PICTURE_LIST, list);
        intent.putExtra("x", location.x);
        intent.putExtra("y", location.y);
        intent.putExtra("width", view.getMeasuredWidth());
        intent.putExtra("height", view.getMeasuredHeight());
        context.startActivity(intent);

        // The enter animation is applied only when the context is an Activity, because
        // overridePendingTransition exists only there.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(AnimRes.image_display_enter, 0);
    }

    private void parseNmsgList(ArrayList<ImgListBean> arrayList, String msgId) {
        position = 0;
        // The loop does not stop at a match, so the last match wins; with ids [a, b, b] and msgId
        // b, position becomes 2. Position stays 0 when nothing matches.
        for (int i = 0; i < arrayList.size(); i++) {
            if (msgId.equals(arrayList.get(i).getMsgId())) {
                position = i;
            }
        }
        act_examinedigimage_vp.setCurrentItem(position);
        // The counter is set here as well as in onPageSelected, because staying on page 0 is not a
        // page change and would not update it.
        act_examinebigimage_tv_number.setText(String.format("%d/%d", position + 1, arrayList.size()));
    }

    @Override
    public void downloadClick(ImgListBean listBean) {

        // Hiding the icon blocks a second tap while the save runs; saveImageToSD shows it again on
        // every outcome.
        imgDownLoad.setVisibility(View.GONE);
        String remotePath = listBean.getRemotePath();
        if (TextUtils.isEmpty(remotePath)) {
            remotePath = listBean.getLocalPath();
        }
        String localPath = "";
        if (!TextUtils.isEmpty(listBean.getLocalPath())) {
            // Keeps only the file name after the last '/': "/a/b/c.jpg" gives "c.jpg". A path with
            // no '/' is used whole, since lastIndexOf returns -1.
            localPath = listBean.getLocalPath().substring(listBean.getLocalPath().lastIndexOf("/") + 1, listBean.getLocalPath().length());
        }

        saveImageToSD(this, remotePath, localPath);
    }

    private void saveImageToSD(final Activity activity, final String sourceUrl, final String picName) {
        NtThreadPools.getInstance().getThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Context context = activity.getApplicationContext();

                    // Integer.MIN_VALUE for both sizes asks Glide for the original image size.
                    Future future = Glide.with(context).load(sourceUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);

                    final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/";
                    final File path1 = new File(path);
                    if (!path1.exists()) {
                        path1.mkdirs();
                    }

                    String name;
                    // With no local file name, the downloaded cache file's own name is used. Each
                    // get blocks until the download ends, and a later get returns the same file.
                    if (!TextUtils.isEmpty(picName))
                        name = path + picName;
                    else name = path + ((File) future.get()).getName();

                    final int result = FileUtil.copyFile((File) future.get(), name);
                    final String finalName = name;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (result) {
                                case 0:
                                    toast(context.getResources().getString(StringResources.xn_tt_savepicture_success));
                                    BitmapUtil.scanPhoto(context, new File(finalName));
                                    break;
                                case 1:
                                    toast(context.getResources().getString(StringResources.xn_tt_savepicture_fail_1) + String.valueOf(path1));
                                    break;
                                case 2:
                                    toast(context.getResources().getString(StringResources.xn_tt_savepicture_fail));
                                    break;
                                default:
                                    break;
                            }
                            // The icon is restored after every copy result, including codes that
                            // show no toast.
                            imgDownLoad.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception no toast is shown, but the icon is still restored on the UI
                    // thread so the user can try again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imgDownLoad.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }
        });
    }

}
