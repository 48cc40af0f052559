/*
 * Header view for one vote's detail page, driven by a VoteBean and a VoteApapter list. notifyData
 * fills the text fields and the adapter's mode, and disables the commit button. Only the adapter's
 * CallBackEnabled callback turns the button back on. Pressing commit gathers the chosen option ids
 * and sends them with vote(). A reply with code 0 calls getData(), which fetches the detail again
 * and feeds it back through notifyData, so the view redraws after each successful vote.
 */
package com.fenrora.lifetime.community.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.VoteApapter;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.VoteBean;
import com.fenrora.lifetime.community.bean.VoteViewBean;

import java.util.ArrayList;
import java.util.List;

public class CommunityVoteDetailsView extends LinearLayout implements View.OnClickListener {

    TextView titleName;
    TextView releaseName;
    TextView viewNumber;
    TextView content;
    TextView voteType;
    TextView peopleNumber;

    RecyclerView recyclerView;
    TextView commit;

    /**
     * onClick reads the check flags and ids from these same objects, which notifyData clears and
     * refills from each VoteBean before handing them to the adapter.
     */
    List<VoteViewBean> list = new ArrayList<>();
    VoteApapter voteApapter;

    /**
     * Row width handed to the adapter: screen width in pixels minus 90dp turned into pixels, e.g.
     * 1080px at density 3.0 gives 1080 - 270 = 810.
     */
    float adapterLineWidth;

    Context context ;

    /**
     * Vote id from the constructor; both the vote request and the reload after a successful vote
     * use it.
     */
    String id_2;

    public CommunityVoteDetailsView(Context context,String id) {
        super(context);
        this.context = context;
        id_2=id;
        init();
    }

    private void init() {

        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        float screenDensity = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        adapterLineWidth=screenWidth-90*screenDensity;

        // Passing this as root attaches the layout to this LinearLayout, so the lookups below find
        // the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.vote_detials_head_item, this);

        titleName = view.findViewById(R.id.title_name);
        releaseName = view.findViewById(R.id.release_name);
        viewNumber = view.findViewById(R.id.view_number);
        content = view.findViewById(R.id.content);
        peopleNumber = view.findViewById(R.id.people_number);
        voteType = view.findViewById(R.id.vote_type);
        commit = view.findViewById(R.id.commit);
        recyclerView = view.findViewById(R.id.recycler_vote);

        commit.setOnClickListener(this);


        voteApapter = new VoteApapter(adapterLineWidth);

        // The adapter's flag is passed straight through as the enabled state of commit, so the
        // adapter alone decides when a vote can be sent.
        voteApapter.setCallBackEnabled(new VoteApapter.CallBackEnabled() {
            @Override
            public void onEnabled(boolean isMultipleChoice) {
                commit.setEnabled(isMultipleChoice);
            }
        });

        RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(voteApapter);
        // Keeps the list out of nested scrolling with an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * An option type of 1 means single choice and any other value means multiple choice, both for
     * the label and for the adapter mode set below.
     */
    public void notifyData(VoteBean voteBean) {

        titleName.setText(voteBean.getTitle());
        releaseName.setText(voteBean.getPublisher() + "  " + voteBean.getPublishTime());
        viewNumber.setText(voteBean.getBrowseCount());
        content.setText(voteBean.getContent());
        peopleNumber.setText(voteBean.getJoinCount()+"人已参与  " + voteBean.getEndTime() + "结束");
        if (voteBean.getOptionType() == 1) {
            voteType.setText("单选");
        } else {
            voteType.setText("多选");
        }

        // Three cases: in progress and hasVote "N" lets the user vote; in progress with any other
        // hasVote marks it voted and relabels commit; any other status marks it both voted and
        // ended.
        if (TextUtils.equals(voteBean.getStatus(),"进行中")){
            if (TextUtils.equals(voteBean.getHasVote(),"N")){
                voteApapter.setHasVote(false);
            }else {
                voteApapter.setHasVote(true);
                commit.setText("已投票");
            }
        }else {
            voteApapter.setHasVote(true);
            voteApapter.setEnd(true);
            commit.setText("已结束");
        }

        if (voteBean.getOptionType()==1){
            voteApapter.setMultipleChoice(false);
        }else {
            voteApapter.setMultipleChoice(true);
        }

        list.clear();
        list.addAll(voteBean.getOptions());
        voteApapter.setList(list);
        // The adapter gets the raw option type as its select number.
        voteApapter.setSelectNumber(voteBean.getOptionType());
        voteApapter.notifyDataSetChanged();

        // Runs after every refresh, including the one after a successful vote, so commit stays off
        // until the adapter reports a valid choice.
        commit.setEnabled(false);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit) {
            // Multiple choice puts a comma before each checked id and then drops the first
            // character, e.g. checked ids 3 and 7 give ",3,7" and then "3,7". Single choice takes
            // the one option at the adapter's checked index.
            if (voteApapter.isMultipleChoice()){
                String optionid="";
                for (VoteViewBean b:list){
                    if (b.isCheck()){
                        optionid=optionid+","+b.getId();
                    }
                }
                optionid=optionid.substring(1,optionid.length());
                vote(id_2,optionid);
            }else {
                vote(id_2,list.get(voteApapter.getHasChecked()).getId());
            }
        }
    }

    public void vote(String id, String optionIds) {

        // Failures reaching onError are dropped with no message. Code 0 shows a success toast and
        // reloads. Any other code shows the server's msg.
        BHouseApi.instance().vote(Data.getUserId(),id,optionIds).subscribe(new SimpleSubscriber<ApiResult>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(ApiResult apiResult) {
                if (apiResult.code==0){
                    ToastUtils.showSuccessToast("投票成功");
                    // The reload uses the stored vote id, not the id parameter.
                    getData(id_2);
                }else {
                    ToastUtils.showErrorToast(apiResult.msg);
                }
            }
        });

    }

    /**
     * Fetches the detail for the current user and redraws through notifyData. Errors are ignored.
     * Being public, it can also fill the view the first time.
     */
    public void getData(String id){

        BHouseApi.instance().getVoteDetials(id, Data.getUserId()).subscribe(new SimpleSubscriber<VoteBean>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(VoteBean voteBean) {
                notifyData(voteBean);
            }
        });

    }


}
