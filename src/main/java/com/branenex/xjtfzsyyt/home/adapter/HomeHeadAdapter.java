/*
 * Shows one card per family member with avatar, city, weather, outdoor and indoor air and step
 * statistics, followed by one extra trailing card. The caller passes the members through setList;
 * getItemCount reports one more than the list size, and getItemViewType gives that last position
 * type 1 so it gets the second layout. onBindViewHolder fills the member cards and gives the
 * trailing card a click that opens the add-member route. The card at position 0 gets different
 * name, address and click handling from the other member cards.
 */
package com.branenex.xjtfzsyyt.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.bean.FamilyMemberInfo;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;

import java.util.List;

public class HomeHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stays null until setList is called; getItemCount then returns 0, so the bind and view-type
     * methods, which read list.size(), are not reached.
     */
    List<FamilyMemberInfo> list;
    Context context;

    public HomeHeadAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the caller must trigger a
     * refresh for the new list to show.
     */
    public void setList(List<FamilyMemberInfo> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a member card; any other type, which getItemViewType gives only to the
        // trailing position, uses the second layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_adapter_item, parent, false);
            MyHolder myViewHolder = new MyHolder(view);
            return myViewHolder;
        } else {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_adapter_item2, parent, false);
            MyHolder myViewHolder = new MyHolder(inflate);
            return myViewHolder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position list.size() is the trailing card, which binds no member data.
        if (position != list.size()) {
            MyHolder myHolder = (MyHolder) holder;
            FamilyMemberInfo familyMemberInfo = list.get(position);
            GlideUtil.getInstance().loadUrlHeadImage(myHolder.head_image, familyMemberInfo.getAvatar());
            // The first card shows the bare nickname, opens the login route on a click only when
            // no user is logged in, and always shows an address, falling back to a fixed city name
            // when none is given.
            if (position == 0) {
                myHolder.head_name.setText(familyMemberInfo.getNickName());
                myHolder.head_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Data.isLogin()) {
                            ARouter.getInstance().build("/mine/login").navigation();
                        }
                    }
                });
                if (!TextUtils.isEmpty(familyMemberInfo.getMap().getCityName())) {
                    myHolder.head_address.setText(familyMemberInfo.getMap().getCityName());
                    myHolder.head_address.setVisibility(View.VISIBLE);
                }else {
                    myHolder.head_address.setText("石河子市");
                    myHolder.head_address.setVisibility(View.VISIBLE);
                }
            } else {
                // Other cards append a suffix to the nickname and hide the address entirely when
                // the city name is empty.
                myHolder.head_name.setText(familyMemberInfo.getNickName() + "家");
                if (!TextUtils.isEmpty(familyMemberInfo.getMap().getCityName())) {
                    myHolder.head_address.setText(familyMemberInfo.getMap().getCityName());
                    myHolder.head_address.setVisibility(View.VISIBLE);
                }else {
                    myHolder.head_address.setVisibility(View.GONE);
                }
            }
            myHolder.head_temperature.setText(TextUtils.isEmpty(familyMemberInfo.getMap().getDay_air_temperature()) ? "" : (familyMemberInfo.getMap().getDay_air_temperature() + "°"));
            myHolder.head_weather.setText(familyMemberInfo.getMap().getDay_weather());
            // The first matching branch wins: empty gives "无", text containing either of the two
            // listed pollution phrases gives "中", text containing "重" gives "差", and anything else
            // is shown unchanged.
            if (TextUtils.isEmpty(familyMemberInfo.getMap().getAir_quality())){
                myHolder.outdoor_air.setText("无");
            }else if (familyMemberInfo.getMap().getAir_quality().contains("轻度污染")||familyMemberInfo.getMap().getAir_quality().contains("中度污染")){
                myHolder.outdoor_air.setText("中");
            }else if (familyMemberInfo.getMap().getAir_quality().contains("重")){
                myHolder.outdoor_air.setText("差");
            }else {
                myHolder.outdoor_air.setText(familyMemberInfo.getMap().getAir_quality());
            }
            myHolder.inner_air.setText(TextUtils.isEmpty(familyMemberInfo.getMap().getRoomAirWeather()) ? "无" : familyMemberInfo.getMap().getRoomAirWeather());
            myHolder.step_num.setText(familyMemberInfo.getMap().getStepNumber() + "步");
            // All three figures come from the same step count; for example 4500 steps give "75%",
            // "2.7KM" and the getMoney text of 135.0 followed by "卡".
            myHolder.percent.setText(getPercent(familyMemberInfo.getMap().getStepNumber()));
            myHolder.distance.setText(getDistance(familyMemberInfo.getMap().getStepNumber()));
            myHolder.calories.setText(getCalories(familyMemberInfo.getMap().getStepNumber()));
            GlideUtil.getInstance().loadUrlNoDefault(myHolder.head_weather_image,familyMemberInfo.getMap().getPricterUrl());
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so the lookup
                    // follows the card if the list has shifted. The first card passes only a city
                    // name with the same fallback, while the others pass the whole member as a
                    // Parcelable.
                    if (myHolder.getAdapterPosition() == 0) {
                        ARouter.getInstance().build("/app/common/EnvironmentalDetailsActivity")
                                .withString("mLocationCity",TextUtils.isEmpty(list.get(myHolder.getAdapterPosition()).getMap().getCityName())?"石河子市":list.get(myHolder.getAdapterPosition()).getMap().getCityName())
                                .navigation();
                    } else {
                        ARouter.getInstance().build("/app/common/EnvironmentalDetailsActivity").withParcelable("familyEnvironment", list.get(myHolder.getAdapterPosition())).navigation();
                    }
                }
            });
        } else {
            // trailing item: add a family member
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes need_login as true to the add-member route.
                    ARouter.getInstance().build("/mine/family/member/add").withBoolean("need_login", true).navigation();
                }
            });
        }
    }

    /**
     * Uses 0.03 per step before formatting with MoneyUtils.getMoney, so 1000 steps give
     * getMoney(30.0) plus "卡".
     */
    public String getCalories(int stepnum) {
        return MoneyUtils.getMoney(stepnum * 0.03) + "卡";
    }

    /**
     * Assumes 0.6 m per step and rounds to tenths of a kilometre. 1234 steps give 740.4 / 100 =
     * 7.404, which rounds to 7 and becomes "0.7KM".
     */
    public String getDistance(int stepnum) {
        double v = stepnum * 0.6 / 100;
        v = Math.round(v);
        return v / 10d + "KM";
    }

    /**
     * Integer division against a 6000-step goal truncates the result, so 4500 steps give 450000 /
     * 6000 = 75, 5999 steps give 99, and counts above 6000 exceed 100%.
     */
    public String getPercent(int stepnum) {
        return stepnum * 100 / 6000 + "%";
    }

    @Override
    public int getItemViewType(int position) {
        if (position == list.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size() + 1;
    }

    /**
     * Serves both layouts. findViewById returns null for ids a layout lacks, and only member
     * positions touch these fields.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView head_name;
        TextView head_address;
        TextView head_temperature;
        TextView head_weather;
        TextView outdoor_air;
        TextView inner_air;
        TextView step_num;
        TextView distance;
        TextView calories;
        TextView percent;
        ImageView head_image;
        ImageView head_weather_image;
        RelativeLayout head_rl;

        public MyHolder(View itemView) {
            super(itemView);
            step_num = itemView.findViewById(R.id.step_num);
            head_image = itemView.findViewById(R.id.head_image);
            head_name = itemView.findViewById(R.id.head_name);
            head_address = itemView.findViewById(R.id.head_address);
            head_temperature = itemView.findViewById(R.id.head_t);
            head_weather = itemView.findViewById(R.id.head_weather);
            outdoor_air = itemView.findViewById(R.id.outdoor_air);
            inner_air = itemView.findViewById(R.id.inner_air);
            distance = itemView.findViewById(R.id.distance);
            calories = itemView.findViewById(R.id.calories);
            percent = itemView.findViewById(R.id.percent);
            head_weather_image = itemView.findViewById(R.id.head_weather_image);
            head_rl = itemView.findViewById(R.id.head_rl);
        }
    }
}
