/*
 * Shows the skill-sharing home screen: a pull-to-refresh list of skills under a header of shortcut
 * entries. Refresh and load-more gestures set the page counter and ask the presenter for that
 * page. The presenter answers through the view callbacks, which replace or extend the shared list,
 * update the adapter and stop the refresh or load-more indicator. Tapping a row opens a detail
 * screen with that row's id, and each header entry either shows a toast or opens another screen.
 */
package com.fenrora.lifetime.share.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.adapter.ShareMainAdapter;
import com.fenrora.lifetime.share.bean.SkillsBean;
import com.fenrora.lifetime.share.contract.MainContract;
import com.fenrora.lifetime.share.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends MVPBaseFragment<MainContract.IMainView, MainPresenter> implements MainContract.IMainView, View.OnClickListener {
    private PtrClassicFrameLayout refreshView;
    private RecyclerView recyclerView;
    private RecyclerAdapterWithHF withHF;//包含header和footer的adapter

    ShareMainAdapter adapter;
    /**
     * Page last requested. It starts at 1, is reset to 1 on creation and on pull-to-refresh, and
     * grows by one before each load-more. notifyListData reads it to decide whether to replace or
     * append.
     */
    int pageNo = 1;
    /**
     * Rows gathered across pages. The adapter gets this list on every update, and item taps look
     * up their id here.
     */
    List<SkillsBean> list = new ArrayList<>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // initView must run first, because it creates the adapter and refresh view that the
        // response callbacks use.
        initView(view);
        pageNo = 1;
        getList(pageNo);
        return view;
    }

    private void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshView = (PtrClassicFrameLayout) rootView.findViewById(R.id.refresh_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        adapter = new ShareMainAdapter(getContext());
        // The plain adapter is wrapped so a header can sit above the rows, and the RecyclerView
        // shows the wrapper.
        withHF = new RecyclerAdapterWithHF<RecyclerView.ViewHolder>(adapter);
        recyclerView.setAdapter(withHF);
        refreshView.setEnabled(true);
        refreshView.disableWhenHorizontalMove(true);
        refreshView.setLoadMoreEnable(true);
        refreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request, so the response arrives with pageNo
                // above 1 and is appended instead of replacing the list.
                pageNo++;
                getList(pageNo);
            }
        });
        //设置刷新事件
        refreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNo = 1;
                getList(pageNo);
            }
        });
        withHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // Opens the detail screen and passes the id of the row at the tapped position in
                // the gathered list.
                ARouter.getInstance().
                        build("/share/ShareSkillDetailActivity").
                        withString("id",list.get(position).getId()).navigation();
            }
        });

        // The header is inflated against the RecyclerView for its layout parameters but not
        // attached. addHeader below places it in the list, and this fragment handles clicks on all
        // five entries.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_fragment_main,recyclerView,false);
        headerView.findViewById(R.id.header_action_finger_wrapper).setOnClickListener(this);
        headerView.findViewById(R.id.header_hitchhiking_wrapper).setOnClickListener(this);
        headerView.findViewById(R.id.header_new_real_estate_wrapper).setOnClickListener(this);
        headerView.findViewById(R.id.header_park_wrapper).setOnClickListener(this);
        headerView.findViewById(R.id.header_skill_share_wrapper).setOnClickListener(this);


        withHF.addHeader(headerView);
    }

    @Override
    public void onClick(View v) {
        // Three entries only show a success toast. The skill-share entry opens the skill screen,
        // and the park entry opens a web page that carries the current user id and asks for login.
        if(v.getId() ==R.id.header_action_finger_wrapper ||
                v.getId() ==R.id.header_hitchhiking_wrapper ||
                v.getId() ==R.id.header_new_real_estate_wrapper){
            ToastUtils.showSuccessToast("敬请期待！");
        }else if(v.getId() ==R.id.header_skill_share_wrapper){
            ARouter.getInstance().
                    build("/share/ShareSkillActivity").navigation();
        }else if(v.getId() ==R.id.header_park_wrapper){
            ARouter.getInstance()
                    .build("/common/html5")
                    .withBoolean("noTitle", true)
                    .withString("url", "https://wap.example/inviteuser/index.html?userId="+ Data.getUserId())
                    .withBoolean("need_login", true)
                    .navigation();
        }

    }



    private void getList(int pageNo){
        // Always requests the general list, with no user filter and mode 1.
        mPresenter.getSkillsList(pageNo,null,1);

    }

    @Override
    public void refreshCompleted() {
        super.refreshCompleted();
        refreshView.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        super.nonMoreData(hasMore);
        refreshView.loadMoreComplete(hasMore);
    }

    @Override
    public void notifyListData(List<SkillsBean> data, long number) {
        // A first-page result replaces the rows, and later pages are added to the end. For
        // example, after a refresh pageNo is 1, so 20 old rows are cleared before 10 new ones
        // arrive. On a load-more with pageNo 2, the 10 new rows follow the existing 20.
        if(pageNo==1){
            list.clear();
        }
        list.addAll(data);
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // Retries the same page with the page counter unchanged.
        getList(pageNo);
    }
}
