/*
 * Shows a list of WalletLog entries as RecyclerView rows, each with a description, an amount in 元,
 * a timestamp and a state label. setItems stores the list reference, and getItemCount and
 * onBindViewHolder read it directly. Binding fills the texts first, then setItemState picks the
 * amount colour, paint flags and label from the entry's state string. getMoneyFormat and
 * setItemState both branch on state "1" and changeType, so the sign and the colour stay
 * consistent.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.WalletLog;

import java.util.List;
import java.util.Locale;

public class MineWalletAdapter extends RecyclerView.Adapter<MineWalletAdapter.ViewHolder> {

    /**
     * Context used to inflate each row layout.
     */
    private Context mContent;

    private List<WalletLog> mItems;

    public MineWalletAdapter(Context context) {
        super();
        this.mContent = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // No parent is passed, so the root layout attributes in the row XML are not resolved
        // against the RecyclerView.
        return new ViewHolder(View.inflate(mContent, R.layout.mine_layout_wallet_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mItems is non-null here, because getItemCount reports 0 rows until setItems has supplied
        // a list.
        WalletLog item = mItems.get(position);

        // A null entry returns early, so the recycled holder keeps whatever it showed before.
        if (item == null) {
            return;
        }

        holder.changeName.setText(item.changeIntro == null ? "" : item.changeIntro);
        holder.moneyNum.setText(getMoneyFormat(item));
        holder.datetime.setText(item.createTime == null ? "" : item.createTime);

        setItemState(item, holder);

        // The last item's divider spans the full width
        if (position == mItems.size() - 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.lineBottom.getLayoutParams();
            if (params != null) {
                params.leftMargin = 0;
            }
        }

    }

    /**
     * State "1" colours the amount by changeType: green for 1, red for -1, dark grey otherwise.
     * State "2" greys the amount and shows a label. State "3" greys it, shows a label and strikes
     * it through. A null or other state changes nothing here.
     */
    private void setItemState(WalletLog item, ViewHolder holder) {

        if (item.state != null && item.state.equals("1")) {
            if (item.changeType == 1) {
                holder.moneyNum.setTextColor(0xFF44DB5E);
            } else if (item.changeType == -1) {
                holder.moneyNum.setTextColor(0xFFFF0000);
            } else {
                holder.moneyNum.setTextColor(0xFF3C3C3C);
            }

            // setFlags replaces every paint flag, so this also removes a strike-through left on a
            // recycled row that last showed state "3".
            holder.moneyNum.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);

            holder.state.setText("");

        } else if (item.state != null && item.state.equals("2")) {
            holder.moneyNum.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            holder.moneyNum.setTextColor(0xFFAAB4BE);
            holder.state.setText("冻结中");

        } else if (item.state != null && item.state.equals("3")) {
            holder.moneyNum.setTextColor(0xFFAAB4BE);
            holder.state.setText("分享失败");
            holder.moneyNum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }


    /**
     * The sign appears only for state "1". For example, changeType 1 with changeNum 12.5 gives
     * "+12.50元", and any other state gives "12.50元". Locale.getDefault() decides the decimal
     * separator.
     */
    private String getMoneyFormat(WalletLog walletLog) {
        String changeTypeIcon = "";
        if (walletLog.state != null && "1".equals(walletLog.state)) {

            if (walletLog.changeType == 1) {
                changeTypeIcon = "+";
            } else if (walletLog.changeType == -1) {
                changeTypeIcon = "-";
            }

        }

        return String.format(Locale.getDefault(), "%s%.2f元", changeTypeIcon, walletLog.changeNum);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so nothing is bound before setItems.
        return mItems == null ? 0 : mItems.size();
    }

    public List<WalletLog> getItems() {
        return mItems;
    }

    public void setItems(List<WalletLog> mItems) {
        this.mItems = mItems;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;
        View lineBottom;
        TextView changeName;
        TextView datetime;
        TextView moneyNum;
        TextView state;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.mine_wallet_item_root);
            lineBottom = itemView.findViewById(R.id.mine_wallet_line);
            changeName = itemView.findViewById(R.id.mine_wallet_item_change_name);
            datetime = itemView.findViewById(R.id.mine_wallet_item_datetime);
            moneyNum = itemView.findViewById(R.id.mine_wallet_item_money_num);
            state = itemView.findViewById(R.id.mine_wallet_item_state);

        }
    }
}
