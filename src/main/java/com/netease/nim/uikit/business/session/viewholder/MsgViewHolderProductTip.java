/*
 * Renders a product tip as a centered card with image, name, price and a send button, and turns
 * that tip into a real product-link message on demand. bindContentView fills the views from the
 * ProductTipAttachment and wires the button. Pressing it copies the tip's fields into a
 * ProductLinkAttachment, sends that through the session container's proxy, then removes the tip
 * item from the adapter. Tapping the card itself routes to the product in the same way as a sent
 * link.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.extension.ProductLinkAttachment;
import com.netease.nim.uikit.business.session.extension.ProductTipAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgViewHolderProductTip extends MsgViewHolderBase {

    public ImageView mProductImage;
    public TextView mProductName;
    public TextView mProductPrice;
    public TextView mProductSend;

    public MsgViewHolderProductTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_product_tip;
    }

    @Override
    protected void inflateContentView() {
        mProductImage = view.findViewById(R.id.nim_message_product_image);
        mProductName = view.findViewById(R.id.nim_message_product_name);
        mProductPrice = view.findViewById(R.id.nim_message_product_price);
        mProductSend = view.findViewById(R.id.nim_message_product_send);
    }

    @Override
    protected void bindContentView() {
        // Declared final so the click listener below reads the attachment of the message bound at
        // this moment.
        final ProductTipAttachment attachment = (ProductTipAttachment) message.getAttachment();
        if (attachment != null) {
            mProductName.setText(attachment.getProductName());
            mProductPrice.setText(String.format("¥%s", attachment.getProductPrice()));
            Glide.with(context)
                    .load(attachment.getProductImagePath())
                    .apply(new RequestOptions()
                            .error(R.mipmap.placeholder_img_square_big)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(mProductImage);

            // This is set again on each bind, and setOnClickListener replaces the previous
            // listener, so a reused holder sends the product it currently shows.
            mProductSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Carries over the image path, name, price, id, O2O flag and title, so the
                    // sent link opens the same destination as this tip.
                    ProductLinkAttachment linkAttachment = new ProductLinkAttachment(attachment.getProductImagePath(), attachment.getProductName(), attachment.getProductPrice(), attachment.getProductId(), attachment.isO2O(), attachment.getProductTitle());
                    // Addressed to the container's account and session type; the content text is
                    // the product name in brackets, so "Tea" becomes "[Tea]".
                    IMMessage linkMsg = MessageBuilder.createCustomMessage(getMsgAdapter().getContainer().account, getMsgAdapter().getContainer().sessionType, "[" + attachment.getProductName() + "]",
                            linkAttachment);
                    getMsgAdapter().getContainer().proxy.sendMessage(linkMsg);
                    // Runs after sending, so the tip is removed once its link has been handed to
                    // the proxy.
                    getMsgAdapter().deleteItem(message, true);
                }
            });
        }
    }

    /**
     * Both flags report true to the base holder, marking this item as a middle-placed product tip.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isProductTip() {
        return true;
    }

    @Override
    protected void onItemClick() {
        ProductTipAttachment attachment = (ProductTipAttachment) message.getAttachment();
        if (attachment != null) {
            Log.i("tags", attachment.getProductId() + "======attachment.getProductId()======");
            // Same routing as the link card: O2O goes to the HTML5 preview page, and everything
            // else goes to the mall detail route by spuid.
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
