/*
 * Shows one picture full screen and lets the user save it to the public Pictures folder. onCreate
 * reads the source, name and local directory from the intent, then asks ImageShow to load the
 * image into the ImageView with picHandler. When picHandler gets message 100 it attaches
 * PhotoViewAttacher for zoom and tap handling. A long press shows the bottom bar; a quick tap
 * hides the bar, or closes the screen if the bar is already hidden. The save button downloads the
 * image through Glide on a new thread and copies it under picName. It reports the result in a
 * toast on the UI thread.
 */
package cn.lorrolor.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;
import app.res.drawable.StringResources;
import app.res.util.FileUtil;

import com.bumptech.glide.Glide;
import cn.lorrolor.base.NBaseActivity;
import cn.lorrolor.security.api.webview.SafeWebView;
import cn.lorrolor.utils.imageutil.ImageShow;
import cn.lorrolor.utils.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.concurrent.Future;

public class ShowPictureActivity extends NBaseActivity{
	private ImageView iv_bigpicture;
	private String sourceurl;//路径
	private SafeWebView wv_biggif;
	private LinearLayout ll_Bottom ;
	private String picName,extension,localdir;
	public Handler picHandler;
	private PhotoViewAttacher pva;
	private long start = 0 ,end = 0 ;

	private void upDataPic(Context context,File path) {
		// The scanned URI is the directory plus picName, the same target that downloadImage copies
		// to, so the gallery picks up the saved file.
		Uri uri = Uri.fromFile(new File(path.getAbsolutePath() + "/" + picName));
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		sendBroadcast(intent);
	}

	private void webViewPicture(String path) {
		wv_biggif.setDrawingCacheEnabled(true);
		wv_biggif.getSettings().setUseWideViewPort(true);
		wv_biggif.getSettings().setLoadWithOverviewMode(true);
		wv_biggif.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// A fully transparent background lets the activity's own background show around the
		// picture.
		wv_biggif.setBackgroundColor(Color.parseColor("#00000000"));
		wv_biggif.setWebViewClient(new WebViewClient() {
			// Keeps any link navigation inside this WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		wv_biggif.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (ll_Bottom.getVisibility() == View.GONE) {
					ll_Bottom.setVisibility(View.VISIBLE);
				}
				return true;
			}
		});
		wv_biggif.setOnTouchListener(new  View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press shorter than 500 ms counts as a tap; for example, a down at 1000 ms and
				// an up at 1300 ms gives 300 ms, which is below 500.
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						start = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_UP:
						end = System.currentTimeMillis();
						if(end - start < 500){
							if(ll_Bottom.getVisibility() == View.VISIBLE)
								ll_Bottom.setVisibility(View.GONE);
							else
								ShowPictureActivity.this.finish();
						}
						break;
				}
				// Returning false leaves the events to the WebView, so its long-press listener and
				// scrolling still work.
				return false;
			}
		});
		String base = "file://" + localdir;
		String html = "<html><body><div align=center><IMG style='width:100%;'" + "src='"
				+ TextUtils.htmlEncode(sourceurl) + "'/></div></body></html>";
		wv_biggif.loadDataWithBaseURL(base,html, "text/html", "UTF-8",null);
	}


	@Override
	protected int initLayout() {
		return ResLayout.nt_activity_show_bigimg;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ll_Bottom = (LinearLayout) this.findViewById(ResId.ll_pic_bottom);
		wv_biggif = (SafeWebView) this.findViewById(ResId.wv_biggif);
		iv_bigpicture = (ImageView)this.findViewById(ResId.iv_show_image_item);
		iv_bigpicture.setDrawingCacheEnabled(true);
		TextView tv_back = (TextView) this.findViewById(ResId.tv_pic_back);
		TextView tv_tolocal = (TextView) this.findViewById(ResId.tv_stolocal);
		Intent intent = getIntent();
		sourceurl = intent.getStringExtra("picturesource");
		picName = intent.getStringExtra("picName");
		extension = intent.getStringExtra("pictureextension");
		localdir = intent.getStringExtra("picturelocal");
		if(!TextUtils.isEmpty(sourceurl)){
			// The value "unknown" means there is no remote source, so the local directory path is
			// used instead.
			if(sourceurl.equals("unknown")){
				sourceurl = localdir;
			}
			// Any source ending in "gif" forces the extension to gif, whatever the intent sent.
			if(sourceurl.endsWith("gif")){
				extension = "gif";
			}
		}
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowPictureActivity.this.finish();
			}
		});
		tv_tolocal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					downloadImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
			wv_biggif.setVisibility(View.GONE);
			iv_bigpicture.setVisibility(View.VISIBLE);
			// The Handler is created in onCreate on the main thread, so handleMessage and the
			// listeners it attaches run on the UI thread.
			picHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						// image has been displayed
						case 100:
							// The attacher is built only after the image is in the view, so it
							// works on the loaded drawable.
							pva = new PhotoViewAttacher(iv_bigpicture);
							pva.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
									@Override
									public void onPhotoTap(View view, float x, float y) {
										if (ll_Bottom.getVisibility() == View.VISIBLE) {
											ll_Bottom.setVisibility(View.GONE);
										} else {
											ShowPictureActivity.this.finish();
										}

									}
								});
							pva.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									ll_Bottom.setVisibility(View.VISIBLE);
									return false;
								}
							});

							break;

						default:
							break;
					}
				}

			};
			iv_bigpicture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The same default drawable is passed for both image placeholders, and picHandler is
			// passed in so ImageShow can post message 100 back.
			ImageShow.getInstance(ShowPictureActivity.this).DisplayImage(3,localdir,sourceurl,iv_bigpicture,null,
					DrawableResources.nt_pic_download_default,DrawableResources.nt_pic_download_default,picHandler);

	}

	public void downloadImage() {
		// future.get blocks until Glide finishes the download, so this work runs on its own thread
		// rather than the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					final Context context = getApplicationContext();
					Future future = Glide.with(context)
							.load(sourceurl)
							.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
					final File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/");
					if (!path.exists()) {
						path.mkdirs();
					}
					final File file = (File) future.get();
					// Result 0 leads to a success toast and a media scan. Result 1 shows a failure
					// toast with the target directory appended. Result 2 shows a plain failure
					// toast. An exception is only printed.
					final int result = FileUtil.copyFile(file, path + "/" + picName);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							switch (result) {
								case 0:
									toast(context.getResources().getString(StringResources.xn_tt_savepicture_success));
									upDataPic(context, path);
									break;
								case 1:
									toast(context.getResources().getString(StringResources.xn_tt_savepicture_fail_1) + String.valueOf(path));
									break;
								case 2:
									toast(context.getResources().getString(StringResources.xn_tt_savepicture_fail));
									break;

								default:
									break;
							}

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets ImageShow release the handler it was given, so no message reaches this screen after
		// it is destroyed.
		ImageShow.getInstance(this).destoryHandler();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Menu shows the bottom bar and still passes the key to the superclass. Back finishes
			// the screen and consumes the key.
			case KeyEvent.KEYCODE_MENU:
				ll_Bottom.setVisibility(View.VISIBLE);
				break;
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
