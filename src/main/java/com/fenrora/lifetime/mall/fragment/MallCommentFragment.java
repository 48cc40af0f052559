/*
 * Lists the reviews of one product, identified by the spu id passed to newInstance, with a
 * total-count header, pull-to-refresh and load-more. The id is stored in the fragment arguments
 * and read back in onCreate, so it survives when the system recreates the fragment. onCreateView
 * inflates a fresh layout and finds the views. onViewCreated builds the row adapter, wraps it for
 * header/footer support, attaches the refresh and load-more handlers and makes the first request.
 * The presenter answers through notifyData with rows and a total, and through refreshCompleted and
 * nonMoreData to end the pull layout's running states.
 */
package com.fenrora.lifetime.mall.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.bean.ImageBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.ProperRatingBar;
import com.fenrora.lifetime.commonutils.view.imagepicker.ImageShowPickerBean;
import com.fenrora.lifetime.commonutils.view.imagepicker.ImageShowPickerListener;
import com.fenrora.lifetime.commonutils.view.imagepicker.ImageShowPickerView;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.CommentItem;
import com.fenrora.lifetime.mall.contract.MallCommentContract;
import com.fenrora.lifetime.mall.presenter.MallCommentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link MallCommentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MallCommentFragment extends MVPBaseFragment<MallCommentContract.View, MallCommentPresenter> implements MallCommentContract.View {
    /**
     * Argument key shared by newInstance and onCreate. Both must use it for the id to arrive.
     */
    private static final String ARG_PARAM1 = "param1";
    private RecyclerView mMallCommentRecycler;
    private PtrClassicFrameLayout mMallCommentRefreshLayout;
    private TextView mMallCommentTotalCount;

    private String mSpuId;
    private RecyclerAdapterWithHF mCommentAdapter;
    private View view;
    private CommonRecyclerAdp<CommentItem> mAdapter;
    private List<String> strings = new ArrayList<>();
    /**
     * Backing list handed to the row adapter when it is built. notifyData changes this list in
     * place rather than reassigning it, so the adapter keeps working on the same instance.
     */
    private List<CommentItem> mCommentItems = new ArrayList<>();


    public MallCommentFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment for the given product.
     *
     * @param param1 the product spu id.
     * @return A new instance of fragment MallCommentFragment.
     */
    public static MallCommentFragment newInstance(String param1) {
        MallCommentFragment fragment = new MallCommentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSpuId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_mall_comment, container, false);
        initView(view);
        return view;
    }

    /**
     * Wraps each image URL of a comment in an ImageBean, keeping the order. The image list must
     * not be null, so the row binder calls this only after checking that the list has entries.
     */
    public List<ImageBean> getItemList(CommentItem commentListBean) {
        List<ImageBean> item = new ArrayList<>();
        for (String s : commentListBean.getCommentImageList()) {
            item.add(new ImageBean(s));
        }
        return item;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mMallCommentRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new CommonRecyclerAdp<CommentItem>(getContext(), mCommentItems, R.layout.mall_comment_recycler_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CommentItem item, int Postion) {

                ProperRatingBar properRatingBar = (ProperRatingBar) helper.getView(R.id.mall_comment_recycler_star);
                properRatingBar.setRating(item.getStarNum());
                GlideUtil.getInstance().loadUrlDontAnimate(helper.getImageView(R.id.mall_comment_recycler_itemImg), item.getAvatar(), R.mipmap.placeholder_img_square_big);
                // A name is shown only when isSee equals "Y": the nickname, or the username when
                // the nickname is empty. Any other value, including null, shows a fixed label.
                // Example: isSee "Y", an empty nickname and username "u1" show "u1".
                helper.setText(R.id.mall_comment_recycler_userName, "Y".equals(item.getIsSee()) ? TextUtils.isEmpty(item.getNickName()) ? item.getUsername() : item.getNickName() : "匿名");
                helper.setText(R.id.mall_comment_recycler_time, item.getCommentTime());
                helper.setText(R.id.mall_comment_recycler_content, item.getCommentContent());
                //其他规格
                TextView productDes = helper.getTextView(R.id.mall_comment_recycler_productDes);
                // The spec line is hidden for a null or empty spec, so a recycled row never keeps
                // an earlier row's spec.
                if (TextUtils.isEmpty(item.getProductSpec())) {
                    productDes.setVisibility(View.GONE);
                } else {
                    productDes.setVisibility(View.VISIBLE);
                    productDes.setText("型号：" + item.getProductSpec());
                }
                //图片
                final ImageShowPickerView mImageShowPickerView = (ImageShowPickerView) helper.getView(R.id.it_picker_view);
                // Setting the picker's maximum to the image count fits the grid to exactly this
                // comment's images. With no images the picker is hidden, so a recycled row does
                // not show an earlier row's images.
                if (item.getCommentImageList() != null && item.getCommentImageList().size() > 0) {
                    mImageShowPickerView.setVisibility(View.VISIBLE);
                    mImageShowPickerView.setMaxNum(item.getCommentImageList().size());
                    mImageShowPickerView.setNewData(MallCommentFragment.this.getItemList(item));
                    mImageShowPickerView.setPickerListener(new ImageShowPickerListener() {
                        @Override
                        public void addOnClickListener(int remainNum) {

                        }

                        @Override
                        public void picOnClickListener(List<ImageShowPickerBean> list, int position, int remainNum) {
                            // A tap opens the preview route with all of this comment's URLs,
                            // starting at the tapped image. Add and delete taps do nothing here.
                            ARouter.getInstance().
                                    build("/common/preview").
                                    withStringArrayList("imgArray", item.getCommentImageList()).
                                    withInt("currentPageOnStart", position).
                                    navigation();
                        }

                        @Override
                        public void delOnClickListener(int position, int remainNum) {

                        }
                    });
                    mImageShowPickerView.show();
                } else {
                    mImageShowPickerView.setVisibility(View.GONE);
                }

            }
        };
        // This wrapper is the adapter set on the RecyclerView, and it is the one notified in
        // notifyData.
        mCommentAdapter = new RecyclerAdapterWithHF(mAdapter);
        mMallCommentRecycler.setAdapter(mCommentAdapter);


        // 使用刷新
        mMallCommentRefreshLayout.setLoadMoreEnable(true);
        // Pull-to-refresh asks for the list with true, the same flag the first load uses, while
        // load-more passes false.
        mMallCommentRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 刷新
                mPresenter.getCommentList(mSpuId, true);
            }
        });
        mMallCommentRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // 加载更多
                mPresenter.getCommentList(mSpuId, false);
            }
        });


        // The first load runs on every view creation and is sent as a refresh.
        mPresenter.getCommentList(mSpuId, true);
    }

    private void initView(View view) {
        mMallCommentRecycler = (RecyclerView) view.findViewById(R.id.mall_comment_recycler);
        mMallCommentRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.mall_comment_refreshLayout);
        mMallCommentTotalCount = (TextView) view.findViewById(R.id.mall_comment_totalCount);
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void notifyData(List<CommentItem> commentItemList, long totalCount) {

        // The total comes from the presenter, not from the row count, so the header can show more
        // comments than are loaded. String.format uses the default locale here, which is why the
        // lint warning is suppressed.
        mMallCommentTotalCount.setText(String.format("评价(%d条)", totalCount));
        // Rows are replaced, not appended. After each response the list shows exactly
        // commentItemList, so a load-more response must include the earlier rows to keep them on
        // screen.
        mCommentItems.clear();
        mCommentItems.addAll(commentItemList);
        mCommentAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCompleted() {
        mMallCommentRefreshLayout.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean commentListIsLoad) {
        mMallCommentRefreshLayout.loadMoreComplete(commentListIsLoad);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMallCommentRefreshLayout.onDsetory();
    }
}
