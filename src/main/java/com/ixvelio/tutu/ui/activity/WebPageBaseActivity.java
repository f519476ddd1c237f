/*
 * Shows a web page picked through the static siteType, which loadUrl sets before the screen opens.
 * The title and address come from that WebSiteType, JavaScript is turned on, and followed links
 * load inside the same WebView. The back control closes the screen.
 */
package com.ixvelio.tutu.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.enums.WebSiteType;
import com.ixvelio.tutu.ui.activity.base.AbstractBaseActivity;

public class WebPageBaseActivity extends AbstractBaseActivity {

    /**
     * Static, so every instance shares it and it outlives the activity; it must be set through
     * loadUrl before this screen starts.
     */
    public static WebSiteType siteType;

    LinearLayout llytWebviewBack;
    TextView tvWebviewTitle;
    WebView wvWebviewContent;

    @Override
    public View initView(View convertView, LayoutInflater inflater) {
        setContentView(R.layout.activity_website);
        llytWebviewBack = (LinearLayout) findViewById(R.id.llyt_webview_back);
        tvWebviewTitle = (TextView) findViewById(R.id.tv_webview_title);
        wvWebviewContent = (WebView) findViewById(R.id.wv_webview_content);

        return null;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initData(Bundle savedInstanceState) {
        // With no site type set, the page stays blank and the title is left unchanged.
        if (siteType != null) {
            //title
            tvWebviewTitle.setText(siteType.getTitle());
            //js
            wvWebviewContent.getSettings().setJavaScriptEnabled(true);
            // Loading the URL in the same view and returning true keeps followed links inside this
            // WebView.
            wvWebviewContent.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            wvWebviewContent.loadUrl(siteType.getUrl());
        }
    }

    @Override
    public void addListener() {
        llytWebviewBack.setOnClickListener(this);
    }

    @Override
    public void onUIClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_webview_back:
                this.exitActivity();
                break;
        }
        // The base handler still runs after the back case, for every click.
        super.onUIClick(view);
    }

    public static void loadUrl(WebSiteType webSiteType) {
        siteType = webSiteType;
    }
}
