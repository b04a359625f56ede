/*
 * Runs a search screen for the goods of one store, with a search box, voice input, saved history
 * tags, a name-suggestion list and a result list. Typed text, the search key, voice results,
 * history tags, suggestion rows and hot-word tags all lead to loadGoodsData. That method posts the
 * query with the storeId taken from the launching intent, then picks one of four panels through
 * showPanel. History is kept in AppPreferences as one string in which each keyword is followed by
 * "#", and refreshHistory both reads and rewrites it. The listeners share two flags:
 * suppressSearch skips one watcher search, and speechVisible decides whether the voice button
 * shows. setListener uses views and the result list set up in initView, so initView has to run
 * first.
 */
package com.pelrevio.www.ui.cookmarket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.OkListener;
import app.config.ApiUrls;
import app.config.AppPreferences;
import app.event.CountBean;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.adapter.GoodsNameAdapter;
import com.pelrevio.www.adapter.ShopSearchAdapter;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.QCSSSPUBean;
import com.pelrevio.www.bean.SearchFoodBean;
import com.pelrevio.www.bean.UserBehaviorBeanGlobal;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.SpannableUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.CaiLanZiJiaoBiaoView;
import com.pelrevio.www.view.MyZHYFlowLayout;
import com.pelrevio.www.view.ReloadView;
import com.pelrevio.www.view.SpeechRecognitionView;
import com.pelrevio.www.view.animaView.SpeechVoiceView;
import com.pelrevio.www.view.decoration.ColorDividerDecoration;
import com.pelrevio.www.widget.ObservableScrollView;
import com.pelrevio.www.widget.XScrollView;
import com.ypy.eventbus.EventBus;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

	/**
	 * onLoadMore and onRefresh come from XScrollViewListener; onLayoutChange is registered on the
	 * root layout to detect the soft keyboard from changes in its bottom edge.
	 */
	public class DianPuSouSuoActivity extends BasicActivity implements View.OnClickListener,
			XScrollView.XScrollViewListener ,View.OnLayoutChangeListener{
		private CaiLanZiJiaoBiaoView jiaoBiaoView;
		private ImageView clearButton;
		private SpeechRecognitionView speechRecognitionView;
		private RelativeLayout resultLayout;
		private TextView  speechStateText;
		private LinearLayout descriptionLayout;
		private SpeechVoiceView speechVoiceView;
		private FrameLayout contentFrame;

		/**
		 * Set in initView to one third of the screen height. A change in the root layout's bottom
		 * larger than this is treated as the keyboard opening or closing.
		 */
		private int layoutThreshold = 0;

		/** 角标视图在窗口中的位置 */
		private int jiaoBiaoLocation[] = new int[2];
		/** 根布局视图 */
		private RelativeLayout rootLayout;
		/** 根布局在窗口中的位置 */
		private int rootLocation[] = new int[2];
		/** 名称 联想 */
		private RecyclerView spuRecyclerView;
		/**
		 * Backs GoodsNameAdapter. loadSuggestions refills it, and its click callback indexes into
		 * it by row position.
		 */
		private ArrayList<QCSSSPUBean.ObjsBean> spuList;
		private GoodsNameAdapter spuAdapter;
		/** 返回 */
		private ImageView backButton;
		/** 搜索框 */
		private EditText searchEditText;
		/** 搜索历史标签layout */
		private MyZHYFlowLayout historyFlowLayout;
		/** 无网络返回 */
		private ReloadView reloadView;// 无网络或者没有数据
		/** 取消点击 */
		private TextView cancelText;
		/** 面板集合 */
		private View panels[] = new View[4];
		/** 防止设置编辑框文本时触发搜索 */
		private boolean suppressSearch =false;
		/** 屏幕高度 */
		private int screenHeight =0;
		/** 是否显示语音按钮 */
		private boolean speechVisible = true;

		/**
		 * Comes from the intent extra "storeId", or "" when that extra is absent. Both the goods
		 * request and the suggestion request send it.
		 */
		private String storeId;
		private RecyclerView resultRecyclerView;
		private ShopSearchAdapter shopAdapter;
		/**
		 * Holds at most one element, the whole latest response, because loadGoodsData clears the
		 * list before adding to it.
		 */
		private ArrayList<SearchFoodBean> searchResultList = new ArrayList<>();
		/**
		 * The latest parsed response. Hot-word tag clicks read resultTextList from it when the tap
		 * happens, so a newer response changes which word a position maps to.
		 */
		private SearchFoodBean searchResult;

		/** 搜索词推荐 */
		private LinearLayout suggestLayout;
		private TextView suggestInfoText;
		private TagFlowLayout hotwordFlowLayout;
		/**
		 * Assigned only from the second argument of a voice result. It is sent as "shortText" with
		 * every later goods search, typed ones included, and stays null until the first voice
		 * result.
		 */
		private String shortText;

		@Override
		protected String getPageIdentifier() {
			return "全场搜索";
		}
		@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		}
		/**
		 * Both message codes only hide the voice overlay; the obj carried by the result message is
		 * not read. The callbacks post them 1500 ms late so the status or recognized text stays on
		 * screen briefly. Returning false lets the Handler's own handleMessage run as well.
		 */
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 30001) {
					resultLayout.setVisibility(View.GONE);
				}else if (msg.what == 30002) {
					resultLayout.setVisibility(View.GONE);
				}

				return false;
			}
		});

		@Override
		public void initView() {
			setContentView(R.layout.activity_dian_pu_sou_suo);
			// Paired with unregister in onDestroy. While registered, onEvent(CountBean) refreshes
			// the cart badge.
			EventBus.getDefault().register(this);
			screenHeight =  getWindowManager().getDefaultDisplay().getHeight();
			// For example, a 1920 px tall display gives a threshold of 640 px.
			layoutThreshold = screenHeight/3;
			jiaoBiaoView = (CaiLanZiJiaoBiaoView) findViewById(R.id.view_cailanzijiaobiao_view);
			clearButton = (ImageView) findViewById(R.id.iv_qcssac_qingchu);
			backButton = (ImageView) findViewById(R.id.iv_qcssact_fanhui);
			rootLayout = (RelativeLayout) findViewById(R.id.rl_parent);
			reloadView = (ReloadView) findViewById(R.id.rv_qcssact_reload);
			searchEditText = (EditText) findViewById(R.id.et_qcssact_sousuokuang);
			spuRecyclerView = (RecyclerView) findViewById(R.id.rv_qcssact_spu);
			cancelText = (TextView) findViewById(R.id.tv_qcssact_quxiao);
			historyFlowLayout = (MyZHYFlowLayout) findViewById(R.id.fl_qcssact_fl);
			contentFrame = (FrameLayout) findViewById(R.id.fl_content);
			resultLayout = (RelativeLayout) findViewById(R.id.rl_result);
			resultLayout.setVisibility(View.GONE);
			descriptionLayout = (LinearLayout) findViewById(R.id.ll_decription);
			suggestLayout = (LinearLayout) findViewById(R.id.ll_suggest);
			suggestInfoText = (TextView) findViewById(R.id.tv_suggest_info);
			hotwordFlowLayout = (TagFlowLayout) findViewById(R.id.tagFL_sword);
			speechVoiceView = (SpeechVoiceView) findViewById(R.id.speechVoiceView);
			speechStateText = (TextView) findViewById(R.id.tv_speechState);
			TextView tipsText = (TextView) findViewById(R.id.tv_tips);
			speechRecognitionView = (SpeechRecognitionView) findViewById(R.id.speechRecognitionView);
			// The recognizer reports start, volume and scroll while listening, then one of stop,
			// result, cancel or too-short speech; each case shows or hides the overlay parts to
			// match.
			speechRecognitionView.setSpeechRecognitionViewCallBack(new SpeechRecognitionView.SpeechRecognitionCallback() {

				@Override public void onStart() {
					resultLayout.setVisibility(View.VISIBLE);

					speechVoiceView.setVisibility(View.VISIBLE);
					descriptionLayout.setVisibility(View.GONE);
					// Records a voice-search behavior event under the same page id that
					// setUserLogData uses, recomputing the page fields first.
					pageId = "storeSearch";
					pageTitle = getPageName(pageId);
					isLoading = isNeedUpLoadUserLog(pageId);
					hasLoggedUser = isAtOnce(pageId);
					boolean atOnce = isAtOnce(UserBehaviorBeanGlobal.UserBehavior_VoiceSearch);
					boolean needUpLoadUserLog = isNeedUpLoadUserLog(UserBehaviorBeanGlobal.UserBehavior_VoiceSearch);
					postUserMessage(atOnce, needUpLoadUserLog, pageId, pageTitle, UserBehaviorBeanGlobal.UserBehavior_VoiceSearch, app.userBehavior.voiceSearch,"","");
				}

				@Override
				public void onStop() {
					speechVoiceView.setVisibility(View.GONE);
					speechStateText.setText("语音识别中...");
					descriptionLayout.setVisibility(View.VISIBLE);
					// Schedules the overlay to close after the "recognizing" text is reset.
					handler.sendEmptyMessageDelayed(30001,1500);
				}

				@Override
				public void onResult(String recognizeResult, String orgString) {
					resultLayout.setVisibility(View.VISIBLE);
					speechStateText.setText(StringUtils.isBlank(recognizeResult)?"未能识别":recognizeResult);
					descriptionLayout.setVisibility(View.VISIBLE);
					Message msg = new Message();
					msg.what = 30002;
					msg.obj = recognizeResult;
					// Stored before searching so the loadGoodsData calls below send the new
					// shortText.
					shortText = orgString;
					if(!StringUtils.isBlank(recognizeResult)){
						// suppressSearch is not set before this setText, so afterTextChanged also
						// calls loadGoodsData before the explicit call below runs.
						searchEditText.setText(recognizeResult);
						searchEditText.setSelection(recognizeResult.length());
						String str = searchEditText.getText().toString().trim();
						if (str.length() > 0) {
							refreshHistory(str);
							// Voice searches keep the voice button visible, while typed and tapped
							// searches hide it.
							speechVisible = true;
							loadGoodsData(false);
						}
					}

					handler.sendMessageDelayed(msg,1500);

				}

				@Override
				public void onScroll(boolean b) {
					speechVoiceView.setState(b);
				}

				@Override
				public void onCancel() {
					speechVoiceView.setVisibility(View.GONE);
					speechStateText.setText("语音搜索已取消");
					descriptionLayout.setVisibility(View.VISIBLE);
					resultLayout.setVisibility(View.GONE);
					speechVoiceView.setState(true);
				}

				@Override
				public void onVolume(int i) {
					speechVoiceView.refreshView(i);
				}

				@Override
				public void onShortSpeech() {
					speechVoiceView.setVisibility(View.GONE);
					speechStateText.setText("未能识别");
					descriptionLayout.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(30001,1500);
				}
			});

			// A tap on the empty content area dismisses the keyboard.
			contentFrame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyboard();
				}
			});

			// Panel indexes: 0 is the search results, 1 the name suggestions, 2 the history, 3 the
			// empty/reload view. showPanel(i) makes only index i visible.
			panels[0] = findViewById(R.id.ll_qcssact_sousuojieguo);
			panels[0].setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard();
					// Returning false lets the touch carry on to the results content after the
					// keyboard is hidden.
					return false;
				}
			});
			panels[1] = spuRecyclerView;
			spuRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					hideKeyboard();
				}
			});
			// The cast needs this layout element to be an ObservableScrollView, otherwise it
			// throws ClassCastException.
			panels[2] = findViewById(R.id.ll_qcssact_sousuolishi);
			((ObservableScrollView) panels[2]).setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
				@Override
				public void onScrollChanged(int x, int y) {
					hideKeyboard();
				}
			});
			panels[3] = reloadView;
			reloadView.setOhterData(ReloadView.defaultImageRes, new String[] { null, null, "没有找到您要的信息", null });
			initStoreList();

			spuList = new ArrayList<>();
			spuAdapter = new GoodsNameAdapter(DianPuSouSuoActivity.this, spuList, new OkListener<GoodsNameAdapter, Integer>() {
				@Override public void clickOk(GoodsNameAdapter who, Integer doSomething) {

					// Set before setText so afterTextChanged skips its own search and clears the
					// flag. The explicit loadGoodsData below then runs exactly once.
					suppressSearch =true;
					String goodName = spuList.get(doSomething).goodsName;
					searchEditText.setText(goodName);
					searchEditText.setSelection(searchEditText.getText().length());
					refreshHistory(goodName);
					speechVisible = false;
					loadGoodsData(false);
				}
			});
			spuRecyclerView.setAdapter(spuAdapter);
			spuRecyclerView.setLayoutManager(new LinearLayoutManager(DianPuSouSuoActivity.this));
			spuRecyclerView.addItemDecoration(new ColorDividerDecoration(R.color.c_time0113_f0f0f0, 1));
		}

		@Override
		public void setListener() {
			clearButton.setOnClickListener(this);
			jiaoBiaoView.setOnClickListener(this);
			reloadView.setOnReloadClickListener(this);
			backButton.setOnClickListener(this);
			cancelText.setOnClickListener(this);
			findViewById(R.id.iv_qcssac_shanchu).setOnClickListener(this);
			//加载失败回调
			reloadView.setOnReloadClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A retry repeats the search with whatever text is in the box now.
					loadGoodsData(false);
				}
			});
			// 监听历史面板的布局变化,更新历史控件
			ViewTreeObserver vto2 = historyFlowLayout.getViewTreeObserver();
			// Runs on every layout pass. Whenever the history tags wrap past three lines,
			// refreshHistory("") drops the oldest entry and rebuilds, which causes another layout.
			// This repeats until three lines or fewer remain.
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (historyFlowLayout.getLine() > 3) {// 当行数大于3的时候调用删除方法
						refreshHistory("");
					}
				}
			});
			// 搜索框焦点监听
			searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Focusing an empty box shows the history panel; focusing a box that holds
					// text repeats the search.
					if (hasFocus) {
						Editable editable = searchEditText.getText();
						if (editable.length() == 0) {
							showPanel(2);
							backButton.setVisibility(View.GONE);
							cancelText.setVisibility(View.VISIBLE);
							jiaoBiaoView.setVisibility(View.GONE);
						} else {
							loadGoodsData(false);
						}
					}
				}
			});

			searchEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Emptying the box shows the history. Any other change searches at once,
					// unless suppressSearch was set just before a programmatic setText, in which
					// case the flag is used up and cleared.
					if (s.length() == 0) {
						clearButton.setVisibility(View.INVISIBLE);
						showPanel(2);
					} else {
						clearButton.setVisibility(View.VISIBLE);
						if (!suppressSearch) {
							loadGoodsData(false);
						} else {
							suppressSearch =false;
						}
					}
				}
			});
			searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// A blank query after the search action requests suggestions for an empty
					// string instead of searching. Returning true consumes every editor action,
					// not only search.
					if (actionId == KeyEvent.KEYCODE_SEARCH || actionId == EditorInfo.IME_ACTION_SEARCH) {
						String str = searchEditText.getText().toString().trim();
						if (str.length() > 0) {
							refreshHistory(str);
							speechVisible = false;
							loadGoodsData(false);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0); //强制隐藏键盘
						}else {
							speechVisible = false;
							loadSuggestions(searchEditText.getText().toString().trim());
						}
					}
					return true;
				}
			});

			searchEditText.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean flag = false;
					//修改回车键功能
					if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.KEYCODE_SEARCH) {
						String str = searchEditText.getText().toString().trim();
						if (str.length() > 0) {
							refreshHistory(str);
							speechVisible = false;
							loadGoodsData(false);
						}

						flag = true;
					}
					return flag;
				}
			});
			// resultRecyclerView is created in initStoreList, which initView calls.
			resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

				// Left at the int default 0, so any nonzero vertical movement toggles the voice
				// button: content moving up (dy > 0) hides it and moving down shows it.
				int threshold  ;
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					// 判断滚动速度
					if (Math.abs(dy) > threshold) {
						if (dy > 0) {
							// 向上滚动
							speechRecognitionView.setVisibility(View.GONE);
						} else {
							// 向下滚动
							speechRecognitionView.setVisibility(View.VISIBLE);
						}
					}

				}
			});
		}

		@Override
		public void onLoadMore() {
			// No paging: reaching the end only shows a toast.
			CommonUtils.Toast("亲,已经到底啦");
		}

		@Override
		public void onRefresh() {
			loadGoodsData(false);
		}


		@Override
		protected void onResume() {
			super.onResume();
			// Integer.parseInt throws NumberFormatException if the stored buy count is not a
			// numeric string.
			jiaoBiaoView.setJiaoBiao(Integer.parseInt(AppPreferences.getBuyCount()));
			// Added here rather than in initView, so keyboard detection goes through
			// onLayoutChange while the screen is resumed.
			rootLayout.addOnLayoutChangeListener(this);
		}

		// 更新购物车角标
		public void onEvent(CountBean event) {
			jiaoBiaoView.setJiaoBiao(Integer.parseInt(AppPreferences.getBuyCount()));
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			jiaoBiaoView.getLocationInWindow(jiaoBiaoLocation);
			rootLayout.getLocationInWindow(rootLocation);
		}

		@Override
		protected void onDestroy() {
			EventBus.getDefault().unregister(this);
			super.onDestroy();
		}

		@Override
		public void fillData() {
			// The screen opens on the history panel, built from the saved preference.
			showPanel(2);
			refreshHistory("");
		}

		@Override
		public void setUserLogData() {
			pageId = "storeSearch";
			isLoading = isNeedUpLoadUserLog("storeSearch");
			hasLoggedUser = isAtOnce(pageId);
			pageTitle = getPageName(pageId);
		}

		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}
			if (CommonUtils.isFastClick(400)) {
				return;
			}
			switch (v.getId()) {
				case R.id.iv_qcssac_qingchu:
					// Turns the voice button back on and empties the box, which makes the watcher
					// show history. The keyboard is then reopened for new input.
					speechVisible = true;
					updateSpeechVisibility();
					searchEditText.setText("");
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//显示键盘
					imm.showSoftInput(searchEditText, 0);
					break;

				case R.id.iv_qcssac_shanchu:
					// With the stored string emptied, refreshHistory("") finds no "#" and shows
					// the "no records" placeholder.
					AppPreferences.setSearchHistory("");
					reloadView.reset();
					refreshHistory("");
					break;
				case R.id.iv_qcssact_fanhui:
					finish();
					break;
				case R.id.tv_qcssact_quxiao:
					initApp();
					finish();
					break;
				case R.id.view_cailanzijiaobiao_view:
					CommonUtils.judgeUserState(DianPuSouSuoActivity.this, MyApp.isDetail);
					break;
				default:
					break;
			}
		}
		/** 全场搜索 */
		private void loadGoodsData(boolean isSuggest) {
			// isSuggest is true only for hot-word tag taps; it hides the recommendation banner for
			// a search started from that banner. The request sends the store id, the trimmed box
			// text and the last voice shortText.
			reloadView.setVisibility(View.INVISIBLE);
			updateSpeechVisibility();
			String url = ApiUrls.storeGoodsSearch;
			Map<String,String> params = new HashMap<>();
			params.put("storeId",storeId);
			params.put("goods_name",searchEditText.getText().toString().trim());
			params.put("shortText",shortText);
			Log.i(className, "loadGoodData: "+searchEditText.getText().toString().trim());
			HttpHelpImp helpImp = new HttpHelpImp(app, url);
			helpImp.setPostParams("requestmodel", params);
			HttpManager.httpPost(helpImp, this, new OkHttpListener() {
				@Override
				public void onSuccess(int code, String str) {
					hideLoading();
					// Success needs op_flag "success" and a non-empty objs list, which shows panel
					// 0. Otherwise panel 3 shows the "not found" message.
					searchResult = JSON.parseObject(str, SearchFoodBean.class);
					String op_flag = searchResult.getOp_flag();
					if ("success".equals(op_flag)) {
						if(searchResult==null||searchResult.getObjs()==null || searchResult.getObjs().size() == 0){
							showPanel(3);
							reloadView.setOhterData(ReloadView.defaultImageRes, new String[] { null, null, "没有找到您要的信息", null });
						}else{
							showPanel(0);
							searchResultList.clear();
							// The adapter receives the whole response as one list item.
							searchResultList.add(searchResult);

							if(searchResult.resultTextList==null || searchResult.resultTextList.size() == 0){
								suggestLayout.setVisibility(View.GONE);
							}else{
								// Suggestions are joined with spaces and trimmed, for example
								// ["egg","milk"] gives "egg milk", which is then shown quoted in
								// red between the two fixed phrases.
								StringBuffer sb = new StringBuffer();
								for(String suggest:searchResult.resultTextList){
									sb.append(suggest+" ");
								}
								String suggesString = sb.toString().trim();
								if(isSuggest){
									suggestLayout.setVisibility(View.GONE);
								}else{
									suggestLayout.setVisibility(View.VISIBLE);
								}
								List<HashMap<String,Object>> spannList = new ArrayList<HashMap<String, Object>>();
								HashMap<String, Object> map_1 = new HashMap<String, Object>();
								map_1.put("string", "为您推荐 ");
								spannList.add(map_1);
								HashMap<String, Object> map_2 = new HashMap<String, Object>();
								map_2.put("string", "\"" +suggesString+ "\"");
								map_2.put("color", new Integer(Color.parseColor("#ff0033")));
								spannList.add(map_2);
								HashMap<String, Object> map_3 = new HashMap<String, Object>();
								map_3.put("string", " 的搜索结果");
								spannList.add(map_3);
								suggestInfoText.setText(SpannableUtils.getSpannableStringFromList(spannList));
								// The tag row appears only when there are two or more suggestions;
								// a single suggestion is shown only in the banner text.
								if(searchResult.resultTextList!=null && searchResult.resultTextList.size()<2){
									hotwordFlowLayout.setVisibility(View.GONE);
								}else{
									hotwordFlowLayout.setVisibility(View.VISIBLE);
								}
								hotwordFlowLayout.setAdapter(new TagAdapter<String>(searchResult.resultTextList) {
									@Override
									public View getView(FlowLayout parent, int position, String str) {
										TextView item_flow_tagse = (TextView) View.inflate(DianPuSouSuoActivity.this, R.layout.textview_tag_slim_single, null);
										item_flow_tagse.setText(str);
										return item_flow_tagse;
									}
								});
								hotwordFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
									@Override
									public boolean onTagClick(View view, int position, FlowLayout parent) {
										// Reads the current searchResult, so the position maps to
										// the latest response's suggestion list.
										String str = searchResult.resultTextList.get(position);
										if (!StringUtils.isBlank(str)) {
											searchEditText.setText(str);
											searchEditText.setSelection(str.length());
											str = searchEditText.getText().toString().trim();
											if (str.length() > 0) {
												refreshHistory(str);
												loadGoodsData(true);
											}
										}
										return false;
									}
								});
							}

							shopAdapter.setList(searchResultList);
							// Hides the keyboard using whichever view holds focus; if none does,
							// nothing is hidden.
							View view = DianPuSouSuoActivity.this.getCurrentFocus();
							if (view != null) {
								InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
					} else {
						showPanel(3);
						reloadView.setOhterData(ReloadView.defaultImageRes, new String[] { null, null, "没有找到您要的信息", null });
					}
				}

				@Override
				public void onFail(int code, String error) {
					super.onFail(code, error);
					showPanel(3);
					reloadView.showReload();
					hideLoading();
				}
			});
		}

		/** 刷新历史 */
		private void refreshHistory(String keyword) {
			// Keywords containing "#" are ignored because "#" separates the stored entries.
			if (keyword == null) {
				return;
			}
			if (keyword.contains("#")) {
				return;
			}
			// 加载数据
			String history = AppPreferences.getSearchHistory();// 获取历史
			if (keyword.length() > 0) {
				// A keyword is appended only when "keyword#" is not already in the string; for
				// example "apple#pear#" plus "pear" stays unchanged. New entries go at the end, so
				// the array runs from oldest to newest.
				if (!history.contains(keyword + "#")) {
					history = history + keyword + "#";
				}
			}

			// String.split drops the trailing empty string, so "a#b#" gives ["a","b"], while an
			// empty history gives [""].
			String[] array = history.split("#");
			// The "#" check sends an empty history, which splits to one empty element, to the
			// placeholder branch.
			if (array.length > 0 && history.contains("#")) {
				if (historyFlowLayout.getLine() > 3) {
					// While the tags span more than three lines, the oldest entry is shifted out.
					// For example [a,b,c,d] becomes [b,c,d,""], and the "" is skipped both when
					// drawing and when saving.
					System.arraycopy(array, 1, array, 0, array.length - 1);
					array[array.length - 1] = "";
				}
				historyFlowLayout.removeAllViews();
				LinearLayout.LayoutParams  layoutParams = new  LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT,CommonUtils.dip2px(30));
				int padding = CommonUtils.dip2px(11);
				layoutParams.rightMargin   = CommonUtils.dip2px(12);
				layoutParams.topMargin  = padding;
				// Walking backward puts the newest keyword first; empty entries are skipped.
				for (int i = array.length - 1; i >= 0; i--) {
					final String str = array[i];
					if(TextUtils.isEmpty(str)) continue;
					TextView textView = new TextView(this);
					textView.setTextColor(ContextCompat.getColor(this,R.color.c_time0113_333));
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
					textView.setGravity(Gravity.CENTER);
					textView.setPadding(padding,0,padding,0);
					textView.setBackgroundResource(R.drawable.rectangle_666_15_line_fff);
					textView.setSingleLine();
					textView.setEllipsize(TextUtils.TruncateAt.END);
					textView.setText(str);
					textView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							suppressSearch = true;
							searchEditText.setText(str);
							searchEditText.setSelection(searchEditText.getText().length());
							// Refreshes with the keyword this tag list was built from, often "",
							// not the tapped text, so the tapped entry keeps its place.
							refreshHistory(keyword);
							speechVisible = false;
							loadGoodsData(false);
						}
					});
					historyFlowLayout.addView(textView, layoutParams);
				}
				// Rebuilds the stored string from the array without empty entries, so an entry
				// shifted out above is removed from the preference too.
				String newHistory = "";
				for (String text : array) {
					if (text.length() > 0) {
						newHistory = newHistory + text + "#";
					}
				}
				AppPreferences.setSearchHistory(newHistory);
			} else {
				historyFlowLayout.removeAllViews();
				TextView textView = new TextView(this);
				textView.setText("暂无搜索记录");
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				textView.setTextColor(ContextCompat.getColor(this,R.color.c_time0113_999));
				textView.setGravity(Gravity.CENTER);
				int p = CommonUtils.dip2px(13);
				textView.setPadding(p,p,p,p);
				historyFlowLayout.addView(textView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		}
		/** 展示面板 */
		private void showPanel(int type) {
			// For back and cancel, the second block overrides the first: types 0 and 3 show back
			// and hide cancel, and types 1 and 2 do the reverse. Every type except 0 hides the
			// cart badge; type 0 leaves the badge as it was.
			for (int index = 0; index < panels.length; index++) {
				if (type == index) {
					panels[index].setVisibility(View.VISIBLE);
				} else {
					panels[index].setVisibility(View.GONE);
				}
			}
			if (type == 0) {
				backButton.setVisibility(View.VISIBLE);
				cancelText.setVisibility(View.GONE);
			} else {
				backButton.setVisibility(View.GONE);
				jiaoBiaoView.setVisibility(View.GONE);
				cancelText.setVisibility(View.VISIBLE);
			}
			if (type == 0 || type ==3) {
				backButton.setVisibility(View.VISIBLE);
				cancelText.setVisibility(View.GONE);
			} else {
				backButton.setVisibility(View.GONE);
				cancelText.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom,
								   int oldLeft, int oldTop, int oldRight, int oldBottom) {
			// Zero bottoms are ignored so the first layout pass is not mistaken for a keyboard
			// change. With a 640 px threshold, a bottom going from 1920 to 1100 (a drop of 820)
			// counts as the keyboard opening.
			if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > layoutThreshold)) {
				// 软键盘弹起
				speechRecognitionView.setTouMing(false);

			} else if (oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > layoutThreshold)) {
				// 软键盘收起
				speechRecognitionView.setTouMing(true);
			}
		}

		private void initStoreList(){
			Intent intent = getIntent();
			storeId = intent.getStringExtra("storeId");
			if(storeId==null) storeId = "";
			resultRecyclerView = (RecyclerView) findViewById(R.id.recycler);
			shopAdapter = new ShopSearchAdapter(this, storeId,"","");
			resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
			resultRecyclerView.setAdapter(shopAdapter);
			// Turning off focus keeps the result list from taking focus away from the search box.
			resultRecyclerView.setFocusable(false);
			resultRecyclerView.setFocusableInTouchMode(false);
		}
		private void hideLoading(){
		}

		/** 根据参数显示语音 */
		private void updateSpeechVisibility(){
			// Reads speechVisible, which the search entry points set before calling loadGoodsData.
			if(speechVisible){
				speechRecognitionView.setVisibility(View.VISIBLE);
			}else{
				speechRecognitionView.setVisibility(View.GONE);
			}

		}

		/** 搜索词推荐 */
		private  void loadSuggestions(final String str){
			// Sent as key/value pairs: the saved location, the query and the store id.
			String[][] params = new String[][]{
					{"plotarea_lng", AppPreferences.getLng()},
					{"plotarea_lat", AppPreferences.getLat()},
					{"goods_name", str},
					{"storeId", storeId}};
			HttpManager.httpPost2( this ,ApiUrls.goodsNameSuggest, "requestmodel", params, new OkHttpListener() {
				@Override
				public void onSuccess(int code, String str1) {
					QCSSSPUBean bean = null;
					bean = JSON.parseObject(str1, QCSSSPUBean.class);
					if ("success".equals(bean.op_flag)) {
						spuList.clear();
						// Rows are added only if the response is non-empty and the query still
						// equals the current trimmed box text, so a reply to an older query leaves
						// the list empty and panel 3 is shown.
						if (bean.objs.size() > 0&& str.equals(searchEditText.getText().toString().trim()) ) {
							spuList.addAll(bean.objs);
						} else {
							showPanel(3);
						}
						spuAdapter.notifyDataSetChanged();
					}
				}
			});

		}
	}
