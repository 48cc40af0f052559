/*
 * Backs a grid of service categories that the user can reorder by dragging and shrink by removing
 * items. A drag helper moves items through OnItemMoveListener, and each Holder reacts to drag
 * start and end through OnDragVHListener. setVisible switches every cell into an edit look. Taps
 * are reported by adapter position.
 */
package com.fenrora.lifetime.community.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.CommunityAllServiceBean;
import com.fenrora.lifetime.commonutils.helper.OnDragVHListener;
import com.fenrora.lifetime.commonutils.helper.OnItemMoveListener;

import java.util.List;

public class CommunityAllServiceHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {
    private List<CommunityAllServiceBean.SubListBean> list;
    Context context;
    private boolean isVisible, isFirst;

    public void setList(List<CommunityAllServiceBean.SubListBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }


    private onItemClickListener itemClickListener = null;

    public interface onItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.community_gridview_item, viewGroup, false);
        context = viewGroup.getContext();
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Holder myHolder = (Holder) viewHolder;
        myHolder.textView.setText(list.get(i).getCategoryName());
        // INVISIBLE rather than GONE keeps the icon's space, so the cell layout does not shift
        // when edit mode is toggled.
        if (isVisible) {
            myHolder.add.setVisibility(View.VISIBLE);
            myHolder.add.setImageResource(R.mipmap.combined_shape);
        } else {
            myHolder.add.setVisibility(View.INVISIBLE);
        }
        // Appending an empty string turns a null icon URL into the text null instead of passing
        // null to the loader.
        GlideUtil.getInstance().loadUrlNoDefault(myHolder.imageView, list.get(i).getIconUrl() + "");
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = myHolder.getAdapterPosition();
                // getAdapterPosition returns NO_POSITION while the holder is being removed or the
                // data awaits a layout pass, so such taps are ignored. The listener itself must
                // already be set.
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves by removing and then reinserting: moving from 1 to 3 turns A,B,C,D,E into
        // A,C,D,B,E, and notifyItemMoved animates the same change.
        CommunityAllServiceBean.SubListBean item = list.get(fromPosition);
        list.remove(fromPosition);
        list.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    public synchronized void removeData(final int position) {
        // For list sizes 5, 9 or 13, unless the last item is the one removed, the removal
        // animation starts first, and the data is removed 450 ms later followed by a full refresh.
        // For example, size 9 at position 3 takes this path, while size 9 at position 8, or size
        // 6, takes the immediate one.
        if (list.size() == 5 && position != 4 || list.size() == 9 && position != 8 || list.size() == 13 && position != 12) {
            notifyItemRemoved(position);
            // Created without a looper argument, so it posts to the calling thread's looper, which
            // must exist, as on the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    list.remove(position);
                    notifyDataSetChanged();
                }
            }, 450);
        } else {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    class Holder extends RecyclerView.ViewHolder implements OnDragVHListener {
        TextView textView;
        ImageView imageView, add;

        public Holder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.community_gridview_item_text);
            imageView = itemView.findViewById(R.id.community_gridview_item_img);
            add = itemView.findViewById(R.id.community_gridview_item_add);
        }

        @Override
        public void onItemSelected() {
            // Light grey marks the cell being dragged; onItemFinish clears it with colour 0, which
            // is fully transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemFinish() {
            itemView.setBackgroundColor(0);
        }
    }
}
