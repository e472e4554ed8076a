/*
 * Stand-in for the zxing-library (not served): the scan fragment. It shows the layout given by
 * CodeUtils.setFragmentArgs; the live camera preview is a device and is not shown: a frame the camera
 * sees is handed to decodeFrame, and a decode result goes to the callback through handleDecode.
 * Decoding of a picture goes through CodeUtils.analyzeBitmap.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
    }

    /** A camera frame: decoded as the library's decode thread does, then handled as a scan result. */
    public void decodeFrame(Bitmap frame) {
        String text = frame == null ? null : CodeUtils.decode(frame);
        handleDecode(text == null ? null : new Result(text, null, null, BarcodeFormat.QR_CODE), frame);
    }

    public void handleDecode(Result result, Bitmap barcode) {
        if (analyzeCallback == null) {
            return;
        }
        if (result == null || TextUtils.isEmpty(result.getText())) {
            analyzeCallback.onAnalyzeFailed();
        } else {
            analyzeCallback.onAnalyzeSuccess(barcode, result.getText());
        }
    }
}
