/*
 * Shows a fixed two-row list of activity cards with hard-coded titles, text and images; it holds
 * no data of its own. Position 0 gets the first card and any other position gets the second, and
 * tapping either row only shows a toast.
 */
package com.fenrora.lifetime.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.R;

public class CommunityServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.community_service_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Only position 0 is special; since getItemCount returns 2, position 1 always takes the
        // else branch.
        if (position == 0) {
            myHolder.title.setText("虚拟太空探索之旅");
            myHolder.content.setText("本次活动与10月26号上午10点开始，喜欢奥秘太空的伙伴们可立即参与进来，报名时间截止到本月的28号，同时…");
            myHolder.imageView.setImageResource(R.mipmap.artboard7);
        } else {
            myHolder.title.setText("厨艺大比拼");
            myHolder.content.setText("喜欢烹饪的邻居赶紧来参加啦，无论你是家常菜能手，还是美食大咖，或者你是美食诱惑抵抗为零的吃货都可以...");
            myHolder.imageView.setImageResource(R.mipmap.artboard6);
        }
        // Both rows show the same toast, and the click does not use the position.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showSuccessToast("活动已结束");
            }
        });

    }

    @Override
    public int getItemCount() {
        // Fixed to the two cards written out in onBindViewHolder.
        return 2;
    }


    private class MyHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView content;
        ImageView imageView;


        public MyHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
