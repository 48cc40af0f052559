/*
 * Renders vote options in two modes chosen by hasVote. Before voting, rows are tappable and track
 * either one pick in hasChecked or several picks in each bean's check flag, capped at
 * selectNumber. After voting, rows show each option's percentage as a bar scaled from
 * adapterLineWidth. setList does not redraw, so the setters are meant to be called before the list
 * is shown. callBackEnabled tells the host from both bind and click code whether submitting is
 * allowed, so it must be set before rows bind.
 */
package com.fenrora.lifetime.community.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.VoteViewBean;

import java.util.List;

public class VoteApapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<VoteViewBean> list;
    boolean isEnd;
    boolean isMultipleChoice;
    int selectNumber;
    /**
     * Position of the single-choice pick. The value -1 means nothing is picked, so no row matches
     * it when bound. The host reads it through getHasChecked.
     */
    int hasChecked = -1;
    boolean hasVote;
    /**
     * Full width in pixels of a 100% result bar. It is scaled per option in results mode.
     */
    float adapterLineWidth;

    public void setList(List<VoteViewBean> list) {
        this.list = list;
    }

    public void setSelectNumber(int selectNumber) {
        this.selectNumber = selectNumber;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setHasVote(boolean hasVote) {
        this.hasVote = hasVote;
    }


    public void setMultipleChoice(boolean multipleChoice) {
        this.isMultipleChoice = multipleChoice;
    }

    public boolean isMultipleChoice() {
        return isMultipleChoice;
    }

    public int getHasChecked() {
        return hasChecked;
    }

    public VoteApapter(float adapterLineWidth) {
        this.adapterLineWidth = adapterLineWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vote_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final VoteHolder voteHolder = (VoteHolder) holder;
        final VoteViewBean bean = list.get(position);
        // Rows are numbered from 1.
        voteHolder.number.setText("" + (position + 1));
        // Results mode: taps are removed, and the submit callback is told false for every row that
        // binds.
        if (hasVote) {
            voteHolder.itemView.setOnClickListener(null);
            callBackEnabled.onEnabled(false);
            voteHolder.contentRl.setSelected(false);
            voteHolder.content.setText(bean.getContent() + "(" + bean.getPresent() + "%)");
            // getPresent must hold a number string, or parseFloat throws NumberFormatException.
            // For example, with adapterLineWidth 600 and "25", the bar is 600 * 25 / 100 = 150
            // pixels wide, and the int cast drops any fraction.
            float persent = Float.parseFloat(bean.getPresent());
            int showWidth = (int) (adapterLineWidth * persent / 100F);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) voteHolder.relativeLayout.getLayoutParams();
            rl.width = showWidth;
            voteHolder.relativeLayout.setLayoutParams(rl);
            // Once the vote has ended, no row is highlighted. Before that, only rows marked "Y" by
            // getIsSelected are highlighted.
            if (isEnd){
                voteHolder.relativeLayout.setSelected(false);
                voteHolder.number.setSelected(false);
            }else if(TextUtils.equals(bean.getIsSelected(),"Y")){
                voteHolder.relativeLayout.setSelected(true);
                voteHolder.number.setSelected(true);
            }else {
                voteHolder.relativeLayout.setSelected(false);
                voteHolder.number.setSelected(false);
            }
            voteHolder.checkImage.setVisibility(View.GONE);
        } else {
            voteHolder.content.setText(bean.getContent());
            voteHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMultipleChoice) {
                        // Counts checked options across the whole list before this tap changes
                        // anything, so the cap compares against the current total.
                        int checkedCount = 0;
                        for (VoteViewBean b : list) {
                            if (b.isCheck()) {
                                checkedCount++;
                            }
                        }
                        if (list.get(voteHolder.getAdapterPosition()).isCheck()) {
                            list.get(voteHolder.getAdapterPosition()).setCheck(false);
                            checkedCount--;
                        } else {
                            // For example, with selectNumber 2 and two options already checked,
                            // tapping a third shows a toast and leaves the count at 2, so submit
                            // stays enabled.
                            if (checkedCount >= selectNumber) {
                                ToastUtils.showSuccessToast("最多选择" + selectNumber + "个选项");
                            } else {
                                list.get(voteHolder.getAdapterPosition()).setCheck(true);
                                checkedCount++;
                            }
                        }
                        // Submit is enabled only while at least one option is checked.
                        if (checkedCount == 0) {
                            callBackEnabled.onEnabled(false);
                        } else {
                            callBackEnabled.onEnabled(true);
                        }
                    } else {
                        // Single choice only moves the pick. Tapping the picked row again keeps it
                        // picked rather than clearing it.
                        hasChecked = voteHolder.getAdapterPosition();
                        callBackEnabled.onEnabled(true);
                    }
                    // Redraws every row because one tap can change the highlighting of other rows,
                    // such as the previous single pick.
                    notifyDataSetChanged();
                }
            });
            // Both branches set every selected state, because recycled holders may still carry the
            // previous row's highlighting.
            if (isMultipleChoice) {
                if (bean.isCheck()) {
                    voteHolder.checkImage.setSelected(true);
                    voteHolder.number.setSelected(true);
                    voteHolder.content.setSelected(true);
                    voteHolder.contentRl.setSelected(true);
                } else {
                    voteHolder.checkImage.setSelected(false);
                    voteHolder.number.setSelected(false);
                    voteHolder.content.setSelected(false);
                    voteHolder.contentRl.setSelected(false);
                }
            } else {
                if (position == hasChecked) {
                    voteHolder.checkImage.setSelected(true);
                    voteHolder.number.setSelected(true);
                    voteHolder.content.setSelected(true);
                    voteHolder.contentRl.setSelected(true);
                } else {
                    voteHolder.checkImage.setSelected(false);
                    voteHolder.number.setSelected(false);
                    voteHolder.content.setSelected(false);
                    voteHolder.contentRl.setSelected(false);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private class VoteHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView content;
        ImageView checkImage;
        RelativeLayout contentRl;
        RelativeLayout relativeLayout;

        public VoteHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            content = itemView.findViewById(R.id.content);
            contentRl = itemView.findViewById(R.id.content_rl);
            checkImage = itemView.findViewById(R.id.check_image);
            relativeLayout = itemView.findViewById(R.id.percent_progress);
        }
    }

    private CallBackEnabled callBackEnabled;

    public void setCallBackEnabled(CallBackEnabled callBackEnabled) {
        this.callBackEnabled = callBackEnabled;
    }

    public interface CallBackEnabled {
        void onEnabled(boolean enabled);
    }
}
