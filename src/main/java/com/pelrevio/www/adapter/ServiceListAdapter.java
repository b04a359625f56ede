/*
 * Shows one row per customer-service request from the inherited list. Each row has the order
 * number, submit time, expected handling time, queue counts and a status label. getView reuses a
 * ViewHolder stored on the row tag and picks a label by after-sales status from "0" to "3". Only
 * status "2" shows an evaluate button, whose click is passed, with the row position, to the
 * listener given through setListener.
 */
package com.pelrevio.www.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.ServiceBean;
import com.pelrevio.www.utils.StringUtils;

// 客服服务列表
public class ServiceListAdapter extends ListBaseAdapter {

    /**
     * Holds the row's views after the first inflation, so recycled rows skip repeated findViewById
     * calls. Each field is set again on every bind.
     */
    class ViewHolder {
        RelativeLayout rootView;// 根布局
        TextView orderNumberView;// 订单编号
        TextView addTimeView;// 添加时间
        TextView dealTimeView;// 处理时间
        TextView dealView;// 处理状态
        TextView waitView;// 等待状态
        TextView evaluateView;// 评价按钮
        TextView doneView;// 服务己完成
        TextView waitingView;// 服务未受理
        TextView processingView;// 服务处理中
    }

    /**
     * May be null. A click checks it before calling, and it is read at click time, so a listener
     * set after binding still receives later clicks.
     */
    private EvaluateListener listener;

    public ServiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ServiceBean bean = (ServiceBean) list.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.service_list_view, parent, false);
            holder = new ViewHolder();
            holder.rootView = convertView.findViewById(R.id.rl_item_root);
            holder.orderNumberView = convertView.findViewById(R.id.tv_service_list_number);
            holder.addTimeView = convertView.findViewById(R.id.tv_service_list_time);
            holder.dealTimeView = convertView.findViewById(R.id.tv_service_list_deal_time);
            holder.dealView = convertView.findViewById(R.id.tv_service_deal);
            holder.waitView = convertView.findViewById(R.id.tv_service_wait);
            ImageView imageView = convertView.findViewById(R.id.image_service_status);
            holder.evaluateView = convertView.findViewById(R.id.tv_service_evaluate);
            holder.doneView = convertView.findViewById(R.id.tv_shouliwan);
            holder.processingView = convertView.findViewById(R.id.tv_shoulizhong);
            holder.waitingView = convertView.findViewById(R.id.tv_shouliwei);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.rootView.setContentDescription(bean.getBuyer_order_no());
        holder.orderNumberView.setText("订单编号：" + bean.getBuyer_order_no());
        holder.addTimeView.setText("提交时间：" + bean.getAddTime());
        holder.dealTimeView.setText("预计处理时间：" + bean.getDealTime());
        // A null status throws at the first equals below; any value other than "0" to "3" leaves
        // the status labels hidden and the evaluate button as the recycled row had it.
        String status = bean.getAfterSalesStatus();
        // A blank count clears the text, so nothing is kept from whatever row this view showed
        // before.
        if (!StringUtils.isBlank(bean.getWaitNum())) {
            // The count is placed inside HTML, so it shows in red. For example, a count of "3"
            // reads "在您之前还有3位用户在等待受理".
            holder.waitView.setText(Html.fromHtml("<div>在您之前还有<font color=\"#FF0033\">"
                    + bean.getWaitNum() + "</font>位用户在等待受理</div>"));
        } else {
            holder.waitView.setText("");
        }
        if (!StringUtils.isBlank(bean.getProcessNum())) {
            holder.dealView.setText(Html.fromHtml("<div>在您之前还有<font color=\"#FF0033\">"
                    + bean.getProcessNum() + "</font>位用户在正在受理</div>"));
        } else {
            holder.dealView.setText("");
        }

        // All status labels are hidden first, so a recycled row shows only the label for its
        // current status.
        holder.waitingView.setVisibility(View.INVISIBLE);
        holder.processingView.setVisibility(View.INVISIBLE);
        holder.doneView.setVisibility(View.INVISIBLE);
        // Each status check stands alone rather than in an else chain. Only one can match, because
        // they compare the same string with different values.
        if (status.equals("0")) {
            holder.evaluateView.setVisibility(View.INVISIBLE);
            holder.waitingView.setVisibility(View.VISIBLE);
        }
        if (status.equals("1")) {
            holder.evaluateView.setVisibility(View.INVISIBLE);
            holder.processingView.setVisibility(View.VISIBLE);
        }
        // "2":"受理完毕"
        if (status.equals("2")) {
            // A finished request replaces both queue texts set above with a thank-you line and a
            // note about the evaluation reward.
            holder.doneView.setVisibility(View.VISIBLE);
            holder.waitView.setText("您的订单已受理完毕，感谢您选择鲜享集");
            holder.dealView.setText("成功提交对客服的星级评价后可获得10积分");
            holder.evaluateView.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind. It captures this call's position, so a
            // recycled row reports the row it now shows.
            holder.evaluateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.evaluate(position);
                    }
                }
            });
        }
        // "3":"处理完毕"
        if (status.equals("3")) {
            // Status "3" shows the same closing texts as "2" but hides the evaluate button.
            holder.waitView.setText("您的订单已受理完毕，感谢您选择鲜享集");
            holder.dealView.setText("成功提交对客服的星级评价后可获得10积分");
            holder.evaluateView.setVisibility(View.INVISIBLE);
            holder.doneView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setListener(EvaluateListener listener) {
        this.listener = listener;
    }

    public interface EvaluateListener {
        void evaluate(int position);
    }
}
