/*
 * Shows the product's HTML description as styled text in a TextView, or a placeholder string when
 * the body is missing. The body travels in the fragment arguments, so the fragment must be created
 * through newInstance.
 */
package com.fenrora.lifetime.mall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.mall.R;

/**
 * 商品详情的第二页：商品图文介绍（服务器给的 HTML 正文）。
 */
public class MallProductDetailPage2Fragment extends Fragment {

    private static final String ARG_BODY = "productBody";

    /**
     * The framework keeps the arguments when it recreates the fragment, so the body survives
     * recreation.
     */
    public static MallProductDetailPage2Fragment newInstance(String productBody) {
        MallProductDetailPage2Fragment fragment = new MallProductDetailPage2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_BODY, productBody);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_product_detail_page2, container, false);
        String body = getArguments() == null ? null : getArguments().getString(ARG_BODY);
        TextView bodyView = (TextView) view.findViewById(R.id.mall_detail_page2_body);
        // A null body and an empty body both give the placeholder, so Html.fromHtml never receives
        // null.
        bodyView.setText(TextUtils.isEmpty(body) ? getString(R.string.mall_detail_no_body) : Html.fromHtml(body));
        return view;
    }
}
