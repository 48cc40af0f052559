/*
 * Shows a mixed list of vote and survey entries, and getVoteType picks one of two row layouts for
 * each. getItemViewType returns 0 for "pkVote" and 1 for anything else. onCreateViewHolder
 * inflates the matching layout and onBindViewHolder casts to the matching holder, so these three
 * methods must agree on the codes. Survey rows fall back between pairs of bean fields, so an entry
 * can fill either set of fields.
 */
package com.fenrora.lifetime.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.PkVoteBean;

import java.util.ArrayList;
import java.util.List;

public class PKAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an empty list, not null, because getItemCount calls size() directly; setList must
     * therefore never be given null.
     */
    List<PkVoteBean> list = new ArrayList<>();
    /**
     * Taken from the parent each time a holder is created.
     */
    Context context;

    /**
     * Swaps the reference without notifying; the caller must call a notify method afterwards.
     */
    public void setList(List<PkVoteBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // viewType 0 inflates the vote layout and any other value inflates the survey layout.
        return viewType == 0?
                  new PKHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pk_layout_item,parent,false)):
                new ResearchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.research_layout_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PkVoteBean bean = list.get(position);
        // Asks getItemViewType again instead of checking the holder's class; this works because
        // the same method chose the holder.
        if (getItemViewType(position) == 0){
            PKHolder pkHolder = (PKHolder) holder;
            pkHolder.titleName.setText("【投票】"+bean.getTitle());
            pkHolder.support.setText(bean.getSupportKeyword());
            pkHolder.oppose.setText(bean.getOppositionKeyword());
            // Appending "" turns the int into text; an int passed straight to setText would be
            // taken as a string resource id.
            pkHolder.viewNumber.setText(bean.getViewNumber()+"");
            pkHolder.releaseName.setText(bean.getReleaseName()+"  "+bean.getReleaseDate());
            GlideUtil.getInstance().loadUrl(pkHolder.supportImage,bean.getSupportImage(), R.color.ColorE941);
            GlideUtil.getInstance().loadUrl(pkHolder.opposeImage,bean.getOppositionImage(), R.color.Color4A90);
        }else {
            ResearchHolder researchHolder = (ResearchHolder) holder;
            researchHolder.titleName.setText("调研："+bean.getTitle());
            // A view count of 0 counts as unset and is replaced by getBrowseCount. For example,
            // viewNumber 0 with browseCount 12 shows "12".
            researchHolder.viewNumber.setText((bean.getViewNumber()==0?bean.getBrowseCount():bean.getViewNumber())+"");
            // When releaseName or releaseDate is null, getPublisher and getCreateTime take their
            // place.
            researchHolder.releaseName.setText((bean.getReleaseName()==null?bean.getPublisher():bean.getReleaseName())+"  "+(bean.getReleaseDate()==null?bean.getCreateTime():bean.getReleaseDate()));
            // The same fallback applies here: a voteNumber of 0 uses getJoinCount, and a null
            // timeScope uses getEndTime.
            researchHolder.content.setText((bean.getVoteNumber()==0?bean.getJoinCount():bean.getVoteNumber())+"人已参与" +"  "+(bean.getTimeScope()==null?bean.getEndTime():bean.getTimeScope())+" 结束");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals handles null, so an entry with no vote type gets type 1 instead of
        // throwing.
        return TextUtils.equals(list.get(position).getVoteType(),"pkVote")?0:1;
    }

    private class PKHolder extends RecyclerView.ViewHolder{
        ImageView headImage,supportImage,opposeImage;
        TextView userName,time,titleName,support,oppose,viewNumber,releaseName;

        public PKHolder(View itemView) {
            super(itemView);
            titleName = itemView.findViewById(R.id.title_name);
            support = itemView.findViewById(R.id.support_text);
            oppose = itemView.findViewById(R.id.oppose_text);
            viewNumber = itemView.findViewById(R.id.view_number);
            supportImage = itemView.findViewById(R.id.support_image);
            opposeImage = itemView.findViewById(R.id.oppose_image);
            releaseName = itemView.findViewById(R.id.release_name);
        }
    }
    private class ResearchHolder extends RecyclerView.ViewHolder{
        ImageView headImage;
        TextView userName,time,titleName,content,viewNumber,releaseName;
        public ResearchHolder(View itemView) {
            super(itemView);
            titleName = itemView.findViewById(R.id.title_name);
            viewNumber = itemView.findViewById(R.id.view_number);
            releaseName = itemView.findViewById(R.id.release_name);
            content = itemView.findViewById(R.id.content);
        }
    }
}
