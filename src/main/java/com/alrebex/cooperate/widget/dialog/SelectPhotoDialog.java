/*
 * Bottom sheet offering four photo sources (other, album, camera and take photo) plus cancel. A
 * tap on a source is forwarded to the PhotoSourceListener and then closes the sheet, while cancel
 * just closes it. Callers may hide the album or other rows before showing it.
 */
package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.widget.dialog.base.BottomDialog;

public class SelectPhotoDialog extends BottomDialog implements View.OnClickListener {

    /**
     * May be null, and while it is, taps on source rows do nothing and the sheet stays open.
     */
    PhotoSourceListener listener;

    public SelectPhotoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_selectphoto);
    }

    public void hideAlbumOption() {
        // GONE rather than INVISIBLE, so the row also gives up its space and can no longer be
        // tapped.
        findViewById(R.id.dialog_selectphoto_album).setVisibility(View.GONE);
    }

    public void hideOtherOption() {
        findViewById(R.id.dialog_selectphoto_other).setVisibility(View.GONE);
    }

    public void setDescription(String description) {

    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.dialog_selectphoto_other).setOnClickListener(this);
        findViewById(R.id.dialog_selectphoto_album).setOnClickListener(this);
        findViewById(R.id.dialog_selectphoto_camera).setOnClickListener(this);
        findViewById(R.id.dialog_selectphoto_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_selectphoto_take_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_selectphoto_other:
                // The listener runs before dismiss, so it is called while the sheet is still
                // showing.
                if (listener != null) {
                    listener.onOther();
                    dismiss();
                }
                break;
            case R.id.dialog_selectphoto_album:
                if (listener != null) {
                    listener.onAlbum();
                    dismiss();
                }
                break;
            case R.id.dialog_selectphoto_camera:
                if (listener != null) {
                    listener.onCamera();
                    dismiss();
                }
                break;
            case R.id.dialog_selectphoto_cancel:
                // Cancel is the only row that closes the sheet without needing a listener.
                dismiss();
                break;
            case R.id.dialog_selectphoto_take_photo:
                if (listener != null) {
                    listener.onTakePhoto();
                    dismiss();
                }
                break;
        }
    }

    /**
     * Each method matches one source row, and one tap calls exactly one of them.
     */
    public static interface PhotoSourceListener {
        void onOther();

        void onCamera();

        void onAlbum();

        void onTakePhoto();
    }

    public void setPhotoSourceListener(PhotoSourceListener listener) {
        this.listener = listener;
    }
}
