/*
 * A centered dialog at 70% of screen width with a bounce entrance. It shows one MyTreaureBean's
 * image and asks the user to confirm an exchange. isAgreeExchange picks one of two fixed sets of
 * title, body and footer texts. Submitting passes the bean and that flag to
 * ChangeTreasureClickListener, then closes the dialog. setData and setAgreeExchange must be called
 * before showing, because setUiBeforShow reads both.
 */
package com.fenrora.lifetime.share.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.RatioImageView;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.bean.MyTreaureBean;

//查看交换详情 交换信息
public class ChangeTreasureNextPop extends BaseDialog<ChangeTreasureNextPop> {

    private TextView mCancleTv;
    private TextView mSubmitTv;
    private TextView mTitle;
    private TextView mContent;
    private TextView mBottomTv;
    private RatioImageView mRatioImageView;
    private MyTreaureBean mData;
    private ChangeTreasureClickListener mChangeTreasureClickListener;
    /**
     * The texts are chosen from this flag when the dialog is shown, but the submit handler reads
     * it at tap time.
     */
    private boolean isAgreeExchange = false;//是否同意交换

    public ChangeTreasureNextPop(Context context) {
        super(context);
        widthScale(0.7F);
        showAnim(new BounceEnter());
    }

    public void setData(MyTreaureBean data) {
        mData = data;
    }

    public void setAgreeExchange(boolean agreeExchange) {
        isAgreeExchange = agreeExchange;
    }

    private View mView;

    @Override
    public View onCreateView() {
        mView = View.inflate(mContext, R.layout.change_treasure_next, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        mCancleTv = mView.findViewById(R.id.cancleTv);
        mSubmitTv = mView.findViewById(R.id.submitTv);

        mTitle = mView.findViewById(R.id.changeTreasurePopTitle);
        mContent = mView.findViewById(R.id.changeTreasurePopContent);
        mBottomTv = mView.findViewById(R.id.changeTreasurePopbottom);

        mRatioImageView = mView.findViewById(R.id.changeTreasureNextIv);

        if (isAgreeExchange) {
            mTitle.setText("心有灵犀");
            mContent.setText("对方也想要这个");
            mBottomTv.setText("是否同意交换");
        } else {
            mTitle.setText("我太喜欢用这个宝物了");
            mContent.setText("我决定用");
            mBottomTv.setText("去交换");
        }

        // mData must be non-null here; the mipmap is passed to GlideUtil as the placeholder image.
        GlideUtil.getInstance().loadUrlSource(mRatioImageView, mData.getHeadImg(), R.mipmap.placeholder_img_goods_small);

        mCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the submit tap does nothing and the dialog stays open.
                if (null != mChangeTreasureClickListener) {
                    mChangeTreasureClickListener.makeChangeTreasure(mData, isAgreeExchange);
                    dismiss();
                }
            }
        });

    }

    public void setChangeTreasureClickListener(ChangeTreasureClickListener changeTreasureClickListener) {
        mChangeTreasureClickListener = changeTreasureClickListener;
    }

    public interface ChangeTreasureClickListener {
        void makeChangeTreasure(MyTreaureBean data, boolean isAgreeExchange);
    }
}
