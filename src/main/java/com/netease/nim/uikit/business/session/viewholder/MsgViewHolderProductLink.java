/*
 * Renders a chat message carrying a ProductLinkAttachment as a product card with image, name and
 * price, and opens the product when the card is tapped. The base holder inflates the layout named
 * by getContentResId, inflateContentView looks up the three views, and bindContentView fills them
 * from the current message. onItemClick reads the same attachment again to pick a destination
 * route.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.ProductLinkAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 分享商品链接消息
 */
public class MsgViewHolderProductLink extends MsgViewHolderBase {

    public ImageView mProductImage;
    public TextView mProductName;
    public TextView mProductPrice;

    public MsgViewHolderProductLink(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_product_link;
    }

    @Override
    protected void inflateContentView() {
        mProductImage = view.findViewById(R.id.message_item_product_link_image);
        mProductName = view.findViewById(R.id.message_item_product_link_name);
        mProductPrice = view.findViewById(R.id.message_item_product_link_price);
    }

    @Override
    protected void bindContentView() {
        // Throws ClassCastException if the attachment is another type; with a null attachment
        // nothing is bound.
        ProductLinkAttachment attachment = (ProductLinkAttachment) message.getAttachment();
        if (attachment != null) {
            mProductName.setText(attachment.getProductName());
            // The price is inserted as text after a yuan sign, so "99.00" shows as "¥99.00" and a
            // null price shows as "¥null".
            mProductPrice.setText(String.format("¥%s", attachment.getProductPrice()));
            // Disk caching is off, so the image is not written to Glide's disk cache; a failed
            // load shows the square placeholder instead.
            Glide.with(context)
                    .load(attachment.getProductImagePath())
                    .apply(new RequestOptions()
                            .error(R.mipmap.placeholder_img_square_big)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(mProductImage);
        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void onItemClick() {
        ProductLinkAttachment attachment = (ProductLinkAttachment) message.getAttachment();
        if (attachment != null) {
            // O2O products open the generic HTML5 route with the product id appended to the
            // preview page's query string, and noTitle is set to true; all other products go to
            // the mall detail route keyed by spuid.
            if (attachment.isO2O()) {
                ARouter.getInstance()
                        .build("/common/html5")
                        .withBoolean("noTitle", true)
                        .withString("title", attachment.getProductTitle())
                        .withString("url", "https://wap.shop.example/o2o/index.html#/goods/goodspreview?userType=ysyapp&id=" + attachment.getProductId())
                        .withString("id", attachment.getProductId())
                        .navigation();
            } else {
                ARouter.getInstance()
                        .build("/mall/productDetail")
                        .withString("spuid", attachment.getProductId())
                        .navigation();
            }
        }
    }
}
