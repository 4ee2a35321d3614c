/*
 * Bottom-tab home screen hosting three child activities (main page, wallet and mine) in a TabHost
 * driven by this ActivityGroup's local activity manager. Each tab's indicator is an inflated view
 * tagged with the tab's tag, and that tag later selects its icon pair. Whenever the tab changes,
 * every indicator is restyled so only the current one shows the focus colour and the selected
 * icon.
 */
package com.wellalia.wowojin.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.wellalia.wowojin.R;
import com.wellalia.wowojin.activity.mine.MineHomeActivity;
import com.wellalia.wowojin.activity.wallet.WalletActivity;
import com.galdador.foundation.apache.lang.StringUtils;

public class HomeActivity extends ActivityGroup
{
    private AQuery aQuery;

    public static final String TAB_MAIN = "TAB_MAIN";
    public static final String TAB_WALLET = "TAB_WALLET";
    public static final String TAB_MINE = "TAB_MINE";

    protected TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        startup();
    }


    private void startup() {
        setContentView(R.layout.home_activity);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Intent-based tab content needs the local activity manager, and setup must come before
        // any addTab.
        tabHost.setup(getLocalActivityManager());

        // Tabs get indices 0, 1 and 2 in the order added, and the first becomes current, which is
        // why the main tab starts with its selected icon.
        addTabs();
        setOnTabChange();
    }

    private void setOnTabChange() {
        tabHost.setOnTabChangedListener(new HomeActivity.onTabSelectChangedListener());
        // Styles only the current tab; the others keep the icons given in addTab until the first
        // tab change restyles them all.
        updateTabById(tabHost, tabHost.getCurrentTab());
    }

    private void addTabs() {

        addMainTab();
        addWalletTab();
        addMineTab();
    }

    private void addMainTab() {

        addTab(R.drawable.home_selected, "首页", TAB_MAIN, HomePageActivity.class);
    }

    private void addWalletTab() {

        addTab(R.drawable.money_normal, "钱包", TAB_WALLET, WalletActivity.class);
    }

    private void addMineTab() {

        addTab(R.drawable.me_normal, "我的", TAB_MINE, MineHomeActivity.class);
    }


    private void addTab(int resourceId, String text, String tag, Class target) {

        addTab(resourceId, text, tag, new Intent(this, target));

    }

    private void addTab(int resourceId, String text, String tag, Intent intent) {
        // Inflated against the tab widget for its layout params but not attached; tabHost.addTab
        // attaches it as the indicator.
        View tabView = LayoutInflater.from(this).inflate(R.layout.tabitem, tabHost.getTabWidget(), false);
        // The tag is read back in updateTabById to pick this tab's icons.
        tabView.setTag(tag);
        TextView item = (TextView) tabView.findViewById(R.id.tab_text);
        item.setText(text);

        ImageView backView = (ImageView) tabView.findViewById(R.id.tab_image);
        backView.setBackgroundResource(resourceId);

        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tabView).setContent(intent));
    }

    private void updateTabs(TabHost tabHost) {

        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            updateTabById(tabHost, i);
        }

    }

    /**
     * Expects child i of the tab widget to be an indicator inflated in addTab, so that it has both
     * the text and the image view.
     */
    private void updateTabById(TabHost tabHost, int i) {

        View view = tabHost.getTabWidget().getChildAt(i);

        TextView tv = (TextView) view.findViewById(R.id.tab_text);
        ImageView im = (ImageView) view.findViewById(R.id.tab_image);

        int current = tabHost.getCurrentTab();

        tv.setTextColor(getResources().getColor((current == i) ?
                R.color.home_tab_foucs_bg : R.color.home_tab_bg));

        im.setBackgroundResource(getSelectTabBackground(current == i, String.valueOf(view.getTag())));
    }


    /**
     * Returns the selected or normal drawable for a known tag; a tag matching none of the three
     * returns 0.
     */
    private int getSelectTabBackground(boolean isCurrent, String tag) {
        int returnResId = 0;

        if (StringUtils.equals(TAB_MAIN, tag)) {

            if (isCurrent) {
                returnResId = R.drawable.home_selected;
            } else {
                returnResId = R.drawable.home_normal;
            }

        } else if (StringUtils.equals(TAB_WALLET, tag)) {
            if (isCurrent) {
                returnResId = R.drawable.money_selected;
            } else {
                returnResId = R.drawable.money_normal;
            }

        } else if (StringUtils.equals(TAB_MINE, tag)) {
            if (isCurrent) {
                returnResId = R.drawable.me_selected;
            } else {
                returnResId = R.drawable.me_normal;
            }

        }

        return returnResId;
    }


    private class onTabSelectChangedListener implements TabHost.OnTabChangeListener {

        @Override
        public void onTabChanged(String s) {

            // Every indicator is then refreshed, so the previously selected tab returns to its
            // normal colour and icon.
            tabHost.setCurrentTabByTag(s);
            updateTabs(tabHost);
        }
    }

}
