package com.wellalia.wowojin.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.wellalia.wowojin.R;
import com.wellalia.wowojin.manager.LoadingManager;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.utils.FileUtils;

import java.io.File;

/**
 * Start screen: refreshes the home ads and the loading image, shows the loading image saved last
 * time (if any) for a moment, then opens HomeActivity.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void doOnCreate() {
        setContentView(R.layout.activity_launch);

        LoadingManager loadingManager = ManagerFactory.getInstance().getLoadingManager();
        loadingManager.getHomePageADs();
        loadingManager.getLoadingImage();

        // Empty until a loading image has been saved once; then FileUtils gives null if it is gone.
        ImageView imageView = (ImageView) findViewById(R.id.launch_image);
        imageView.setImageBitmap(FileUtils.revisionImageSize(new File(loadingManager.getLoadingImageFile()), 2000));

        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(context, HomeActivity.class));
                finish();
            }
        }, 1500);
    }
}
