/*
 * Shows the about-us screen: a header whose title is set in code and whose back button closes the
 * screen, above a WebView that loads the about-us page from the loan server with JavaScript
 * enabled.
 */
package com.wellalia.wowojin.activity.mine;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellalia.wowojin.IConstant;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

/**
 * 关于我们页，与新手指南共用布局
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.guide_activity);

        HeaderViewDate headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        headerViewDate.getHeaderMiddleText().setText("关于我们");
        // The left header button only calls finish, which returns to the screen that started this
        // one.
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The WebView is looked up by the guide layout's id guide_list, so renaming that id in the
        // layout breaks this screen too.
        WebView webView = (WebView) findViewById(R.id.guide_list);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(IConstant.LoanServer.ABOUT_US_URL);
    }
}
