/*
 * Shows the property payment records for one building as a vertical list. A caller passes a
 * building id and a display name to setHouseId, which shows the name, stores the id and asks the
 * presenter for the records of the current user (Data.getUserId()) and that id. The presenter
 * answers through getPropertyPayHistorySuccess, which hands the list to the adapter. The root view
 * and the adapter are kept across repeated onCreateView calls, and the error-state retry repeats
 * the request with the stored id.
 */
package com.fenrora.lifetime.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.view.StateLayout;
import com.fenrora.lifetime.community.R;
import android.support.v7.widget.DividerItemDecoration;
import com.fenrora.lifetime.community.adapter.PropertyPayHistoryAdapter;
import com.fenrora.lifetime.community.bean.PropertyPayHistoryBean;
import com.fenrora.lifetime.community.contract.PropertyPayHistoryContract;
import com.fenrora.lifetime.community.presenter.PropertyPayHistoryPresenter;

import java.util.List;

public class PropertyRecordHistoryFgt extends MVPBaseFragment<PropertyPayHistoryContract.View, PropertyPayHistoryPresenter>
        implements PropertyPayHistoryContract.View {

    StateLayout mStateLayout;

    RecyclerView mRecyclerView;
    PropertyPayHistoryAdapter mAdapter;

    String buildId;
    TextView tv_user_name;
    /**
     * Root view cached across onCreateView calls, so a second call returns the same hierarchy
     * instead of inflating a new one.
     */
    View mView;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null){
            // Inflated with a null parent, so the layout_* attributes on the layout's root are not
            // applied.
            mView = inflater.inflate(R.layout.fgt_property_pay_history,null);
        }
        initView();
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Needs initView to have run first, because tv_user_name is only looked up there; calling this
     * earlier throws NullPointerException.
     */
    public void setHouseId(String houseId, String name) {
        buildId = houseId;
        tv_user_name.setText(name);
        loadData();
    }

    private void loadData() {
        mPresenter.getPropertyPayHistory(Data.getUserId(),buildId);
    }

    private void initView() {
        mStateLayout = mView.findViewById(R.id.stateLayout);
        tv_user_name = mView.findViewById(R.id.tv_user_name);
        initStateLayout(mStateLayout);

        mRecyclerView = mView.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
        // Guarded so the divider and the adapter are added once per fragment; because mView is
        // cached, a second pass would otherwise stack another divider on the same RecyclerView.
        if (mAdapter == null) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
            mAdapter = new PropertyPayHistoryAdapter(getActivity(),null);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        loadData();
    }

    @Override
    public void getPropertyPayHistorySuccess(List<PropertyPayHistoryBean.DataBean> list) {
        mAdapter.upDateData(list);
    }
}
