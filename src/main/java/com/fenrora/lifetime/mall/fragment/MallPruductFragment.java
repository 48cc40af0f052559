/*
 * Stacks a product's detail as two pull-to-switch pages. The first is
 * MallProductDetailPage1Fragment and the second is MallProductDetailPage2Fragment built from the
 * product body. The pull hint text from the layout's current PullToNextView is forwarded to the
 * first page's setPullText. A to-top button goes back to the previous page and is visible only
 * while the second page is selected.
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
 * Use the {@link MallPruductFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MallPruductFragment extends BaseFragment {

    /**
     * Bundle key for the serialized ProductBean: written by newInstance and read in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private PullToNextLayout mMallPruduct;
    private ImageView mMallPruductLayoutTotop;
    private View view;
    private ProductBean mProductBean;
    private MallProductDetailPage1Fragment mProductDetailPage1Fragment;
    /**
     * The order of this list is the page order: the first page at index 0, the body page at index
     * 1.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public MallPruductFragment() {
        // Required empty public constructor
    }


    public static MallPruductFragment newInstance(ProductBean productBean) {
        MallPruductFragment fragment = new MallPruductFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, productBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mProductBean = (ProductBean) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_pruduct, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mProductDetailPage1Fragment = MallProductDetailPage1Fragment.newInstance(mProductBean);
        // Cleared before refilling, so building the view again yields two pages instead of four.
        mFragments.clear();
        mFragments.add(mProductDetailPage1Fragment);
        mFragments.add(MallProductDetailPage2Fragment.newInstance(mProductBean.getProductBody()));
        mMallPruduct = (PullToNextLayout) view.findViewById(R.id.mall_pruduct_layout);
        mMallPruductLayoutTotop = (ImageView) view.findViewById(R.id.mall_pruduct_layout_totop);
        mMallPruductLayoutTotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // previous() goes back from the body page to the first page.
                mMallPruduct.previous();
            }
        });


        // Uses the child fragment manager, so both pages are nested under this fragment's
        // lifecycle.
        mMallPruduct.setAdapter(new PullToNextFragmentAdapter(getChildFragmentManager(), mFragments));
        // The text listener is attached to whichever pull view is current at setup time. Its text
        // goes to the first page's hint.
        mMallPruduct.getCurrentPullToNext().setOnTextChangeLisenter(new PullToNextView.OnTextChangeLisenter() {
            @Override
            public void ontextChange(String text) {
                mProductDetailPage1Fragment.setPullText(text);
            }
        });
        mMallPruduct.setOnItemSelectListener(new PullToNextLayout.OnItemSelectListener() {
            @Override
            public void onSelectItem(int index, View convertView) {
                if (index ==1){
                    mProductDetailPage1Fragment.setPullText(activity.getString(R.string.ptn_pull_up_to_next));
                }
            }
        });
        // Index 1 is the body page. Selecting it shows the to-top button, and any other index
        // hides it.
        mMallPruduct.setOnItemSelectListener(new PullToNextLayout.OnItemSelectListener() {
            @Override
            public void onSelectItem(int index, View convertView) {
                if (index == 1) {
                    mMallPruductLayoutTotop.setVisibility(View.VISIBLE);
                } else {
                    mMallPruductLayoutTotop.setVisibility(View.GONE);
                }
            }
        });
    }

}
