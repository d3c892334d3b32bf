/*
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener (not served on Maven Central):
 * receives the fixes of a LocationClient, on the main looper.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
