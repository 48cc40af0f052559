/*
 * Lets the user choose a house through a cascade of wheel pickers (community, then floor, which
 * may have a second column, then unit, then door) and then opens the payment page with the joined
 * names as doorName and the door id as houseId. The list also shows the newest payment history,
 * where a tap opens the same page for that entry. The field position records which level the open
 * picker belongs to: each presenter callback sets it before showing a picker, and the select
 * listener, the submit and cancel buttons and onDismiss all read it. A confirmed pick stores that
 * level's name and id, resets the lower levels through cleanData, and onDismiss then asks the
 * presenter for the next level's options unless cancel set isAuto.
 */
package com.fenrora.lifetime.community.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.PropertyManagementPaymentAdapter;
import com.fenrora.lifetime.community.bean.BiotopeBean;
import com.fenrora.lifetime.community.bean.DoorListBean;
import com.fenrora.lifetime.community.bean.FloorListBean;
import com.fenrora.lifetime.community.bean.PaymentListBean;
import com.fenrora.lifetime.community.contract.CommunityManagementPaymentContract;
import com.fenrora.lifetime.community.presenter.CommunityManagementPaymentPrensent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/community/manage_payment")
public class CommunityPropertyManagementPaymentActivity extends MVPBaseActivity<CommunityManagementPaymentContract.ICommunityManagementPaymentView, CommunityManagementPaymentPrensent> implements CommunityManagementPaymentContract.ICommunityManagementPaymentView, OnDismissListener {

    RecyclerView recyclerView;
    RecyclerAdapterWithHF withHFAdapter;
    PropertyManagementPaymentAdapter adapter;
    /**
     * miniTitleTv is the header title, visible only when payment history exists; the other four
     * are footer fields that show the chosen name at each level and open that level's picker when
     * tapped.
     */
    TextView miniTitleTv, communityTv, floorTv, unitTv, doorTv;
    List<PaymentListBean> paymentList;
    /**
     * Both pickers are built from this one builder, so they share the select listener, the custom
     * button layout and the styling.
     */
    OptionsPickerView.Builder builder;
    /**
     * Created on first use and then reused: the one-column picker serves community, unit and
     * floors without a second column; the two-column picker serves floors with a second column and
     * doors.
     */
    OptionsPickerView oneOptionsPv, twoOptionsPv;
    List<BiotopeBean> biotopeList;
    FloorListBean floorList;
    DoorListBean doorList;
    /**
     * Ids of the current choice at each level; null means not chosen yet or reset by cleanData,
     * and a null doorId blocks the next step.
     */
    String doorId, biotopeId, floorId, unitId;
    // Current selection level: 1 community, 2 floor, 3 unit, 4 door
    int position = 1;
    // True when the picker was closed via cancel, so no next level is loaded
    boolean isAuto;

    public CommunityPropertyManagementPaymentActivity() {
        // The list is created in the constructor, so payListNotify can always clear and refill the
        // same instance the adapter holds.
        paymentList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_property_management_payment);
        initView();
        setRightToolBar();
        initHeader();
        initFooter();
        initOptions();
        // Loads the newest payment history, which payListNotify places in the list between header
        // and footer.
        mPresenter.newestPayHistory();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_payment);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PropertyManagementPaymentAdapter();
        withHFAdapter = new RecyclerAdapterWithHF(adapter);
        withHFAdapter.setLayoutManager(layoutManager);
        recyclerView.setAdapter(withHFAdapter);
        withHFAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {
                // The tapped position indexes paymentList, and that entry's full name and id go to
                // the payment page as doorName and houseId.
                ARouter.getInstance().build("/community/PaymentSecondActivity")
                        .withString("doorName", paymentList.get(position).getFullName())
                        .withString("houseId", paymentList.get(position).getId()).navigation();
            }
        });
    }

    public void setRightToolBar() {
        Toolbar toolbar = new Toolbar();
        toolbar.setPic(false);
        toolbar.setRightText("缴费记录");
        toolbar.setTextColor(R.color.Color0078);
        setTbRightView(toolbar);
    }

    private void initHeader() {
        View header = getLayoutInflater().inflate(R.layout.payment_header_layout, null);
        miniTitleTv = (TextView) header.findViewById(R.id.mini_title);
        withHFAdapter.addHeader(header);
    }

    private void initFooter() {
        View footer = getLayoutInflater().inflate(R.layout.payment_footer_layout, null);
        communityTv = (TextView) footer.findViewById(R.id.select_community);
        floorTv = (TextView) footer.findViewById(R.id.select_floor);
        unitTv = (TextView) footer.findViewById(R.id.select_unit);
        doorTv = (TextView) footer.findViewById(R.id.select_door);
        // The activity itself handles clicks for the footer views; onClick tells them apart by
        // view id.
        footer.findViewById(R.id.next_commit).setOnClickListener(this);
        communityTv.setOnClickListener(this);
        floorTv.setOnClickListener(this);
        unitTv.setOnClickListener(this);
        doorTv.setOnClickListener(this);
        withHFAdapter.addFooter(footer);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.toolbar_right) {
            // The right toolbar item opens the payment records page with need_login set to true.
            ARouter.getInstance().build("/community/PaymentListBuildingActivity").withBoolean("need_login", true).navigation();
        } else if (id == R.id.select_community) {
            mPresenter.getBiotope();
        } else if (id == R.id.select_floor) {
            // Floors are requested with a null floor id, and units with the chosen floorId;
            // onDismiss uses the same two calls after a community or floor is confirmed.
            mPresenter.floorAndDoor(biotopeId, null);
        } else if (id == R.id.select_unit) {
            mPresenter.floorAndDoor(biotopeId, floorId);
        } else if (id == R.id.select_door) {
            mPresenter.getDoor(unitId);
        } else if (id == R.id.next_commit) {
            // Only doorId is checked: cleanData clears it whenever a higher level is picked again,
            // so a non-null doorId means the last confirmed pick was a door.
            if (doorId == null) {
                ToastUtils.showWarningToast("请选择需要缴费的小区");
                return;
            }
            // Builds doorName by joining the four field texts with "-", for example A, 3, 2 and
            // 101 give "A-3-2-101".
            StringBuilder stringBuilder = new StringBuilder("");
            stringBuilder.append(communityTv.getText() + "-");
            stringBuilder.append(floorTv.getText() + "-");
            stringBuilder.append(unitTv.getText() + "-");
            stringBuilder.append(doorTv.getText());
            ARouter.getInstance().build("/community/PaymentSecondActivity")
                    .withString("doorName", stringBuilder.toString())
                    .withString("houseId", doorId).navigation();
        }
    }

    @Override
    public void biotopeNotify(List<BiotopeBean> biotopeBeans) {
        // position is set before the picker is shown so the select listener and buttons treat the
        // pick as a community.
        position = 1;
        biotopeList = biotopeBeans;
        createOneOpionsPv(biotopeList);
    }

    @Override
    public void floorAndDoorNotify(FloorListBean floorBeans, boolean b) {
        // A true flag means the floor level: a floor result with no second-column lists gets the
        // one-column picker, otherwise the two-column one. A false flag means the unit level,
        // which always uses one column.
        if (b) {
            position = 2;
            floorList = floorBeans;
            if (floorList.options2Items.size() == 0) {
                createOneOpionsPv(floorList.options1Items);
            } else {
                createTwoOpionsPv(floorList.options1Items, floorList.options2Items);
            }
        } else {
            position = 3;
            floorList = floorBeans;
            createOneOpionsPv(floorList.options1Items);
        }
    }

    @Override
    public void doorNotify(DoorListBean doorBeanList) {
        position = 4;
        doorList = doorBeanList;
        // Doors use two columns: the select listener reads the door from options2Items at the
        // first-column index, then the second-column index.
        createTwoOpionsPv(doorList.options1Items, doorList.options2Items);
    }

    @Override
    public void payListNotify(List<PaymentListBean> paymentListBeans) {
        // A null result is handled like an empty one: the header title is hidden and the list is
        // emptied.
        if (paymentListBeans!=null && paymentListBeans.size() > 0) {
            miniTitleTv.setVisibility(View.VISIBLE);
        } else {
            miniTitleTv.setVisibility(View.GONE);
        }
        paymentList.clear();
        if (paymentListBeans != null) {
            paymentList.addAll(paymentListBeans);
        }
        adapter.setPaymentListBeans(paymentList);
        withHFAdapter.notifyDataSetChanged();
    }

    private void createOneOpionsPv(List list) {
        // setPicker replaces the options on every call, while the dismiss listener is registered
        // only once, when the picker is created.
        if (oneOptionsPv == null) {
            oneOptionsPv = new OptionsPickerView(builder);
            oneOptionsPv.setOnDismissListener(this);
        }
        oneOptionsPv.setPicker(list);
        oneOptionsPv.show();
    }

    private void createTwoOpionsPv(List list1, List list2) {
        if (twoOptionsPv == null) {
            twoOptionsPv = new OptionsPickerView(builder);
            twoOptionsPv.setOnDismissListener(this);
        }
        twoOptionsPv.setPicker(list1, list2);
        twoOptionsPv.show();
    }

    // Falls through on purpose: changing a level resets every level below it
    private void cleanData(int position) {
        // Example: position 2 (a floor was picked) resets unit and door but keeps the floor;
        // position 4 matches no case, so nothing is reset.
        switch (position) {
            case 1:
                floorTv.setText("请选择");
                floorId = null;
            case 2:
                unitTv.setText("请选择");
                unitId = null;
            case 3:
                doorTv.setText("请选择");
                doorId = null;
        }
    }

    private void initOptions() {
        // options1 and options2 mean different things per level; position, set by the last
        // presenter callback, decides how they are read.
        builder = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                switch (position) {
                    case 1:
                        communityTv.setText(biotopeList.get(options1).getName());
                        biotopeId = biotopeList.get(options1).getId();
                        break;
                    case 2:
                        // If the floor result has no second column at all, or the chosen building
                        // has an empty one, the building's own name and id are used; otherwise the
                        // name becomes building-sub and the id is the sub-item's.
                        if (floorList.options2Items.size() == 0 || floorList.options2Items.get(options1).size() == 0) {
                            floorTv.setText(floorList.options1Items.get(options1).getBuildingName());
                            floorId = floorList.options1Items.get(options1).getId();
                        } else {
                            floorTv.setText(floorList.options1Items.get(options1).getBuildingName()
                                    + "-" + floorList.options2Items.get(options1).get(options2).getBuildingName());
                            floorId = floorList.options2Items.get(options1).get(options2).getId();
                        }
                        break;
                    case 3:
                        unitTv.setText(floorList.options1Items.get(options1).getBuildingName());
                        unitId = floorList.options1Items.get(options1).getId();
                        break;
                    case 4:
                        doorTv.setText(doorList.options2Items.get(options1).get(options2).getDoorplate());
                        doorId = doorList.options2Items.get(options1).get(options2).getId();
                        break;
                }
                // The reset runs after every confirmed pick, even when the same value is picked
                // again, so the lower levels always have to be chosen anew.
                cleanData(position);
            }
        }).setDividerColor(R.color.Color9B9B)
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .setTextColorCenter(Color.BLACK)
                .setOutSideCancelable(false)
                .setContentTextSize(20).setLayoutRes(R.layout.community_pickerview, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Submit closes whichever picker the current level opened, using
                                // the same rule as the notify callbacks, and returnData sends the
                                // wheel positions to the select listener.
                                switch (position) {
                                    case 1:
                                    case 3:
                                        oneOptionsPv.dismiss();
                                        oneOptionsPv.returnData();
                                        break;
                                    case 2:
                                        if (floorList.options2Items.size() == 0) {
                                            oneOptionsPv.dismiss();
                                            oneOptionsPv.returnData();
                                        } else {
                                            twoOptionsPv.dismiss();
                                            twoOptionsPv.returnData();
                                        }
                                        break;
                                    case 4:
                                        twoOptionsPv.dismiss();
                                        twoOptionsPv.returnData();
                                        break;
                                }
                                // false marks this close as a confirmation, which onDismiss reads
                                // to load the next level.
                                isAuto = false;
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (position) {
                                    case 1:
                                    case 3:
                                        oneOptionsPv.dismiss();
                                        break;
                                    case 2:
                                        if (floorList.options2Items.size() == 0) {
                                            oneOptionsPv.dismiss();
                                        } else {
                                            twoOptionsPv.dismiss();
                                        }
                                        break;
                                    case 4:
                                        twoOptionsPv.dismiss();
                                        break;
                                }
                                // true marks this close as a cancel, so onDismiss requests nothing
                                // and the current choices stay as they were.
                                isAuto = true;
                            }
                        });
                    }
                });
    }

    // After a confirmed selection, load the options for the next level
    @Override
    public void onDismiss(Object o) {
        // Maps the level just confirmed to the next request: 1 loads floors with a null floor id,
        // 2 loads units under floorId, 3 loads doors for unitId, and 4 has no next level.
        if (!isAuto) {
            switch (position) {
                case 2:
                    mPresenter.floorAndDoor(biotopeId, floorId);
                    break;
                case 1:
                    mPresenter.floorAndDoor(biotopeId, null);
                    break;
                case 3:
                    mPresenter.getDoor(unitId);
                    break;
            }
        }
    }
}
