/*
 * Shows every service grouped by category in one scrolling list, with the first group (the user's
 * own services) shown as a four-column grid in a header row above the other categories. The
 * presenter's groups arrive in notifyServiceData and are copied into the shared `list`, whose
 * index 0 is that own-services group; the header adapter and the category adapter are both handed
 * data from it. The toolbar button switches `isVisible` between browse mode, where taps open a
 * service, and edit mode, where taps add or remove services and a long press drags to reorder.
 * Saving sends the comma-joined ids to the presenter, and on success notifyMyServiceData posts the
 * new group on EventBus. The activity registers on EventBus in onCreate and unregisters in
 * onDestroy, reloading on login events and showing a phone dialog for service events.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.bean.UserLoginEvent;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.LogUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.ExemptionDialog;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.CommunityAllServiceAdapter;
import com.fenrora.lifetime.community.adapter.CommunityAllServiceHeaderAdapter;
import com.fenrora.lifetime.community.adapter.CommunityAllServiceSecondAdapter;
import com.fenrora.lifetime.community.bean.CommunityAllServiceBean;
import com.fenrora.lifetime.community.bean.MyServiceMessageEvent;
import com.fenrora.lifetime.community.contract.CommunityAllServiceContract;
import com.fenrora.lifetime.community.helper.ActivityLinkTool;
import com.fenrora.lifetime.commonutils.helper.ItemDragHelperCallback;
import com.fenrora.lifetime.community.presenter.CommunityAllServiceParensenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dessribe:全部服务
 */
@Route(path = "/community/all_service")
public class CommunityAllServiceActivity extends MVPBaseActivity<CommunityAllServiceContract.ICommunityAllServiceView, CommunityAllServiceParensenter> implements CommunityAllServiceContract.ICommunityAllServiceView {

    //大父类的标题文字
    private TextView headText;
    //大的父类悬浮头部
    private View head;
    //大的RecyclerView适配器
    private RecyclerAdapterWithHF withHFAdapter;
    //大的父类
    private RecyclerView recyclerView;
    /**
     * Adapter for the category rows; its getMap supplies the per-group child adapters used to
     * refresh a single cell.
     */
    private CommunityAllServiceAdapter communityAllServiceAdapter;
    //父类的RecyclerView
    private RecyclerView headRecycler;
    /**
     * Header grid adapter; it is given group 0's subList on each load and removes rows itself on
     * edit-mode taps.
     */
    private CommunityAllServiceHeaderAdapter headerAdapter;
    //第二个子类的适配器
    private Map<Integer, CommunityAllServiceSecondAdapter> map;
    /**
     * Built in initView and reused for each service-phone event, with a new right-button listener
     * set each time.
     */
    private ExemptionDialog exemptionDialog;
    //右上角保存和管理文字
    private Toolbar toolbar;
    //判断是否可编辑
    private boolean isVisible;
    /**
     * Local copy of the presenter's groups: index 0 is the own-services group, and the other
     * indices match the category positions the click callbacks receive.
     */
    private List<CommunityAllServiceBean> list;
    /**
     * Long-press drag in the header grid is enabled only while `isVisible` is true.
     */
    private ItemDragHelperCallback callback;
    private ItemTouchHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_all_service);
        // Must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // initData runs first so `list` exists before the click listeners built in initView can
        // read it.
        initData();
        initView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UserLoginEvent myServieMessageEvent) {
        // Reloads the whole service list whenever a login event arrives.
        mPresenter.listAllService();
    }

    private void initData() {
        list = new ArrayList<>();

        // Guarded because the presenter may not be attached yet; in that case no first request is
        // sent from here.
        if (mPresenter != null) {
            mPresenter.listAllService();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With two or more fingers down, super receives a new ACTION_POINTER_DOWN event built from
        // the first pointer's coordinates instead of the real one. Any exception is logged, and
        // the event is then reported as unhandled (false).
        if (ev.getPointerCount() >= 2) {
            boolean dispatchTouchEvent = false;
            try {
                //通过event创建一个新的MotionEvent对象
                MotionEvent event = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_POINTER_DOWN, ev.getX(ev.getPointerId(0)), ev.getY(ev.getPointerId(0)), ev.getMetaState());
                //再调用其父类的dispatchTouchEvent方法
                dispatchTouchEvent = super.dispatchTouchEvent(event);
            } catch (Exception e) {
                LogUtils.e(e);
            }
            return dispatchTouchEvent;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void refreshDataWhenError(int state) {
        mPresenter.listAllService();
    }

    //初始化View
    private void initView() {
        initStateLayout(R.id.state_layout);
        recyclerView = findViewById(R.id.community_all_service_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        communityAllServiceAdapter = new CommunityAllServiceAdapter();
        withHFAdapter = new RecyclerAdapterWithHF(communityAllServiceAdapter);
        recyclerView.setAdapter(withHFAdapter);
        communityAllServiceAdapter.setMyItemClick(new CommunityAllServiceAdapter.MyItemClick() {
            @Override
            public void itemClick(View view, int parentPosition, int position, CommunityAllServiceSecondAdapter adapter) {
                if (isVisible) {
                    // Edit mode caps the own-services group at 15 items; at the cap the method
                    // warns and returns before any refresh.
                    if (list.get(0).getSubList().size() >= 15) {
                        ToastUtils.showWarningToast("我的服务中最多有15个");
                        return;
                    } else {
                        //判断增加的Item是否已经被添加
                        if (TextUtils.equals(list.get(parentPosition).getSubList().get(position).getMyService(), "N")) {
                            // The same item object is appended to group 0 and marked "Y", so a
                            // second tap is ignored. The insert position is the new last index: a
                            // group that had 6 items now has 7, so the position is 6.
                            list.get(0).getSubList().add(list.get(parentPosition).getSubList().get(position));
                            list.get(parentPosition).getSubList().get(position).setMyService("Y");
                            headerAdapter.notifyItemInserted(list.get(0).getSubList().size() - 1);
                        }
                    }
                    // Refreshes the tapped cell in its child adapter so the changed "Y" state is
                    // redrawn.
                    adapter.notifyItemChanged(position);
                } else {
                    // In browse mode a tap opens the service.
                    ActivityLinkTool.serviceLink(list.get(parentPosition).getSubList().get(position));
                }
            }
        });
        initHead();
        exemptionDialog = new ExemptionDialog(this);
    }


    public void initHead() {
        //悬浮头部
        head = getLayoutInflater().inflate(R.layout.community_all_head, recyclerView, false);
        //悬浮头部文字
        headText = head.findViewById(R.id.community_all_service_header_name);
        //悬浮的Item
        headRecycler = head.findViewById(R.id.community_all_header_recycler);
        // Four columns per row.
        headRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        //悬浮头部的适配器
        headerAdapter = new CommunityAllServiceHeaderAdapter();
        //悬浮头部item的拖拽
        callback = new ItemDragHelperCallback() {
            @Override
            public boolean isLongPressDragEnabled() {
                // Checked on each drag attempt, so toggling edit mode takes effect without
                // re-attaching the helper.
                return isVisible;
            }
        };
        helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(headRecycler);
        //设置Item增加、移除动画
        DefaultItemAnimator animator = new DefaultItemAnimator();
        headRecycler.setItemAnimator(animator);
        headRecycler.setAdapter(headerAdapter);

        //子item的适配器的map集合
        map = communityAllServiceAdapter.getMap();
        //悬浮Item接口
        headerAdapter.setItemClickListener(new CommunityAllServiceHeaderAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (isVisible) {
                    // Removal is refused while 3 or fewer services remain in group 0.
                    if (list.get(0).getSubList().size() <= 3) {
                        ToastUtils.showWarningToast("我的服务中至少需要3个");
                        return;
                    } else {
                        try {
                            // Location has the form "a-b": `a` plus one gives the index in `list`,
                            // because index 0 is the own-services group, and `b` is the child
                            // index. For example, "2-5" gives list index 3, child 5. Any parse or
                            // index failure is logged, and the row is still removed below.
                            String[] arr = list.get(0).getSubList().get(position).getLocation().split("-");
                            int group = Integer.parseInt(arr[0]) + 1;
                            int child = Integer.parseInt(arr[1]);
                            //刷新item的状态
                            if (map != null && group != 0) {
                                // Resets the source item to "N" so that it can be added again
                                // later.
                                list.get(group).getSubList().get(child).setMyService("N");
                                // The child adapter exists only for groups the category adapter
                                // has already created, so the refresh is skipped otherwise.
                                if (map.get(group) != null) {
                                    map.get(group).notifyItemChanged(child);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.e(e.getMessage());
                        }
                        // Runs after the restore attempt, whether or not that attempt succeeded.
                        headerAdapter.removeData(position);
                    }
                } else {
                    ActivityLinkTool.serviceLink(list.get(0).getSubList().get(position));
                }
            }
        });
        // The own-services grid becomes the first row of the main list and scrolls with it.
        withHFAdapter.addHeader(head);
    }

    /**
     * 设置右上角管理和保存
     */
    public void setRightToolBar() {
        // Called after every data load, so the right text is reset to "管理" each time.
        toolbar = new Toolbar();
        toolbar.setPic(false);
        toolbar.setRightText("管理");
        toolbar.setTextColor(R.color.Color0078);
        setTbRightView(toolbar);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_right) {
            // A user who is not logged in is sent to login, and the mode stays unchanged.
            if (!Data.isLogin()) {
                ActivityLinkTool.login();
            } else {
                if (isVisible) {
                    isVisible = false;
                    toolbar.setRightText("管理");
                    setTbRightView(toolbar);
                    // Builds ",id1,id2,..." in grid order, so any drag reordering is kept, then
                    // drops the leading comma. For example, ids 4 and 9 give ",4,9", which becomes
                    // "4,9".
                    StringBuilder sb = new StringBuilder("");
                    for (int i = 0; i < list.get(0).getSubList().size(); i++) {
                        sb.append(",");
                        sb.append(list.get(0).getSubList().get(i).getId());
                    }
                    String service = sb.toString();
                    mPresenter.updateMyService(service.substring(1));
                } else {
                    isVisible = true;
                    toolbar.setRightText("保存");
                    setTbRightView(toolbar);
                }
                // Both adapters receive the new mode so their cells can redraw for it.
                communityAllServiceAdapter.setVisible(isVisible);
                headerAdapter.setVisible(isVisible);
            }
        }
    }

    /**
     * 绑定数据
     */
    @Override
    public void notifyServiceData(List<CommunityAllServiceBean> list) {
        // Clears and refills the same list instance instead of replacing the field, so `this.list`
        // stays the object that is passed to the category adapter below.
        this.list.clear();
        this.list.addAll(list);
        // Group 0 supplies the header title and the grid contents.
        headText.setText(this.list.get(0).getParentName());
        headerAdapter.setList(this.list.get(0).getSubList());
        communityAllServiceAdapter.setList(this.list);
        setRightToolBar();
    }

    /**
     * 添加我的服务成功
     */
    @Override
    public void notifyMyServiceData() {
        // Type 1 marks this event as the saved own-services list; the event carries group 0's
        // items.
        MyServiceMessageEvent my = new MyServiceMessageEvent();
        my.setList(list.get(0).getSubList());
        my.setType(1);
        EventBus.getDefault().post(my);
    }

    /**
     * 点击服务电话弹出框
     *
     * @param event 服务数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommunityAllServiceBean.SubListBean event) {
        // Shows the support name and phone. The right button opens the event's url with its
        // category name and then closes the dialog.
        exemptionDialog.show();
        exemptionDialog.setExemptionContent(event.getSupportName(), event.getSupportPhone());
        exemptionDialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLinkTool.jumpWay(event.getUrl(), event.getCategoryName());
                exemptionDialog.dismiss();
            }
        });
    }
}
