/*
 * Shows suggestion strings as single-line, end-ellipsized text rows and colors each occurrence of
 * the current keyword. updateData swaps keyword and list together before refreshing, so rows are
 * always highlighted with the keyword they were fetched for.
 */
package cn.lorrolor.inputguide;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of suggestions above the input box; the typed keyword is highlighted in each.
 */
public class InputGuideAdapter extends BaseAdapter {

    private static final int KEYWORD_COLOR = Color.parseColor("#3D8BFF");

    private String keyword = "";
    private final List<String> data = new ArrayList<>();

    public void updateData(String keyword, List<String> guides) {
        this.keyword = keyword == null ? "" : keyword;
        // The guides are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the rows until the next updateData.
        data.clear();
        if (guides != null) data.addAll(guides);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // A recycled row is reused only if it is a TextView; padding and single-line setup happen
        // once, when a row is created.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(parent.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    parent.getContext().getResources().getDisplayMetrics());
            tv.setPadding(pad, pad, pad, pad);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        String text = getItem(position);
        SpannableString span = new SpannableString(text);
        // An empty keyword must be skipped: indexOf of an empty string matches at from, and from
        // would never advance, so the loop would not end.
        if (!TextUtils.isEmpty(keyword)) {
            int from = 0;
            int at;
            while ((at = text.indexOf(keyword, from)) >= 0) {
                span.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), at, at + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Matching is case-sensitive and non-overlapping: for keyword "aa" in "aaaaa" the
                // spans cover 0–2 and 2–4, and the last character stays plain.
                from = at + keyword.length();
            }
        }
        tv.setText(span);
        return tv;
    }
}
