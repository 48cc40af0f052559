/*
 * Banner that builds one image page per entry of a supplied list and reports taps on a page to a
 * listener. Callers chain setList and setOnItemClickListener, and the Banner base class then asks
 * getItemCount and getItemView for the pages. Both constructors set the same banner title.
 */
package com.fenrora.lifetime.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.banner.Banner;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.CommunityMainBannerBean;

import java.util.List;

public class CommunityBanner extends Banner {
    List<CommunityMainBannerBean> bannerList;
    OnItemClickListener onItemClickListener;

    public CommunityBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public CommunityBanner(Context context) {
        super(context);
        setBannerTitle("小区");
    }


    public CommunityBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBannerTitle("小区");

    }

    @Override
    protected int getItemCount() {
        // With no list set the banner has zero pages instead of failing.
        return bannerList==null?0:bannerList.size();
    }

    public CommunityBanner setList(List<CommunityMainBannerBean> bannerList) {
        this.bannerList = bannerList;
        return this;
    }

    @Override
    protected View getItemView(ViewGroup container, final int position) {
        // The final item and position are captured by the click listener below.
        final CommunityMainBannerBean item = bannerList.get(position);
        View itemView=View.inflate(getContext(), R.layout.banner_image,null);
        ImageView imageView=itemView.findViewById(R.id.banner_image);
        RelativeLayout.LayoutParams ivParams =(RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The height comes from the base class field imgHeight, the same value getViewPagerHeight
        // returns, so each image fills the pager height.
        if (ivParams!=null){
            ivParams.height=imgHeight;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideUtil.getInstance().loadUrlNoDefault(imageView,bannerList.get(position).getBannerUrl());
        container.addView(itemView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set fails here, so setOnItemClickListener must be called
                // before pages can be tapped.
                onItemClickListener.onClick(position,item);
            }
        });
        return itemView;
    }

    @Override
    protected int getViewPagerHeight() {
        return imgHeight;
    }


    public interface OnItemClickListener{
          void onClick(int position, CommunityMainBannerBean item);
    }
}
