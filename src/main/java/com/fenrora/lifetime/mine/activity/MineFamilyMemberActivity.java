/*
 * Shows the members of the default home, both joined and invited, and opens the add-member screen.
 * The presenter is asked for the list in onResume and on retry from the error state, and it
 * answers through setFamilyList, which replaces the contents of mMembers. The inner adapter reads
 * mMembers directly, so that list is the only source for the rows and must change only together
 * with a notify call.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.FamilyMemberBean;
import com.fenrora.lifetime.mine.contract.MineFamilyMemberContract;
import com.fenrora.lifetime.mine.presenter.MineFamilyMemberPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员：默认房屋的成员（已加入和已邀请），可添加成员。
 */
@Route(path = "/mine/family/member")
public class MineFamilyMemberActivity extends MVPBaseActivity<MineFamilyMemberContract.View, MineFamilyMemberPresenter>
        implements MineFamilyMemberContract.View {

    /**
     * Final so that MemberAdapter always reads the same instance; reloads replace its contents,
     * never the reference.
     */
    private final List<FamilyMemberBean> mMembers = new ArrayList<>();
    private MemberAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_family_member);
        initToolbar();
        initStateLayout(R.id.state_layout);
        mStateLayout.setEmptyHintText("还没有家庭成员");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mine_family_member_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MemberAdapter();
        recyclerView.setAdapter(mAdapter);
        // With the activity as listener, taps go through onClick below, which first hands them to
        // the base class handler.
        findViewById(R.id.mine_family_member_add).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means every return to this screen, such as coming
        // back from the add screen after an invite, fetches the members again.
        mPresenter.getFamilyList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_family_member_add) {
            ARouter.getInstance().build("/mine/family/member/add").withBoolean("need_login", true).navigation();
        }
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // A retry from the error state repeats the same request as onResume.
        mPresenter.getFamilyList();
    }

    @Override
    public void setFamilyList(List<FamilyMemberBean> members) {
        // Clearing before adding makes a reload replace the rows rather than append, and an empty
        // result leaves zero rows; members must be non-null, since addAll would throw on null.
        mMembers.clear();
        mMembers.addAll(members);
        mAdapter.notifyDataSetChanged();
    }

    class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(getLayoutInflater().inflate(R.layout.mine_layout_family_member_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // There is no header row, so the adapter position indexes mMembers directly.
            FamilyMemberBean member = mMembers.get(position);
            GlideUtil.getInstance().loadUrlHeadImage(holder.head, member.getAvatar());
            // The mobile number is used only when the nickname is null; an empty nickname is shown
            // as an empty name.
            holder.name.setText(member.getNickName() != null ? member.getNickName() : member.getMobile());
            holder.label.setText(member.getLabel() == null ? "" : member.getLabel());
            holder.mobile.setText(member.getMobile() == null ? "" : member.getMobile());
            // Only the exact value "JOINED" gets the joined label; any other status, null
            // included, is shown with the invited label.
            holder.status.setText("JOINED".equals(member.getStatus()) ? "已加入" : "已邀请");
        }

        @Override
        public int getItemCount() {
            return mMembers.size();
        }

        /**
         * Each row looks its views up once, when it is inflated, so binding only sets values.
         */
        class Holder extends RecyclerView.ViewHolder {
            ImageView head;
            TextView name;
            TextView label;
            TextView mobile;
            TextView status;

            Holder(View view) {
                super(view);
                head = (ImageView) view.findViewById(R.id.mine_family_member_item_head);
                name = (TextView) view.findViewById(R.id.mine_family_member_item_name);
                label = (TextView) view.findViewById(R.id.mine_family_member_item_label);
                mobile = (TextView) view.findViewById(R.id.mine_family_member_item_mobile);
                status = (TextView) view.findViewById(R.id.mine_family_member_item_status);
            }
        }
    }
}
