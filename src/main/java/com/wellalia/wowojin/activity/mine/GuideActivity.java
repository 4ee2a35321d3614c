/*
 * Shows the beginner's guide as a JavaScript-enabled web page inside this screen. Links open in
 * the same WebView, so its history grows, and both the header's left area and the hardware back
 * key step back through those pages before closing the screen.
 */
package com.wellalia.wowojin.activity.mine;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

/**
 * 新手指南页
 */
public class GuideActivity extends BaseActivity {
    private HeaderViewDate headerViewDate;
    private WebView mWebView;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.guide_activity);
        context = this;

        initView();
        setHeaderView();
        setupWebView();
    }

    /**
     * 初始化页面组件
     */
    private void initView(){
        headerViewDate = (HeaderViewDate)findViewById(R.id.header_view_date);
        mWebView = (WebView) findViewById(R.id.guide_list);
    }

    /**
     * 设置页面头部内容
     */
    private void setHeaderView(){
        headerViewDate.getHeaderMiddleText().setText("新手指南");
        headerViewDate.getHeaderLine().setVisibility(View.GONE);


        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(mWebView.canGoBack()){
                   mWebView.goBack();
               }else{
                   finish();
               }
            }
        });
    }

    private void setupWebView(){
        // 启用javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 从一个网页跳到另一个网页
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // rather than handing it to an outside browser, which gives canGoBack its history.
                view.loadUrl(url);
                return true;

            }
        });
        String loadUrl = "http://www.lender.example:9090/guide/newbie_guide_list.html";
        mWebView.loadUrl(loadUrl);
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is used for WebView history only while there is a previous page; with no history
        // left, or for any other key, the default handling applies, so back closes the screen.
        if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
