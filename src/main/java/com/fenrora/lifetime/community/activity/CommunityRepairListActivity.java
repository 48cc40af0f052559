/*
 * Shows the user's repair requests as a paged list, with pull-to-refresh and load-more both asking
 * the presenter for data. The presenter reports back through notifyData, refreshCompleted,
 * nonMoreData and saveRepairSuccess. The activity's list is the same backing list the adapter
 * holds, so a click position indexes straight into it. Each item's action button behaves according
 * to its status string: "1" confirms a dispatch reminder, "5" opens a comment dialog for an
 * uncommented item, and "7"/"8" offer to phone the repairer once CALL_PHONE is requested.
 */
package com.fenrora.lifetime.community.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.ExemptionDialog;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.CommunityRepairListAdapter;
import com.fenrora.lifetime.community.bean.RepairListBean;
import com.fenrora.lifetime.community.contract.CommunityRepairListContract;
import com.fenrora.lifetime.community.helper.SpacesItemDecoration;
import com.fenrora.lifetime.community.presenter.CommunityRepairListParensent;
import com.fenrora.lifetime.community.view.CommunityCommentsDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/community/repair_list")
public class CommunityRepairListActivity extends MVPBaseActivity<CommunityRepairListContract.ICommunityRepairListView, CommunityRepairListParensent>
        implements CommunityRepairListContract.ICommunityRepairListView {
    private RecyclerView repairListRecycler;
    private CommunityRepairListAdapter adapter;
    private PtrClassicFrameLayout reportListRefresh;
    private RecyclerAdapterWithHF withHF;
    private List<RepairListBean> list;
    private CommunityCommentsDialog dialog;
    private ExemptionDialog exemptionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_repair_list);
        // initDate must run before initView, because initView hands list to the adapter; reversing
        // the order would pass null.
        initDate();
        initView();
        initRefresh();
        // Makes the first load with the same false flag that pull-to-refresh and error retry use;
        // only load-more passes true.
        mPresenter.listRepair(false);
    }

    private void initView() {
        // One dialog instance serves statuses 1, 7 and 8, and each show re-applies its content and
        // replaces its right-button listener.
        exemptionDialog = new ExemptionDialog(getContext());

        initStateLayout(R.id.loading_status);
        repairListRecycler = findViewById(R.id.report_list_recycler);
        dialog = new CommunityCommentsDialog(getContext());
        repairListRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommunityRepairListAdapter();
        repairListRecycler.addItemDecoration(new SpacesItemDecoration(20));
        // The click listener and the RecyclerView both use the header/footer wrapper, while data
        // changes are announced on the inner adapter.
        withHF = new RecyclerAdapterWithHF(adapter);
        repairListRecycler.setAdapter(withHF);
        // The adapter keeps the activity's list reference, so notifyData can mutate list in place
        // and only needs to signal the change.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
        withHF.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {

            }
        });

        // The field is declared further down but must be assigned here, before any item button can
        // be tapped.
        mRxPermissions = new RxPermissions(this);
        adapter.setOnCommentsClick(new CommunityRepairListAdapter.OnCommentsClick() {
            @Override
            public void commentsClick(View v, int position) {
                // Status is compared as a string; a status with no case does nothing when its
                // button is tapped.
                switch (list.get(position).getStatus()) {
                    case "1":
                        exemptionDialog.show();
                        exemptionDialog.setExemptionContentPadding(0, 40, 0, 40).setExemptionContentSize(17).setRightBtnTitle("确定").setExemptionContent("您确认要催派吗?").setRightButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirmation toast is shown when the permission request
                                // emits a result, whichever Boolean it carries.
                                mRxPermissions.request(CALL_PHONE_PERMISSION).subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        ToastUtils.showSuccessToast("已成功为您催派");
                                    }
                                });
                                exemptionDialog.dismiss();
                            }
                        });
                        break;
                    case "5"://去评论
                        // Only items whose comment flag is "N" open the dialog. TextUtils.equals
                        // returns false for a null flag instead of throwing, and "Y" items are
                        // ignored.
                        if (TextUtils.equals(list.get(position).getIsComment(), "N")) {
                            dialog.show();
                            dialog.setRightButtonListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // If the label check fails for the chosen type, nothing is
                                    // sent and the dialog stays open.
                                    if (!dialog.getLabelContent(dialog.getCommentType())) {
                                        return;
                                    }
                                    // The position travels through the presenter so that
                                    // saveRepairSuccess can update the same row.
                                    mPresenter.saveRepair(list.get(position).getId(), dialog.getCommentType(), dialog.getCommentContent(), position);
                                }
                            });

                        }
                        break;
                    case "7":
                    case "8"://是否联系物业师傅
                        exemptionDialog.show();
                        exemptionDialog.setExemptionContentPadding(0, 40, 0, 40).setExemptionContentSize(17)
                                .setRightBtnTitle("同意")
                                .setExemptionContent("是否联系物业师傅?")
                                .setRightButtonListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mRxPermissions.request(CALL_PHONE_PERMISSION)
                                                .subscribe(new Consumer<Boolean>() {
                                                    @Override
                                                    public void accept(Boolean aBoolean) throws Exception {
                                                        // The repairer is dialled only when the permission
                                                        // is granted; a denial shows a warning instead.
                                                        if (aBoolean) {
                                                            mPresenter.callPhone(list.get(position).getRepairerPhone());
                                                        } else {
                                                            ToastUtils.showWarningToast("去设置打开拨打电话权限");
                                                        }
                                                    }
                                                });
                                        // The dialog closes immediately, before the permission
                                        // result arrives.
                                        exemptionDialog.dismiss();
                                    }
                                });
                        break;
                }
            }
        });
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // An error-state retry reloads from scratch, just like a pull-to-refresh.
        mPresenter.listRepair(false);
    }
    private static final String[] CALL_PHONE_PERMISSION = new String[]{
            Manifest.permission.CALL_PHONE};
    private RxPermissions mRxPermissions;
    private void initRefresh() {
        reportListRefresh = findViewById(R.id.report_list_refresh);
        // Load-more starts enabled; nonMoreData switches it off when the presenter reports no
        // further pages.
        reportListRefresh.setLoadMoreEnable(true);
        reportListRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.listRepair(false);
            }
        });
        reportListRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPresenter.listRepair(true);
            }
        });
    }

    public void refreshCompleted() {
        // Called by the presenter once a load finishes, to hide the pull-to-refresh header.
        reportListRefresh.refreshComplete();
    }

    private void initDate() {
        list = new ArrayList<>();
    }

    public void saveRepairSuccess(int position) {
        // Marking the item "Y" locally stops case "5" from reopening the dialog for it, without
        // waiting for a reload.
        list.get(position).setIsComment("Y");
        adapter.notifyItemChanged(position);
        // The shared dialog is reset before it is hidden, because the same instance is reused for
        // every item.
        dialog.cleanListStatus();
        dialog.dismiss();
    }

    public void notifyData(List<RepairListBean> repairList, int page) {
        // Page 1 replaces the list. Later pages append: with 10 items shown and 10 more arriving,
        // startNum is 10 and rows 10–19 are announced as inserted.
        if (page == 1) list.clear();
        int startNum = list.size();
        list.addAll(repairList);
        adapter.setList(list);
        if (page == 1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(startNum, repairList.size());
        }
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        super.nonMoreData(hasMore);
        // Passing false both disables load-more and marks the last load-more as complete with
        // nothing left.
        reportListRefresh.setLoadMoreEnable(hasMore);
        reportListRefresh.loadMoreComplete(hasMore);
    }
}
