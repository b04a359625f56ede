/*
 * Supplies an ExpandableListView with groups of quick replies, where each NFastResponseBean is a
 * group and its fastResponses list holds the children. Group rows show the group name, the child
 * count when there is one, and an icon that reflects whether the group is expanded. Child rows
 * read the raw response string and show it as an image entry, a file entry or plain text. The
 * backing list may start as null and is swapped later through setData, which redraws the list; the
 * count methods report zero until then.
 */
package cn.lorrolor.fastresponse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.ResLayout;

import cn.lorrolor.settings.NFastResponseBean;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.imageutil.ImageShow;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class ExpadableAdapter extends BaseExpandableListAdapter {

	/**
	 * Group list, which may be null until setData supplies data; both count methods check it
	 * before indexing.
	 */
	private List<NFastResponseBean> fastResponesList;
	private Context context;

	public ExpadableAdapter(List<NFastResponseBean> fastResponesList, Context context) {
		this.fastResponesList = fastResponesList;
		this.context = context;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return fastResponesList.get(groupPosition).fastResponses.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is the child's index within its group, so the same ids repeat across
		// groups.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
	                         ViewGroup parent) {

		// Inflates only when there is no recycled row to reuse; a recycled row keeps the
		// visibility and text the previous child left, so each branch below sets the visibility of
		// both layouts it uses.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResLayout.nt_child_fastresponse_layout, null);
		}
		LinearLayout ll_child = convertView.findViewById(ResId.ll_child);
		ImageView iv_child = convertView.findViewById(ResId.iv_child);
		TextView tv_chlid_text = convertView.findViewById(ResId.tv_chlid_text);
		TextView tv_chlid_text_tips = convertView.findViewById(ResId.chlid_text);
		// The row type is chosen by substring. A response containing "imgUrl" is parsed as an
		// image JSON object, otherwise one containing "fileUrl" as a file object, and anything
		// else is shown as plain text. For example, {"imgUrl":"a.png","imgName":"logo"} shows
		// "logo" beside a thumbnail.
		String response = fastResponesList.get(groupPosition).fastResponses.get(childPosition).response;
		if (response.contains("imgUrl")) {
			try {
				// Visibility is switched before parsing, so if the JSON fails the catch leaves the
				// icon layout showing with whatever name and icon the row held before.
				tv_chlid_text_tips.setVisibility(View.GONE);
				ll_child.setVisibility(View.VISIBLE);
				JSONObject jobj = new JSONObject(response);
				String imgUrl = jobj.optString("imgUrl", "");
				String imgName = jobj.optString("imgName", "");
				// A missing or empty name falls back to a fixed placeholder label.
				if (!TextUtils.isEmpty(imgName)) {
					tv_chlid_text.setText(imgName);
				} else {
					tv_chlid_text.setText("未知内容");
				}
				// Loads the thumbnail for imgUrl into iv_child, using the global thumbnail
				// directory and passing the default download drawable for both placeholder
				// arguments. requireNonNull throws if no global util exists, and the empty catch
				// swallows that.
				ImageShow.getInstance(context).DisplayImage(
						4,
						Objects.requireNonNull(GlobalUtilFactory.getGlobalUtil()).picthumbdir,
						imgUrl,
						iv_child,
						null,
						DrawableResources.nt_pic_download_default,
						DrawableResources.nt_pic_download_default, null);
			} catch (Exception e) {
			}
		} else if (response.contains("fileUrl")) {
			try {
				tv_chlid_text_tips.setVisibility(View.GONE);
				ll_child.setVisibility(View.VISIBLE);
				JSONObject jobj = new JSONObject(response);
				String fileName = jobj.optString("fileName", "");
				if (!TextUtils.isEmpty(fileName)) {
					tv_chlid_text.setText(fileName);
				} else {
					tv_chlid_text.setText("未知内容");
				}
				// File rows get a fixed file drawable as the icon background instead of a preview.
				iv_child.setBackgroundResource(DrawableResources.nt_img_file);
			} catch (Exception e) {
			}
		} else {
			// Plain-text rows hide the icon-and-name layout and show the response string itself.
			tv_chlid_text_tips.setVisibility(View.VISIBLE);
			ll_child.setVisibility(View.GONE);
			tv_chlid_text_tips.setText(response);
		}
		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (fastResponesList == null || fastResponesList.isEmpty()) {
			return 0;
		}
		// The child count is the size of that group's fastResponses list.
		return fastResponesList.get(groupPosition).fastResponses.size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return fastResponesList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null list and an empty list both report zero groups.
		if (fastResponesList == null || fastResponesList.isEmpty()) {
			return 0;
		}
		return fastResponesList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(ResLayout.nt_parent_group_item, null);
		}

		ImageView iv_group = convertView.findViewById(ResId.iv_groupconsum);
		// Swaps between the close and get-more drawables to match the expanded state.
		if (isExpanded) {
			iv_group.setImageResource(DrawableResources.nt_chat_btn_sumandfast_closemore);
		} else {
			iv_group.setImageResource(DrawableResources.nt_chat_btn_sumandfast_getmore);
		}

		TextView group_name = convertView.findViewById(ResId.tv_group_name);
		// A group named "Greetings" with 3 responses reads "Greetings(3)", and with none it reads
		// just "Greetings". When fastResponses is null, the label is not set, so a recycled row
		// keeps its old text.
		if (fastResponesList.get(groupPosition).fastResponses != null) {
			int fastResponseNum = fastResponesList.get(groupPosition).fastResponses.size();
			if (fastResponseNum > 0) {
				group_name.setText(fastResponesList.get(groupPosition).groupName + "(" + fastResponseNum + ")");
			} else {
				group_name.setText(fastResponesList.get(groupPosition).groupName);
			}
		}
		
		return convertView;
	}

	/**
	 * 替换数据并刷新列表
	 */
	public void setData(List<NFastResponseBean> fastResponesList) {
		// Stores the caller's list reference rather than a copy before notifying the view.
		this.fastResponesList = fastResponesList;
		notifyDataSetChanged();
	}

}
