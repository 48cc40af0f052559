/*
 * Dialog for rating a service. A two-button radio group picks a good or bad review, a flow layout
 * shows that side's tags, and an edit box takes free text. The constructor builds both tag lists,
 * selectRadio switches the adapter between them, and commentType follows the choice as "1" or "2".
 * The caller sets the commit listener, then calls getLabelContent with the type to check the input
 * and build commentContent before reading it.
 */
package com.fenrora.lifetime.community.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.fenrora.lifetime.commonutils.util.StringUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.FlowTagLayout;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.CommunityTagAdapter;
import com.fenrora.lifetime.community.bean.CommentsBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunityCommentsDialog extends BaseDialog<CommunityCommentsDialog> {


    private RadioGroup comments_radio_group;
    private TextView cancel;
    private TextView commit;
    /**
     * Holds the two buttons of the radio group; index 0 is the good review and index 1 the bad
     * one.
     */
    private RadioButton[] radioButtons = new RadioButton[2];
    /**
     * Index of the button currently shown as selected; it starts at 0, matching the button checked
     * in onCreateView.
     */
    private int num;
    private Map<Integer,Boolean> map;
    private EditText edit;
    private String commentType;
    private String commentContent;
    private FlowTagLayout flowTagLayout;
    private String sb=null;
    private CommunityTagAdapter adapter;
    /**
     * Good-review tags, shown by default.
     */
    private List<CommentsBean> list= new ArrayList<>();
    private List<CommentsBean> list2= new ArrayList<>();
    /**
     * Both tag lists in radio-button order, so allList.get(i) is the tag set for button i.
     */
    private List<List<CommentsBean>> allList= new ArrayList<>();;


    public CommunityCommentsDialog(Context context) {
        super(context);
        initData();
    }

    public String getCommentType() {return commentType;}
    public void setCommentType(String commentType) { this.commentType = commentType;}
    public String getCommentContent() {
        return commentContent;
    }
    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
    @Override
    public View onCreateView() {

        widthScale(0.9f);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_comments, null);
        comments_radio_group = view.findViewById(R.id.comments_radio_group);
        flowTagLayout = view.findViewById(R.id.flow_tag_layout);
        cancel = view.findViewById(R.id.comments_cancel);
        commit = view.findViewById(R.id.comments_commit);
        edit = view.findViewById(R.id.comments_edit);
        adapter=new CommunityTagAdapter(mContext);
            flowTagLayout.setAdapter(adapter);

        // The buttons are read into a two-slot array, so the group must hold no more than two
        // children; indexes 0 and 1 are used directly afterwards.
        for (int i = 0; i <comments_radio_group.getChildCount() ; i++) {
                radioButtons[i]=(RadioButton)comments_radio_group.getChildAt(i);

            }

        radioButtons[0].setChecked(true);
        radioButtons[0].setTextSize(17);

        // The dialog opens on the good-review tags with type "1".
        adapter.setList(list);
        setCommentType("1");
        setCanceledOnTouchOutside(false);

        return view;
    }
//    初始化数据
    private void initData() {
        list.add(new CommentsBean(false,"态度好",true));
        list.add(new CommentsBean(false,"速度快",true));
        list.add(new CommentsBean(false,"专业",true));
        list.add(new CommentsBean(false,"做得干净",true));
        list2.add(new CommentsBean(false,"态度差",false));
        list2.add(new CommentsBean(false,"速度慢",false));
        list2.add(new CommentsBean(false,"业余",false));
        allList.add(list);
        allList.add(list2);
    }

    /**
     * Clears the selection of every tag in both lists and empties the text box; it uses adapter
     * and edit, so onCreateView must have run first.
     */
    public  void cleanListStatus(){

        Observable.fromIterable(allList).flatMap(new Function<List<CommentsBean>, ObservableSource<CommentsBean>>() {
            @Override
            public ObservableSource<CommentsBean> apply(List<CommentsBean> commentsBeen) throws Exception {
                return Observable.fromIterable(commentsBeen);
            }
        }).subscribe(new Consumer<CommentsBean>() {
            @Override
            public void accept(CommentsBean commentsBean) throws Exception {
                commentsBean.setSelect(false);
            }
        });
       adapter.notifyDataSetChanged();
        edit.setText("");
    }


    @Override
    public void setUiBeforShow() {
        // Each button recolours both labels, swaps the tag list and sets the matching comment
        // type.
        radioButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtons[0].setTextColor(ContextCompat.getColor(mContext,R.color.Color44b028));
                radioButtons[1].setTextColor(ContextCompat.getColor(mContext,R.color.Color3333));
                selectRadio(0);
                setCommentType("1");

            }
        });
        radioButtons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButtons[1].setTextColor(ContextCompat.getColor(mContext,R.color.ColorFF7200));
                radioButtons[0].setTextColor(ContextCompat.getColor(mContext,R.color.Color3333));
                selectRadio(1);
                setCommentType("2");


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
    /**
     * The commit view is created in onCreateView, so this must be called after the dialog's view
     * exists.
     */
    public void setRightButtonListener(View.OnClickListener onClickListener) {
        commit.setOnClickListener(onClickListener);
    }

//判断有无文字与标签，设置content
    public boolean getLabelContent(String num) {
        // Builds commentContent from the selected tags of the chosen side plus the typed text,
        // each preceded by a comma, then drops the first comma. For example, good tags 态度好 and 专业
        // with text "ok" give ",态度好,专业,ok" and then "态度好,专业,ok", and the method returns true. With
        // nothing selected and no text it shows a toast and returns false. Any type other than "1"
        // or "2" returns false without touching commentContent.
        boolean b=false;
        switch (num){
            case "1":
//                判断是否有选中标签
                StringBuilder sb= new StringBuilder("");
                for (int i =0 ; i<list.size(); i++) {
                    if (list.get(i).isSelect()) {
                         sb=sb.append(",");
                        sb=sb.append(list.get(i).getContent());
                    }
                }
//                如果内容不为空，添加到逗号之后
                if (!StringUtils.isEmpty(edit.getText().toString())){
                    sb.append(",");
                    sb.append(edit.getText().toString());
                }
//                判断全空提示
                setCommentContent(sb.toString());
                if (StringUtils.isEmpty(getCommentContent())&&StringUtils.isEmpty(edit.getText().toString())){
                    b=false;
                    ToastUtils.showShortToast("至少选择一个标签或点评");
                }else {
                    // On this branch the string is non-empty and starts with a comma, so
                    // substring(1) removes just that comma.
                    setCommentContent(commentContent.substring(1));
                    b=true;
                }
                break;
            case "2":
//                判断有无选中标签
                StringBuilder sb2= new StringBuilder("");
                for (int i =0 ; i<list2.size(); i++) {
                    if (list2.get(i).isSelect()) {
                        sb2=sb2.append(",");
                        sb2=sb2.append(list2.get(i).getContent());
                    }
                }
//                如果内容不为空，添加到逗号之后
                if (!StringUtils.isEmpty(edit.getText().toString())){
                    sb2.append(",");
                    sb2.append(edit.getText().toString());
                }
                setCommentContent(sb2.toString());
                if (StringUtils.isEmpty(getCommentContent())&&StringUtils.isEmpty(edit.getText().toString())){
                    b=false;
                    ToastUtils.showShortToast("至少选择一个标签或点评");
                }else {
                    setCommentContent(commentContent.substring(1));
                    b=true;
                }
                break;
        }
            return b;


    }

    public void selectRadio(int i) {
        // Choosing the side already selected does nothing; otherwise the new button gets the
        // larger 17 text size, the old one goes back to 15 and num is updated.
        if (i!=num){
            adapter.setList(allList.get(i));
            radioButtons[i].setTextSize(17);
            radioButtons[num].setTextSize(15);
            num=i;
        }

    }
}
