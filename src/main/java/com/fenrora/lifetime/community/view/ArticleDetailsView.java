/*
 * Header view for an article page that inflates the article header layout into itself. Through
 * notifyData it shows the title, the HTML body in a web view and the release time.
 */
package com.fenrora.lifetime.community.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.view.webview.NonTouchAbleWebView;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.DynamicDataBean;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ArticleDetailsView extends LinearLayout implements View.OnClickListener {

    Context context;
    TextView topicTitle;
    NonTouchAbleWebView webView;
    TextView commentTime;
    String id;

    public ArticleDetailsView(Context context,String id) {
        super(context);
        this.context=context;
        this.id=id;
        init();
    }

    private void init() {
        View itemView= LayoutInflater.from(context).inflate(R.layout.article_header,this);
        topicTitle=itemView.findViewById(R.id.topic_title);
        webView=itemView.findViewById(R.id.topic_message);
        commentTime =itemView.findViewById(R.id.time);


    }

    /**
     * Expects a non-null content string, since contains is called on it directly.
     */
    public void notifyData(DynamicDataBean topicInfo) {
        String topicContent=topicInfo.getDyanicContent();
        topicTitle.setText(topicInfo.getTitle());
        // Full HTML documents are parsed with Jsoup so a word-break style can be set on the body,
        // letting long words wrap; fragments without an html tag are loaded as they are.
        if (topicContent.contains("<html>")) {
            Document doc = Jsoup.parse(topicContent);
            doc.body().attr("style", "word-break: break-word");
            // Loading with a base URL keeps '%' and '#' in the content as literal characters.
            webView.loadDataWithBaseURL(null, doc.toString(), "text/html", "UTF-8", null);
        } else {
            webView.loadDataWithBaseURL(null, topicContent, "text/html", "UTF-8", null);
        }
        commentTime.setText(topicInfo.getReleaseTimeStr());
    }


    @Override
    public void onClick(View v) {

    }
}
