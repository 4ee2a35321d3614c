// Stand-in for the location SDK (a device service not available here); see stubs/ in README.
// start() reports one location to the registered listeners on the main thread. Its city comes from
// the system property "location.city" (default 杭州市).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final BDLocation location = new BDLocation(System.getProperty("location.city", "杭州市"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** The single location is already reported by start(). */
    public void requestLocation() {
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
    }
}
