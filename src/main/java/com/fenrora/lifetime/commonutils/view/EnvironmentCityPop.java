/*
 * Shows a popup list of city names that marks the current city, with a footer that opens an
 * add-city screen. onCreatePopupView inflates the layout, and setUiBeforShow then finds the list
 * inside it, so the popup base class must call them in that order. The city adapter is wrapped in
 * RecyclerAdapterWithHF so it can carry the footer. Tapping a row passes that city name to the
 * registered listener and closes the popup.
 */
package com.fenrora.lifetime.commonutils.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.dialog.widget.popup.base.BasePopup;
import com.fenrora.lifetime.commonutils.R;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;

import java.util.List;

public class EnvironmentCityPop extends BasePopup<EnvironmentCityPop> implements RecyclerAdapterWithHF.OnItemClickListener  {

    private View mView;
    private RecyclerView mPopRecycler;
    private List<String> mList;
    private String mCity;
    private RecyclerAdapterWithHF mAdapterWithHF;
    private Context mContent;
    public EnvironmentCityPop(Context context, List<String> list, String city) {
        super(context);
        mContent = context;
        mList = list;
        mCity = city;
    }

    @Override
    public View onCreatePopupView() {
        mView =  View.inflate(mContext, R.layout.environment_city_pop_layout, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        mPopRecycler = mView.findViewById(R.id.pop_recycler);
        mPopRecycler.setLayoutManager(new LinearLayoutManager(mContent, LinearLayoutManager.VERTICAL, false));

        CommonRecyclerAdp<String> adapter = new CommonRecyclerAdp<String>(mContent, mList, R.layout.city_poprecycler_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item, int Position) {
                helper.setText(R.id.item_text, item);
                // Row 0 always shows an icon: the blue location pin with dark text if it is the
                // current city, otherwise a grey pin with light text.
                if (Position == 0){
                    helper.getImageView(R.id.item_img).setVisibility(View.VISIBLE);
                    if (item.equals(mCity)) {
                        helper.getImageView(R.id.item_img).setImageResource(R.mipmap.icon_location_blue);
                        helper.getTextView(R.id.item_text).setTextColor(mContent.getResources().getColor(R.color.Color3333));

                    }else {
                        helper.getImageView(R.id.item_img).setImageResource(R.mipmap.icon_location_8);
                        helper.getTextView(R.id.item_text).setTextColor(mContent.getResources().getColor(R.color.Color9999));
                    }
                }else {
                    // Other rows show the selected icon only for the current city. Otherwise the
                    // icon is hidden with INVISIBLE, which keeps its space so the text stays
                    // aligned. Both branches set visibility because rows are reused.
                    if (item.equals(mCity)) {
                        helper.getImageView(R.id.item_img).setVisibility(View.VISIBLE);
                        helper.getImageView(R.id.item_img).setImageResource(R.mipmap.icon_utils_selected);
                        helper.getTextView(R.id.item_text).setTextColor(mContent.getResources().getColor(R.color.Color3333));
                    }else {
                        helper.getImageView(R.id.item_img).setVisibility(View.INVISIBLE);
                        helper.getTextView(R.id.item_text).setTextColor(mContent.getResources().getColor(R.color.Color9999));
                    }
                }
            }
        };
        mAdapterWithHF = new RecyclerAdapterWithHF(adapter);
        mPopRecycler.setAdapter(mAdapterWithHF);
        View footer = LayoutInflater.from(mContent).inflate(R.layout.pop_city_footer_layout, mPopRecycler, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current location city to the add-city route, then closes the popup.
                ARouter.getInstance().build("/main/AddCityActivity").withString("locationCity",Data.getLocationCity()).navigation();
                dismiss();
            }
        });
        mAdapterWithHF.addFooter(footer);
        mAdapterWithHF.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
        // The city is looked up in mList by the position the wrapper reports. The listener is
        // optional, and the popup closes either way.
        String s = mList.get(position);
        if (mOnCityChangeListener != null){
            mOnCityChangeListener.onCityChange(s);
        }
        dismiss();
    }



    public interface onCityChangeListener{
        void onCityChange(String cityName);
    }
    private onCityChangeListener mOnCityChangeListener;
    /**
     * Returns the popup so this call can be chained.
     */
    public EnvironmentCityPop setOnCityChangeListener(onCityChangeListener listener) {
        mOnCityChangeListener = listener;
        return this;
    }
}
