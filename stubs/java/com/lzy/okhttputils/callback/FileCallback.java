/* Stand-in for the okhttputils library (not served): the file download callback under its own name. */
package com.lzy.okhttputils.callback;

public abstract class FileCallback extends com.lzy.okhttputils.a.c {
    public FileCallback(String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
    }
}
