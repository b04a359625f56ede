/*
 * Bottom sheet with a save row and a cancel row for one gallery picture. Save dismisses the sheet
 * and starts a new thread. The thread makes sure the Pictures folder exists, takes the local file
 * or has Glide download the original, and copies it under a name taken from the path. It posts the
 * outcome back to the UI thread as a toast, and only on success also runs a media scan of the
 * copy.
 */
package cn.lorrolor.picture.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import app.res.drawable.StringResources;
import app.res.util.FileUtil;

import cn.lorrolor.utils.imageutil.BitmapUtil;

import java.io.File;

/**
 * Asks whether to save a picture of the gallery to the device's Pictures folder, and saves it.
 */
public class SaveImageDialog extends Dialog {

    private final Activity mActivity;
    private final String mPath;

    /**
     * @param path the picture's url, or its local file path
     */
    public SaveImageDialog(Activity activity, String path) {
        super(activity);
        mActivity = activity;
        mPath = path;
        // A window feature has to be requested before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContent(activity));
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // Pinned to the bottom at full screen width; the height follows the two rows.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private View createContent(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView save = item(context, StringResources.xn_myimage_savelocal);
        TextView cancel = item(context, StringResources.xn_cancel);
        // Each row is 50 dp; at a density of 3 that is 150 px.
        int h = (int) (50 * context.getResources().getDisplayMetrics().density);
        content.addView(save, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        content.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                save();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return content;
    }

    private TextView item(Context context, int text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.BLACK);
        tv.setText(text);
        return tv;
    }

    /**
     * Copies the picture (downloaded if needed) into Pictures/ on a worker thread and tells the
     * gallery about it.
     */
    private void save() {
        // With no path there is nothing to read, so the failure toast shows at once and no thread
        // is started.
        if (TextUtils.isEmpty(mPath)) {
            toast(mActivity.getString(StringResources.xn_tt_savepicture_fail));
            return;
        }
        // Taken on the UI thread; the worker uses it for Glide and for strings after the dialog is
        // gone.
        final Context context = mActivity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result;
                String target = null;
                final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                try {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File source = new File(mPath);
                    // A path that is not a local file is taken as a url, and Glide's blocking
                    // download supplies the file to copy.
                    if (!source.exists()) {
                        // Blocks this thread until the original picture is downloaded.
                        source = Glide.with(context).load(mPath).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    }
                    // The name is the part after the last '/', so "pics/a.jpg" gives "a.jpg". An
                    // empty part, or one with a query ('?'), falls back to the downloaded file's
                    // name.
                    String name = mPath.substring(mPath.lastIndexOf('/') + 1);
                    if (TextUtils.isEmpty(name) || name.contains("?")) {
                        name = source.getName();
                    }
                    target = new File(dir, name).getAbsolutePath();
                    result = FileUtil.copyFile(source, target);
                } catch (Exception e) {
                    // Any exception, the download's included, becomes result 2 and so the generic
                    // failure toast.
                    result = 2;
                }
                final int finalResult = result;
                final String finalTarget = target;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A 0 from copyFile is success, and the copy is scanned into the gallery.
                        // A 1 names the target folder in its message. Anything else, 2 included,
                        // gets the generic failure.
                        switch (finalResult) {
                            case 0:
                                toast(context.getString(StringResources.xn_tt_savepicture_success));
                                BitmapUtil.scanPhoto(context, new File(finalTarget));
                                break;
                            case 1:
                                toast(context.getString(StringResources.xn_tt_savepicture_fail_1) + dir);
                                break;
                            default:
                                toast(context.getString(StringResources.xn_tt_savepicture_fail));
                                break;
                        }
                    }
                });
            }
        }).start();
    }

    private void toast(String text) {
        Toast.makeText(mActivity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
