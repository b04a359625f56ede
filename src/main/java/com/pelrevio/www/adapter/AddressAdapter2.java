/*
 * Binds a list of AddreInfo records into rows that show name, gender label, phone, an address line
 * that may start with a type icon, and a default-address marker, each with edit and delete
 * actions. bindViewHolder stores the row position as the tag of the edit and delete views, and the
 * click listeners read that tag back to find the item in the shared items list. Editing opens
 * AddressActivity for a result with request code 20001. Deleting asks for confirmation first;
 * deleteAddress then posts the item id and, on a success flag, removes the item from items and
 * refreshes the list.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.ApiUrls;

import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.AddreInfo;
import com.pelrevio.www.http.HttpHelpImp;
import com.pelrevio.www.http.HttpManager;
import com.pelrevio.www.http.OkHttpListener;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.utils.StringUtils;
import com.pelrevio.www.view.dialog.OkCancelDialog;
import com.pelrevio.www.view.span.DescentAlignedImageSpan;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter2 extends ViewHolderListAdapter<AddreInfo, AddressAdapter2.AddressViewHolder> {


    public AddressAdapter2(Activity context, ArrayList<AddreInfo> list) {
        super(context, list);
    }


    /**
     * Posts the id of the item at position to the delete endpoint while a loading dialog is shown.
     * The position must still index the same item when the response arrives, because the success
     * branch removes items.get(position) by index.
     */
    private void deleteAddress(final int position) {
        String url = ApiUrls.DELETE_ADDRESS;
        FormBody body = new FormBody.Builder()
                .add("mulitId", items.get(position).id)
                .build();
        HttpHelpImp help = new HttpHelpImp(MyApp.getSingleInstance(), url);
        final Dialog loading = CommonUtils.getLoading(activity, "正在删除");
        HttpManager.httpPost(help, activity, body, new OkHttpListener() {
            @Override
            public void onFail(int status, String message) {
                // The loading dialog is dismissed at the start of both callbacks, before any other
                // handling, so it closes whether the request succeeds or fails.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                // After the dialog is dismissed, failure handling is left to the base
                // OkHttpListener.
                super.onFail(status, message);
            }

            @Override
            public void onSuccess(int status, String message) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                try {
                    // The response is read as a JSON object. Only an op_flag of exactly "success"
                    // counts as deleted; any other value shows the server's info text, or a fixed
                    // failure message when info is blank.
                    JSONObject json = new JSONObject(message);
                    String flag = json.optString("op_flag");
                    if (flag.equals("success")) {
                        // Removing by index and then calling notifyDataSetChanged rebinds every
                        // row, which re-tags the edit and delete views with the new positions so
                        // later clicks reach the shifted items.
                        items.remove(position);
                        notifyDataSetChanged();
                        CommonUtils.Toast("删除地址成功");
                    } else {
                        String error = json.optString("info");
                        if (StringUtils.isBlank(error)) {
                            error = "删除地址失败";
                        }
                        CommonUtils.Toast(error);
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed is treated as a failed deletion and
                    // reported with the fixed failure message.
                    e.printStackTrace();
                    CommonUtils.Toast("删除地址失败");
                }
            }
        });
    }

    @Override
    public void bindViewHolder(AddressViewHolder holder, int position, final AddreInfo address) {
        holder.nameView.setText(address.trueName);

        holder.sexView.setVisibility(View.VISIBLE);
        // Gender "1" and "2" each pick one of two labels; any other value, including null, hides
        // the label.
        if ("1".equals(address.gender)) {
            holder.sexView.setText("先生");
        } else if ("2".equals(address.gender)) {
            holder.sexView.setText("女士");
        } else {
            holder.sexView.setVisibility(View.GONE);
        }

        holder.tagView.setVisibility(View.VISIBLE);
        // -1 means "no icon". addrType "1", "2" and "3" each choose a drawable plus a border and
        // text colour for the tag; any other value leaves -1 and hides the tag.
        int drawable = -1;
        if ("1".equals(address.addrType)) {
            drawable = R.drawable.address_company;
            holder.tagView.setBackgroundResource(R.drawable.rectangle_slim_greenborder_whitecontent);
            holder.tagView.setTextColor(Color.parseColor("#00da00"));
        } else if ("2".equals(address.addrType)) {
            drawable = R.drawable.address_home;
            holder.tagView.setBackgroundResource(R.drawable.rectangle_slim_redborder_whitecontent);
            holder.tagView.setTextColor(Color.parseColor("#ff0033"));
        } else if ("3".equals(address.addrType)) {
            drawable = R.drawable.address_parent;
            holder.tagView.setBackgroundResource(R.drawable.rectangle_slim_orangeborder_whitecontent);
            holder.tagView.setTextColor(Color.parseColor("#ffb600"));
        } else {
            holder.tagView.setVisibility(View.GONE);
        }
        //不显示气泡
        holder.tagView.setVisibility(View.GONE);
        SpannableString spannable;
        if (drawable == -1) {
            // 不带图标
            spannable = new SpannableString(address.area_info + address.areaInfo);
        } else {
            // The four characters "icon" are a placeholder that the image span replaces over range
            // 0 to 4, and the following space stays as a gap. For example, area_info "A" and
            // areaInfo "B" give "icon AB", with the span covering "icon".
            spannable = new SpannableString("icon " + address.area_info + address.areaInfo);
            Drawable iconDrawable = ContextCompat.getDrawable(activity, drawable);
            // The drawable needs bounds before the span can draw it; using the intrinsic width and
            // height draws the icon at its natural size.
            iconDrawable.setBounds(0, 0,
                    iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
            DescentAlignedImageSpan span = new DescentAlignedImageSpan(iconDrawable, 1);
            spannable.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.addressView.setText(spannable);
        holder.phoneView.setText(address.telephone);
        // This tag is what the edit listener reads back. It is set on every bind so a recycled row
        // points at its current item.
        holder.editView.setTag(position);
        holder.rootView.setContentDescription(address.getAreaName());
        // acquiescent_addr "1" marks the default address: it gets the red label and the chosen
        // icon, and its delete button is hidden. Other rows get the grey label, the unchecked icon
        // and a visible delete button.
        if ("1".equals(address.acquiescent_addr)) {
            holder.defaultView.setVisibility(View.VISIBLE);
            holder.defaultView.setText("默认地址");
            holder.defaultView.setTextColor(Color.parseColor("#ff0033"));
            holder.checkView.setImageDrawable(activity.getResources().getDrawable(R.drawable.coupon_choose));
            holder.deleteView.setVisibility(View.GONE);
        } else {
            holder.defaultView.setVisibility(View.VISIBLE);
            holder.defaultView.setText("设为默认");
            holder.defaultView.setTextColor(Color.parseColor("#999999"));
            holder.checkView.setImageDrawable(activity.getResources().getDrawable(R.drawable.coupon_uncheck));
            holder.deleteView.setVisibility(View.VISIBLE);
            // The delete tag is set only in this branch, because the delete view is hidden for the
            // default address.
            holder.deleteView.setTag(position);
        }
        // A new listener is attached on each bind. Id, gender and addrType are looked up through
        // the view tag, while isDefault comes from the address that was bound together with this
        // listener.
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddressActivity.class);
                intent.putExtra("title", "修改地址");
                intent.putExtra("addressId", items.get((Integer) v.getTag()).id);
                intent.putExtra("from", 1);
                intent.putExtra("gender", items.get((Integer) v.getTag()).gender);
                intent.putExtra("addrType", items.get((Integer) v.getTag()).addrType);
                if ("1".equals(address.acquiescent_addr)) {
                    intent.putExtra("isDefault", true);
                }
                // 20001 is the request code the hosting activity receives back in its result
                // callback.
                activity.startActivityForResult(intent, 20001);
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Deletion starts only from the dialog's OK callback, and cancel does nothing. The
                // position is read from the tag when the user confirms, not when the row was
                // bound.
                new OkCancelDialog(activity, "确定要删除地址吗？", null, new OkCancelDialog.OkCancelListener() {
                    @Override
                    public void clickOk() {
                        int position = (Integer) v.getTag();
                        deleteAddress(position);
                    }

                    @Override
                    public void clickcancle() {

                    }
                });
            }
        });
    }

    @Override
    public AddressViewHolder createViewHolder(int position, ViewGroup parent) {
        // The layout is inflated without being attached to parent; the row is filled in separately
        // by bindViewHolder.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_manageaddress, parent, false);
        return new AddressViewHolder(view);
    }

    /**
     * Keeps a reference to each row view so binding does not repeat the findViewById lookups.
     */
    class AddressViewHolder extends BaseViewHolder2 {
        private LinearLayout rootView;
        private TextView nameView;
        private TextView sexView;
        private TextView phoneView;
        private TextView addressView;
        private TextView defaultView;
        private TextView editView;
        private TextView deleteView;
        private TextView tagView;
        private ImageView checkView;


        private AddressViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ll_item_root);
            nameView = itemView.findViewById(R.id.tv_manageaddressada_xingming);
            phoneView = itemView.findViewById(R.id.tv_manageaddressada_shouji);
            addressView = itemView.findViewById(R.id.tv_manageaddressada_dizhi);
            defaultView = itemView.findViewById(R.id.tv_manageaddressada_moren);
            editView = itemView.findViewById(R.id.tv_manageaddressada_bianji);
            deleteView = itemView.findViewById(R.id.tv_manageaddressada_shanchu);
            sexView = itemView.findViewById(R.id.tv_sex);
            tagView = itemView.findViewById(R.id.tv_address_category);
            checkView = itemView.findViewById(R.id.iv_choose_unChoose);
            itemView.findViewById(R.id.v_manageaddressada_xian);
        }
    }
}
