/*
 * Shows a list of logistics entries as a timeline. Each entry's flags pick the top, center or
 * bottom segment, and the first entry is coloured green. getView reuses row views through a tagged
 * holder. It runs each entry's station text through getTelnum, and when a number is found, that
 * part is coloured red and made tappable to open the dialer with the number filled in.
 */
package com.pelrevio.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.YouPinWuliuBean;
import com.pelrevio.www.utils.StringUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WuliuAdapter extends BaseAdapter {

    /**
     * Each entry's isFirst, isLast and isCenter flags choose which timeline segment its row shows.
     */
    ArrayList<YouPinWuliuBean.WuliuListBean> wuliuList;
    private Activity activity;

    public WuliuAdapter(Activity activity, ArrayList<YouPinWuliuBean.WuliuListBean> wuliuList) {
        this.wuliuList = wuliuList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return wuliuList.size();
    }

    @Override
    public Object getItem(int position) {
        return wuliuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    // 判断电话号码

    public String getTelnum(String strNum) {
        // Empty input returns an empty string, and a null input would throw. Matches are 11 digits
        // starting with 1 and then 3, 5 or 8, or the same preceded by 861. All matches are joined
        // with commas, so "call 13800000000" gives "13800000000".
        if (strNum.length() <= 0)
            return "";
        Pattern p = Pattern.compile("(1|861)(3|5|8)\\d{9}$*");  // 正则表达式
        Matcher m = p.matcher(strNum);  // 操作的字符串
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            sb.append(m.group()).append(",");
        }

        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String telnum;
        WuliuViewHolder holder = null;
        // A fresh row is also inflated when a recycled view carries no holder tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new WuliuViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_wuliu_adapter, parent, false);
            holder.infoText = (TextView) convertView.findViewById(R.id.tv_info1);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.topLine = (LinearLayout) convertView.findViewById(R.id.ll_point_top);
            holder.centerLine = (LinearLayout) convertView.findViewById(R.id.ll_point_center);
            holder.bottomLine = (LinearLayout) convertView.findViewById(R.id.ll_point_bottom);
            convertView.setTag(holder);
        } else {
            holder = (WuliuViewHolder) convertView.getTag();
        }

        final YouPinWuliuBean.WuliuListBean bean = wuliuList.get(position);
        // Colours are reset first because a recycled row may still carry the green of an earlier
        // first entry.
        holder.infoText.setTextColor(Color.parseColor("#333333"));
        holder.timeText.setTextColor(Color.parseColor("#999999"));
        // The flags are checked in the order first, last, center, so when several are set, the
        // later check decides the visible segment. When none is set, the segments keep whatever
        // state the recycled view had.
        if (wuliuList.get(position).isFirst) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.centerLine.setVisibility(View.GONE);
            holder.infoText.setTextColor(Color.parseColor("#009900"));
            holder.timeText.setTextColor(Color.parseColor("#009900"));
        }
        if (wuliuList.get(position).isLast) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.topLine.setVisibility(View.GONE);
            holder.centerLine.setVisibility(View.GONE);
        }
        if (wuliuList.get(position).isCenter) {
            holder.centerLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.GONE);
        }
        holder.infoText.setText(bean.AcceptStation);
        holder.timeText.setText(bean.AcceptTime);

        // telnum is final so that the click span below can capture it.
        telnum = getTelnum(bean.AcceptStation);
        if (!StringUtils.isEmpty(telnum)) {
            // A miss from indexOf falls back to 0. The span always covers 11 characters from that
            // start, the length of a number without the 861 prefix.
            int startLen = bean.AcceptStation.indexOf(telnum);
            if (startLen < 0)
                startLen = 0;
            int endLen = startLen + 11;
            SpannableStringBuilder spn = new SpannableStringBuilder(bean.AcceptStation);
            spn.setSpan(new ForegroundColorSpan(Color.RED), startLen,endLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
            spn.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + telnum);
                    intent.setData(data);
                    activity.startActivity(intent);
                }
            }, startLen, endLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what lets the ClickableSpan receive taps. Setting the spanned
            // text replaces the plain text set above.
            holder.infoText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.infoText.setText(spn);
        }

        return convertView;
    }

    /**
     * Caches the row's views in the convertView tag, so findViewById runs only when a row is
     * inflated.
     */
    private class WuliuViewHolder {
        TextView infoText;
        TextView timeText;
        LinearLayout topLine;
        LinearLayout centerLine;
        LinearLayout bottomLine;
    }
}
