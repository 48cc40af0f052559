/*
 * Specialises the tag adapter for spec values: labels come from each value's name, and the
 * selected value id is recorded before the list refresh so that getView can mark it.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenrora.lifetime.commonutils.bean.ProductBean;

import java.util.List;

/**
 * 规格弹窗里一组规格值的标签；与当前 SKU 规格值 id 相同的那个显示为选中。
 */
public class MallDialogTagAdapter extends MallTagAdapter<ProductBean.SpecValueListBean> {

    /**
     * Id of the selected value; when it is null, no tag is marked.
     */
    private String mSelectedId;

    public MallDialogTagAdapter(Context context) {
        super(context);
    }

    public void onlyAddAll(List<ProductBean.SpecValueListBean> items, String selectedSpecValueId) {
        // Must be assigned before the refresh, because the refresh triggers redraws that read it.
        mSelectedId = selectedSpecValueId;
        onlyAddAll(items);
    }

    @Override
    protected String getText(ProductBean.SpecValueListBean item) {
        return item.getSpecValueName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        String id = getItem(position).getSpecValueId();
        // Recycled views are reset on every call, so a stale selection never carries over, and a
        // null id never matches. With selected id "12", only the item whose id is "12" is
        // selected.
        view.setSelected(id != null && id.equals(mSelectedId));
        return view;
    }
}
