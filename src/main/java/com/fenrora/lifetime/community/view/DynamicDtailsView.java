/*
 * Header view for a post's detail page. It inflates its layout into itself, and setData fills in
 * the avatar, nickname, time and text, and shows the post's images in a grid. Each setData call
 * builds a new layout manager and adapter. Tapping an image opens the "/common/preview" route with
 * every image URL and the tapped position.
 */
package com.fenrora.lifetime.community.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.DynamicDtailsAdapter;
import com.fenrora.lifetime.community.bean.DynamicDataBean;
import com.fenrora.lifetime.community.bean.ImageUrlBean;

import java.util.ArrayList;

public class DynamicDtailsView extends LinearLayout {

    Context context;

    DynamicDtailsAdapter adapter;
    RecyclerView recycler_view;

    ImageView head_image;
    TextView nick_name;
    TextView publish_time;
    TextView content;

    public DynamicDtailsView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_details_header, this);

        recycler_view = view.findViewById(R.id.recycler_view);
        head_image = view.findViewById(R.id.head_image);
        nick_name = view.findViewById(R.id.nick_name);
        publish_time = view.findViewById(R.id.publish_time);
        content = view.findViewById(R.id.content);

    }

    public void setData(DynamicDataBean dynamicDataBean){

        // One column for zero or one image, three for two or more, e.g. 4 images give 3 columns
        // over two rows.
        int gridNum = 1;

        if (dynamicDataBean.getImageVos().size()>1){
            gridNum=3;
        }

        // URLs are collected in the same order as the list given to the adapter, so an adapter
        // position is also the index into this list for the preview.
        final ArrayList<String> imgArray = new ArrayList<>();

        for (int i=0;i<dynamicDataBean.getImageVos().size();i++){
            // Each element must be an ImageUrlBean, otherwise the cast throws ClassCastException.
            imgArray.add(((ImageUrlBean) dynamicDataBean.getImageVos().get(i)).getImage());
        }

        recycler_view.setLayoutManager(new GridLayoutManager(context,gridNum));
        adapter = new DynamicDtailsAdapter(dynamicDataBean.getImageVos());
        recycler_view.setAdapter(adapter);

        GlideUtil.getInstance().loadUrl(head_image,dynamicDataBean.getAvatar());
        nick_name.setText(dynamicDataBean.getNickName());
        publish_time.setText(dynamicDataBean.getReleaseTimeStr());
        content.setText(dynamicDataBean.getDyanicContent());

        adapter.setOnItemClickListener(new DynamicDtailsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The preview gets the full URL list under "imgArray" and the tapped index under
                // "currentPageOnStart" as its starting page.
                ARouter.getInstance().build("/common/preview")
                        .withStringArrayList("imgArray",imgArray)
                        .withInt("currentPageOnStart",position).navigation();

            }
        });


    }

}
