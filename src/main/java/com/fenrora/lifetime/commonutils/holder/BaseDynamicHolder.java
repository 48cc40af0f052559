/*
 * ViewHolder for a dynamic post item. Its constructor first passes the layout's ViewStub to
 * initSubView, which does nothing here and which subclasses override to inflate their own content.
 * It then looks up the shared header, like and comment views. Because initSubView runs inside this
 * superclass constructor, any subclass field it assigns must have no initializer in the subclass,
 * or that initializer would run afterwards and reset the field.
 */
package com.fenrora.lifetime.commonutils.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.view.common.CommentListView;
import com.fenrora.lifetime.commonutils.view.common.PraiseListView;

/**
 * 描述：基类的ViewHolder
 */

public class BaseDynamicHolder extends RecyclerView.ViewHolder {
    public ImageView headIv;
    public LinearLayout mDynamicLayout;
    public TextView nameTv;
    public TextView createDateTv;
    public TextView praiseTv;
    public ImageView thumbsUpIv;
    public LinearLayout praiseListViewRoot;
    public PraiseListView praiseListView;
    public CommentListView commentList;
    public TextView mLookMoreTv;
    public View bottomLine;

    public BaseDynamicHolder(View itemView) {
        super(itemView);
        // If the item layout has no viewStub id, findViewById returns null and that null is passed
        // on, so an overriding initSubView must handle it.
        ViewStub viewStub = itemView.findViewById(R.id.viewStub);
        initSubView(viewStub);
        // Each lookup below returns null for an id that is not in the item layout, and nothing
        // here checks for that.
        headIv = itemView.findViewById(R.id.headIv);
        mDynamicLayout = itemView.findViewById(R.id.dynamic_parent_layout);
        nameTv = itemView.findViewById(R.id.nameTv);
        createDateTv = itemView.findViewById(R.id.create_date);
        praiseTv = itemView.findViewById(R.id.praiseTv);
        thumbsUpIv = itemView.findViewById(R.id.thumbsUpIv);
        praiseListViewRoot = itemView.findViewById(R.id.praiseList_root);
        praiseListView = itemView.findViewById(R.id.praiseListView);
        commentList = itemView.findViewById(R.id.commentList);
        mLookMoreTv = itemView.findViewById(R.id.lookMoreTv);
        bottomLine = itemView.findViewById(R.id.bottom_line);
    }

    /**
     * 子类在此填充各自的 ViewStub 布局
     */
    public void initSubView(ViewStub viewStub){

    }

}
