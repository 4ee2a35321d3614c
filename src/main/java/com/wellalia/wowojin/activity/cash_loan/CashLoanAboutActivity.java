/*
 * Shows the loan explanation web page for one cash-loan account type, picked by the
 * "intent_cash_type" string extra. doOnCreate calls three helpers in a fixed order. createIntent
 * copies the extra into accountType. initView binds the views and loads the page that matches
 * accountType. setHeaderView sets the title and makes the header's left area close the page.
 * createIntent must run before initView, because the switch reads accountType once. setHeaderView
 * must follow initView, because headerViewDate is null until it is bound.
 */
package com.wellalia.wowojin.activity.cash_loan;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.HeaderViewDate;

/**
 * 现金贷说明页
 */
public class CashLoanAboutActivity extends BaseActivity {

    private HeaderViewDate headerViewDate;

    /**
     * Default used when the extra is missing, so a caller that passes no type gets the student
     * page.
     */
    private String accountType = "student";

    private WebView webView;

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.cash_loan_about_activity);
        context = this;
        createIntent();
        initView();
        setHeaderView();
    }

    private void createIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("intent_cash_type");
            // 未传类型时保留默认值
            if (type != null) {
                accountType = type;
            }
        }
    }

    /**
     * 设置header标题
     */
    private void setHeaderView() {
        headerViewDate.getHeaderMiddleText().setText("借款说明");
        headerViewDate.getHeaderLeftLinear().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        webView = (WebView) findViewById(R.id.loan_about_content);

        // accountType is never null here, because createIntent only assigns non-null values, so
        // the string switch cannot throw. A type outside these seven, such as "foo", falls to
        // default and nothing is loaded.
        switch (accountType) {
            case "student":
                webView.loadUrl("http://loan-info.example:9090/explain/student.html");
                break;
            case "staff":
                webView.loadUrl("http://loan-info.example:9090/explain/job.html");
                break;
            case "asset":
                webView.loadUrl("http://loan-info.example:9090/explain/asset.html");
                break;
            case "business":
                webView.loadUrl("http://loan-info.example:9090/explain/commer.html");
                break;
            case "adolesce":
                webView.loadUrl("http://loan-info.example:9090/explain/adolesce.html");
                break;
            case "studytour":
                webView.loadUrl("http://loan-info.example:9090/explain/studytour.html");
                break;
            case "studyabroad":
                webView.loadUrl("http://loan-info.example:9090/explain/studyabroad.html");
                break;
            default:break;
        }
    }

}
