/* Stand-in for the Baidu location SDK (not served): the location listener (renamed); a = onReceiveLocation. */
package com.baidu.location;

public abstract class b_2 {
    public abstract void a(BDLocation location);
}
