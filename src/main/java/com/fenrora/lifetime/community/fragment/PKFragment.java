/*
 * Shows a paged, pull-to-refresh list of vote and PK entries, with the bundle's "vote" value
 * choosing which presenter query feeds it. onViewCreated builds the adapter chain and refresh
 * handlers, then loads the first page. Refresh and error retry ask for page one, load-more asks
 * for the next page, and the presenter answers through notifyData and nonMoreData. Tapping an
 * entry opens the shared details screen with a type chosen from the entry's vote type.
 */
package com.fenrora.lifetime.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.PKAdapter;
import com.fenrora.lifetime.community.bean.PkVoteBean;
import com.fenrora.lifetime.community.contract.PKContract;
import com.fenrora.lifetime.community.presenter.PKPresenter;

import java.util.ArrayList;
import java.util.List;

public class PKFragment extends MVPBaseFragment<PKContract.IPKView, PKPresenter> implements PKContract.IPKView {

    View view;
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    List<PkVoteBean> list;
    RecyclerAdapterWithHF withHf;
    PKAdapter pkAdapter;

    /**
     * 1 selects all votes, 2 selects PK votes, and any other value selects plain votes.
     */
    int flag = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments flag keeps 1; with arguments lacking "vote", getInt yields 0 and
            // the plain-vote query is used.
            flag = bundle.getInt("vote");
        }
        view = inflater.inflate(R.layout.fragment_pk, container, false);
        initStateLayout(view, R.id.loading_status);

        recyclerView = (RecyclerView) view.findViewById(R.id.pk_recycler);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pk_ptrClassicFrameLayout);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = new ArrayList<>();
        initView();
        initRefresh();
        updata(false);
    }

    private void initRefresh() {
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                updata(false);
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                updata(true);
            }
        });
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
    }

    private void initView() {
        pkAdapter = new PKAdapter();
        withHf = new RecyclerAdapterWithHF(pkAdapter);
        // The same layout manager is given to the header/footer wrapper and the RecyclerView so
        // both lay out rows the same way.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(activity);
        withHf.setLayoutManager(manager);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(withHf);
        withHf.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // Entries whose vote type is "pkVote" open the details screen as PROPERTY_PK;
                // every other type opens as PROPERTY_VOTE, both keyed by the entry id.
                if (TextUtils.equals(list.get(position).getVoteType(), "pkVote")) {
                    ARouter.getInstance().build("/community/DynamicDetailsActivity").withString("type", "PROPERTY_PK").withString("id", list.get(position).getId()).navigation();
                } else {
                    ARouter.getInstance().build("/community/DynamicDetailsActivity").withString("type", "PROPERTY_VOTE").withString("id", list.get(position).getId()).navigation();
                }
            }
        });
    }

    @Override
    public void refreshCompleted() {
        super.refreshCompleted();
        ptrClassicFrameLayout.refreshComplete();
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // After an error, retrying always reloads from the first page, not the page that failed.
        updata(false);
    }

    private void updata(boolean isLoadMore) {
        if (flag == 1) {
            mPresenter.getVoteAll(isLoadMore);
        } else if (flag == 2) {
            mPresenter.getVotePk(isLoadMore);
        } else {
            mPresenter.getVote(isLoadMore);
        }
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        super.nonMoreData(hasMore);
        // hasMore both toggles the load-more trigger and tells the footer whether more pages
        // exist.
        ptrClassicFrameLayout.setLoadMoreEnable(hasMore);
        ptrClassicFrameLayout.loadMoreComplete(hasMore);
    }

    @Override
    public void notifyData(List<PkVoteBean> data, int page) {
        // Page 1 replaces the list; later pages are appended and only the new range is announced,
        // e.g. 10 existing rows plus 10 new ones gives notifyItemRangeInserted(10, 10).
        if (page == 1)
            list.clear();
        int startNum = list.size();
        list.addAll(data);
        pkAdapter.setList(list);

        if (page == 1) {
            pkAdapter.notifyDataSetChanged();
        } else {
            pkAdapter.notifyItemRangeInserted(startNum, data.size());
        }
    }
}
