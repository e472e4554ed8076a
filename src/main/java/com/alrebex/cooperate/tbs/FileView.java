/*
 * Custom FrameLayout that shows one file at a time by swapping its single child view. displayFile
 * first tells the open status listener whether the file exists and stops there for a missing or
 * null file. It then picks the viewer by extension and falls back to a centered name label.
 * release recycles the PDF view, stops the reader and clears the children.
 */
package com.alrebex.cooperate.tbs;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * Shows a document file: a PDF in the PDF viewer, any other file in the TBS document reader; a
 * file neither can open by its name.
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
    private TbsReaderView readerView;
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
        // A null file counts as missing. The listener hears false and nothing on screen changes,
        // so any earlier document stays visible.
        boolean exists = file != null && file.exists();
        if (openStatusListener != null) {
            openStatusListener.onOpenStatus(exists);
        }
        if (!exists) {
            return;
        }
        // The check ignores case, so report.PDF also goes to the PDF viewer.
        if (file.getName().toLowerCase().endsWith(".pdf")) {
            // Old children go first so that only the new view fills the frame.
            removeAllViews();
            pdfView = new PDFView(getContext(), null);
            addView(pdfView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // A load error falls back to showing the file name rather than leaving an empty frame.
            pdfView.fromFile(file).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable t) {
                    showName(file);
                }
            }).load();
        } else {
            // Any earlier reader is stopped before a new one replaces it.
            if (readerView != null) {
                readerView.onStop();
            }
            readerView = new TbsReaderView(getContext(), new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer code, Object o, Object o1) {
                }
            });
            String name = file.getName();
            // preOpen gets the text after the last dot: report.final.docx gives docx. For a name
            // with no dot, lastIndexOf returns -1, so README passes the whole name README.
            if (readerView.preOpen(name.substring(name.lastIndexOf('.') + 1), false)) {
                // Views are swapped only after the reader accepts the type, so a declined type
                // goes straight to showName.
                removeAllViews();
                addView(readerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                Bundle bundle = new Bundle();
                bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getPath());
                // The reader gets the app cache directory as its temp path.
                bundle.putString(TbsReaderView.KEY_TEMP_PATH, getContext().getCacheDir().getPath());
                readerView.openFile(bundle);
            } else {
                showName(file);
            }
        }
    }

    private void showName(File file) {
        removeAllViews();
        // The label is made once and reused. removeAllViews above detaches it, so adding it again
        // does not fail for already having a parent.
        if (nameView == null) {
            nameView = new TextView(getContext());
            nameView.setGravity(Gravity.CENTER);
        }
        nameView.setText(file.getName());
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Frees both viewers and empties the frame; displayFile can still be called afterwards and
     * builds fresh views.
     */
    public void release() {
        if (pdfView != null) {
            pdfView.recycle();
            pdfView = null;
        }
        if (readerView != null) {
            readerView.onStop();
            readerView = null;
        }
        removeAllViews();
    }
}
