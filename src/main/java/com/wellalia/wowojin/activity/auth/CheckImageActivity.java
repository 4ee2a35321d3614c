/*
 * Displays one image under a header whose title comes from the Intent. doOnCreate sets the layout,
 * creates the AQuery helper, binds the views and wires the back button before loading the image,
 * so createImage runs only after imageView and the header exist.
 */
package com.wellalia.wowojin.activity.auth;

import android.content.Intent;
import android.view.View;

import com.androidquery.AQuery;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.BaseActivity;
import com.wellalia.wowojin.ui.view.ClipImageView;
import com.wellalia.wowojin.ui.view.HeaderViewDate;
import com.wellalia.wowojin.utils.FileUtils;
import com.galdador.foundation.apache.lang.StringUtils;

import java.io.File;

public class CheckImageActivity extends BaseActivity {
    private AQuery aq;
    protected HeaderViewDate headerViewDate;
    private ClipImageView imageView;

    /**
     * Default title, kept when there is no Intent or it carries no intent_web_title extra.
     */
    private String title = "协议书";

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.check_image_activity);
        context = this;
        aq = new AQuery(this);
        initView();
        setupHeaderViewDate();
        createImage();
    }

    private void initView() {
        headerViewDate = (HeaderViewDate) findViewById(R.id.header_view_date);
        imageView = (ClipImageView) findViewById(R.id.check_image);
    }

    private void setupHeaderViewDate() {
        headerViewDate.getHeaderMiddleText().setText("协议书");
        headerViewDate.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A non-blank intent_image_url wins: AQuery loads it into the view and intent_image_file is
     * ignored. Only otherwise is the local file path read and decoded through
     * FileUtils.revisionImageSize with the value 500. When both are blank the view stays empty.
     */
    private void createImage() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("intent_web_title")) {
                title = intent.getStringExtra("intent_web_title");
            }
            String imageUrl = intent.getStringExtra("intent_image_url");
            if (StringUtils.isNotBlank(imageUrl)) {
                aq.id(imageView).image(imageUrl);
            } else {
                String imageFile = intent.getStringExtra("intent_image_file");
                if (StringUtils.isNotBlank(imageFile)) {
                    imageView.setImageBitmap(FileUtils.revisionImageSize(new File(imageFile), 500));
                }
            }
        }
        // Runs after the Intent is read and replaces the header text set in setupHeaderViewDate
        // with the resolved title.
        headerViewDate.getHeaderMiddleText().setText(title);
    }
}
