package com.wellalia.wowojin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wellalia.wowojin.activity.HomeActivity;
import com.wellalia.wowojin.activity.LaunchActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

/**
 * The start: WWJApplication, the launcher, then HomeActivity with its three tabs, printing the
 * texts that the screen shows. Run with `mvn -q test -Dtest=Start`.
 */
public class Start extends AppTestCase {

    @Test
    public void startsAtTheLauncherAndReachesTheHomeTabs() {
        start(LaunchActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeActivity home = next(HomeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = texts(home.getWindow().getDecorView());
        System.out.println("HomeActivity shows: " + String.join(" | ", shown));
        assertTrue(shown.containsAll(List.of("首页", "钱包", "我的")));
    }
}
