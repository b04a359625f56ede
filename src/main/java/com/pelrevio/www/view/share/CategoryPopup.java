/*
 * Full-width popup showing a grid of store categories loaded from the server, led by an "all"
 * entry, which reports the tapped category to an ItemClickListener and closes. The constructor
 * builds the grid over the shared types list and calls fillData; a reply with op_flag "success"
 * goes to parseTypes, which appends to types, and the adapter is then told to redraw.
 * CategoryAdapter reads types directly, so position 0 is the synthetic "all" entry whenever the
 * list is non-empty.
 */
package com.pelrevio.www.view.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.FoodYouPinType;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.GlideUtils;
import com.pelrevio.www.utils.Logger;

import app.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 分类选择 Popupwindow
 * 
 */
public class CategoryPopup extends PopupWindow {
	private View rootView;
	private Context context;
	// 类型集合
	CategoryAdapter adapter;
	private GridView gridView;
	/**
	 * Shared by the adapter and the click handler; parseTypes only appends to it, and nothing here
	 * clears it.
	 */
	private List<FoodYouPinType> types;//数据
	private MyApp app;
	
	public interface ItemClickListener{
		public void itemtClick(String storeCategory, String name);
	}
	
	
	private ItemClickListener itemClickListener;
	
	/**
	 *    类型改变监听
	 */
	public void ChangeType(ItemClickListener listener){
		// Must be set before the user taps an item, because the click handler calls the listener
		// without a null check.
		this.itemClickListener = listener;
	}
	
	public CategoryPopup(Context context) {

		this.context = context;
		app = MyApp.getSingleInstance();
		initView(context);

		fillData();
	}

	public void fillData(){
		String url = ApiUrls.CATEGORY_POPUP_URL;
		
		HttpHelpImp httpHelp = new HttpHelpImp(app, url);
		// The context is cast to Activity for the request, so the popup must be built from an
		// Activity.
		HttpManager.httpGet(httpHelp,  (Activity)context, new OkHttpListener() {
			
			@Override
			public void onSuccess(int sucType, String json) {
				try {
					JSONObject obj = new JSONObject(json);
					if(json ==null ||"".equals(json.trim())) return;
					if("success".equals(obj.optString("op_flag"))){
						parseTypes(json);
					}
					// Called whether or not the flag was success, so the grid always redraws from
					// the current contents of types.
					adapter.notifyDataSetChanged();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail(int failType, String ex_msg) {
				super.onFail(failType, ex_msg);
				CommonUtils.Toast("网络连接失败");
			}
		});
	}
	
	
	private void initView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.pop_all_type_gridview, null);
		gridView = (GridView) rootView.findViewById(R.id.gird);
		types = new ArrayList<FoodYouPinType>();
		//我的数据数据源
		adapter = new CategoryAdapter(context, types);
		gridView.setAdapter(adapter);
		
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.update();
		this.setContentView(rootView);
		
		//范围内部监听
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转事件
				FoodYouPinType type=types.get(position);
				// For "all", the listener gets an empty category in a single call.
				if(position==0){
					itemClickListener.itemtClick("", type.categoryInfo);
				}else{
					itemClickListener.itemtClick(type.storeCategory, type.categoryInfo);
				}
				// Dismisses after every tap, so the popup reports at most one category each time
				// it is shown.
				CategoryPopup.this.dismiss();
			}
		});
		
	}
	/***
	 * 分类的Adapter
	 * 
	 *
	 */
	public class CategoryAdapter extends BaseAdapter {
		public CategoryAdapter(Context context, List<FoodYouPinType> typeList) {
			
		}
		
		public void setPositionIndex(int paramInt){

		}

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int position) {
			return types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FoodYouPinType type= types.get(position);
			Logger.error("-----------------getView-- ");
			// Each call inflates a new item view. Position 0 shows the "全部" label on a transparent
			// background inside its own layout, and the other positions show the category name
			// plus a logo loaded through GlideUtils at 210 by 242.
			View view = LayoutInflater.from(context).inflate(R.layout.pop_all_type_gridview_item, null);
			ImageView categoryImg = (ImageView)view.findViewById(R.id.type_img);
			TextView categoryTv = (TextView)view.findViewById(R.id.type_tv_name);
			LinearLayout defeat_type_lienar=(LinearLayout)view.findViewById(R.id.type_lienar);
			//全部
			if(position==0){
				categoryTv.setText("全部");
				categoryTv.setBackgroundColor(Color.parseColor("#00ffffff"));
				categoryImg.setVisibility(View.GONE);
				defeat_type_lienar.setVisibility(View.VISIBLE);
			}else{
				categoryImg.setVisibility(View.VISIBLE);
				defeat_type_lienar.setVisibility(View.GONE);
				categoryTv.setText(type.categoryInfo);
				GlideUtils.loadPicSizeImage(context, categoryImg,type.categoryLogo,210,242);
			}
			
			return view;
		}
	}
	
	private void parseTypes(String json) {
		try {
			JSONObject jsonArticle = new JSONObject(json);
			// If the storeCategory array is missing, nothing is added. If an entry lacks
			// storeCategory, categoryInfo or categoryLogo, the JSONException is caught, the "all"
			// entry and the earlier entries are kept, and the rest are skipped.
			JSONArray articleList = jsonArticle.getJSONArray("storeCategory");
			FoodYouPinType f=new FoodYouPinType();
			f.categoryInfo="全部";
			types.add(f);
			for (int i = 0; i < articleList.length(); i++) {
				JSONObject jo = articleList.getJSONObject(i);
				FoodYouPinType type= new FoodYouPinType();
				type.storeCategory = jo.getString("storeCategory");
				type.categoryInfo = jo.getString("categoryInfo");
				type.categoryLogo = jo.getString("categoryLogo");
				types.add(type);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
