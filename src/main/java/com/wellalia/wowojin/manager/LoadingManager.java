/*
 * Declares a welcome-page-loaded flag with its setter, a get and set pair for the loading-image
 * file name, and three image requests.
 */
package com.wellalia.wowojin.manager;

/**
 * 欢迎页面
 */
public interface LoadingManager {

    boolean isWelcomePageLoad();

    void setWelcomePageLoaded();

    void getLoadingImage();

    void getWelcomeImages();

    void getHomePageADs();

    void setLoadingImageFile(String loadingImageFile);

    String getLoadingImageFile();
}
