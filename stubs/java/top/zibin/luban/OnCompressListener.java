/* Stand-in for the Luban library (not served): the listener of an image compression (the app's ImageCompressor does the work). */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
