/*
 * Stand-in for the Baidu location SDK (not served): the location listener; onReceiveLocation gets
 * each fix.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
