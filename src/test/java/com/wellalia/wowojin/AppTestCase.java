package com.wellalia.wowojin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.model.AppUser;
import com.wellalia.wowojin.utils.Des3;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import loanserver.LoanServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the loan-server stand-in on port 9090, which every host
 * name of the app reaches through stubs/hosts. Server and app state outlive a test, so each test
 * works with users of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static LoanServer server;
    private static int userCount;

    @Before
    public void resetApp() throws Exception {
        if (server == null && isFree(9090)) {
            server = LoanServer.start(9090);
        }
        WWJApplication.setUserToken(null);
        WWJApplication.setAccount(null);
        WWJApplication.setChooseCity(null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops the starts recorded by earlier tests
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        waitUntil(() -> WWJApplication.getAreas() != null);
    }

    static boolean isFree(int port) {
        try (ServerSocket socket = new ServerSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper, where the app's server answers arrive, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers and logs in a new user through the app's UserManager; returns the username. */
    protected static String loginNewUser(String password) throws Exception {
        String username = "139" + String.format("%08d", System.nanoTime() % 100000000L + userCount++);
        post("http://api.example:9090/wwk/user/registercode", "{\"telPhone\":\"" + username + "\"}");
        AppUser user = new AppUser();
        user.setUsername(username);
        user.setTelphone(username);
        user.setPassword(Des3.encode(password));
        user.setAreaname("杭州市");
        user.setCode(server.smsCode(username));
        ManagerFactory.getInstance().getUserManager().register(user);
        waitUntil(() -> WWJApplication.getUserToken() != null);
        WWJApplication.setUserToken(null);
        ManagerFactory.getInstance().getUserManager().login(username, password);
        waitUntil(() -> WWJApplication.getAccount() != null && WWJApplication.getUserToken() != null);
        return username;
    }

    /** Posts JSON to the server as a page or another client would; returns the answer. */
    protected static String post(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Starts the activity that the app asked for next (from any screen), checking its class. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " but got " + intent);
        }
        return start(type, intent);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts shown by the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
