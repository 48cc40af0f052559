/*
 * Cycles a two-page ViewFlipper through randomly composed announcement lines, two per page. Each
 * line is a short title plus a sentence built from a masked entry of personNameList and a random
 * item or count. The constructor fills the name list first, inflates the same row layout twice to
 * give the flipper its two pages, sets 500 ms slide animations and a 5 s interval, and starts
 * flipping. Every page change goes through the overridden showNext, which rewrites the incoming
 * page with fresh getRollingMessage results, so no text is kept between flips.
 */
package com.fenrora.lifetime.share.view.widget;

import android.content.Context;
import android.support.annotation.AnimRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenrora.lifetime.share.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainFragmentRollingMessageView extends ViewFlipper {

    /**
     * Duplicates are kept, so a repeated entry is proportionally more likely to be picked. The
     * list must be non-empty before any message is built, because Random.nextInt(size) throws on
     * zero.
     */
    List<String> personNameList = new ArrayList<>();

    public MainFragmentRollingMessageView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("ResourceType")
    public MainFragmentRollingMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must run before the showNext call below, because getRollingMessage indexes this
        // list and an empty list would throw.
        initPersonNames();
        // Two identical children: the flipper alternates between them, and each one is refilled as
        // it comes into view.
        LayoutInflater.from(context).inflate(R.layout.item_main_rolling_message, this);
        LayoutInflater.from(context).inflate(R.layout.item_main_rolling_message, this);
        setInAnimation(getAnimatorByRes(com.fenrora.lifetime.commonutils.R.anim.slide_down_to_up_in));
        setOutAnimation(getAnimatorByRes(com.fenrora.lifetime.commonutils.R.anim.slide_down_to_up_out));
        setFlipInterval(5000);
        startFlipping();
        // Moves from the first child to the second and fills it. The first child keeps its layout
        // text until a later flip brings it back through showNext.
        showNext();
    }


    @Override
    public void showNext() {
        // super.showNext changes the displayed child first, so getCurrentView here returns the
        // incoming page, and only that page is rewritten. ViewFlipper's own timer also calls
        // showNext, so every automatic flip passes through here.
        super.showNext();
        TextView titleFirst = (TextView) getCurrentView().findViewById(R.id.title_first);
        TextView contentFirst = (TextView) getCurrentView().findViewById(R.id.content_first);

        TextView titleSecond = (TextView) getCurrentView().findViewById(R.id.title_second);
        TextView contentSecond = (TextView) getCurrentView().findViewById(R.id.content_second);
        // These are two independent draws, so both rows on one page can share a category or even a
        // name.
        String[] messageFirst = getRollingMessage();
        String[] messageSecond = getRollingMessage();
        titleFirst.setText(messageFirst[0]);
        contentFirst.setText(messageFirst[1]);
        titleSecond.setText(messageSecond[0]);
        contentSecond.setText(messageSecond[1]);
    }

    private Animation getAnimatorByRes(@AnimRes int animId) {
        Animation objectAnimator = AnimationUtils.loadAnimation(getContext(), animId);
        // Overrides any duration set in the anim resource, so both the in and out slides take 500
        // ms, well under the 5000 ms flip interval.
        objectAnimator.setDuration(500);

        return objectAnimator;
    }

    private String[] getRollingMessage() {
        String content = "";
        String title = "";
        // nextInt(100) gives 0 to 99, split by these weights: 0–5 six in a hundred, 6–20 fifteen,
        // 21–50 thirty, 51–70 twenty, 71–80 ten, 81–90 ten, 91–95 five, and 96–99 four. Every
        // value falls in some branch, so title and content are always filled. For example, a roll
        // of 42 takes the third branch.
        int rollingPercent = new Random().nextInt(100);
        if (rollingPercent <= 5) {
            title = "重大";
            content = personNameList.get(new Random().nextInt(personNameList.size())) + " 成交了1套房子";
        } else if (rollingPercent > 5 && rollingPercent <= 20) {
            title = "快讯";
            String[] strings = getMessageComponentB();
            // Takes element 0, the count-plus-item text. For example, model 3 with item index 1
            // gives "3" followed by the second item name.
            content = personNameList.get(new Random().nextInt(personNameList.size())) + " 成交了" + strings[0];
        } else if (rollingPercent > 20 && rollingPercent <= 50) {
            title = "快讯";
            String[] strings = getMessageComponentC();
            content = personNameList.get(new Random().nextInt(personNameList.size())) + " 成交了" + strings[0];
        } else if (rollingPercent > 50 && rollingPercent <= 70) {
            title = "快讯";
            String[] strings = getMessageComponentD();
            content = personNameList.get(new Random().nextInt(personNameList.size())) + " 分享" + strings[0] + "技能";
        } else if (rollingPercent > 70 && rollingPercent <= 80) {
            title = "快讯";
            content = personNameList.get(new Random().nextInt(personNameList.size())) + " 使用了共享车位服务";
        } else if (rollingPercent > 80 && rollingPercent <= 90) {
            title = "快讯";
            content = personNameList.get(new Random().nextInt(personNameList.size())) + " 使用了顺风车服务";
        } else if (rollingPercent > 90 && rollingPercent <= 95) {
            title = "本周";
            // 20 plus nextInt(230) gives 20 to 249 inclusive.
            content = personNameList.get(new Random().nextInt(personNameList.size())) + " 促成了" + (20 + new Random().nextInt(230)) + "笔交易";
        } else if (rollingPercent > 95 && rollingPercent <= 100) {
            title = "本周";
            // 20 plus nextInt(780) gives 20 to 799 inclusive.
            content = personNameList.get(new Random().nextInt(personNameList.size())) + " 分享给" + (20 + new Random().nextInt(780)) + "个小伙伴";
        }
        return new String[]{title, content};
    }

    private String[] getMessageComponentB() {
        String[] strings = new String[2];
        String[] what = new String[]{"份保险", "个空气净化器", "个净水器"};
        // model is 1 to 5. It prefixes the item name and also scales the amount.
        int model = new Random().nextInt(5) + 1;
        strings[0] = model + what[new Random().nextInt(3)];
        // The base is 500 to 1799, multiplied by model. For example, base 600 with model 3 gives
        // "1800".
        strings[1] = "" + (500 + new Random().nextInt(1300)) * model;
        return strings;
    }

    private String[] getMessageComponentC() {
        String[] strings = new String[2];
        String[] what = new String[]{"份香草小鲜肉", "件智能硬件", "个空气兔", "份健康体检", "袋富硒大米", "包椴木银耳", "盒土耳奇鸡蛋", "箱高原酸奶"};
        // Same shape as getMessageComponentB, but with eight items and a base of 50 to 499. For
        // example, model 2 and base 100 give "200".
        int model = new Random().nextInt(5) + 1;
        // The bound 8 matches the length of what. If items are added without raising it, the new
        // ones can never be picked.
        strings[0] = model + what[new Random().nextInt(8)];
        strings[1] = "" + (50 + new Random().nextInt(450)) * model;
        return strings;
    }

    private String[] getMessageComponentD() {
        String[] strings = new String[2];
        String[] what = new String[]{"料理", "烘焙", "花艺", "护肤", "瑜伽", "健身", "舞蹈"};
        // There is no count prefix here: element 0 is just the skill name, which getRollingMessage
        // wraps in its own sentence.
        strings[0] = what[new Random().nextInt(7)];
        // A number from 50 to 499, as text.
        strings[1] = (50 + new Random().nextInt(450) + "");
        return strings;
    }

    /**
     * Appends fixed masked entries, first the single-character ones and then ones that keep a last
     * character. Only the constructor calls this, and only once; a second call would double every
     * entry.
     */
    private void initPersonNames() {
        personNameList.add("段*");
        personNameList.add("方*");
        personNameList.add("陆*");
        personNameList.add("郑*");
        personNameList.add("袁*");
        personNameList.add("丁*");
        personNameList.add("郭*");
        personNameList.add("陈*");
        personNameList.add("石*");
        personNameList.add("蒋*");
        personNameList.add("丁*");
        personNameList.add("郝*");
        personNameList.add("韩*");
        personNameList.add("袁*");
        personNameList.add("叶*");
        personNameList.add("李*");
        personNameList.add("彭*");
        personNameList.add("陆*");
        personNameList.add("夏*");
        personNameList.add("武*");
        personNameList.add("唐*");
        personNameList.add("贾*");
        personNameList.add("董*");
        personNameList.add("秦*");
        personNameList.add("武*");
        personNameList.add("汤*");
        personNameList.add("戴*");
        personNameList.add("王*");
        personNameList.add("江*");
        personNameList.add("冯*");
        personNameList.add("毛*");
        personNameList.add("邵*");
        personNameList.add("陆*");

        // Entries repeat across the list, and each repeat raises that entry's chance in
        // personNameList.get(nextInt(size)).
        personNameList.add("邱*");
        personNameList.add("廖*");
        personNameList.add("丁*");
        personNameList.add("吴*");
        personNameList.add("田*");
        personNameList.add("阎*");
        personNameList.add("高*");
        personNameList.add("袁*");
        personNameList.add("廖*");
        personNameList.add("贺*");
        personNameList.add("徐*");
        personNameList.add("赖*");
        personNameList.add("于*");
        personNameList.add("金*");
        personNameList.add("谭*");
        personNameList.add("袁*");
        personNameList.add("于*");
        personNameList.add("曾*");
        personNameList.add("曾*");
        personNameList.add("任*");
        personNameList.add("姚*");
        personNameList.add("漕*");
        personNameList.add("汪*");
        personNameList.add("周*");
        personNameList.add("谭*");
        personNameList.add("段*");
        personNameList.add("许*");
        personNameList.add("田*");
        personNameList.add("范*");
        personNameList.add("魏*");
        personNameList.add("汤*");
        personNameList.add("韩*");
        personNameList.add("崔*");
        personNameList.add("戴*");
        personNameList.add("范*");
        personNameList.add("韩*");
        personNameList.add("史*");
        personNameList.add("傅*");
        personNameList.add("孙*");
        personNameList.add("唐*");
        personNameList.add("贾*");
        personNameList.add("郝*");
        personNameList.add("吴*");
        personNameList.add("范*");
        personNameList.add("阎*");
        personNameList.add("魏*");
        personNameList.add("杨*");
        personNameList.add("陆*");
        personNameList.add("文*");
        personNameList.add("郝*");
        personNameList.add("乔*");
        personNameList.add("萧*");
        personNameList.add("李*");
        personNameList.add("金*");
        personNameList.add("郭*");
        personNameList.add("漕*");
        personNameList.add("武*");
        personNameList.add("段*");
        personNameList.add("傅*");
        personNameList.add("龙*");
        personNameList.add("康*");
        personNameList.add("徐*");
        personNameList.add("黎*");
        personNameList.add("邵*");
        personNameList.add("蔡*");
        personNameList.add("康*");
        personNameList.add("孔*");

        // From here on, each entry keeps one character after the mask.
        personNameList.add("叶*石");
        personNameList.add("蒋*欣");
        personNameList.add("侯*健");
        personNameList.add("李*童");
        personNameList.add("卢*畴");
        personNameList.add("邵*霁");
        personNameList.add("王*勇");
        personNameList.add("马*柏");
        personNameList.add("谭*儒");
        personNameList.add("高*能");
        personNameList.add("陈*元");
        personNameList.add("夏*冰");
        personNameList.add("夏*水");
        personNameList.add("卢*光");
        personNameList.add("程*元");
        personNameList.add("曹*泽");
        personNameList.add("赵*旋");
        personNameList.add("于*志");
        personNameList.add("崔*禧");
        personNameList.add("阎*琪");
        personNameList.add("史*俊");
        personNameList.add("丁*人");
        personNameList.add("邓*飇");
        personNameList.add("胡*瑜");
        personNameList.add("于*正");
        personNameList.add("阎*飙");
        personNameList.add("曾*人");
        personNameList.add("董*树");
        personNameList.add("余*白");
        personNameList.add("邵*福");
        personNameList.add("尹*信");
        personNameList.add("谭*言");
        personNameList.add("漕*胜");
        personNameList.add("吴*轩");
        personNameList.add("高*博");
        personNameList.add("戴*诚");
        personNameList.add("崔*风");
        personNameList.add("江*水");
        personNameList.add("易*轩");
        personNameList.add("余*光");
        personNameList.add("邹*轩");
        personNameList.add("梁*采");
        personNameList.add("邱*魁");
        personNameList.add("万*驰");
        personNameList.add("萧*举");
        personNameList.add("沈*平");
        personNameList.add("万*辉");
        personNameList.add("韩*奕");
        personNameList.add("汪*赫");
        personNameList.add("漕*业");
        personNameList.add("孟*雨");
        personNameList.add("夏*远");
        personNameList.add("叶*雁");
        personNameList.add("卢*方");
        personNameList.add("蔡*蝶");
        personNameList.add("许*柏");
        personNameList.add("何*落");
        personNameList.add("丁*青");
        personNameList.add("曾*蕙");
        personNameList.add("薛*丹");
        personNameList.add("吴*兮");
        personNameList.add("方*婷");
        personNameList.add("漕*丽");
        personNameList.add("方*蕾");
        personNameList.add("沈*枫");
        personNameList.add("范*溶");
        personNameList.add("董*红");
        personNameList.add("邓*欣");
        personNameList.add("顾*珊");
        personNameList.add("吴*芳");
        personNameList.add("蒋*容");
        personNameList.add("董*玉");
        personNameList.add("蔡*蕙");
        personNameList.add("何*梅");
        personNameList.add("薛*玺");
        personNameList.add("蔡*颖");
        personNameList.add("姚*筠");
        personNameList.add("贾*云");
        personNameList.add("史*桃");
        personNameList.add("常*珊");
        personNameList.add("董*容");
        personNameList.add("丁*云");
        personNameList.add("康*方");
        personNameList.add("徐*钰");
        personNameList.add("高*美");
        personNameList.add("段*染");
        personNameList.add("崔*美");
        personNameList.add("张*雁");
        personNameList.add("阎*淑");
        personNameList.add("于*雪");
        personNameList.add("陈*波");
        personNameList.add("张*荷");
        personNameList.add("邹*瑾");
        personNameList.add("潘*娟");
        personNameList.add("蒋*驰");
        personNameList.add("孟*文");
        personNameList.add("何*心");
        personNameList.add("于*海");
        personNameList.add("汪*儿");
        // The list ends here, and its final size sets the range of every name pick.
        personNameList.add("许*润");
    }
}
