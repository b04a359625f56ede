/*
 * Backs an adapter view of function buttons, where each row shows a FunctionSettingsBody's icon
 * and name. The constructor copies the given items into its own copy-on-write list. addItem and
 * removeItem edit that copy without notifying, so a redraw needs a separate notifyDataSetChanged
 * call. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package cn.lorrolor.funcplus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.utils.common.XNThemeManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FunctionPlusAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Copy-on-write list: each add or remove copies the backing array, and iteration never throws
	 * a concurrent modification error.
	 */
	List<FunctionSettingsBody> mData = new CopyOnWriteArrayList<>();
	int notTotoast = 0;
	LayoutInflater inflater;

	public FunctionPlusAdapter(Context contetx, List<FunctionSettingsBody> datas) {
		this.mContext = contetx;
		// Clears and then copies datas, so later changes to the caller's list do not reach this
		// adapter.
		this.mData.clear();
		this.mData.addAll(datas);

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(FunctionSettingsBody bean) {
		mData.add(bean);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public FunctionSettingsBody getItem(int position) {
		try {
			// An out-of-range position prints the stack trace and yields null.
			return mData.get(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionSettingsBody itemData = getItem(position);
		ViewHolder holder;
		// The holder caches the child views so that recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(ResLayout.nt_function_plus_item, null);
			holder = new ViewHolder();
			holder.imagebtn = convertView.findViewById(ResId.messageFunctionBtn);
			holder.txtView = convertView.findViewById(ResId.messageFunctionName);
			holder.rl_messageFunctionBtn = convertView.findViewById(ResId.rl_messageFunctionBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int mDrawableId = itemData.functionIcon;
		holder.imagebtn.setImageDrawable(XNThemeManager.getDrawable(mDrawableId));
		// Text is set only for a non-empty name; otherwise the view keeps its previous text.
		if (!TextUtils.isEmpty(itemData.functionName))
			holder.txtView.setText(itemData.functionName);

		return convertView;
	}

	public void removeItem(int position) {
		// Removes by index, which shifts every later item down one position.
		mData.remove(position);
	}

	class ViewHolder {
		ImageView imagebtn;
		TextView txtView;
		RelativeLayout rl_messageFunctionBtn;
	}
}
