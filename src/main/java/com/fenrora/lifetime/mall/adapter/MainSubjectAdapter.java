/*
 * Adapter for a row of subject cards, each showing an image and a styled title. Card size is fixed
 * from the screen width, and backgrounds alternate by position. A tap hands the bound item to
 * toSubjectPage, which picks an ARouter destination from the item's target type and passes the
 * item's target string as that page's parameter.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.ScreenUtils;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.SubjectItem;

import java.util.List;

public class MainSubjectAdapter extends RecyclerView.Adapter<MainSubjectAdapter.ViewHolder> {
    private Context             mContent;
    private List<SubjectItem>   mItems;
    private int                 mItemWidth;
    private int                 mItemHeight;

    public MainSubjectAdapter(Context context) {
        mContent     = context;
        // Width is two sevenths of the screen and height is four thirds of that, in integer math.
        // Example: a 1080px screen gives 2160 / 7 = 308 wide and 1232 / 3 = 410 tall.
        mItemWidth   = (ScreenUtils.getScreenWidth() * 2) / 7;
        mItemHeight  = mItemWidth * 4/3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContent).inflate(R.layout.mall_layout_main_subject_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The existing params are changed in place, so the fixed size is reapplied on every bind,
        // including for recycled views.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        if (params != null) {
            params.width    = mItemWidth;
            params.height   = mItemHeight;
        }

        // Even positions get opaque white and odd positions get light grey, which stripes the row.
        if (position%2 == 0) {
            holder.rootView.setBackgroundColor(0xffffffff);
        } else {
            holder.rootView.setBackgroundColor(0xfff2f1f1);
        }

        final SubjectItem item = mItems.get(position);
        if (item != null) {
            holder.textView.setText(getTitleStyle(item.title, ""));
            GlideUtil.getInstance().loadUrl(holder.imageView, item.specialUrl);
        }

        // The listener is attached even for a null item; in that case toSubjectPage does nothing.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSubjectPage(item);
            }
        });
    }

    /**
     * Target types 1 to 4 open a shop, a product detail page, an HTML5 page and a category product
     * list; any other type, or a null item, leads nowhere.
     */
    private void toSubjectPage(SubjectItem item) {
        if (item != null) {
            if (item.targetType == 1) {
                ARouter.getInstance().build("/mall/shop").withString("storeId", item.target).navigation();
            } else if (item.targetType == 2) {
                ARouter.getInstance().build("/mall/productDetail").withString("spuid", item.target).navigation();
            } else if (item.targetType == 3) {
                ARouter.getInstance().build("/common/html5").withString("url", item.target).navigation();
            } else if (item.targetType == 4) {
                ARouter.getInstance().build("/mall/classifyProductList").withString("third_category_id", item.target).navigation();
            }
        }
    }

    /**
     * Joins the title, a line break and the assist title, then styles each non-empty part with its
     * own text appearance. The only caller passes an empty assist title, so only the title span
     * applies: for "Tea" the text is "Tea\n" with Subject_title over 0..3.
     */
    private SpannableString getTitleStyle(String title, String assistTitle) {
        StringBuilder builder = new StringBuilder();

        builder.append(title).append("\n").append(assistTitle);

        SpannableString styledText = new SpannableString(builder.toString());

        int titleLength = 0;
        if ((title != null) && (!"".equals(title))) {
            titleLength = title.length();
            styledText.setSpan(new TextAppearanceSpan(mContent, R.style.Subject_title), 0, titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if ((assistTitle != null) && (!"".equals(assistTitle))) {
            styledText.setSpan(new TextAppearanceSpan(mContent, R.style.Subject_assist_title), titleLength, assistTitle.length() + titleLength - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return styledText;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mItems == null? 0: mItems.size();
    }

    /**
     * Stores the list by reference without notifying, so the caller must refresh the adapter
     * afterwards.
     */
    public void setItems(List<SubjectItem> mItems) {
        this.mItems = mItems;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout  rootView;
        ImageView       imageView;
        TextView        textView;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView    = (RelativeLayout) itemView.findViewById(R.id.mall_main_subject_item_root);
            imageView   = itemView.findViewById(R.id.mall_main_subject_item_img);
            textView    = itemView.findViewById(R.id.mall_main_subject_item_txt);
        }
    }
}
