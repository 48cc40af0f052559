/*
 * Shows a report dialog listing fixed reason tags in a two-column grid, lets the user pick at most
 * one, and hands the picked text to a listener when the commit view is tapped. The adapter's click
 * handler and the commit handler share the tag list and the chosen text, so the choice survives
 * rebinds.
 */
package com.fenrora.lifetime.community.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.CommentsBean;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends BaseDialog<ReportDialog> {
    /**
     * Backing data for the grid: each bean's select flag is changed in place, and the adapter
     * redraws from it.
     */
    List<CommentsBean> list = new ArrayList<>();
    CommonRecyclerAdp<CommentsBean> recyclerAdp;
    RecyclerView recyclerView;
    /**
     * Text of the currently selected tag, or null when none is selected; commit passes exactly
     * this value on.
     */
    String selectContent;
    TextView commit;

    /**
     * The four tags start unselected and are added before onCreateView builds the adapter over
     * this list.
     */
    public ReportDialog(Context context) {
        super(context);
        list.add(new CommentsBean(false, "内容低俗"));
        list.add(new CommentsBean(false, "标题夸张"));
        list.add(new CommentsBean(false, "广告软文"));
        list.add(new CommentsBean(false, "其他"));
    }

    @Override
    public View onCreateView() {
        widthScale(0.9f);
        View view = LayoutInflater.from(mContext).inflate(R.layout.report_dialog, null);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));


        recyclerAdp = new CommonRecyclerAdp<CommentsBean>(mContext, list, R.layout.report_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, CommentsBean item, int Position) {
                helper.setText(R.id.tv_tag, item.getContent());
                helper.setSelect(R.id.tv_tag, item.isSelect());

                helper.setOnItemClickListener(new BaseAdapterHelper.OnItemCliceListener() {
                    @Override
                    public void itemClick(View itemView) {
                        //选择的标签
                        list.get(Position).setSelect(!list.get(Position).isSelect());
                        if (list.get(Position).isSelect()){
                            for (int i=0;i<list.size();i++){
                                if (Position!=i){
                                    list.get(i).setSelect(false);
                                }
                            }
                            selectContent = list.get(Position).getContent();
                        }else {
                            selectContent = null;
                        }
                        // A full refresh is needed because rows other than the tapped one may have
                        // changed.
                        recyclerAdp.notifyDataSetChanged();
                    }
                });

            }
        };
        recyclerView.setAdapter(recyclerAdp);

        commit = (TextView) view.findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current choice, which is null when nothing is selected, then closes
                // the dialog; the listener must already be set.
                onDialogClickListener.onClick(selectContent);
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onClick(String content);
    }
}
