/*
 * Popup menu built on the flyco BasePopup. The constructor fixes the labels: a share entry always,
 * and a report entry only when type equals "USER_DT". onCreatePopupView inflates the layout, and
 * setUiBeforShow sets position, animations and dimming and binds the labels to a vertical
 * RecyclerView. Tapping a row passes its index to the registered OnItemClickListener and closes
 * the popup.
 */
package com.fenrora.lifetime.community.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideTopExit;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.community.R;

import java.util.ArrayList;
import java.util.List;

public class MorePop extends BasePopup<MorePop> {

    private View mView;
    private RecyclerView mPopRecycler;
    private List<String> mList = new ArrayList<>();
    /**
     * Constructor context used for the layout manager and adapter, while onCreatePopupView
     * inflates with the base class's mContext.
     */
    private Context mContent;
    private RecyclerAdapterWithHF mAdapterWithHF;
    OnItemClickListener onItemClickListener;
    View line;

    public MorePop(Context context, String type) {

        super(context);
        mContent = context;


        // Share is always at index 0; report, when present, is at index 1.
        mList.add("分享");

        if (TextUtils.equals("USER_DT",type)){
            mList.add("举报");
        }

    }

    @Override
    public View onCreatePopupView() {
        mView = View.inflate(mContext, R.layout.more_pop_layout, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {

        // Centered horizontally and placed at the bottom, it slides in and out from the top with a
        // y offset of -20.
        alignCenter(true).gravity(Gravity.BOTTOM)
                .showAnim(new SlideTopEnter())
                .dismissAnim(new SlideTopExit())
                .offset(0, -20);


        // The background is not dimmed while the popup shows.
        dimEnabled(false);

        mPopRecycler = mView.findViewById(R.id.pop_recycler);

        mPopRecycler.setLayoutManager(new LinearLayoutManager(mContent, OrientationHelper.VERTICAL, false));

        CommonRecyclerAdp<String> adapter = new CommonRecyclerAdp<String>(mContent, mList, R.layout.more_pop) {

            @Override
            protected void convert(BaseAdapterHelper helper, String item, int Position) {

                helper.setText(R.id.item_text, item);
                // The divider is hidden on the last row, e.g. with two items it shows only under
                // row 0.
                helper.setVisible(R.id.last_line, Position != mList.size()-1);
                helper.setOnItemClickListener(new BaseAdapterHelper.OnItemCliceListener() {
                    @Override
                    public void itemClick(View itemView) {
                        // The listener must be set before a row is tapped. The reported position
                        // is the index into mList.
                        onItemClickListener.onItemClick(Position);
                        dismiss();
                    }
                });
            }
        };
        mPopRecycler.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int Position);
    }
}
