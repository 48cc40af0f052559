/*
 * Binds a list of nearby products into rows showing a picture, title, blurb and distance, plus
 * either a price and address or a phone number, depending on the product type. The caller supplies
 * the data through setList. onBindViewHolder fills each recycled MyHolder from one
 * AroundProductsBean. Distances below 1000 metres are printed as metres, and larger ones as
 * kilometres through getjuli. Each row's phone icon asks for the call permission when tapped and
 * then dials the bean's phone number.
 */
package com.fenrora.lifetime.community.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.AroundProductsBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import io.reactivex.functions.Consumer;

public class AroundProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setList only swaps this reference and does not notify, so the caller must trigger a refresh
     * itself; a null list counts as zero rows.
     */
    List<AroundProductsBean> list;

    public void setList(List<AroundProductsBean> list) {
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching to it, so the parent's layout params apply
        // while RecyclerView still adds the view itself.
        RecyclerView.ViewHolder holder = new MyHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.around_product_list_item, viewGroup, false));
        return holder;
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        ImageView big_image, head_image, image_phone;//大图  头像  电话
        TextView product_name, product_content, price, distance, product_address, business_flag;//商品名称  商品内容  价格  距离 地址 是否o2o标识

        public MyHolder(View itemView) {
            super(itemView);
            big_image = itemView.findViewById(R.id.big_image);
            product_name = itemView.findViewById(R.id.product_name);
            product_content = itemView.findViewById(R.id.product_content);
            price = itemView.findViewById(R.id.price);
            distance = itemView.findViewById(R.id.distance);
            head_image = itemView.findViewById(R.id.head_image);
            product_address = itemView.findViewById(R.id.product_address);
            image_phone = itemView.findViewById(R.id.image_phone);
            business_flag = itemView.findViewById(R.id.business_flag);
        }
    }

    /**
     * Converts metres into kilometres with one decimal. Dividing by 100 and rounding gives tenths
     * of a kilometre, and dividing by 10 gives the value. For example, 2345 becomes 23.45, rounds
     * to 23 and prints 2.3km, while 1250 rounds up to 13 and prints 1.3km. A null argument fails
     * on unboxing, is caught, and yields an empty string.
     */
    public String getjuli(Long d) {
        String juli = "";
        try {
            double v1 = d * 1.0 / 100.0;
            long juli1 = Math.round(v1);
            juli = (juli1 / 10.0) + "km";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return juli;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        MyHolder holder = (MyHolder) viewHolder;
        final AroundProductsBean bean = list.get(i);

        // Starts at 0, so a missing or unparsable distance, which makes parseLong throw, leaves
        // the distance label hidden.
        long distance1 = 0;
        try {
            distance1 = Long.parseLong(bean.getDistance());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.distance.setVisibility(distance1 == 0 ? View.GONE : View.VISIBLE);
        // Below 1000 the raw metres are shown, so 850 becomes <850m; from 1000 up, getjuli formats
        // kilometres, so 2345 becomes <2.3km.
        if (distance1 < 1000) {
            holder.distance.setText("<" + distance1 + "m");
        } else {
            holder.distance.setText("<" + getjuli(distance1));
        }
        holder.product_name.setText(bean.getProductTitle());
        holder.product_content.setText(bean.getProductJingle());

        GlideUtil.getInstance().loadUrl(holder.big_image, bean.getProductImage());
        GlideUtil.getInstance().loadUrlHeadImage(holder.head_image, bean.getHeadImage());

        // The product type decides the row: OTO rows show the badge, the avatar, a red price and
        // the bare address, while other rows reuse the price view to show the phone number in
        // grey.
        if (TextUtils.equals(bean.getProductType(), "OTO")) {
            holder.business_flag.setVisibility(View.VISIBLE);
            holder.head_image.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only OTO items get a row click; other rows clear theirs below.
                    ARouter.getInstance().build("/common/html5")
                            .withBoolean("noTitle", true)
                            .withString("title", bean.getProductTitle())
                            .withString("url", "https://wap.lifeapp.example/o2o/index.html#/goods/goodspreview?userType=ysyapp&id=" + bean.getId())
                            .withString("id", bean.getId())
                            .navigation();
                }
            });

            holder.price.setText("¥" + bean.getProductPrice());
            holder.price.setTextColor(ContextCompat.getColor(holder.price.getContext(), R.color.ColorFF00));
            holder.product_address.setText(bean.getAddress());
        } else {
            // Each branch sets every view it touches, because holders are recycled and a row must
            // not keep state left by a product of the other type.
            holder.business_flag.setVisibility(View.GONE);
            holder.head_image.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.product_address.setText("地址：" + bean.getAddress());
            holder.price.setText(bean.getPhone());
            holder.price.setTextColor(ContextCompat.getColor(holder.price.getContext(), R.color.Color9B9B));
        }
        holder.image_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // ACTION_CALL places the call directly, which Android allows only when the call
                // permission is held, so it is asked for first.
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + bean.getPhone());
                intent.setData(data);
                // The row's context must be an Activity for this cast. The intent is built before
                // the request, so the callback only decides whether to start it or show a warning
                // toast.
                new RxPermissions((Activity) view.getContext()).request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            view.getContext().startActivity(intent);
                        } else {
                            ToastUtils.showWarningToast("去设置打开相应权限");
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
