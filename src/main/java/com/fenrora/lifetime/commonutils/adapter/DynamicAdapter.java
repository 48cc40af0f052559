/*
 * Binds feed items (DynamicBean) into list rows, picking a row layout from each item's business
 * code and routing clicks through ARouter to the detail, user centre, channel and image preview
 * pages. getItemViewType gives the type, getHolder builds the matching holder, and convert fills
 * the shared views and then the type-specific ones. One popup, built in the constructor, is shared
 * by every row. A row's thumbs-up icon stores its position and bean in the pos and mDynamicBean
 * fields before showing the popup, and the popup's buttons act on whatever those fields hold.
 */
package com.fenrora.lifetime.commonutils.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.bean.DynamicBean;
import com.fenrora.lifetime.commonutils.bean.DynamicImageBean;
import com.fenrora.lifetime.commonutils.holder.BaseDynamicHolder;
import com.fenrora.lifetime.commonutils.holder.ImageViewHolder;
import com.fenrora.lifetime.commonutils.holder.LinkViewHolder;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.commonutils.util.TimeUtils;
import com.fenrora.lifetime.commonutils.view.common.MultiImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description : APP内动态的Adapter
 */

public class DynamicAdapter extends BaseDynamicAdapter<DynamicBean, BaseDynamicHolder> {
    public static final long SECOND_UNIT = 1000;
    public static final long MINUTE_UNIT = 60;
    private SimpleDateFormat mFormat1;
    private SimpleDateFormat mFormat2;
    /**
     * Context used to inflate the popup layout; it must be non-null when a constructor runs,
     * because initCommonPop uses it at once.
     */
    private Activity mActivity;
    /**
     * Negated measured width and height of the popup content, used as offsets in showCommonPop so
     * the popup sits beside and level with the anchor icon.
     */
    private int mShowMorePopupWindowWidth;
    private int mShowMorePopupWindowHeight;
    /**
     * The only popup for the whole adapter; rows never create their own.
     */
    private PopupWindow mPopupWindow;
    /**
     * Position and bean of the row whose thumbs-up icon was tapped last; both are null or zero
     * until the first tap, and they are only read after a tap has shown the popup.
     */
    private int pos;
    private DynamicBean mDynamicBean;
    private TextView mPopThumsUp;
    private TextView mPopCommon;
    /**
     * When true, convert hides the channel label and removes its click handler.
     */
    private boolean notShowChannel;
    /**
     * If left null, the popup's like button does nothing, and the popup stays open.
     */
    private onFavorClickListener mOnFavorClickListener;

    public onFavorClickListener getOnFavorClickListener() {
        return mOnFavorClickListener;
    }

    public void setOnFavorClickListener(onFavorClickListener onFavorClickListener) {
        mOnFavorClickListener = onFavorClickListener;
    }

    /**
     * Receives the popup's like button view, plus the bean and adapter position stored when the
     * popup was opened.
     */
    public interface onFavorClickListener {
        void onFavorClick(View view, DynamicBean bean, int position);
    }
    /**
     * Both constructors build the popup eagerly, so each adapter instance owns exactly one popup.
     */
    public DynamicAdapter(Activity activity) {
        mActivity = activity;
        mFormat1 = new SimpleDateFormat("MM月dd日");
        mFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
        initCommonPop();
    }

    public DynamicAdapter(Activity activity, boolean notShowChannel) {
        mActivity = activity;
        this.notShowChannel = notShowChannel;
        mFormat1 = new SimpleDateFormat("MM月dd日");
        mFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
        initCommonPop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic;
    }

    /**
     * The viewType comes from getItemViewType: 1 gets image rows, 2 gets link rows, and -1 or any
     * other value gets the base holder with only the shared views.
     */
    @Override
    public BaseDynamicHolder getHolder(View v, ViewGroup parent, int viewType) {
        BaseDynamicHolder holder;
        switch (viewType) {
            case 1:
                holder = new ImageViewHolder(v);
                break;
            case 2:
                holder = new LinkViewHolder(v);
                break;
            default:
                holder = new BaseDynamicHolder(v);
                break;
        }
        return holder;
    }

    @Override
    protected void convert(BaseDynamicHolder holder, final DynamicBean dynamicBean, final int position) {
        setAvatar(holder.headIv, dynamicBean);
        // Only the three user or property authored codes open the author's profile; taps on
        // avatars of other codes are ignored.
        holder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dynamicBean.getBusinessCode().equals("USER_DT") || dynamicBean.getBusinessCode().equals("PROPERTY_TS") || dynamicBean.getBusinessCode().equals("PROPERTY_BY")) {
                    ARouter.getInstance().build("/mine/center")
                            .withString("userId", dynamicBean.getIdUser())
                            .navigation();
                }
            }
        });

        holder.mDynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/community/DynamicDetailsActivity")
                        .withString("type", getDynamciType(dynamicBean))
                        .withString("id", dynamicBean.getBusinessId()).
                        navigation();
            }
        });
        setNickName(holder.nameTv, dynamicBean);

        if (!TextUtils.isEmpty(dynamicBean.getReleaseTimeStr())) {
            holder.createDateTv.setText(dynamicBean.getReleaseTimeStr());
        }
        if (notShowChannel) {
            holder.praiseTv.setOnClickListener(null);
            holder.praiseTv.setVisibility(View.GONE);
        } else {
            holder.praiseTv.setVisibility(View.VISIBLE);
            holder.praiseTv.setText(dynamicBean.getChannelName());
            holder.praiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/main/channelDetail").withString("id", dynamicBean.getIdChannel()).navigation();
                }
            });
        }

        // The position and bean must be stored before the popup shows, because its buttons read
        // these fields and not the row.
        holder.thumbsUpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                pos = position;
                mDynamicBean = dynamicBean;
                showCommonPop(v, dynamicBean);
            }
        });

        // 点赞、评论列表根视图
        if (!dynamicBean.hasFavor() && !dynamicBean.hasComment()) {
            holder.praiseListViewRoot.setVisibility(View.GONE);
            holder.praiseListViewRoot.setOnClickListener(null);
        } else {
            holder.praiseListViewRoot.setVisibility(View.VISIBLE);
            holder.praiseListViewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/community/DynamicDetailsActivity")
                            .withString("type",getDynamciType(dynamicBean))
                            .withString("id",dynamicBean.getBusinessId())
                            .navigation();
                }
            });
        }
        // 点赞列表
        if (dynamicBean.hasFavor()) {
            holder.praiseListView.setDatas(dynamicBean.getNames(),dynamicBean.getIsLike());
            holder.praiseListView.setVisibility(View.VISIBLE);
        } else {
            holder.praiseListView.setVisibility(View.GONE);
        }
        // 评论列表
        if (dynamicBean.hasComment()) {
            holder.commentList.setDatas(dynamicBean.getReplyVoList());
            holder.commentList.setVisibility(View.VISIBLE);

        } else {
            holder.commentList.setVisibility(View.GONE);

        }

        // The reply total arrives as a string and must parse as an integer. "12" shows the link
        // with the count 12, while "4" or less hides it.
        if (Integer.parseInt(dynamicBean.getReplyTotalSize()) > 4) {
            holder.mLookMoreTv.setVisibility(View.VISIBLE);
            holder.mLookMoreTv.setText(String.format("点击查看%d条评论", Integer.parseInt(dynamicBean.getReplyTotalSize())));
        } else {
            holder.mLookMoreTv.setVisibility(View.GONE);
        }


        // The type is worked out again from the position. The instanceof checks keep a holder of
        // another type from being cast.
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            if (holder instanceof ImageViewHolder) {
                ImageViewHolder imageVH = (ImageViewHolder) holder;
                if (!TextUtils.isEmpty(dynamicBean.getDyanicContent())) {
                    imageVH.contentTv.setVisibility(View.VISIBLE);
                    imageVH.contentTv.setText(dynamicBean.getDyanicContent());
                } else {
                    imageVH.contentTv.setVisibility(View.GONE);
                }
                // A null or empty image list just hides the grid; the list is not replaced, so
                // older contents stay hidden.
                if (dynamicBean.getImageVos() == null || dynamicBean.getImageVos().size() == 0) {
                    imageVH.multiImageView.setVisibility(View.GONE);
                } else {
                    imageVH.multiImageView.setList(dynamicBean.getImageVos());
                    imageVH.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, List<DynamicImageBean> imageList, int position) {
                            ArrayList<String> mImagePathList = new ArrayList<>();
                            for (DynamicImageBean bean : imageList) {
                                mImagePathList.add(bean.getImage());
                            }
                            ARouter.getInstance().build("/common/preview")
                                    .withStringArrayList("imgArray", mImagePathList)
                                    .withInt("currentPageOnStart", position).navigation();
                        }
                    });
                    imageVH.multiImageView.setVisibility(View.VISIBLE);
                }
            }
        } else if (viewType == 2) {
            if (holder instanceof LinkViewHolder) {
                LinkViewHolder linkVH = (LinkViewHolder) holder;
                linkVH.mLinkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance().build("/community/DynamicDetailsActivity")
                                .withString("type", getDynamciType(dynamicBean))
                                .withString("id", dynamicBean.getBusinessId()).
                                navigation();
                    }
                });
                if (!TextUtils.isEmpty(dynamicBean.getTitle())) {
                    linkVH.mLinkTitle.setText(dynamicBean.getTitle());
                }
                if (!TextUtils.isEmpty(dynamicBean.getDyanicContent())) {
                    // Link content is parsed as HTML, while the image row shows the same field as
                    // plain text.
                    linkVH.mLinkContent.setText(Html.fromHtml(dynamicBean.getDyanicContent()));
                    linkVH.mLinkContent.setVisibility(View.VISIBLE);
                } else {
                    linkVH.mLinkContent.setVisibility(View.GONE);
                }
                setLinkImage(linkVH.mLinkImage, dynamicBean);
            }
        }
    }


    /**
     * The system article and service codes show a fixed community name. All other codes, including
     * unknown ones, use the bean's nickname.
     */
    private void setNickName(TextView tv, DynamicBean dynamicBean) {
        switch (dynamicBean.getBusinessCode()) {
            case "SYS_WZ":
            case "SYS_GRO_SERVICE":
                tv.setText("示例社区");
                break;
            case "USER_DT":
            case "PROPERTY_TS":
            case "PROPERTY_BY":
            case "PROPERTY_PK":
            case "PROPERTY_VOTE":
            case "PROPERTY_NOTICE":
            default:
                // Empty nickname clears whatever text the recycled view held.
                if (!TextUtils.isEmpty(dynamicBean.getNickName())) {
                    tv.setText(dynamicBean.getNickName());
                } else {
                    tv.setText("");
                }
                break;
        }
    }

    /**
     * User-authored codes load the remote avatar with a placeholder. System and property codes use
     * bundled icons, and unknown codes get the placeholder alone.
     */
    private void setAvatar(ImageView iv, DynamicBean dynamicBean) {
        switch (dynamicBean.getBusinessCode()) {
            case "USER_DT":
            case "PROPERTY_TS":
            case "PROPERTY_BY":
                GlideUtil.getInstance().loadUrl(iv, dynamicBean.getAvatar(), R.mipmap.placeholder_img_square_big);
                break;
            case "SYS_WZ":
            case "SYS_GRO_SERVICE":
                GlideUtil.getInstance().loadUrlNoDefault(iv, R.mipmap.icon_dynamic_tf);
                break;
            case "PROPERTY_PK":
            case "PROPERTY_VOTE":
            case "PROPERTY_NOTICE":
                GlideUtil.getInstance().loadUrlNoDefault(iv, R.mipmap.icon_property);
                break;
            default:
                GlideUtil.getInstance().loadUrlNoDefault(iv, R.mipmap.placeholder_img_square_big);
                break;

        }
    }

    /**
     * Only SYS_WZ loads a remote article image, with the article icon as its placeholder. Each
     * other link code gets a fixed bundled icon.
     */
    private void setLinkImage(ImageView image, DynamicBean dynamicBean) {
        switch (dynamicBean.getBusinessCode()) {
            case "SYS_WZ":
                GlideUtil.getInstance().loadUrl(image, dynamicBean.getArticleImage(), R.mipmap.icon_atricle);
                break;
            case "SYS_GRO_SERVICE":
                GlideUtil.getInstance().loadUrlNoDefault(image, R.mipmap.icon_government);
                break;
            case "PROPERTY_PK":
                GlideUtil.getInstance().loadUrlNoDefault(image, R.mipmap.icon_pk);
                break;
            case "PROPERTY_VOTE":
                GlideUtil.getInstance().loadUrlNoDefault(image, R.mipmap.icon_toupiao);
                break;
            case "PROPERTY_NOTICE":
                GlideUtil.getInstance().loadUrlNoDefault(image, R.mipmap.icon_announce);
                break;
            default:
                GlideUtil.getInstance().loadUrlNoDefault(image, R.mipmap.placeholder_img_square_big);
                break;
        }
    }

    /**
     * Three user or property codes map to 1, five system or property codes map to 2, and anything
     * else maps to -1. The business code must be non-null, since a switch on a null String throws.
     */
    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        DynamicBean dynamicBean = getItem(position);
        switch (dynamicBean.getBusinessCode()) {
            case "USER_DT":
            case "PROPERTY_TS":
            case "PROPERTY_BY":
                itemViewType = 1;
                break;
            case "SYS_WZ":
            case "PROPERTY_PK":
            case "PROPERTY_VOTE":
            case "PROPERTY_NOTICE":
            case "SYS_GRO_SERVICE":
                itemViewType = 2;
                break;
            default:
                itemViewType = -1;
                break;
        }
        return itemViewType;
    }


    private void initCommonPop() {
        // The popup content is inflated once and reused for every row, so its two buttons read the
        // shared pos and mDynamicBean fields.
        View view = View.inflate(mActivity, R.layout.popup_common_item, null);
        mPopThumsUp = (TextView) view.findViewById(R.id.pop_thumbsUpTv);
        mPopThumsUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mOnFavorClickListener != null) {
                    mPopupWindow.dismiss();
                    mOnFavorClickListener.onFavorClick(view, mDynamicBean,pos);
                }
            }
        });
        mPopCommon = (TextView) view.findViewById(R.id.pop_commonTv);
        mPopCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The keyBoard extra asks the detail page to open ready for typing a comment. The
                // popup closes after navigation starts.
                ARouter.getInstance().build("/community/DynamicDetailsActivity")
                        .withString("type", getDynamciType(mDynamicBean))
                        .withString("id", mDynamicBean.getBusinessId())
                        .withBoolean("keyBoard", true).navigation();
                mPopupWindow.dismiss();
            }
        });
        // The popup is focusable, and with a background drawable plus outside touch enabled, a tap
        // outside closes it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // The content is measured unconstrained before it is ever shown, so its natural size is
        // known for the offsets.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mShowMorePopupWindowWidth = -view.getMeasuredWidth();
        mShowMorePopupWindowHeight = -view.getMeasuredHeight();
    }

    private void showCommonPop(View v, DynamicBean dynamicBean) {
        // The label reflects the row's current like state, so the same button either likes or
        // cancels.
        if (dynamicBean.isThumbsUp()) {
            mPopThumsUp.setText("取消");
        } else {
            mPopThumsUp.setText("点赞");
        }
        // Example: with content 300px wide and 10dp equal to 30px, xoff is -330. The popup's right
        // edge sits 30px left of the icon, and the y offset of minus its height lines the popup's
        // bottom up with the icon's bottom.
        mPopupWindow.showAsDropDown(v, mShowMorePopupWindowWidth - SizeUtils.dp2px(10), mShowMorePopupWindowHeight);
    }


    private void computeTime(long delta, Date date, BaseDynamicHolder holder) {
        if (delta > 0 && delta > MINUTE_UNIT) {
            if (delta < 3600) {
                holder.createDateTv.setText(String.format("%d 分钟前", delta / MINUTE_UNIT));
            } else {
                if (date.getTime() >= TimeUtils.getTimesmorning() / 1000) {
                    holder.createDateTv.setText(String.format("%d 小时前", delta / (MINUTE_UNIT * MINUTE_UNIT)));
                } else if ((delta < 24 * (MINUTE_UNIT * MINUTE_UNIT) && date.getTime() < TimeUtils.getTimesmorning() / 1000) || (delta > 24 * (MINUTE_UNIT * MINUTE_UNIT) && delta < (TimeUtils.getTimesnight() / 1000 - date.getTime()) && date.getTime() < TimeUtils.getTimesmorning() / 1000)) {
                    holder.createDateTv.setText("昨天");
                } else if (delta < 24 * 3600 * 365) {
                    holder.createDateTv.setText(mFormat1.format(date));
                } else {
                    holder.createDateTv.setText(mFormat2.format(date));
                }
            }
        } else {
            holder.createDateTv.setText("刚刚");
        }
    }

    /**
     * Each of the eight known codes maps to the same string. Any other code returns null, and that
     * null is passed as the detail page's type extra.
     */
    private String getDynamciType(DynamicBean dynamicBean) {
        String type = null;

        switch (dynamicBean.getBusinessCode()) {
            case "USER_DT":
                type = "USER_DT";
                break;
            case "PROPERTY_TS":
                type = "PROPERTY_TS";
                break;
            case "PROPERTY_BY":
                type = "PROPERTY_BY";
                break;
            case "SYS_WZ":
                type = "SYS_WZ";
                break;
            case "PROPERTY_NOTICE":
                type = "PROPERTY_NOTICE";
                break;
            case "PROPERTY_VOTE":
                type = "PROPERTY_VOTE";
                break;
            case "PROPERTY_PK":
                type = "PROPERTY_PK";
                break;
            case "SYS_GRO_SERVICE":
                type = "SYS_GRO_SERVICE";
                break;
        }
        return type;
    }
}
