/*
 * Lists points changes, showing each change's text, time and amount. changeType drives both the
 * sign in getMoneyFormat and the amount's colour: "1" is a gain and "-1" a loss. Only the last
 * row's divider is set to zero left margin.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.IntegralLog;

import java.util.List;
import java.util.Locale;

public class MineIntegralAdapter extends RecyclerView.Adapter<MineIntegralAdapter.ViewHolder> {

    private Context mContent;

    private List<IntegralLog> mItems;

    public MineIntegralAdapter(Context context) {
        mContent = context;
    }

    @Override
    public MineIntegralAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MineIntegralAdapter.ViewHolder(View.inflate(mContent, R.layout.mine_layout_integral_item, null));
    }

    @Override
    public void onBindViewHolder(final MineIntegralAdapter.ViewHolder holder, final int position) {
        // Null entries keep their row but are left unbound.
        IntegralLog item = mItems.get(position);
        if (item != null) {
            holder.changeName.setText(item.changeIntro == null ? "" : item.changeIntro);
            holder.moneyNum.setText(getMoneyFormat(item));
            holder.datetime.setText(item.createTime == null ? "" : item.createTime);
            // "1" is drawn green and "-1" red, matching the sign added by getMoneyFormat; any
            // other type is dark grey.
            if (item.changeType.equals("1")) {
                holder.moneyNum.setTextColor(0xff44db5e);
            } else if (item.changeType.equals("-1")) {
                holder.moneyNum.setTextColor(0xffff0000);
            } else {
                holder.moneyNum.setTextColor(0xff3c3c3c);
            }
            // Only the last row's divider is set here, to zero left margin.
            if (position == mItems.size() - 1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.lineBottom.getLayoutParams();
                if (params != null) {
                    params.leftMargin = 0;
                }
            }
        }
    }

    private String getMoneyFormat(IntegralLog integralLog) {
        String changeType = "";
        if (integralLog.changeType.equals("1")) {
            changeType = "+";
        } else if (integralLog.changeType.equals("-1")) {
            changeType = "-";
        }
        // "%.0f" rounds off the decimals: type "1" with 12.6 gives "+13", type "-1" with 5 gives
        // "-5", and any other type with 5 gives "5".
        return String.format(Locale.getDefault(), "%s%.0f", changeType, integralLog.changeNum);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public List<IntegralLog> getItems() {
        return mItems;
    }

    public void setItems(List<IntegralLog> mItems) {
        this.mItems = mItems;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;
        View lineBottom;
        TextView changeName;
        TextView datetime;
        TextView moneyNum;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.mine_integral_item_root);
            lineBottom = itemView.findViewById(R.id.mine_integral_line);
            changeName = itemView.findViewById(R.id.mine_integral_item_change_name);
            datetime = itemView.findViewById(R.id.mine_integral_item_datetime);
            moneyNum = itemView.findViewById(R.id.mine_integral_item_money_num);
        }
    }
}
