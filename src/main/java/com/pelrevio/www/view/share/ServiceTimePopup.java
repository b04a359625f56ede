/*
 * Shows a bottom sheet with two pickers for choosing a service day and a time of day, filled from
 * a server request. Each show sends the request and adds a dimming overlay to the window's root
 * FrameLayout. parseTimes turns the response into timeBean and fillContent fills both pickers and
 * preselects the first day and time. Picker callbacks keep selectDay and selectTime current, and
 * OK hands that pair to the ServiceTimeListener. The dismiss listener removes the overlay.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.Time;
import com.pelrevio.www.bean.TimeBean;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.widget.PickerView;
import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class ServiceTimePopup extends PopupWindow {
	private View contentView;
	private PickerView dayPickerView;
	private PickerView timePickerView;

	private TextView cancleButton;
	private TextView okButton;
	private View overlayView;
	private FrameLayout parent;

	private ServiceTimeListener listener;

	private Context context;

	private String selectDay;
	private String selectTime;

	private MyApp app;
	private TimeBean timeBean;
	private LinearLayout timeLine;
	private TextView tip;
	private ProgressBar progressBar;

	public ServiceTimePopup(Context mContext, View overlayContentView) {
		this.context = mContext;
		// The application object must be a MyApp, or this cast throws.
		app = (MyApp) context.getApplicationContext();
		this.overlayView = overlayContentView;
		initView(mContext);

	}

	public void setListener(final ServiceTimeListener listener) {
		this.listener = listener;
	}

	public void show(View parent) {

		// The request is sent on every show, so the lists are fetched fresh each time the sheet
		// opens, and the loading row is shown until a reply arrives.
		loadTimes();

		// The anchor's root view, cast to FrameLayout, hosts the overlay so it covers the whole
		// window; the anchor itself is only used for placing the sheet.
		this.parent = (FrameLayout) parent.getRootView();
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// fade the overlay in
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(600);
		overlayView.setAnimation(fadeIn);
		this.parent.addView(overlayView);
	}

	private void initView(Context context) {

		contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_select_service_time, null);

		dayPickerView = (PickerView) contentView.findViewById(R.id.picker_date);
		timePickerView = (PickerView) contentView.findViewById(R.id.picker_time);
		cancleButton = (TextView) contentView.findViewById(R.id.tv_cancle);
		okButton = (TextView) contentView.findViewById(R.id.tv_ok);
		tip = (TextView) contentView.findViewById(R.id.tv_time);
		timeLine = (LinearLayout) contentView.findViewById(R.id.line_time);
		progressBar = (ProgressBar) contentView.findViewById(R.id.line_progress);

		bindListeners();
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.MATCH_PARENT);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		update();

		setContentView(contentView);

		setAnimationStyle(R.style.popup_select_time_animal);
	}

	private void fillContent() {

		// The day list is the first three entries of dealTimes, so the reply needs at least three;
		// with fewer, get throws and the exception ends in the catch of parseTimes.
		List<Time> dealTimes = timeBean.getDealTimes();
		List<Time> days=new ArrayList<Time>();
		days.add(dealTimes.get(0));
		days.add(dealTimes.get(1));
		days.add(dealTimes.get(2));

		// 日期
		ArrayList<String> dayList = new ArrayList<>();
		for (int i = 0; i < days.size(); i++){
			Time t = days.get(i);
			dayList.add(t.getDate());
		}
		dayPickerView.setData(dayList);

		// 时间（显示第一个日期下面的时间）
		if (dayList.size() > 0) {
			// Times come from the first day only, because that day is shown first. If it holds
			// "09:00" and "10:00", the time picker shows both and selectTime starts as "09:00"; an
			// empty list throws at get(0).
			ArrayList<String> arrTimes = days.get(0).getTimes();
			ArrayList<String> arrTimeList = new ArrayList<>();
			for (int i = 0; i < arrTimes.size(); i++) {
				arrTimeList.add(arrTimes.get(i));
			}
			timePickerView.setData(arrTimeList);

			selectDay = dayList.get(0);
			selectTime = arrTimeList.get(0);
		}
	}

	private void bindListeners() {
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

				AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
				fadeOut.setDuration(600);
				overlayView.setAnimation(fadeOut);
				parent.removeView(overlayView);

				dismiss();
			}
		});
		// a tap on the overlay below the OK button closes the popup
		overlayView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int y = contentView.findViewById(R.id.tv_ok).getTop();
				int y1 = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y1 > y) {
						dismiss();
					}
				}
				return true;
			}
		});
		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dayPickerView.setOnSelectListener(new PickerView.OnSelectListener() {
			@Override
			public void onSelect(int index, String text) {
				selectDay = text;
				// The index is looked up in dealTimes directly; since the day list holds its first
				// three entries in order, index 1 picks the second day's times. An empty time list
				// leaves selectTime null.
				if (timeBean != null && timeBean.getDealTimes() != null) {
					if(timeBean.getDealTimes().size()>index) {
						ArrayList<String> times = timeBean.getDealTimes().get(index).getTimes();
						timePickerView.setData(times);
						selectTime = times.isEmpty() ? null : times.get(0);
					}

				}
			}
		});

		timePickerView.setOnSelectListener(new PickerView.OnSelectListener() {
			@Override
			public void onSelect(int index, String text) {
				Logger.info("SelectServiceTime", "strTime:"+text);
				selectTime = text;
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Before a successful load both values are still null, and the listener
					// receives them as they are.
					listener.selectOk(selectDay, selectTime);
				}
				dismiss();
			}
		});

	}

	private void loadTimes() {
		timeLine.setVisibility(View.VISIBLE);
		String url=ApiUrls.SERVICE_TIME_URL;
		HttpHelpImp httpHelp = new HttpHelpImp(app, url);
		HttpManager.httpGet(httpHelp, (Activity) context, new OkHttpListener() {
			@Override
			public void onSuccess(int code, String body) {
				Logger.info("SelectServiceTime", "Time response-->"+body);
				parseTimes(body);
			}

			@Override
			public void onFail(int code, String body) {
				// On a failed request only the tip text changes; the progress bar is left as it
				// was.
				tip.setText("时间请求失败");
				super.onFail(code, body);
			}
		});
	}

	private void parseTimes(String body) {
		try{
			timeBean = JSON.parseObject(body, TimeBean.class);
			// On success the loading row is hidden and the pickers filled; any other flag hides
			// only the spinner and shows the failure text. Parse or fill errors end in the catch
			// with no further change on screen.
			if(timeBean.getOp_flag().equals("success")){
				timeLine.setVisibility(View.GONE);
				fillContent();
			}else{
				progressBar.setVisibility(View.INVISIBLE);
				tip.setText("时间请求失败");
			}
		}catch (Exception e){
			e.toString();
		}
	}

	public interface ServiceTimeListener{
		public void selectOk(String day, String time);
	}
}
