/*
 * Shows one PK item chosen by the "id" extra: a PKDetailsView header above a paged comment list,
 * with pull-to-refresh, load-more and a comment box. load() asks the presenter for the PK data and
 * the first comment page. The presenter answers through notifyPk, notifyCommentList,
 * refreshCompleted and nonMoreData. Vote results reach the header through notifyPkBack. A posted
 * comment clears the box and reloads the first page.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.KeyboardUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.CommontAdapter;
import com.fenrora.lifetime.community.bean.CommunityPagingBean;
import com.fenrora.lifetime.community.bean.PkComment;
import com.fenrora.lifetime.community.bean.PkDetailsBean;
import com.fenrora.lifetime.community.bean.PkVoteBackBean;
import com.fenrora.lifetime.community.contract.PkDetialsContract;
import com.fenrora.lifetime.community.presenter.PkDetialsPresenter;
import com.fenrora.lifetime.community.view.PKDetailsView;

import java.util.ArrayList;
import java.util.List;

/**
 * One PK (extra "id"): the PK card (support / opposition vote), its comments page by page, and a
 * comment box.
 */
public class PkDetialsActivity extends MVPBaseActivity<PkDetialsContract.IPkDetialsView, PkDetialsPresenter> implements PkDetialsContract.IPkDetialsView {

    private String id;
    private PKDetailsView pkView;
    private PtrClassicFrameLayout refresh;
    private EditText commentEdit;
    /**
     * Comments loaded so far across pages; page 1 replaces the contents and later pages append to
     * them.
     */
    private final List<PkComment> comments = new ArrayList<>();
    private CommontAdapter commontAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_details);
        initStateLayout(R.id.state_layout);
        id = getIntent().getStringExtra("id");
        refresh = findViewById(R.id.pk_details_refresh);
        RecyclerView recyclerView = findViewById(R.id.pk_details_recycler);
        commentEdit = findViewById(R.id.pk_comment_edit);
        findViewById(R.id.pk_comment_send).setOnClickListener(this);

        pkView = new PKDetailsView(this, id);
        commontAdapter = new CommontAdapter();
        commontAdapter.setList(comments);
        // The wrapper places the PK card as a header row ahead of the comment rows.
        RecyclerAdapterWithHF withHF = new RecyclerAdapterWithHF(commontAdapter);
        withHF.addHeader(pkView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The same LayoutManager instance is given to both the wrapper and the RecyclerView.
        withHF.setLayoutManager(manager);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(withHF);

        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads both the PK card and comment page 1.
                load();
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more passes true, while load() and the reload after posting pass false, so
                // the flag separates "next page" from "start over".
                mPresenter.getPkComment(id, true);
            }
        });
        // Only the first load shows the loading state; later reloads go through the refresh
        // layout.
        showLoadingState();
        load();
    }

    private void load() {
        mPresenter.getData(id);
        mPresenter.getPkComment(id, false);
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        load();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.pk_comment_send) {
            // Trimmed, so a comment made only of spaces counts as empty and is rejected with a
            // warning before any request.
            String comment = commentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(comment)) {
                ToastUtils.showWarningToast("请输入评论内容");
                return;
            }
            mPresenter.addPkComment(id, comment);
        }
    }

    @Override
    public void refreshCompleted() {
        refresh.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        // True keeps load-more enabled; false turns it off once no further page is reported.
        refresh.setLoadMoreEnable(hasMore);
        refresh.loadMoreComplete(hasMore);
    }

    @Override
    public void notifyPk(PkDetailsBean pkDetails) {
        pkView.notifyPk(pkDetails);
    }

    @Override
    public void notifyPkBack(PkVoteBackBean pkVoteBack) {
        pkView.notifyPkBack(pkVoteBack);
    }

    @Override
    public void notifyCommentList(CommunityPagingBean<PkComment> commentList, int pageNumber, boolean canRead) {
        // Page 1 replaces the list and later pages append to it; for example, after pages 1 and 2
        // of 10 comments each there are 20 rows, and a refresh that returns page 1 drops back to
        // 10.
        if (pageNumber == 1) {
            comments.clear();
        }
        comments.addAll(commentList.getList());
        commontAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyCommentBack() {
        // After a successful post, the box is cleared, the keyboard is hidden and the comments
        // reload from page 1 so the new comment appears.
        commentEdit.setText("");
        KeyboardUtils.hideSoftInput(this);
        mPresenter.getPkComment(id, false);
    }
}
