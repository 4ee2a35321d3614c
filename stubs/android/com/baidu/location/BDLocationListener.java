// Stand-in for the location SDK (a device service not available here); see stubs/ in README.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
