/*
 * Backs an ExpandableListView on a checkout screen: each group is a store bean and each child is
 * one of that store's products. The last child of every group also shows the store footer. The
 * footer holds the shipping fee from the matching TransportBean, the store total, the item count,
 * a buyer-message box and the coupon entry. Binding writes back into the shared store beans: the
 * express fee when a footer is bound, and the buyer message as the user types. As a result, the
 * list returned by getShopCatDate carries those edits. Both row kinds cache their views in holders
 * kept in the view tag.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.bean.TransportBean;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.mall.R;

import java.util.List;

public class MallSettleAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Must be non-null, and so must every store's product list, because the counts dereference
     * both directly.
     */
    private List<SettleBean.StoreListBean> mShopCatDate;
    /**
     * May be null; the footer then writes no fee or total and leaves whatever the recycled view
     * showed.
     */
    private List<TransportBean> transportBeans;

    /**
     * Returns the same list the adapter mutates, including the buyer messages and express fees
     * written during binding.
     */
    public List<SettleBean.StoreListBean> getShopCatDate() {
        return mShopCatDate;
    }

    public List<TransportBean> getTransportBeans() {
        return transportBeans;
    }

    /**
     * Only stores the list; the fee is applied the next time a footer is bound.
     */
    public void setTransportBeans(List<TransportBean> transportBeans) {
        this.transportBeans = transportBeans;
    }

    public MallSettleAdapter(Context mContext, List<SettleBean.StoreListBean> mShopCatDate) {
        this.mContext = mContext;
        this.mShopCatDate = mShopCatDate;
    }

    @Override
    public int getGroupCount() {
        return mShopCatDate.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mShopCatDate.get(groupPosition).getProductList().size();
    }

    @Override
    public SettleBean.StoreListBean getGroup(int groupPosition) {
        return mShopCatDate.get(groupPosition);
    }

    @Override
    public SettleBean.StoreListBean.ProductListBean getChild(int groupPosition, int childPosition) {
        return mShopCatDate.get(groupPosition).getProductList().get(childPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ShopCartShopHolder cartShopHolder;
        // A new view is inflated and its holder stored as the tag; a recycled view reuses the
        // tag's holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_settle_heder_item, parent, false);
            cartShopHolder = new ShopCartShopHolder();
            cartShopHolder.mall_shopCat_shop = convertView.findViewById(R.id.mall_shopCat_shop);

            convertView.setTag(cartShopHolder);
        } else {
            cartShopHolder = (ShopCartShopHolder) convertView.getTag();
        }
        SettleBean.StoreListBean group = getGroup(groupPosition);
        cartShopHolder.mall_shopCat_shop.setText(group.getStoreName());
        return convertView;
    }

    class ShopCartShopHolder {
        TextView mall_shopCat_shop;

    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ShopCartProductHolder productHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mall_settle_item_item, parent, false);
            productHolder = new ShopCartProductHolder();
            productHolder.mall_shopCat_numberButton = convertView.findViewById(R.id.mall_shopCat_numberButton);
            productHolder.mall_shopCat_producDec = convertView.findViewById(R.id.mall_shopCat_producDec);
            productHolder.mall_shopCat_producPrice = convertView.findViewById(R.id.mall_shopCat_producPrice);
            productHolder.mall_shopCat_productImg = convertView.findViewById(R.id.mall_shopCat_productImg);
            productHolder.mall_shopCat_content = convertView.findViewById(R.id.mall_shopCat_content);
            productHolder.mall_shopCat_productName = convertView.findViewById(R.id.mall_shopCat_productName);
            productHolder.canuse_coupon_number = convertView.findViewById(R.id.canuse_coupon_number);
            productHolder.mall_settle_item_productMoney = convertView.findViewById(R.id.mall_settle_item_productMoney);
            productHolder.mall_settle_item_productNum = convertView.findViewById(R.id.mall_settle_item_productNum);
            productHolder.mall_settle_mark = convertView.findViewById(R.id.mall_settle_mark);
            productHolder.mall_settle_markInfo = convertView.findViewById(R.id.mall_settle_markInfo);
            productHolder.choose_coupon = convertView.findViewById(R.id.choose_coupon);
            productHolder.transport_fee = convertView.findViewById(R.id.transport_fee);
            productHolder.giftTag = convertView.findViewById(R.id.item_gift_tag);
            productHolder.gift_layout = convertView.findViewById(R.id.gift_layout);
            productHolder.gift_info = convertView.findViewById(R.id.gift_info);

            convertView.setTag(productHolder);
        } else {
            productHolder = (ShopCartProductHolder) convertView.getTag();
        }
        final SettleBean.StoreListBean.ProductListBean productBean = getChild(groupPosition, childPosition);
        // Only the last product row of a store carries that store's footer, so the footer is
        // filled only here.
        if (isLastChild) {
            productHolder.mall_settle_markInfo.setVisibility(View.VISIBLE);
            if (transportBeans != null) {
                // Scans for the transport entry whose store id matches this group's; the first
                // match wins because of the break.
                for (int i = 0; i < transportBeans.size(); i++) {
                    SettleBean.StoreListBean storeListBean = getGroup(groupPosition);
                    if (TextUtils.equals(storeListBean.getStoreId(), transportBeans.get(i).getStoreId())) {
                        productHolder.transport_fee.setText("+¥" + MoneyUtils.getMoney(transportBeans.get(i).getExpressFee()));
                        // The fee is copied into the store bean, so later reads of the list
                        // include it.
                        mShopCatDate.get(groupPosition).setExpressFee(transportBeans.get(i).getExpressFee());
                        // The total is productAmount plus expressFee, then passed to
                        // MoneyUtils.sub with fullReliefMoney and the coupon money. The coupon
                        // money is used only when a coupon with a non-empty user coupon id is
                        // selected, else 0. Example: amount 100, fee 10, relief 5, coupon 20 gives
                        // sub(110, 5, 20).
                        productHolder.mall_settle_item_productMoney.setText(String.format("¥%s", MoneyUtils.getMoney(MoneyUtils.sub(mShopCatDate.get(groupPosition).getProductAmount() + transportBeans.get(i).getExpressFee(), mShopCatDate.get(groupPosition).getFullReliefMoney(),(mShopCatDate.get(groupPosition).getCouponMsg() != null && !TextUtils.isEmpty(mShopCatDate.get(groupPosition).getCouponMsg().getUserCouponId())) ? mShopCatDate.get(groupPosition).getCouponMsg().getCouponMoney() : 0))));
                        break;
                    }
                }

            }
            // A final copy is needed so the anonymous watcher can reach the holder.
            final ShopCartProductHolder holder = productHolder;
            // The watcher added by an earlier bind is removed, so only this store's watcher writes
            // the trimmed text into its buyer message.
            if (productHolder.mall_settle_mark.getTag() instanceof TextWatcher) {
                productHolder.mall_settle_mark.removeTextChangedListener((TextWatcher) productHolder.mall_settle_mark.getTag());
            }
            // The saved message is restored while no watcher is attached, so the restore does not
            // write back into the bean.
            productHolder.mall_settle_mark.setText(mShopCatDate.get(groupPosition).getBuyerMsg());
            TextWatcher markWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // groupPosition is fixed when the watcher is created; rebinding removes this
                    // watcher, so the edit reaches the store that last bound this row.
                    String mark = holder.mall_settle_mark.getText().toString().trim();
                    mShopCatDate.get(groupPosition).setBuyerMsg(mark);
                }
            };
            productHolder.mall_settle_mark.addTextChangedListener(markWatcher);
            // The watcher is kept in the EditText's tag so the next bind of this view can find and
            // remove it.
            productHolder.mall_settle_mark.setTag(markWatcher);
            // Shows the store's total product count in the footer.
            productHolder.mall_settle_item_productNum.setText(String.format("共%s件商品", mShopCatDate.get(groupPosition).getTotalProductNum()));
            //是否有选中的优惠券。
            if (mShopCatDate.get(groupPosition).getCouponMsg() != null && !TextUtils.isEmpty(mShopCatDate.get(groupPosition).getCouponMsg().getUserCouponId())) {
                productHolder.canuse_coupon_number.setTextColor(Color.parseColor("#FF0000"));
                // The amount shown is sub(productAmount, couponPayMoney, fullReliefMoney). For
                // example, amount 100, pay money 75 and relief 5 give sub(100, 75, 5).
                productHolder.canuse_coupon_number.setText(String.format("-¥%s", MoneyUtils.sub(mShopCatDate.get(groupPosition).getProductAmount(), mShopCatDate.get(groupPosition).getCouponPayMoney(), mShopCatDate.get(groupPosition).getFullReliefMoney())));
                productHolder.choose_coupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the coupon picker with the store bean, the currently selected user
                        // coupon id and the store's group position.
                        ARouter.getInstance().build("/mall/MallUseCouponActivity").withParcelable("storeBean", mShopCatDate.get(groupPosition)).withString("defaultCouponId", mShopCatDate.get(groupPosition).getCouponMsg().getUserCouponId()).withInt("StorePosition", groupPosition).navigation();
                    }
                });
            } else {
                //判断是否有优惠券可用
                if (mShopCatDate.get(groupPosition).getCanUseCouponNum() == 0) {
                    // The listener is cleared, since a recycled footer may still hold a handler
                    // from another store.
                    productHolder.canuse_coupon_number.setText("无可用优惠券");
                    productHolder.canuse_coupon_number.setTextColor(Color.parseColor("#878787"));
                    productHolder.choose_coupon.setOnClickListener(null);
                } else {
                    productHolder.canuse_coupon_number.setTextColor(Color.parseColor("#212121"));
                    // The number shown is getCanUseCouponNum, for example "3 张可用" for three.
                    productHolder.canuse_coupon_number.setText(String.format("%s 张可用", mShopCatDate.get(groupPosition).getCanUseCouponNum()));
                    productHolder.choose_coupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty default coupon id is passed because no coupon is selected
                            // yet.
                            ARouter.getInstance().build("/mall/MallUseCouponActivity").withParcelable("storeBean", mShopCatDate.get(groupPosition)).withString("defaultCouponId", "").withInt("StorePosition", groupPosition).navigation();
                        }
                    });
                }
            }

        } else {
            // Non-last rows hide the footer, which a recycled last-row view would otherwise keep
            // showing.
            productHolder.mall_settle_markInfo.setVisibility(View.GONE);
        }

        // The tag is shown for gifts and hidden otherwise, since views are recycled.
        if (productBean.isGift()) {
            productHolder.giftTag.setVisibility(View.VISIBLE);
        } else {
            productHolder.giftTag.setVisibility(View.GONE);
        }

        // The same applies here: the row is hidden for sold-out gifts and shown otherwise.
        if (productBean.isGift() && productBean.getProductStorage() <= 0) { //如果商品是赠品，并且结算页炫出售罄，则商品不显示
            productHolder.mall_shopCat_content.setVisibility(View.GONE);
        } else {
            productHolder.mall_shopCat_content.setVisibility(View.VISIBLE);
        }

        // A null or empty full-relief description hides the gift line; otherwise the store's
        // description is shown on every product row of that store.
        if (TextUtils.isEmpty(getGroup(groupPosition).getFullReliefDescription())) {
            productHolder.gift_layout.setVisibility(View.GONE);
        } else {
            productHolder.gift_layout.setVisibility(View.VISIBLE);
            productHolder.gift_info.setText(getGroup(groupPosition).getFullReliefDescription());
        }

        // Quantity is shown as "X " followed by the product count, e.g. "X 2".
        productHolder.mall_shopCat_numberButton.setText("X " + productBean.getProductNum());
        productHolder.mall_shopCat_producDec.setText(productBean.getProductSpec());
        productHolder.mall_shopCat_producPrice.setText(String.format("¥%s", MoneyUtils.getMoney(productBean.getProductPrice())));
        productHolder.mall_shopCat_productName.setText(productBean.getProductName());
        // The small goods placeholder is shown while the image loads.
        GlideUtil.getInstance().loadUrl(productHolder.mall_shopCat_productImg, productBean.getProductImage(), R.mipmap.placeholder_img_goods_small);

        return convertView;
    }

    /**
     * Caches every view of a product row, footer views included, so each bind skips the
     * findViewById lookups.
     */
    class ShopCartProductHolder {
        TextView mall_shopCat_numberButton;
        TextView mall_shopCat_producDec;
        TextView mall_shopCat_producPrice;
        ImageView mall_shopCat_productImg;
        RelativeLayout mall_shopCat_content;
        TextView mall_shopCat_productName;
        //可用优惠券数量
        TextView canuse_coupon_number;
        TextView mall_settle_item_productMoney;
        TextView mall_settle_item_productNum;
        EditText mall_settle_mark;
        TextView transport_fee;
        LinearLayout mall_settle_markInfo;
        LinearLayout choose_coupon;
        LinearLayout gift_layout;
        TextView gift_info;
        TextView giftTag;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every product row accepts child clicks.
        return true;
    }
}
