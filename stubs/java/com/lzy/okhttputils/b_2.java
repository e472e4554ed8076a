/* Stand-in for the okhttputils library (not served): OkHttpUtils under its renamed name b_2. */
package com.lzy.okhttputils;

public class b_2 extends OkHttpUtils {
}
