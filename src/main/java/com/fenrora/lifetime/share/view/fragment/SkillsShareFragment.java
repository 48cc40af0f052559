/*
 * Shows a pageable list of shared skills, either for everyone or for one user, with a sharer count
 * and a publish button above it. The arguments choose the user and a flag. Flag 1 also loads the
 * sharer count, flag 2 hides the publish bar, and the flag goes to the presenter with each page
 * request. Refresh, load-more, error retry and a posted SkillPushBean event all go through
 * getList. The presenter reports back through callbacks that update the gathered list and the
 * indicators.
 */
package com.fenrora.lifetime.share.view.fragment;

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
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.adapter.SkillsShareAdapter;
import com.fenrora.lifetime.share.bean.SkillPushBean;
import com.fenrora.lifetime.share.bean.SkillsBean;
import com.fenrora.lifetime.share.contract.SkillsShareContract;
import com.fenrora.lifetime.share.presenter.SkillsSharePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkillsShareFragment extends MVPBaseFragment<SkillsShareContract.ISkillsShareView, SkillsSharePresenter> implements SkillsShareContract.ISkillsShareView {
    TextView numberText;
    TextView publishText;
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    SkillsShareAdapter adapter;
    RecyclerAdapterWithHF withHF;

    List<SkillsBean> list = new ArrayList<>();
    /**
     * Page last requested. notifyListData compares it with 1 to replace or append, so it must be
     * set before each request.
     */
    private int pageNo = 1;
    boolean isMySelf;
    public String userId;
    /**
     * Mode flag, which is 1 when there are no arguments. Arguments without the key give 0 from
     * getInt, so the count is not loaded and the publish bar stays visible.
     */
    int flag = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered in onCreateView and unregistered in onDestroy. A second onCreateView before
        // onDestroy keeps the existing registration, since EventBus rejects a second one.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if(bundle!=null){
            userId = bundle.getString("userId");
            flag = bundle.getInt("flag");
        }
        // A null argument user matches only a null signed-in id. When the users match, requests
        // are sent without a user id.
        isMySelf = TextUtils.equals(userId, Data.getUserId());
        return inflater.inflate(R.layout.fragment_skills_share,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // A recreated view starts again from page 1, which replaces the kept list.
        pageNo = 1;
        getList(pageNo);
        if (flag == 1){
            mPresenter.getSkillsUserNumber();
        }


    }

    private void initView(View view) {
        numberText = (TextView) view.findViewById(R.id.number);
        // The publish button's clicks go to this fragment's onClick override.
        view.findViewById(R.id.publish).setOnClickListener(this);
        initStateLayout(view,R.id.loading_status);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        adapter = new SkillsShareAdapter(getContext());
        withHF = new RecyclerAdapterWithHF<RecyclerView.ViewHolder>(adapter);
        // The same manager is given to both the wrapper and the RecyclerView.
        withHF.setLayoutManager(manager);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(withHF);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                getList(pageNo);
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request so the response is appended instead of being
                // treated as page 1.
                pageNo++;
                getList(pageNo);
            }
        });
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        withHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // Opens the detail screen with the id of the row at the tapped position in the
                // gathered list.
                ARouter.getInstance().
                        build("/share/ShareSkillDetailActivity").
                        withString("id",list.get(position).getId()).navigation();
            }
        });
        if (flag == 2){
            view.findViewById(R.id.publish_ll).setVisibility(View.GONE);
        }
    }



    private void getList(int pageNo) {
        // Sends null as the user for the signed-in user's own list and the argument user
        // otherwise, together with the mode flag.
        mPresenter.getSkillsList(pageNo,(isMySelf?null:userId),flag);
    }

    @Override
    public void refreshCompleted() {
        super.refreshCompleted();
        ptrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        super.nonMoreData(hasMore);
        ptrClassicFrameLayout.loadMoreComplete(hasMore);
    }

    @Override
    public void notifyListData(List<SkillsBean> data, long number) {
        // A page-1 result replaces the gathered rows, and any later page is appended to them.
        if(pageNo==1){
            list.clear();
        }
        list.addAll(data);
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyNumber(int number) {
        // Shows the number inside a fixed sentence. The presenter calls this after
        // getSkillsUserNumber.
        numberText.setText("已有" + number + "人分享了技能");
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first. Then the publish button opens the publish screen, which asks
        // for login.
        super.onClick(v);
        if(v.getId() ==R.id.publish){
            ARouter.getInstance()
                    .build("/share/SharePublishClassActivity")
                    .withBoolean("need_login", true)
                    .navigation();

        }
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // Retries the current page and also reloads the sharer count, whatever the flag.
        getList(pageNo);
        mPresenter.getSkillsUserNumber();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(SkillPushBean event) {
        pageNo = 1;
        getList(pageNo);
        mPresenter.getSkillsUserNumber();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
