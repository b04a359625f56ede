/*
 * Builds a full-screen popup that fetches one board from the server and shows its image, with a
 * web page held behind it. The constructor inflates the layout, starts the request, wires the
 * buttons and sets up the WebView. When the response arrives, handlePlayBoard loads the image and
 * either prepares the board's own page or a default page. Tapping the image swaps the image and
 * delete button for the header and the WebView. The popup's views, the context and the response
 * handler all share this one instance.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ypy.eventbus.EventBus;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.NewPerson;
import com.pelrevio.www.bean.PlayBoard;
import com.pelrevio.www.bean.PlayList;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.widget.MyWebView;
import app.config.ApiUrls;
import app.config.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class PlayBoardPopup extends PopupWindow{
	private View contentView;
	private View headerView;
	private ImageView deleteButton;
	private ImageView playImage;
	private ImageView backButton;

	private MyWebView webView;
	private TextView titleView;
	private MyApp app ;
	private Context context ;
	private String areaId;
	public String getAreaId() {
		return areaId;
	}

	/**
	 * The context is later cast to Activity for the HTTP call and the image load, so it must be an
	 * Activity. Building the popup already sends the board request, before show is ever called.
	 */
	public PlayBoardPopup(Context context) {
		this.context = context;
		this.areaId = areaId;
		this.app = MyApp.getSingleInstance() ;
		initView(context);
	}

	public void setImageType(ImageView image1, ImageView image2) {
	}

	public void setListener(PlayBoardListener listener) {
	}

	private void bindListeners() {

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Besides closing, the delete button posts a NewPerson(true) event on the default
				// EventBus for any subscriber; the header's back button only closes.
				EventBus.getDefault().post(new NewPerson(true)) ;
				dismiss();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	private void initView(Context context) {
		contentView = LayoutInflater.from(context).inflate(R.layout.playbill,
				null);
		headerView=contentView.findViewById(R.id.header);
		// The header and WebView start hidden, so until the image is tapped only the board image
		// and the delete button are seen.
		headerView.setVisibility(View.GONE);
		deleteButton=(ImageView) contentView.findViewById(R.id.delete_playbill);
		playImage=(ImageView) contentView.findViewById(R.id.image_play);
		webView=(MyWebView) contentView.findViewById(R.id.webview);
		backButton=(ImageView) contentView.findViewById(R.id.iv_left);
		titleView=(TextView) contentView.findViewById(R.id.tv_title);
		webView.setVisibility(View.GONE);
		loadPlayBoard();
		bindListeners();

		setHeight(LayoutParams.MATCH_PARENT);
		setWidth(LayoutParams.MATCH_PARENT);
		setOutsideTouchable(true);
		// A non-null background is what lets a PopupWindow close on outside touches and the back
		// key; with MATCH_PARENT in both directions the popup covers the whole window.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		update();

		setContentView(contentView);

		WebSettings webSettings = webView.getSettings();
		// 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webSettings.setJavaScriptEnabled(true);

		// 开启application Cache功能
		webSettings.setAppCacheEnabled(true);
		// 开启DOM storage API功能
		webSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Each finished page puts its document title in the header, so the title follows
				// the links opened inside the view.
				titleView.setText(view.getTitle());
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded back into this same view rather than passed to another app.
				view.loadUrl(url);

				Logger.info(view.getTitle());
				return super.shouldOverrideUrlLoading(view, url);

			}
		});
	}
	private void loadPlayBoard() {

		String url = ApiUrls.PLAY_BOARD_DETAIL_URL ;

		Map<String, String> map = new HashMap<String, String>();
		Logger.info("SelectTime","board_id"+AppPreferences.getPlayId()) ;
		// The board id is read from stored preferences rather than passed in, so it must be saved
		// before this popup is built.
		map.put("board_id",AppPreferences.getPlayId());
		HttpHelpImp httpImp = new HttpHelpImp(app, url);
		httpImp.setPostParams("requestmodel", map);
		HttpManager.httpPost(httpImp, (Activity)context, new OkHttpListener() {
			@Override
			public void onSuccess(int code, String body) {
				Logger.info("SelectTime","@@@@@@@@@@@@Playdetail"+body);
				handlePlayBoard(body);
			}
		});

	}

	private void handlePlayBoard(String body) {

		// Nothing changes on screen unless op_flag is exactly "success"; any other flag leaves the
		// bare image slot.
		PlayList paresedArray = JSON.parseObject(body, PlayList.class);
			if (paresedArray.getOp_flag().equals("success")) {

			final PlayBoard board =paresedArray.getBoard();
			GlideUtils.LoadGlideBitmap((Activity) context, board.getBoard_img_url(), playImage);

			// With an open URL, the page is loaded at once into the hidden WebView and loaded
			// again on the tap that reveals it. With a blank URL the default page is loaded and
			// the image is made unclickable, so the popup stays on the image and no click listener
			// is set.
			if (!StringUtils.isBlank(board.getBoard_open_url())) {

				Logger.info("SelectTime","Board_open_url()"+ board.getBoard_open_url());
				webView.loadUrl(board.getBoard_open_url());
				

				playImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						playImage.setVisibility(View.GONE);
						deleteButton.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
						headerView.setVisibility(View.VISIBLE);
						webView.loadUrl(board.getBoard_open_url());
					}
				});

			} else {
				webView.loadUrl(ApiUrls.DEFAULT_PLAY_BOARD_URL);
				playImage.setClickable(false) ;
			}
		}
	}

	public interface PlayBoardListener {

	}
}
