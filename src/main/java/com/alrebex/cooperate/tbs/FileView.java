package com.alrebex.cooperate.tbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.io.File;

/**
 * Shows a document file: a PDF in the PDF viewer, any other file (or a PDF the viewer cannot
 * open) by its name.
 */
public class FileView extends FrameLayout {

    public interface OnFilePathListener {
        void onGetFilePath(FileView fileView);
    }

    public interface OnFileOpenStatusListener {
        void onOpenStatus(boolean flag);
    }

    private OnFilePathListener filePathListener;
    private OnFileOpenStatusListener openStatusListener;
    private PDFView pdfView;
    private TextView nameView;

    public FileView(Context context) {
        this(context, null);
    }

    public FileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGetFilePathListener(OnFilePathListener listener) {
        this.filePathListener = listener;
    }

    public void setFileOpenStatus(OnFileOpenStatusListener listener) {
        this.openStatusListener = listener;
    }

    public void displayFile(final File file) {
        boolean exists = file != null && file.exists();
        if (openStatusListener != null) {
            openStatusListener.onOpenStatus(exists);
        }
        if (!exists) {
            return;
        }
        if (file.getName().toLowerCase().endsWith(".pdf")) {
            removeAllViews();
            pdfView = new PDFView(getContext(), null);
            addView(pdfView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pdfView.fromFile(file).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable t) {
                    showName(file);
                }
            }).load();
        } else {
            showName(file);
        }
    }

    private void showName(File file) {
        removeAllViews();
        if (nameView == null) {
            nameView = new TextView(getContext());
            nameView.setGravity(Gravity.CENTER);
        }
        nameView.setText(file.getName());
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void release() {
        if (pdfView != null) {
            pdfView.recycle();
            pdfView = null;
        }
        removeAllViews();
    }
}
