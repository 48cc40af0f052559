/*
 * Binds a list of repair records into RecyclerView rows, and each record's status code decides
 * which detail lines show and what they say. The list comes in through setList and is read again
 * on every bind. A switch on the status sets the text and visibility of the repairer, phone, time
 * or cancel-reason, and action views. Taps on the action view go to the registered OnCommentsClick
 * callback with the row's current adapter position, so the caller decides what the action means
 * for that status.
 */
package com.fenrora.lifetime.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.RepairListBean;

import java.util.List;

public class CommunityRepairListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until setList is called; getItemCount counts a null list as zero rows.
     */
    List<RepairListBean> list;
    /**
     * Gets taps on each row's action view and is registered through setOnCommentsClick.
     */
    private OnCommentsClick onCommentsClick;

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller has to notify
     * the adapter after replacing the list.
     */
    public void setList(List<RepairListBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.repair_list_item, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.report_item_type.setText(list.get(position).getRepairName());
        myHolder.report_item_time.setText(list.get(position).getCreateTime());
        // Each branch sets every optional view's visibility because holders are recycled: a row
        // that showed repairer lines for status "5" may be rebound for status "1" and must hide
        // them again.
        switch (list.get(position).getStatus()) {
            // Status "1" shows only the state label and an action label; the repairer, phone and
            // time lines are hidden.
            case "1":
                myHolder.report_item_state.setText("待受理");
                myHolder.report_item_reporter.setVisibility(View.GONE);
                myHolder.report_item_reporter_phone.setVisibility(View.GONE);
                myHolder.report_item_reserveTime.setVisibility(View.GONE);
                myHolder.report_item_comment.setVisibility(View.VISIBLE);
                myHolder.report_item_comment.setText("催派");
                break;
            // Codes "7" and "8" share one branch, which shows the reservation time, repairer name
            // and phone along with a contact action label.
            case "7":
            case "8":
                myHolder.report_item_state.setText("待上门");
                myHolder.report_item_reporter.setVisibility(View.VISIBLE);
                myHolder.report_item_reporter_phone.setVisibility(View.VISIBLE);
                myHolder.report_item_reserveTime.setVisibility(View.VISIBLE);
                myHolder.report_item_comment.setVisibility(View.VISIBLE);
                myHolder.report_item_comment.setText("联系师傅");
                myHolder.report_item_reserveTime.setText("预约时间：" + list.get(position).getReservationTime());
                myHolder.report_item_reporter.setText("维修师傅：" + list.get(position).getRepairerName());
                myHolder.report_item_reporter_phone.setText("师傅电话：" + list.get(position).getRepairerPhone());
                break;
            // Status "5" hides the time line. TextUtils.equals accepts null, so an isComment of
            // null or anything other than "Y" gets the not-yet-reviewed label instead of throwing.
            case "5":
                myHolder.report_item_state.setText("已完成");
                myHolder.report_item_reporter.setVisibility(View.VISIBLE);
                myHolder.report_item_reporter_phone.setVisibility(View.VISIBLE);
                myHolder.report_item_reserveTime.setVisibility(View.GONE);
                myHolder.report_item_comment.setVisibility(View.VISIBLE);
                myHolder.report_item_reporter.setText("维修师傅：" + list.get(position).getRepairerName());
                myHolder.report_item_reporter_phone.setText("师傅电话：" + list.get(position).getRepairerPhone());
                if (TextUtils.equals(list.get(position).getIsComment(), "Y")) {
                    myHolder.report_item_comment.setText("已点评");
                } else {
                    myHolder.report_item_comment.setText("点评");
                }
                break;
            // Status "6" reuses the reservation-time view to show the cancel reason, keeps the
            // repairer name and phone visible, and hides the action view.
            case "6":
                myHolder.report_item_state.setText("被取消");
                myHolder.report_item_reporter.setVisibility(View.VISIBLE);
                myHolder.report_item_reporter_phone.setVisibility(View.VISIBLE);
                myHolder.report_item_reserveTime.setVisibility(View.VISIBLE);
                myHolder.report_item_comment.setVisibility(View.GONE);
                myHolder.report_item_reserveTime.setText("取消原因：" + list.get(position).getCancelReason());
                myHolder.report_item_reporter.setText("维修师傅：" + list.get(position).getRepairerName());
                myHolder.report_item_reporter_phone.setText("师傅电话：" + list.get(position).getRepairerPhone());
                break;
            // Status "9" shows the same state label as "6" but hides the repairer name and phone,
            // so only the cancel reason appears.
            case "9":
                myHolder.report_item_state.setText("被取消");
                myHolder.report_item_reporter.setVisibility(View.GONE);
                myHolder.report_item_reporter_phone.setVisibility(View.GONE);
                myHolder.report_item_reserveTime.setVisibility(View.VISIBLE);
                myHolder.report_item_comment.setVisibility(View.GONE);
                myHolder.report_item_reserveTime.setText("取消原因：" + list.get(position).getCancelReason());
                break;

        }
        // Attaches a fresh listener on each bind, so it always refers to this holder.
        myHolder.report_item_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, so the
                // reported index stays right after items are inserted or removed. It is
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                int myPosition = holder.getAdapterPosition();
                onCommentsClick.commentsClick(v, myPosition);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    public void setOnCommentsClick(OnCommentsClick onCommentsClick) {
        this.onCommentsClick = onCommentsClick;
    }


    /**
     * view is the action view that was tapped, and position is that row's adapter position.
     */
    public interface OnCommentsClick {
        void commentsClick(View view, int position);
    }

    /**
     * Looks up the seven row views once per inflated layout so binds can skip findViewById.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView report_item_type;
        TextView report_item_time;
        TextView report_item_state;
        TextView report_item_reporter;
        TextView report_item_reporter_phone;
        TextView report_item_comment;
        TextView report_item_reserveTime;

        public MyHolder(View itemView) {
            super(itemView);
            report_item_type = itemView.findViewById(R.id.report_item_type);
            report_item_time = itemView.findViewById(R.id.report_item_time);
            report_item_state = itemView.findViewById(R.id.report_item_state);
            report_item_reporter = itemView.findViewById(R.id.report_item_reporter);
            report_item_reporter_phone = itemView.findViewById(R.id.report_item_reporter_phone);
            report_item_comment = itemView.findViewById(R.id.report_item_comment);
            report_item_reserveTime = itemView.findViewById(R.id.report_item_reserveTime);
        }
    }

}
