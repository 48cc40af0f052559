/*
 * Shows the merchant service types in a four-column grid and returns the one tapped. onCreate
 * wires the adapter and its click listener before it shows the loading state and asks the
 * presenter for the list. The presenter delivers the list through setServiceTypeList, which passes
 * it to the adapter. A tap sets RESULT_OK with the whole bean under "serviceType" and closes, and
 * refreshDataWhenError sends the same request again.
 */
package com.fenrora.lifetime.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.ServiceTypeAdapter;
import com.fenrora.lifetime.community.bean.ServiceTypeBean;
import com.fenrora.lifetime.community.contract.ServiceTypeContract;
import com.fenrora.lifetime.community.presenter.ServiceTypePresenter;

import java.util.List;

/**
 * Picks the merchant's service type; the chosen type is returned as extra "serviceType".
 */
public class ServiceTypeActivity extends MVPBaseActivity<ServiceTypeContract.IServiceTypeView, ServiceTypePresenter> implements ServiceTypeContract.IServiceTypeView {

    private ServiceTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_type);
        initStateLayout(R.id.state_layout);
        RecyclerView recyclerView = findViewById(R.id.service_type_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new ServiceTypeAdapter(this);
        adapter.setItemClickListener(new ServiceTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ServiceTypeBean bean) {
                // The whole bean goes into the Intent, so ServiceTypeBean must be Serializable or
                // Parcelable for putExtra to accept it.
                setResult(RESULT_OK, new Intent().putExtra("serviceType", bean));
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // The loading state is shown before the request goes out, so the empty grid is never shown
        // as the result.
        showLoadingState();
        mPresenter.getServiceTypeList();
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // A retry only sends the request again; the adapter and its listener from onCreate are
        // kept.
        mPresenter.getServiceTypeList();
    }

    @Override
    public void setServiceTypeList(List<ServiceTypeBean> list) {
        adapter.setData(list);
    }
}
