/*
 * Loads skill categories through the presenter and lists them in a RecyclerView whose adapter
 * reads from mList. The presenter hands results to setSKillClassify, which replaces the list and
 * redraws; on error the base class calls refreshDataWhenError, which asks again. Tapping a
 * category either returns it as a result when the ReChoose extra is true or opens the publish page
 * with it, and in both cases the activity closes.
 */
package com.fenrora.lifetime.share.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.bean.SkillClassify;
import com.fenrora.lifetime.share.contract.SkillClassifyContract;
import com.fenrora.lifetime.share.presenter.SkillClassifyPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 分享生活->发布技能前选择技能分类；从发布页重新选择（ReChoose）时把所选分类作为结果 classify 带回
 */
@Route(path = "/share/SharePublishClassActivity")
public class SharePublishClassActivity extends MVPBaseActivity<SkillClassifyContract.ISkillClassifyView, SkillClassifyPresenter>
        implements SkillClassifyContract.ISkillClassifyView {

    /**
     * Sole backing list of the adapter; it is only changed in place, so the adapter always reads
     * this same reference.
     */
    private final List<SkillClassify> mList = new ArrayList<>();
    private RecyclerView.Adapter<ClassifyHolder> mAdapter;
    private boolean mReChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_publish_class);
        // Read once here; false when the extra is missing, which selects the forward path to the
        // publish page.
        mReChoose = getIntent().getBooleanExtra("ReChoose", false);
        initStateLayout(R.id.loading_status);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<ClassifyHolder>() {
            @Override
            public ClassifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ClassifyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_skill_classify, parent, false));
            }

            @Override
            public void onBindViewHolder(ClassifyHolder holder, int position) {
                final SkillClassify classify = mList.get(position);
                holder.name.setText(classify.getTypeName());
                // A fresh listener on each bind makes a recycled row choose the category now at
                // its position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(classify);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        showLoadingState();
        mPresenter.getSKillClassify();
    }

    private void choose(SkillClassify classify) {
        if (mReChoose) {
            Intent data = new Intent();
            // SkillClassify is Parcelable, as withParcelable below requires, so the caller reads
            // the classify extra as a Parcelable.
            data.putExtra("classify", classify);
            setResult(RESULT_OK, data);
        } else {
            ARouter.getInstance()
                    .build("/share/ShareSkillPublishActivity")
                    .withParcelable("classify", classify)
                    .navigation(this);
        }
        // Finishing in both branches takes this chooser off the back stack, so going back from the
        // publish page does not return here.
        finish();
    }

    @Override
    public void setSKillClassify(List<SkillClassify> list) {
        // Clear then addAll replaces the whole content; a null list would throw at addAll.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshDataWhenError(int state) {
        // The base handling runs first, then the same request as in onCreate is sent again.
        super.refreshDataWhenError(state);
        mPresenter.getSKillClassify();
    }

    /**
     * Static holder that keeps the name view, so binding does not search the row each time.
     */
    static class ClassifyHolder extends RecyclerView.ViewHolder {
        TextView name;

        ClassifyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.classify_name);
        }
    }
}
