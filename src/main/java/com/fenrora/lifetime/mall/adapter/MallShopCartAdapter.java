/*
 * Backs a two-level shopping cart list in which each group is a store and each child is a cart
 * line. Both levels read the ShopCartItem list passed in by the caller, and the adapter edits that
 * list in place. Checkbox taps flip the "Y"/"N" selection on lines, while quantity edits and
 * deletions go to MallApi first and change the list only on success. Every path then calls the
 * overridden notifyDataSetChanged, which recomputes the totals and the select-all state and pushes
 * them to the registered listener. The context must be a MallShopCatActivity, whose isEdit()
 * decides whether lines in a state other than "1" can be selected.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.SettleItemBean;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.ShopCartItem;
import com.fenrora.lifetime.mall.view.MallShopCatActivity;
import com.fenrora.lifetime.mall.widget.EditNumberButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MallShopCartAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Shared with the caller and mutated in place by selection, quantity and delete actions, so
     * the caller's list always mirrors what the adapter shows.
     */
    private List<ShopCartItem> mShopCatDate;
    /**
     * Forwarded to the listener on every refresh. Selection actions set it true, and quantity
     * changes and deletes set it false. It keeps its value until the next such action or setter
     * call.
     */
    private boolean isChooseUpdate =false;
    public void setChooseUpdate(boolean chooseUpdate) {
        isChooseUpdate = chooseUpdate;
    }
    public MallShopCartAdapter(Context context, List<ShopCartItem> shopCatDate) {
        mContext = context;
        mShopCatDate = shopCatDate;
    }

    /**
     * Builds the settle list from lines that are both selected ("Y") and in state "1", pairing
     * each SKU id with its quantity. Selected lines in other states are left out, and an empty
     * cart gives an empty list.
     */
    public List<SettleItemBean> getShopCatDate() {
        List<SettleItemBean> cats = new ArrayList<>();
        for (ShopCartItem cartItem : mShopCatDate) {
            for (ShopCartItem.CartListBean listBean : cartItem.getCartList()) {
                if ("Y".equals(listBean.getIsSelected()) && "1".equals(listBean.getProductState())) {
                    cats.add(new SettleItemBean(listBean.getSkuId(), listBean.getProductNum()));
                }
            }
        }
        return cats;
    }

    @Override
    public int getGroupCount() {
        return mShopCatDate.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mShopCatDate.get(groupPosition).getCartList().size();
    }

    @Override
    public ShopCartItem getGroup(int groupPosition) {
        return mShopCatDate.get(groupPosition);
    }

    @Override
    public ShopCartItem.CartListBean getChild(int groupPosition, int childPosition) {
        return mShopCatDate.get(groupPosition).getCartList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ShopCartShopHolder cartShopHolder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered. Its views are looked up
            // once and cached in the tag, so later binds reuse them.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_shpcat_item, parent, false);
            cartShopHolder = new ShopCartShopHolder();
            cartShopHolder.mall_shopCat_shop = (TextView) convertView.findViewById(R.id.mall_shopCat_shop);
            cartShopHolder.mall_shopCat_shopSelect = (CheckBox) convertView.findViewById(R.id.mall_shopCat_shopSelect);
            convertView.setTag(cartShopHolder);
        } else {
            cartShopHolder = (ShopCartShopHolder) convertView.getTag();
        }

        final ShopCartItem group = getGroup(groupPosition);

        cartShopHolder.mall_shopCat_shop.setText(group.getStoreName());
        // When no line in the store is in state "1" and the activity is not editing, the store
        // checkbox is disabled and drawn with the disabled drawable. In edit mode it stays
        // enabled, so such stores can still be selected.
        if (isAllNOHave(group) && !((MallShopCatActivity) mContext).isEdit()) {
            cartShopHolder.mall_shopCat_shopSelect.setEnabled(false);
            cartShopHolder.mall_shopCat_shopSelect.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mall_shopcat_checkbox_enableselector));
        } else {
            cartShopHolder.mall_shopCat_shopSelect.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mall_shopcat_checkbox_selector));
            cartShopHolder.mall_shopCat_shopSelect.setEnabled(true);
        }
        // setChecked runs before the new listener is attached, so on a recycled row it may fire
        // the previous row's listener. The isPressed guard below keeps that from changing data.
        cartShopHolder.mall_shopCat_shopSelect.setChecked(isShopChecked(group));

        cartShopHolder.mall_shopCat_shopSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only real taps pass, because programmatic setChecked leaves isPressed false. A
                // tap sets every line of the store, unavailable ones included, to the new state
                // and then refreshes.
                if (buttonView.isPressed()) {
                    isChooseUpdate =true;
                    for (int i = 0; i < group.getCartList().size(); i++) {
                        ShopCartItem.CartListBean Bean = group.getCartList().get(i);
                        Bean.setIsSelected(isChecked ? "Y" : "N");
                        group.getCartList().set(i, Bean);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    /**
     * In edit mode every line must be "Y" for the store to show as checked. Otherwise only state
     * "1" lines must be "Y", and other lines are ignored. An empty store gives false, while a
     * store holding only unavailable lines gives true outside edit mode. Example: lines (Y,"1")
     * and (N,"0") give true outside edit mode and false in edit mode.
     */
    private boolean isShopChecked(ShopCartItem group) {
        boolean shopChecked = false;
        for (ShopCartItem.CartListBean productBean : group.getCartList()) {
            if (((MallShopCatActivity) mContext).isEdit()) {
                if (!"Y".equals(productBean.getIsSelected())) {
                    return false;
                }
            } else {
                if (!"Y".equals(productBean.getIsSelected()) && "1".equals(productBean.getProductState())) {
                    return false;
                }
            }
            shopChecked = true;
        }
        return shopChecked;
    }

    /**
     * True when no line is in state "1". An empty store also yields true.
     */
    private boolean isAllNOHave(ShopCartItem group) {
        boolean isAllNOHave = true;
        for (ShopCartItem.CartListBean bean : group.getCartList()) {
            if ("1".equals(bean.getProductState())) {
                isAllNOHave = false;
                break;
            }
        }
        return isAllNOHave;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ShopCartProductHolder productHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_shpcat_item_item, parent, false);
            productHolder = new ShopCartProductHolder();
            productHolder.mall_shopCat_productState = (ImageView) convertView.findViewById(R.id.mall_shopCat_productState);
            productHolder.mall_shopCat_numberButton = (EditNumberButton) convertView.findViewById(R.id.mall_shopCat_numberButton);
            productHolder.mall_shopCat_producDec = (TextView) convertView.findViewById(R.id.mall_shopCat_producDec);
            productHolder.mall_shopCat_producPrice = (TextView) convertView.findViewById(R.id.mall_shopCat_producPrice);
            productHolder.mall_shopCat_productImg = (ImageView) convertView.findViewById(R.id.mall_shopCat_productImg);
            productHolder.mall_shopCat_productName = (TextView) convertView.findViewById(R.id.mall_shopCat_productName);
            productHolder.mall_shopCat_shopSelect = (CheckBox) convertView.findViewById(R.id.mall_shopCat_shopSelect);
            productHolder.rootView = (View)convertView.findViewById(R.id.rootView);
            convertView.setTag(productHolder);
        } else {
            productHolder = (ShopCartProductHolder) convertView.getTag();
        }
        final ShopCartItem.CartListBean productBean = getChild(groupPosition, childPosition);

        // Tapping the row opens the product detail route with this line's spu id.
        productHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/mall/productDetail").withString("spuid", productBean.getSpuId()).navigation();
            }
        });

        // State "1" lines get normal colors and the quantity button. Other lines hide the button,
        // grey the text and show a state image: one image for "0" and another for any other value.
        if ("1".equals(productBean.getProductState())) {
            productHolder.mall_shopCat_productState.setVisibility(View.GONE);
            productHolder.mall_shopCat_productName.setTextColor(mContext.getResources().getColor(R.color.Color2C2C));
            productHolder.mall_shopCat_producPrice.setTextColor(mContext.getResources().getColor(R.color.ColorFF00));
            productHolder.mall_shopCat_numberButton.setVisibility(View.VISIBLE);
        } else {
            productHolder.mall_shopCat_productState.setVisibility(View.VISIBLE);
            if ("0".equals(productBean.getProductState())) {
                productHolder.mall_shopCat_productState.setImageResource(R.mipmap.soldout_icon);
            } else {
                productHolder.mall_shopCat_productState.setImageResource(R.mipmap.stockout_icon);
            }
            productHolder.mall_shopCat_productName.setTextColor(mContext.getResources().getColor(R.color.Color9B9B));
            productHolder.mall_shopCat_producPrice.setTextColor(mContext.getResources().getColor(R.color.ColorD2D2));
            productHolder.mall_shopCat_numberButton.setVisibility(View.GONE);
        }
        // A line checkbox is enabled for state "1" lines, or for any line while the activity is in
        // edit mode.
        if (((MallShopCatActivity) mContext).isEdit() || "1".equals(productBean.getProductState())) {
            productHolder.mall_shopCat_shopSelect.setEnabled(true);
            productHolder.mall_shopCat_shopSelect.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mall_shopcat_checkbox_selector));
        } else {
            productHolder.mall_shopCat_shopSelect.setEnabled(false);
            productHolder.mall_shopCat_shopSelect.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mall_shopcat_checkbox_enableselector));
        }
        productHolder.mall_shopCat_shopSelect.setChecked("Y".equals(productBean.getIsSelected()));
        productHolder.mall_shopCat_shopSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same isPressed guard as the store checkbox. The refresh that follows recomputes
                // the totals, and the rebind updates the store checkbox.
                if (buttonView.isPressed()) {
                    isChooseUpdate =true;
                    productBean.setIsSelected(isChecked ? "Y" : "N");
                    mShopCatDate.get(groupPosition).getCartList().set(childPosition, productBean);
                    notifyDataSetChanged();
                }
            }
        });
        GlideUtil.getInstance().loadUrl(productHolder.mall_shopCat_productImg, productBean.getProductImage(), R.mipmap.placeholder_img_goods_small);
        productHolder.mall_shopCat_productName.setText(productBean.getProductName());
        productHolder.mall_shopCat_producDec.setText(productBean.getProductSpec());
        productHolder.mall_shopCat_producPrice.setText(MoneyUtils.getMoney(productBean.getProductPrice()));
        productHolder.mall_shopCat_numberButton.setCurrentNumber(productBean.getProductNum());
        // Captured so the network callbacks can reset this row's number button.
        final ShopCartProductHolder holder = productHolder;
        productHolder.mall_shopCat_numberButton.setNumberChangeListener(new EditNumberButton.OnNUmberChangeListener() {
            @Override
            public void onNumberChange(final int num) {
                isChooseUpdate =false;
                // The new quantity is sent to the server before the model changes. On error, the
                // button is reset to the stored quantity. On success, the line takes num and the
                // refresh recomputes the totals.
                MallApi.instance().updateCartNum(Data.getUserId(), productBean.getSkuId(), num).subscribe(new SimpleSubscriber<String>(mContext, true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                        holder.mall_shopCat_numberButton.setCurrentNumber(productBean.getProductNum());
                    }

                    @Override
                    public void onNext(String result) {
                        productBean.setProductNum(num);
                        mShopCatDate.get(groupPosition).getCartList().set(childPosition, productBean);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Sets every line of every store to "Y" or "N", regardless of state, then refreshes.
     */
    public void setAllChecked(boolean isChecked) {
        isChooseUpdate =true;
        for (ShopCartItem bean : mShopCatDate) {
            for (ShopCartItem.CartListBean product : bean.getCartList()) {
                product.setIsSelected(isChecked ? "Y" : "N");
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Deletes all "Y" lines on the server, using ids from getChooseCartId. Only after success are
     * those lines removed locally, followed by any store left with no lines. Example: a store with
     * lines Y,N keeps one line, while a store with lines Y,Y is dropped.
     */
    public void DeleteProduct() {
        isChooseUpdate =false;
        MallApi.instance().delCartProduct(Data.getUserId(), getChooseCartId()).subscribe(new SimpleSubscriber<String>(mContext, true) {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showShortToast(ex.getMsg());
            }

            @Override
            public void onNext(String result) {
                for (Iterator<ShopCartItem> it = mShopCatDate.iterator(); it.hasNext(); ) {
                    ShopCartItem next = it.next();
                    List<ShopCartItem.CartListBean> productBeanList = next.getCartList();
                    // Removal goes through the iterators, because changing a standard collection
                    // during its own for-each loop throws ConcurrentModificationException.
                    for (Iterator<ShopCartItem.CartListBean> iterator = productBeanList.iterator(); iterator.hasNext(); ) {
                        if ("Y".equals(iterator.next().getIsSelected())) {
                            iterator.remove();
                        }
                    }
                    if (productBeanList.size() == 0) {
                        it.remove();
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Set by notifyDataSetChanged. CheckedNum is the quantity sum of selected state "1" lines, and
     * MoneySum is their price times quantity.
     */
    private int CheckedNum;
    private double MoneySum;
    /**
     * Quantity sum of all lines, whatever their state or selection.
     */
    private int productCount;
    private int chooseNUm;

    /**
     * Returns the value from the last refresh and does not recompute it.
     */
    public int getCheckedNum() {
        return CheckedNum;
    }

    /**
     * Counts selected lines, not quantities, in any state. For example, two selected lines with
     * quantities 3 and 1 give 2.
     */
    public int getChooseNUm() {
        chooseNUm = 0;
        for (ShopCartItem shopBean : mShopCatDate) {
            for (ShopCartItem.CartListBean bean : shopBean.getCartList()) {
                if ("Y".equals(bean.getIsSelected())) {
                    chooseNUm++;
                }
            }
        }
        return chooseNUm;
    }

    @Override
    public void notifyDataSetChanged() {
        // super runs first, then the totals are rebuilt from the shared list. Any path that
        // mutates the list must end here for the listener to see the change.
        super.notifyDataSetChanged();
        MoneySum = 0;
        isCheckAll = true;
        CheckedNum = 0;
        productCount = 0;
        for (ShopCartItem shopBean : mShopCatDate) {
            for (ShopCartItem.CartListBean product : shopBean.getCartList()) {
                if ("Y".equals(product.getIsSelected()) && "1".equals(product.getProductState())) {
                    // Example: selected state "1" lines at 10.5 x2 and 3 x1 give MoneySum 24.0 and
                    // CheckedNum 3. An unselected line with quantity 4 adds only to productCount,
                    // making it 7.
                    MoneySum = MoneyUtils.add(MoneySum, MoneyUtils.mul(product.getProductPrice(), product.getProductNum()));
                    CheckedNum += product.getProductNum();
                }
                productCount += product.getProductNum();
            }
        }
        // In edit mode, select-all requires that no line anywhere is "N". The break leaves only
        // the inner loop, but nothing sets isCheckAll back to true, so the result holds.
        if (((MallShopCatActivity) mContext).isEdit()) {
            for (ShopCartItem shopBean : mShopCatDate) {
                for (ShopCartItem.CartListBean bean : shopBean.getCartList()) {
                    if ("N".equals(bean.getIsSelected())) {
                        isCheckAll = false;
                        break;
                    }
                }
            }
        } else {
            // Outside edit mode, select-all is false when no line is in state "1", which includes
            // an empty cart. Otherwise, no state "1" line may be "N".
            boolean isAllNoNormal = true;
            for (ShopCartItem shopBean : mShopCatDate) {
                for (ShopCartItem.CartListBean bean : shopBean.getCartList()) {
                    if ("1".equals(bean.getProductState())) {
                        isAllNoNormal = false;
                        break;
                    }
                }
            }
            if (isAllNoNormal) {
                isCheckAll = false;
            } else {
                for (ShopCartItem shopBean : mShopCatDate) {
                    for (ShopCartItem.CartListBean bean : shopBean.getCartList()) {
                        if ("N".equals(bean.getIsSelected()) && "1".equals(bean.getProductState())) {
                            isCheckAll = false;
                            break;
                        }
                    }
                }
            }
        }
        if (mOndateChangeLisener != null) {
            // Sends the formatted money string and the current selected cart ids. With no listener
            // registered, the totals are still stored for the getters.
            mOndateChangeLisener.OndateChange(isCheckAll, MoneyUtils.getMoney(MoneySum), CheckedNum, productCount, getChooseCartId(), isChooseUpdate);
        }
    }

    private boolean isCheckAll;

    /**
     * Cart ids of every "Y" line in any state, in store order and then line order.
     */
    public List<String> getChooseCartId() {
        List<String> chooseCartId = new ArrayList<>();
        for (ShopCartItem shopCartItem : mShopCatDate) {
            for (ShopCartItem.CartListBean bean : shopCartItem.getCartList()) {
                if ("Y".equals(bean.getIsSelected())) {
                    chooseCartId.add(bean.getCartId());
                }
            }
        }
        return chooseCartId;
    }

    /**
     * Receives the state recomputed by each refresh, together with the isChooseUpdate flag.
     */
    public interface OndateChangeLisener {
        public void OndateChange(boolean isCheckAll, String MoneySum, int CheckedNum, int Count, List<String> chooseCartId,boolean isChooseUpdate);
    }

    private OndateChangeLisener mOndateChangeLisener;

    public void setOndateChangeLisener(OndateChangeLisener ondateChangeLisener) {
        mOndateChangeLisener = ondateChangeLisener;
    }

    /**
     * Cached views for a store row, stored in the row's tag.
     */
    class ShopCartShopHolder {
        TextView mall_shopCat_shop;
        CheckBox mall_shopCat_shopSelect;
    }

    /**
     * Cached views for a cart line row, stored in the row's tag.
     */
    class ShopCartProductHolder {
        View rootView;
        ImageView mall_shopCat_productState;
        EditNumberButton mall_shopCat_numberButton;
        TextView mall_shopCat_producDec;
        TextView mall_shopCat_producPrice;
        ImageView mall_shopCat_productImg;
        TextView mall_shopCat_productName;
        CheckBox mall_shopCat_shopSelect;
    }
}
