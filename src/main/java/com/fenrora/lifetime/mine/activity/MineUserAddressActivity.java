/*
 * Lists the user's delivery addresses in two modes chosen by the "From" extra. With no From,
 * tapping a row or its edit button opens the add/edit screen with that address. With From set,
 * tapping a row posts an AddressEvent carrying the address on EventBus and closes, while the edit
 * button still edits. The list is fetched from the presenter on create, on every restart and after
 * an error retry. Each answer builds a new adapter in setAddressList.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.BaseQuickAdp;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.bean.Address;
import com.fenrora.lifetime.commonutils.bean.AddressEvent;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineUserAddressContract;
import com.fenrora.lifetime.mine.presenter.MineUserAddressPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 收货地址列表。带 From 打开时（如下单页）点选地址即交回并关闭，否则点选进入修改。
 */
@Route(path = "/mine/user/address")
public class MineUserAddressActivity extends MVPBaseActivity<MineUserAddressContract.View, MineUserAddressPresenter>
        implements MineUserAddressContract.View {

    /**
     * Caller tag from the "From" extra; null or empty means plain management mode.
     */
    private String from;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_user_address);
        from = getIntent().getStringExtra("From");
        initStateLayout(R.id.state_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mine_address_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.mine_address_add).setOnClickListener(this);
        // First load; later reloads happen in onRestart and refreshDataWhenError.
        mPresenter.getAddressList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从新增、修改页返回
        mPresenter.getAddressList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_address_add) {
            // From is forwarded unchanged so the add screen opens with the same caller tag.
            ARouter.getInstance().build("/mine/user/address/add").withString("From", from).navigation();
        }
    }

    @Override
    public void setAddressList(List<Address> list) {
        // A fresh adapter is built for each answer and replaces the previous one, so this activity
        // keeps no item list of its own.
        CommonRecyclerAdp<Address> adapter = new CommonRecyclerAdp<Address>(this, list, R.layout.mine_address_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, Address item, int position) {
                // Name and mobile are joined with two spaces, while area and street address below
                // are joined with no separator.
                helper.setText(R.id.mine_address_item_name, item.getUserName() + "  " + item.getMobile());
                helper.setText(R.id.mine_address_item_address, item.getAreaInfo() + item.getAddress());
                // Only the exact string "Y" shows the default tag; any other value, including
                // null, hides it.
                helper.setVisible(R.id.mine_address_item_default, "Y".equals(item.getIsDefault()));
            }
        };
        adapter.setOnInViewClickListener(R.id.mine_address_item_root, new BaseQuickAdp.onInternalClickListenerImpl<Address>() {
            @Override
            public void OnClickListener(View parentV, View v, Integer position, Address values) {
                // Example: opened with From set, such as from an order screen, a tap hands the
                // address back and closes; opened without it, the same tap edits.
                if (TextUtils.isEmpty(from)) {
                    edit(values);
                } else {
                    // The chosen address leaves this screen only through this EventBus post; no
                    // activity result is set.
                    EventBus.getDefault().post(new AddressEvent(values));
                    finish();
                }
            }
        });
        adapter.setOnInViewClickListener(R.id.mine_address_item_edit, new BaseQuickAdp.onInternalClickListenerImpl<Address>() {
            @Override
            public void OnClickListener(View parentV, View v, Integer position, Address values) {
                edit(values);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Same route as adding, plus the address under "address" and the current From.
     */
    private void edit(Address address) {
        ARouter.getInstance().build("/mine/user/address/add")
                .withString("From", from)
                .withSerializable("address", address)
                .navigation();
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getAddressList();
    }
}
