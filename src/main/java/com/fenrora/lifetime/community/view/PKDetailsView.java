/*
 * Header view for a PK (two-sided) vote. notifyPk fills the card from a PkDetailsBean: title,
 * counts, the two keywords, and either both images or the PK logo. It shows either the not-voted
 * or the voted panel, then draws the split with calculation(). Tapping the support or oppose area
 * calls pkVote with that side and records the side in support. The server's reply goes to
 * notifyPkBack, which switches to the voted panel and redraws the split with the new counts,
 * marking the recorded side.
 */
package com.fenrora.lifetime.community.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.PkProgressBar;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.PkDetailsBean;
import com.fenrora.lifetime.community.bean.PkVoteBackBean;

public class PKDetailsView extends RelativeLayout implements View.OnClickListener {

    /**
     * 支持方关键词
     */
    TextView supportText;
    /**
     * Set to the same support keyword as supportText.
     */
    TextView supportText2;
    /**
     * 反对方关键词
     */
    TextView opposeText;
    /**
     * Set to the same opposition keyword as opposeText.
     */
    TextView opposeText2;
    /**
     * 支持方图片
     */
    ImageView supportImage;
    /**
     * 反对方图片
     */
    ImageView opposeImage;

    /**
     * Shown when the support image URL is non-empty. logoPk is shown in its place otherwise.
     */
    RelativeLayout havePicture;
    RelativeLayout logoPk;

    /**
     * 支持百分比
     */
    TextView supportPercent;
    TextView supportNumber;
    /**
     * 反对百分比
     */
    TextView opposePercent;
    TextView opposeNumber;
    /**
     * 是否选择
     */
    ImageView supportImageFlag;
    ImageView opposeImageFlag;

    /**
     * PK 标题
     */
    TextView titleName;
    TextView releaseName;
    TextView viewNumber;
    TextView content;
    TextView peopleNumber;
    TextView allCommentNumber;

    /**
     * hasVote keeps exactly one of these two panels visible.
     */
    RelativeLayout haveNotVoteRl;
    RelativeLayout haveVoteRl;

    PkProgressBar pkProgressBar;

    Context context;
    String id_2;
    /**
     * Holds "support" or "opposition" from the last tap, or null before any tap. Only notifyPkBack
     * reads it, to mark the chosen side.
     */
    String support;

    public PKDetailsView(Context context, String id) {
        super(context);
        this.context = context;
        id_2 = id;
        init();
    }

    private void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.pk_detials_head, this);

        haveNotVoteRl = view.findViewById(R.id.have_not_vote);
        haveVoteRl = view.findViewById(R.id.have_vote);
        havePicture = view.findViewById(R.id.have_picture);
        supportImageFlag = view.findViewById(R.id.support_image_flag);
        opposeImageFlag = view.findViewById(R.id.oppose_image_flag);

        /**卡片*/
        titleName = view.findViewById(R.id.title_name);
        releaseName = view.findViewById(R.id.release_name);
        viewNumber = view.findViewById(R.id.view_number);
        content = view.findViewById(R.id.content);
        peopleNumber = view.findViewById(R.id.people_number);

        /** 显示文字*/
        supportText = view.findViewById(R.id.support_text);
        supportText2 = view.findViewById(R.id.support_text2);
        opposeText = view.findViewById(R.id.oppose_text);
        opposeText2 = view.findViewById(R.id.oppose_text2);

        /** 显示图片*/
        supportImage = view.findViewById(R.id.support_image);
        opposeImage = view.findViewById(R.id.oppose_image);

        /** 百分比*/
        supportPercent = view.findViewById(R.id.support_percent);
        supportNumber = view.findViewById(R.id.support_number);
        opposePercent = view.findViewById(R.id.oppose_percent);
        opposeNumber = view.findViewById(R.id.oppose_number);
        allCommentNumber = view.findViewById(R.id.all_comment_number);
        pkProgressBar = view.findViewById(R.id.pk_progressbar);

        logoPk = view.findViewById(R.id.logo_pk);

        view.findViewById(R.id.support_rl).setOnClickListener(this);
        view.findViewById(R.id.oppose_rl).setOnClickListener(this);
        logoPk.setOnClickListener(this);

    }

    /**
     * Always switches to the voted panel and takes the side to mark from support, not from the
     * reply.
     */
    public void notifyPkBack(PkVoteBackBean pkVoteBackBean) {

        hasVote(true);
        peopleNumber.setText("参与：" + pkVoteBackBean.getVoteNumber() + "人");

        calculation(pkVoteBackBean.getVoteSupportNumber(), pkVoteBackBean.getVoteOppositionNumber(),pkVoteBackBean.getVoteNumber(), support);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.support_rl) {
            // "support" and "opposition" are the strings sent to the server, and the same value is
            // stored so the reply can mark the side.
            pkVote(id_2, "support");
            support = "support";
        } else if (viewId == R.id.oppose_rl) {
            pkVote(id_2, "opposition");
            support = "opposition";
        }
    }

    /**
     * Toggles the picture area between VISIBLE and GONE.
     */
    private void hasPicture(boolean is) {
        if (is) {
            havePicture.setVisibility(VISIBLE);
        } else {
            havePicture.setVisibility(GONE);
        }
    }

    private void hasVote(boolean is) {
        if (is) {
            haveNotVoteRl.setVisibility(GONE);
            haveVoteRl.setVisibility(VISIBLE);
        } else {
            haveNotVoteRl.setVisibility(VISIBLE);
            haveVoteRl.setVisibility(GONE);
        }
    }

    public void notifyPk(PkDetailsBean pkDetailsBean) {

        titleName.setText(pkDetailsBean.getTitle());
        releaseName.setText(pkDetailsBean.getVoteNumber() + "人已参与    " + pkDetailsBean.getReleaseDate());
        viewNumber.setText(pkDetailsBean.getViewNumber() + "");
        content.setText(pkDetailsBean.getContent());
        peopleNumber.setText("参与：" + pkDetailsBean.getVoteNumber() + "人");

        supportText.setText(pkDetailsBean.getSupportKeyword());
        supportText2.setText(pkDetailsBean.getSupportKeyword());
        opposeText.setText(pkDetailsBean.getOppositionKeyword());
        opposeText2.setText(pkDetailsBean.getOppositionKeyword());

        // Only the support image URL is tested. When it is non-empty both images are loaded, even
        // if the opposition URL is empty.
        if (!TextUtils.isEmpty(pkDetailsBean.getSupportImage())) {
            GlideUtil.getInstance().loadUrlNoDefault(supportImage, pkDetailsBean.getSupportImage());
            GlideUtil.getInstance().loadUrlNoDefault(opposeImage, pkDetailsBean.getOppositionImage());
            hasPicture(true);
            logoPk.setVisibility(GONE);
        } else {
            logoPk.setVisibility(VISIBLE);
            hasPicture(false);
        }

        // Only "N" counts as not voted; any other value, null included, shows the voted panel.
        if (TextUtils.equals("N", pkDetailsBean.getIsVote())) {
            hasVote(false);
        } else {
            hasVote(true);
        }

        // The bean's vote type decides which side gets the chosen mark.
        calculation(pkDetailsBean.getVoteSupportNumber(), pkDetailsBean.getVoteOppositionNumber(),pkDetailsBean.getVoteNumber(), pkDetailsBean.getVoteType());

    }

    /**
     * Four cases. No votes gives 50%/50% and bar values 1 and 1. Only one side at zero gives
     * 0%/100% and bar values 0 and 1 in that order. Otherwise the support share is
     * supportNumb*100/totelnumber in integer division, and oppose gets the rest. The total comes
     * from the parameter, not from the sum.
     */
    public void calculation(int supportNumb, int opposeNumb,int totelnumber, String flag) {

        if (supportNumb == 0 && opposeNumb == 0) {
            supportPercent.setText("50%");
            opposePercent.setText("50%");
            pkProgressBar.setLeftProgressValue(1);
            pkProgressBar.setRightProgressValue(1);
        } else if (supportNumb == 0 && opposeNumb != 0) {
            supportPercent.setText("0%");
            opposePercent.setText("100%");
            pkProgressBar.setLeftProgressValue(0);
            pkProgressBar.setRightProgressValue(1);
        } else if (supportNumb != 0 && opposeNumb == 0) {
            supportPercent.setText("100%");
            opposePercent.setText("0%");
            pkProgressBar.setLeftProgressValue(1);
            pkProgressBar.setRightProgressValue(0);
        } else {
            // Integer division truncates, e.g. support 2, oppose 1, total 3 gives 200/3 = 66, so
            // 66% and 34%, and the bar gets 66 and 34.
            int supportPercent1 = (supportNumb * 100) / totelnumber;
            supportPercent.setText(supportPercent1 + "%");
            opposePercent.setText((100 - supportPercent1) + "%");
            pkProgressBar.setLeftProgressValue(supportPercent1);
            pkProgressBar.setRightProgressValue(100 - supportPercent1);
        }

        // Any flag other than "support", null included, marks the oppose side.
        if (TextUtils.equals(flag, "support")) {
            supportImageFlag.setVisibility(VISIBLE);
            opposeImageFlag.setVisibility(GONE);
        } else {
            supportImageFlag.setVisibility(GONE);
            opposeImageFlag.setVisibility(VISIBLE);
        }

        // Raw counts are shown next to the percentages.
        supportNumber.setText(supportNumb + "");
        opposeNumber.setText(opposeNumb + "");
    }

    public void pkVote(String voteId, String voteType) {

        // A failure shows the exception's message as a toast. A reply goes to notifyPkBack to
        // switch panels and redraw the split.
        BHouseApi.instance().pkVote(voteId, Data.getUserId(), voteType).subscribe(new SimpleSubscriber<PkVoteBackBean>() {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(PkVoteBackBean pkDetailsBean) {
                notifyPkBack(pkDetailsBean);
            }
        });

    }

}
