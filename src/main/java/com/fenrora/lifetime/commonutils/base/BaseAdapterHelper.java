/*
 * Wraps one RecyclerView row and looks up its child views by id, caching each lookup in a
 * SparseArray so later binds of a recycled row skip findViewById. All typed getters and setters go
 * through retrieveView, so they share that cache. setImageByUrl passes the image to GlideUtil with
 * a placeholder drawable. setOnItemClickListener attaches a click handler to the whole row.
 */
package com.fenrora.lifetime.commonutils.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.util.GlideUtil;

public class BaseAdapterHelper extends RecyclerView.ViewHolder {

    private Context mContext;
    /**
     * Holds the row root, the same object the superclass keeps as itemView. setOnItemClickListener
     * hands it to the listener.
     */
    private View view;

    /**
     * Views indexed with their IDS
     */
    private SparseArray<View> views;

    public BaseAdapterHelper(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        this.views = new SparseArray<>();
        this.view = itemView;
    }

    /**
     * A view of any other type is left unchanged. An id not found in the row yields null, which
     * fails both instanceof tests, so the call does nothing.
     */
    public void setText(int viewId, String text) {
        View view = retrieveView(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        } else if (view instanceof Button) {
            ((Button) view).setText(text);
        }
    }

    /**
     * getImageView casts before the instanceof test, so an id naming a non-ImageView throws
     * ClassCastException here. A missing id gives null, which passes the cast but fails the test,
     * so nothing is loaded.
     */
    public void setImageByUrl(int viewId, String url) {
        View view = getImageView(viewId);
        if (view instanceof ImageView) {
            GlideUtil.getInstance().loadUrlSourceCenterCrop(((ImageView) view), url, R.mipmap.placeholder_img_goods_small);
        }
    }

    /**
     * These typed getters cast without checking, so asking for the wrong type throws
     * ClassCastException. A missing id returns null.
     */
    public CheckBox getCheckBox(int viewId) {
        return (CheckBox) retrieveView(viewId);
    }

    public TextView getTextView(int viewId) {
        return (TextView) retrieveView(viewId);
    }

    public Button getButton(int viewId) {
        return (Button) retrieveView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) retrieveView(viewId);
    }

    public RelativeLayout getRelativeLayout(int viewId) {
        return (RelativeLayout) retrieveView(viewId);
    }

    public LinearLayout getLinearLayout(int viewId) {
        return (LinearLayout) retrieveView(viewId);
    }

    public View getView(int viewId) {
        return retrieveView(viewId);
    }

    // If the view has not yet been created, we create the instance and associes it with its id
    // in order to retrieve it later.
    protected <T extends View> T retrieveView(int viewId) {
        // A null from findViewById is stored too, but get returns null for it again, so a missing
        // id is searched on every call instead of being cached.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type picks T, so a mismatch surfaces as
        // ClassCastException where the caller assigns the result.
        return (T) view;
    }

    /**
     * The id must exist in the row, otherwise view is null and this throws NullPointerException.
     * The same holds for setVisible, setInVisible and setSelect.
     */
    public void setOnClick(int viewId, View.OnClickListener onClickListener) {
        View view = retrieveView(viewId);
        view.setOnClickListener(onClickListener);
    }

    /**
     * False uses GONE, so the hidden view also gives up its layout space. setInVisible below uses
     * INVISIBLE, which keeps the space.
     */
    public void setVisible(int viewId, boolean b) {
        View view = retrieveView(viewId);
        if (b) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void setInVisible(int viewId, boolean b) {
        View view = retrieveView(viewId);
        if (b) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the selected state, which state-list drawables and colors on the view react to.
     */
    public void setSelect(int viewId, boolean b) {
        View view = retrieveView(viewId);
        view.setSelected(b);
    }

    /**
     * Each call builds a new listener and replaces any earlier click listener on the row. The
     * callback gets the row root rather than the clicked view v; here both are the same object.
     */
    public void setOnItemClickListener(final OnItemCliceListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick(view);
            }
        });
    }

    public interface OnItemCliceListener {
        void itemClick(View view);
    }
}
