/*
 * Hosts a two-page product view inside a pull-to-next layout. Page 0 is
 * NewMallProductDetailPage1Fragment and page 1 is MallProductDetailPage2Fragment built from the
 * product body. The product and community id are read from arguments in onCreate and passed on to
 * the pages in initView. The layout's pull-text changes are forwarded to page 0's setPullText. A
 * to-top button, which goes back with previous(), is shown only while page 1 is selected.
 */
package com.fenrora.lifetime.mall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrora.lifetime.commonutils.base.BaseFragment;
import com.fenrora.lifetime.commonutils.bean.ProductBean;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.widget.NextLayout.PullToNextFragmentAdapter;
import com.fenrora.lifetime.mall.widget.NextLayout.PullToNextLayout;
import com.fenrora.lifetime.mall.widget.NextLayout.PullToNextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NewMallPruductFragment#newInstance} factory method to
 * create an instance of this fragment.
 */


public class NewMallPruductFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private View view;
    private PullToNextLayout mMallPruduct;
    /**
     * Page list handed to the pull layout's adapter. The field outlives the view, so it is rebuilt
     * on each initView.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private NewMallProductDetailPage1Fragment mProductDetailPage1Fragment;
    private ProductBean mProductBean;
    private String communityId;
    private ImageView mMallPruductLayoutTotop;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1      Product to show.
     * @param communityId Community id.
     * @return A new instance of fragment NewMallPruductFragment.
     */
    public static NewMallPruductFragment newInstance(ProductBean param1, String communityId) {
        NewMallPruductFragment fragment = new NewMallPruductFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, communityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProductBean = (ProductBean) getArguments().getSerializable(ARG_PARAM1);
            communityId = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mall_pruduct, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mProductDetailPage1Fragment = NewMallProductDetailPage1Fragment.newInstance(mProductBean, communityId);
        // Cleared first so that recreating the view does not add a second copy of each page.
        mFragments.clear();
        mFragments.add(mProductDetailPage1Fragment);
        mFragments.add(MallProductDetailPage2Fragment.newInstance(mProductBean.getProductBody()));
        mMallPruduct = (PullToNextLayout) view.findViewById(R.id.mall_pruduct_layout);

        mMallPruductLayoutTotop = (ImageView) view.findViewById(R.id.mall_pruduct_layout_totop);
        mMallPruductLayoutTotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMallPruduct.previous();
            }
        });

        // Pages are nested fragments, so they use the child fragment manager.
        mMallPruduct.setAdapter(new PullToNextFragmentAdapter(getChildFragmentManager(), mFragments));
        // The text listener is attached to the pull view that is current right after the adapter
        // is set, and it forwards hint text to page 0.
        mMallPruduct.getCurrentPullToNext().setOnTextChangeLisenter(new PullToNextView.OnTextChangeLisenter() {
            @Override
            public void ontextChange(String text) {
                mProductDetailPage1Fragment.setPullText(text);
            }
        });

        mMallPruduct.setOnItemSelectListener(new PullToNextLayout.OnItemSelectListener() {
            @Override
            public void onSelectItem(int position, View v) {
                // When the second page is selected, page 0's hint is reset to the pull-up-to-next
                // string.
                if (position == 1) {
                    mProductDetailPage1Fragment.setPullText(activity.getString(R.string.ptn_pull_up_to_next));
                }
            }
        });

        mMallPruduct.setOnItemSelectListener(new PullToNextLayout.OnItemSelectListener() {
            @Override
            public void onSelectItem(int position, View v) {
                // The to-top button is visible only while the second page is selected.
                if (position == 1) {
                    mMallPruductLayoutTotop.setVisibility(View.VISIBLE);
                } else {
                    mMallPruductLayoutTotop.setVisibility(View.GONE);
                }
            }
        });
    }
}
