/*
 * Lets the user add or edit a delivery address. The form holds a community picked in LBSActivity,
 * a detail address, a name, a phone number and optional gender and address-type tags; the result
 * is posted to the save endpoint. The "from" extra picks the mode: 1 loads an existing address by
 * addressId and fills the form, 2 prefills community and detail from the stored default address,
 * and any other value starts empty. fillData and setListener use views that initView finds, so
 * initView must run first. submit validates the input and calls submitAddress, whose reply
 * handleSaveResult uses to update the stored default address, post an EventBus event and close the
 * screen, possibly through setAsDefault.
 */
package com.pelrevio.www.ui.other;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.event.AbstractModel;
import app.event.CountBean;
import app.config.ApiUrls;
import app.config.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddreInfo;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.bean.BeanList;
import com.pelrevio.www.bean.TagBean;
import com.pelrevio.www.bean.UserInfo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.BasicActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.ActivityHeaderView;
import com.pelrevio.www.view.dialog.CustomDialog;
import com.pelrevio.www.view.share.AutoFillPopup;
import com.ypy.eventbus.EventBus;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

public class AddressActivity extends BasicActivity implements OnClickListener, OnFocusChangeListener {

	/**
	 * Mode from the intent: 1 edits an existing address, 2 completes the default address (fixed
	 * title, prefilled community and detail), and anything else adds a new one.
	 */
	private int from;
	/**
	 * When true, a successful save replaces the stored default address and then either returns
	 * result 10002 or, with setDefault, calls setAsDefault.
	 */
	private boolean isDefault = false;
	/**
	 * Only read inside the isDefault branch of handleSaveResult, where it decides between
	 * setAsDefault and setting a result.
	 */
	private boolean setDefault;
	/**
	 * Sent as addr_id both when loading the address and, in edit mode, when saving it.
	 */
	private String addressId;

	private TextView areaView;
	private EditText detailAddressEdit;
	private EditText nameEdit;
	private EditText phoneEdit;
	private TextView okView;

    private View nameClearView;
	private ImageView addressClearIcon;
    private View phoneClearView;

	private AutoFillPopup phonePopup;
	private AutoFillPopup namePopup;

	private CustomDialog exitDialog;

	/**
	 * 本地缓存信息
	 */
	private String userName;
	/**
	 * Filled from the picker result or the loaded address; while null, submitAddress sends the
	 * coordinates stored in AppPreferences instead.
	 */
	private String lng;
	private String lat;
	private String gender;
	private String addrType;
	/**
	 * Comes from the picker, from the level "2" area of a loaded address, or from the stored
	 * AREA_ID in submit; if it is still null, submit refuses to save.
	 */
	private String districtId;

	// 性别
	private TagAdapter sexAdapter;
	// 地址类型
	private TagAdapter typeAdapter;
	// 性别
	private String genderId = "";
	// 地址类型
	private String addrTypeId = "";

	/**
	 * Each tag's isChoose flag mirrors its selection, so the click listeners can toggle it off.
	 */
	private TagFlowLayout sexFlowLayout;
	private TagFlowLayout typeFlowLayout;
	/**
	 * Ids are 1-based and follow list order (gender "1","2"; type "1","2","3"), so fillAddress
	 * finds a tag at index id minus 1.
	 */
	List<TagBean> genderTags = new ArrayList<>();
	List<TagBean> typeTags = new ArrayList<>();

	/**
	 * The adapters must exist before loadDefaultAddress runs, because its reply calls
	 * setSelectedList on them through fillAddress.
	 */
	@Override
	public void fillData() {
		sexAdapter = new TagAdapter<TagBean>(genderTags) {
			@Override
			public View getView(FlowLayout parent, int position, TagBean s) {
				TextView tv = (TextView) View.inflate(AddressActivity.this, R.layout.textview_tag_slim, null);
				tv.setText(s.getName());
				return tv;
			}
		};
		sexFlowLayout.setAdapter(sexAdapter);
		typeAdapter = new TagAdapter<TagBean>(typeTags) {
			@Override
			public View getView(FlowLayout parent, int position, TagBean s) {
				TextView tv = (TextView) View.inflate(AddressActivity.this, R.layout.textview_tag_slim, null);
				tv.setText(s.getName());
				return tv;
			}
		};
		typeFlowLayout.setAdapter(typeAdapter);

		// 如果是编辑
		if (from == 1) {
			loadDefaultAddress();
		}
	}

	/**
	 * The tag lists are built at construction so they already exist when fillData wraps them in
	 * adapters; for example, position 1 of genderTags carries id "2".
	 */
	public AddressActivity() {
		TagBean sexMale = new TagBean();
		TagBean sexFemale = new TagBean();
		sexMale.setId("1");
		sexMale.setName("先生");
		sexFemale.setId("2");
		sexFemale.setName("女士");
		genderTags.add(sexMale);
		genderTags.add(sexFemale);
		TagBean typeCompany = new TagBean();
		TagBean typeHome = new TagBean();
		TagBean typeParent = new TagBean();
		typeCompany.setId("1");
		typeCompany.setName("公司");
		typeHome.setId("2");
		typeHome.setName("家");
		typeParent.setId("3");
		typeParent.setName("父母家");
		typeTags.add(typeCompany);
		typeTags.add(typeHome);
		typeTags.add(typeParent);
	}

	/**
	 * Reads all extras before setContentView, then finds the views that the other setup methods
	 * use.
	 */
	@Override
	public void initView() {
		// 标记是新增还是编辑
		from = getIntent().getIntExtra("from", 0);
		// 是否为默认地址
		isDefault = getIntent().getBooleanExtra("isDefault", false);
		// 是否去设置为默认地址
		setDefault = getIntent().getBooleanExtra("setDefault", false);
		addressId = getIntent().getStringExtra("addressId");
		gender = getIntent().getStringExtra("gender");
		addrType = getIntent().getStringExtra("addrType");
		setContentView(R.layout.activity_address);
		// Confirming the dialog finishes the screen; cancelling only dismisses it.
		exitDialog = new CustomDialog(this, "确定要放弃此次编辑?");
		exitDialog.setOkListener(new CustomDialog.CustomDialogListener() {
			@Override
			public void clickOk() {
				finish();
			}

			@Override
			public void clickcancle() {
				if (exitDialog.isShowing()) {
					exitDialog.dismiss();
				}
			}
		});
		areaView = (TextView) findViewById(R.id.address_area_home);
		detailAddressEdit = (EditText) findViewById(R.id.tv_detail_address);
		nameEdit = (EditText) findViewById(R.id.et_addressact_xingming);
		phoneEdit = (EditText) findViewById(R.id.et_addressact_shouji);
		okView = (TextView) findViewById(R.id.tv_ok);
        sexFlowLayout = (TagFlowLayout) findViewById(R.id.sex_flowLayout);
        typeFlowLayout = (TagFlowLayout) findViewById(R.id.type_flowLayout);

		nameClearView = findViewById(R.id.iv_addressact_xingmingx);
		addressClearIcon = (ImageView) findViewById(R.id.iv_addressact_dizhix);
		phoneClearView = findViewById(R.id.iv_addressact_shoujix);

		final ActivityHeaderView headerView = (ActivityHeaderView) findViewById(R.id.hv_addressact_header);

        final LinearLayout rootView = (LinearLayout) findViewById(R.id.ll_content);

		headerView.setListener(new ActivityHeaderView.OnHeaderClickListener() {
			@Override
			public void onTitleClick(ActivityHeaderView header, String title) {

			}

			@Override
			public void onRightClick(ActivityHeaderView header, ImageView imageView) {

			}

			@Override
			public void onBackClick(ActivityHeaderView header) {
				// Asks for confirmation only when the name, phone or detail field holds text;
				// otherwise the screen closes at once.
				if (!exitDialog.isShowing() && hasUnsavedInput()) {
					exitDialog.show();
				} else {
					finish();
				}
			}
		});

		// Outside edit mode, a Timer opens the keyboard on the name field 500 ms later.
		if (from != 1) {
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(nameEdit, 0);
				}
			}, 500);
		} else {
			addressId = getIntent().getStringExtra("addressId");
		}

		// 如果有其他的头部标题传进来
		String headerTitle = getIntent().getStringExtra("title");
		// The header title changes only when a non-empty title extra is passed; in mode 2 its text
		// is ignored and a fixed completion title is used.
		if (!TextUtils.isEmpty(headerTitle)) {
			if (from == 2) {
				headerView.setTitle("请完善收货地址");
			} else {
				headerView.setTitle(headerTitle);
			}
		}

		// Both popups are created here because setListener gives them their text and click
		// handlers.
		phonePopup = new AutoFillPopup(this);
		namePopup = new AutoFillPopup(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 is handled; any other result leaves the form unchanged. The
		// picker's coordinates, community name, address and district overwrite the current values.
		if (resultCode == 100) {
			lng = data.getStringExtra("plotarea_lng");
			lat = data.getStringExtra("plotarea_lat");
			String locationName = data.getStringExtra("name");
			areaView.setText(locationName);
			String tmp = data.getStringExtra("address");
			districtId = data.getStringExtra("district_id");
			detailAddressEdit.setText(tmp);
			// Moves the cursor to the end of the filled address; 500 ms later the keyboard opens
			// on the same field and a toast asks for the house number.
			detailAddressEdit.setSelection(detailAddressEdit.getText().length());

			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(detailAddressEdit, 0);
				}
			}, 500);
			CommonUtils.Toast("请补充门牌号等信息");
		}
	}

	// 返回键弹框确认
	@Override
	public void onBackPressed() {
		// Same rule as the header back arrow: confirm only when there is typed input.
		if (!exitDialog.isShowing() && hasUnsavedInput()) {
			exitDialog.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// A null view is ignored; unknown ids fall through the switch and do nothing.
		if (v == null) return;

		switch (v.getId()) {
			case R.id.address_area_home:// 选择小区
				// Debounced by isFastClick so repeated taps do not open the picker twice; the
				// request code is 100.
				if (!CommonUtils.isFastClick()) {
					Intent intent = new Intent(this, LBSActivity.class);
					startActivityForResult(intent, 100);
				}
				break;

			case R.id.et_addressact_shouji:// 手机号点击
				if (TextUtils.isEmpty(phoneEdit.getText())) {
					showPhone();
				}
				break;

			case R.id.et_addressact_xingming:// 姓名点击
				if (TextUtils.isEmpty(nameEdit.getText())) {
					// The name suggestion appears only for an empty field, and only when the
					// stored user name is non-empty and is not the fixed placeholder name.
					if (!StringUtils.isEmpty(userName) && !"示例用户".equals(userName)) {
						namePopup.showAsDropDown(nameEdit, CommonUtils.dip2px(60), 0);
					}
				}
				break;

			case R.id.iv_addressact_dizhix:// 详细地址后面的小叉
				clearText(detailAddressEdit);
				break;

			case R.id.iv_addressact_shoujix:// 手机号后面的小叉
				clearText(phoneEdit);
				break;

			case R.id.iv_addressact_xingmingx:// 姓名后面的小叉
				clearText(nameEdit);
				break;

			case R.id.tv_ok:// 立即保存
				submit();
				break;
		}
	}

	/**
	 * Repeats the click rules when a field gains focus, so the popups show whether the user taps
	 * or tabs into the field; losing focus does nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) return;
		switch (v.getId()) {
			case R.id.et_addressact_xingming:
				if (TextUtils.isEmpty(nameEdit.getText())) {
					if (!StringUtils.isEmpty(userName) && !"示例用户".equals(userName)) {
						namePopup.showAsDropDown(nameEdit, CommonUtils.dip2px(60), 0);
					}
				}
				break;

			case R.id.et_addressact_shouji:
				if (TextUtils.isEmpty(phoneEdit.getText())) {
					showPhone();
				}
				break;
		}
	}

	@Override
	public void setListener() {
        nameClearView.setOnClickListener(this);
        nameEdit.setOnFocusChangeListener(this);
		nameEdit.setOnClickListener(this);

		phoneClearView.setOnClickListener(this);
		phoneEdit.setOnClickListener(this);
		phoneEdit.setOnFocusChangeListener(this);

		addressClearIcon.setOnClickListener(this);

		okView.setOnClickListener(this);
		areaView.setOnClickListener(this);

		// Offers the stored phone number; choosing it fills the field, which also triggers the
		// phone watcher's non-empty branch.
		phonePopup.setTextAndListener(AppPreferences.getPhone(), new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneEdit.setText(phonePopup.getText());
				phonePopup.dismiss();
			}
		});

		// Read from the stored default address record; the name popup and the rules for showing it
		// depend on this value.
		userName = AppPreferences.getDefaultAddress().currentLoginUserName;

		// 完善默认地址时预填小区和详细地址
		if (from == 2) {
			areaView.setText(AppPreferences.getDefaultAddress().xiaoQu);
			detailAddressEdit.setText(AppPreferences.getDefaultAddress().areaInfo);
		}
		// Choosing the suggestion fills the name field and closes the popup.
		namePopup.setTextAndListener(userName, new OnClickListener() {
			@Override
			public void onClick(View v) {
				nameEdit.setText(namePopup.getText());
				namePopup.dismiss();
			}
		});

		// Shows the clear icon only while there is text; emptying the field reopens the suggestion
		// under the same rule as on click, and typing closes it.
		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
                nameClearView.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
				if (TextUtils.isEmpty(s.toString())) {
					if (!namePopup.isShowing()) {
						if (!StringUtils.isEmpty(userName) && !"示例用户".equals(userName)) {
							namePopup.showAsDropDown(nameEdit, CommonUtils.dip2px(60), 0);
						}
					}
				} else {
					if (namePopup.isShowing()) {
						namePopup.dismiss();
					}
				}
			}
		});
		detailAddressEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				addressClearIcon.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
			}
		});
		// Mirrors the name watcher for the phone field, but shows the popup on every empty state
		// because showPhone has no further check.
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					if (!phonePopup.isShowing()) {
						showPhone();
					}
					 phoneClearView.setVisibility(View.INVISIBLE);
				} else {
					if (phonePopup.isShowing()) {
						phonePopup.dismiss();
					}
					 phoneClearView.setVisibility(View.VISIBLE);
				}
			}
		});

        // Single-choice toggle: tapping the selected tag clears it and sets genderId to "", while
        // tapping another clears every flag first. For example, tapping "女士" gives genderId "2",
        // and tapping it again gives "".
        sexFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TagBean sex = genderTags.get(position);
                if (sex.isChoose()) {// 取消选择
                    sex.setChoose(false);
                    genderId = "";
                } else {// 选择性别
                    for (TagBean t : genderTags) t.setChoose(false);
                    sex.setChoose(true);
                    genderId = sex.getId();
                }
                return true;
            }
        });

		// Same single-choice toggle for the address type, kept in addrTypeId.
		typeFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				TagBean type = typeTags.get(position);
				if (type.isChoose()) {// 取消选择
					type.setChoose(false);
					addrTypeId = "";
				} else {// 选择地址类型
					for (TagBean t : typeTags) t.setChoose(false);
					type.setChoose(true);
					addrTypeId = type.getId();
				}
				return true;
			}
		});

	}

	@Override
	public void setUserLogData() {
		// Page id used by the base-class helpers that derive the logging flags and page name.
		this.pageId = "addressEdit";
		this.isLoading = isNeedUpLoadUserLog(pageId);
		this.hasLoggedUser = isAtOnce(pageId);
		this.pageTitle = getPageName(pageId);
	}

	public void showPhone() {
		// Drops the phone popup below the field, shifted 60 dp horizontally.
		phonePopup.showAsDropDown(phoneEdit, CommonUtils.dip2px(60), 0);
	}

	/**
	 * Checks run in order and the first failure shows a toast and returns: community present,
	 * detail at least 4 characters, a Chinese name, a valid mobile number, then a district.
	 */
	private void submit() {
		String lbs = areaView.getText().toString();
		String address = detailAddressEdit.getText().toString();
		String uu = nameEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		Logger.info("AddressActivity", "@@@@@" + address);
		if (StringUtils.isBlank(lbs)) {
			CommonUtils.Toast("请选择您的小区信息");
			return;
		}
		// For example, a detail of "12号" has length 3 and is rejected.
		if (address.length() < 4) {
			CommonUtils.Toast("请输入4-100位地址");
			return;
		}
		if (!StringUtils.isChinesName(uu)) {
			CommonUtils.Toast("请输入1-12位中文名字");
			return;
		}
		if (!StringUtils.isMobile(phone)) {
			CommonUtils.Toast("请输入正确的手机号");
			return;
		}
		// Only when districtId is empty is it replaced by the stored AREA_ID, because the
		// condition short-circuits; a stored "-1" counts as none. A null stored value is also
		// caught by the check below.
		if (StringUtils.isEmpty(districtId) && "-1".equals((districtId = AppPreferences.getValueByKey("AREA_ID")))) {
			districtId = null;
		}
		if (districtId == null) {
			CommonUtils.Toast("定位地址异常!请稍后再试");
			return;
		}
		// No flat code is passed, so submitAddress never adds the "code" parameter.
		submitAddress(uu, phone, lbs, address, null);
	}

	/**
	 * Loads one address by addressId; the loading dialog is dismissed on both success and failure.
	 */
	private void loadDefaultAddress() {
		String url = ApiUrls.ADDRESS_DETAIL;
		Map<String, String> params = new HashMap<>();
		params.put("addr_id", addressId);
		HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
		httpHelpImp.setPostParams("requestmodel", params);
		final Dialog loadingDialog = CommonUtils.getLoading(this);
		HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
			@Override
			public void onSuccess(int tag, String json) {
				Logger.info("AddressActivity", "default response:" + json);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// Parse errors and errors thrown inside fillAddress are all caught here and turned
				// into a failure toast.
				try {
					BeanList beanList = JSON.parseObject(json, BeanList.class);
					if (beanList.getOp_flag().equals("success")) {
						AddressOne addressOne = beanList.getObj();
						fillAddress(addressOne);
					} else {
						CommonUtils.Toast("请求地址失败");
					}
				} catch (Exception e) {
					Log.e("AddressActivity", e.toString());
					CommonUtils.Toast("请求失败2");
				}

			}

			@Override
			public void onFail(int errorType, String errorMsg) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				super.onFail(errorType, errorMsg);
			}
		});
	}

	/**
	 * Negates StringUtils.isAllBlank over the name, phone and detail text; the community and the
	 * tags are not checked.
	 */
	private boolean hasUnsavedInput() {
		return !StringUtils.isAllBlank(nameEdit.getText().toString(),
				phoneEdit.getText().toString(), detailAddressEdit.getText().toString());
	}

	// 提交地址信息
	private void submitAddress(String name, String phone, String lbs, final String address, String flatCode) {
		// Gender and address type are sent as "" when no tag is chosen, and addr_id is sent only
		// in edit mode.
		final String url = ApiUrls.SAVE_ADDRESS;
		HttpHelpImp httpHelpImp = new HttpHelpImp(app, url);
		Map<String, String> postParames = new HashMap<>();
		postParames.put("lng", lng == null ? AppPreferences.getLng() : lng);
		postParames.put("lat", lat == null ? AppPreferences.getLat() : lat);
		postParames.put("district_id", districtId);
		postParames.put("area_name", lbs);
		postParames.put("area_info", address);
		postParames.put("telephone", phone);
		postParames.put("trueName", name);
		postParames.put("gender", genderId);
		postParames.put("addrType", addrTypeId);
		if (!StringUtils.isBlank(flatCode)) {
			postParames.put("code", flatCode);
		}
		if (from == 1) {
			postParames.put("addr_id", addressId);
		}
		httpHelpImp.setPostParams("requestmodel", postParames);
		final Dialog loadingDialog = CommonUtils.getLoading(this);
		HttpManager.httpPost(httpHelpImp, this, new OkHttpListener() {
			@Override
			public void onSuccess(int tag, String json) {
				Logger.info("AddressActivity", "address response-->" + json);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				handleSaveResult(json);
			}

			@Override
			public void onFail(int errorType, String errorMsg) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				super.onFail(errorType, errorMsg);
			}
		});
	}

	private void handleSaveResult(String json) {
		// op_flag "success" counts as saved; any other flag shows the server's info text, or a
		// generic message when that text is blank.
		UserInfo userInfo = JSON.parseObject(json, UserInfo.class);
		String flag = userInfo.getOp_flag();
		String info = userInfo.getInfo();
		if (flag.equals("success")) {
			AppPreferences.setDefaultAddress(AppPreferences.getDefaultAddress());
			// The toast wording depends on the mode, and a CountBean event is posted after every
			// successful save.
			CommonUtils.Toast(from == 1 ? "修改地址成功" : "添加地址成功");
			AddressOne photoUser = userInfo.getAddrInfo();
			EventBus.getDefault().post(new CountBean());
			// A default address replaces the stored default here; after setAsDefault that call
			// finishes the screen itself.
			if (isDefault) {
				MyApp.isDetail = true;
				if (photoUser != null) AppPreferences.setDefaultAddress(photoUser);
				if (setDefault) {
					setAsDefault(userInfo.getAddr_id(), true);
				} else {
					Intent intent = new Intent();
					// The ID extra is only set when the reply carries the address.
					if (photoUser != null) intent.putExtra("ID", photoUser.addr_id);
					setResult(10002, intent);
				}
			} else if (photoUser != null && StringUtils.isEmpty(AppPreferences.getDefaultAddress().addr_id)) {
				// A first address, which the server makes the default, is stored as the default.
				AppPreferences.setDefaultAddress(photoUser);
			}
			finish();
		} else {
			if (StringUtils.isBlank(info)) {
				CommonUtils.Toast("提交地址失败");
			} else {
				CommonUtils.Toast(info);
			}
		}
	}

	// 填充地址
	private void fillAddress(AddressOne addressOne) {
		lat = addressOne.lat;
		lng = addressOne.lng;
		detailAddressEdit.setText(addressOne.getArea_info());
		List<AddreInfo> addrs = addressOne.getAreas();
		// Only level "3" (community name shown in the view) and level "2" (id kept as districtId)
		// are used; if several areas share a level, the last one wins.
		for (int count = 0; count < addrs.size(); count++) {
			AddreInfo addreInfo = addrs.get(count);
			String areaName = addreInfo.getAreaName();
			String areaId = addreInfo.getAreaId();
			String level = addreInfo.getLevel();
			switch (level) {
				case "3":
					areaView.setText(areaName);
					break;
				case "2":
					districtId = areaId;
					break;
			}
		}
		nameEdit.setText(addressOne.getTrue_name());
		phoneEdit.setText(addressOne.telephone);
		// Resets the popups to the stored user name and the loaded phone.
		namePopup.setText(userName);
		phonePopup.setText(addressOne.telephone);
		// 设值
		if (!StringUtils.isEmpty(gender) && !"0".equals(gender)) {
			// The intent gender is 1-based; for example, "2" becomes index 1, which selects the
			// second tag and marks it chosen so a later tap can toggle it off.
			genderId = gender;
			int setGender = Integer.parseInt(gender) - 1;
			sexAdapter.setSelectedList(setGender);
			TagBean sex = genderTags.get(setGender);
			sex.setChoose(true);
		}
		if (!StringUtils.isEmpty(addrType) && !"0".equals(addrType)) {
			addrTypeId = addrType;
			// Ids beyond the tag list are not shown; for example, "4" gives index 3, which is
			// skipped, yet addrTypeId stays "4" and is sent on save.
			int setType = Integer.parseInt(addrType) - 1;
			if (setType < typeTags.size()) {
				typeAdapter.setSelectedList(setType);
				TagBean type = typeTags.get(setType);
				type.setChoose(true);
			}
		}
	}

	// 清除文本
	private void clearText(EditText editText) {
		// Clearing fires the field's watcher, which hides the clear icon and may reopen a
		// suggestion popup; focus then moves to the field.
		editText.setText("");
		editText.requestFocus();
		editText.setFocusable(true);
	}

	// 设置为默认地址
	private void setAsDefault(String id, final boolean isStart) {
		// The id is sent as a form body. On success the returned address is stored, SHOW is set to
		// "false", the online flag is set, an AbstractModel event is posted and the screen closes;
		// a failure reply sets SHOW "false" and stays open.
		String path = ApiUrls.SET_DEFAULT_ADDRESS;
		FormBody formBody = new FormBody.Builder().add("id", id).build();
		HttpHelpImp httpHelpImp = new HttpHelpImp(app, path);
		HttpManager.httpPost(httpHelpImp, this, formBody, new OkHttpListener() {
			@Override
			public void onSuccess(int tag, String json) {
				UserInfo userInfo = JSON.parseObject(json, UserInfo.class);
				String flag = userInfo.getOp_flag();
				if ("success".equals(flag)) {
					AppPreferences.setDefaultAddress(userInfo.getAddrInfo());
					AppPreferences.setValueWithKey("SHOW", "false");
					MyApp.isOnline = true;
					EventBus.getDefault().post(new AbstractModel());
					CommonUtils.Toast("设置默认地址成功");
					finish();
				} else {
					AppPreferences.setValueWithKey("SHOW", "false");
					CommonUtils.Toast("设置默认地址失败");
				}
			}

			@Override
			public void onFail(int tag, String errorMsg) {
				// A network failure instead sets SHOW to "true" and still closes the screen.
				super.onFail(tag, errorMsg);
				AppPreferences.setValueWithKey("SHOW", "true");
				finish();
			}
		});
	}

}
