/*
 * Screen for trying out the HD camera: on the camera button it reads checkboxes, an aspect-ratio
 * choice, optional width and height fields and a max-count field, and launches EGCamera with those
 * options and a fresh PhotoInstance. Any returned intent's "RETURN_PHOTOS" list replaces the
 * contents of photoList, and refreshAdapter shows it in a horizontal list. Tapping a photo opens
 * PicturePreviewActivity with every photo path and the tapped position. photoList is the one list
 * instance the adapter is built with, so it is refilled in place and never replaced.
 */
package com.alrebex.cooperate.ui.hdcamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alrebex.cooperate.R;
import com.alrebex.sdk.camera.EGCamera;
import com.alrebex.sdk.camera.model.PhotoInterface;
import com.alrebex.sdk.camera.ui.PicturePreviewActivity;
import com.alrebex.sdk.camera.ui.adapter.PhotoAdapter;
import com.alrebex.cooperate.widget.HorizontialListView;

import java.util.ArrayList;

public class HDCameraDemoActivity extends Activity {
    private CheckBox editCheckBox;
    private CheckBox shootCheckBox;
    private CheckBox timestampCheckBox;
    private CheckBox weatherCheckBox;
    private CheckBox frontCameraCheckBox;
    private CheckBox albumCheckBox;
    private RadioButton ratio34Radio;
    private RadioButton ratio169Radio;
    private EditText widthEdit;
    private EditText heightEdit;
    private EditText maxCountEdit;

    private HorizontialListView photoListView;
    private PhotoAdapter photoAdapter;
    /**
     * Final and shared with photoAdapter; onActivityResult clears and refills this same instance
     * rather than assigning a new list.
     */
    private final ArrayList<PhotoInterface> photoList = new ArrayList<PhotoInterface>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdcamerademo);
        editCheckBox = (CheckBox) findViewById(R.id.cb_edit);
        shootCheckBox = (CheckBox) findViewById(R.id.cb_shoot);
        timestampCheckBox = (CheckBox) findViewById(R.id.cb_timestamp);
        weatherCheckBox = (CheckBox) findViewById(R.id.cb_weather);
        frontCameraCheckBox = (CheckBox) findViewById(R.id.cb_front_camera);
        albumCheckBox = (CheckBox) findViewById(R.id.cb_album);
        RadioGroup ratio = (RadioGroup) findViewById(R.id.rg_len2wid);
        ratio34Radio = (RadioButton) findViewById(R.id.rb_len2wid_34);
        ratio169Radio = (RadioButton) findViewById(R.id.rb_len2wid_169);
        widthEdit = (EditText) findViewById(R.id.et_width);
        heightEdit = (EditText) findViewById(R.id.et_height);
        maxCountEdit = (EditText) findViewById(R.id.et_max_count);

        findViewById(R.id.bt_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed width and height win only when both fields are non-empty; if either is
                // blank the checked radio button decides. For example, width "3" and height "4"
                // give "3:4", while blank fields with the 16:9 radio checked give "16:9".
                String len2wid = "";
                if (TextUtils.isEmpty(widthEdit.getText()) || TextUtils.isEmpty(heightEdit.getText())) {
                    if (ratio34Radio.isChecked()) {
                        len2wid = "4:3";
                    } else if (ratio169Radio.isChecked()) {
                        len2wid = "16:9";
                    }
                } else {
                    len2wid = widthEdit.getText().toString() + ":" + heightEdit.getText().toString();
                }

                // Falls back to 3 photos when the count field is blank; otherwise the typed text
                // is parsed as an int.
                int maxCount = 3;
                if (!TextUtils.isEmpty(maxCountEdit.getText())) {
                    maxCount = Integer.parseInt(maxCountEdit.getText().toString());
                }

                // The 0 passed to start is not checked when the result comes back, because
                // onActivityResult reacts to any result that carries data.
                EGCamera.with(HDCameraDemoActivity.this)
                        .setOptions(new EGCamera.Options()
                                .setEditAble(editCheckBox.isChecked())
                                .setShootMode(shootCheckBox.isChecked())
                                .setShowTimestamp(timestampCheckBox.isChecked())
                                .setShowWeather(weatherCheckBox.isChecked())
                                .setUseFrontCamera(frontCameraCheckBox.isChecked())
                                .setFromPhotoAlbum(albumCheckBox.isChecked())
                                .setMaxPhotoCount(maxCount)
                                .setLen2wid(Integer.parseInt(len2wid.split(":")[0]), Integer.parseInt(len2wid.split(":")[1]))
                                .setPhotoInstance(new PhotoInstance()))
                        .start(0);
            }
        });

        findViewById(R.id.bt_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the custom size, so the next launch falls back to the radio-button
                // ratio.
                widthEdit.setText("");
                heightEdit.setText("");
            }
        });

        photoListView = (HorizontialListView) findViewById(R.id.photo_listview);
        photoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Collects the paths in adapter order so that the tapped position, sent as
                // "index", points at the same photo inside the "pictures" array.
                String[] pictures = new String[photoAdapter.getCount()];
                for (int i = 0; i < photoAdapter.getCount(); i++) {
                    pictures[i] = ((PhotoInterface) photoAdapter.getItem(i)).getPhotoPath();
                }
                Intent intent = new Intent(HDCameraDemoActivity.this, PicturePreviewActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("pictures", pictures);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked; any non-null data replaces the whole list
        // with the returned photos.
        if (data != null) {
            photoList.clear();
            photoList.addAll((ArrayList<PhotoInterface>) data.getSerializableExtra("RETURN_PHOTOS"));
            refreshAdapter();
        }
    }

    /**
     * The adapter is created on the first result and bound to photoList; later results only notify
     * it, because photoList has already been refilled in place.
     */
    private void refreshAdapter() {
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        } else {
            photoAdapter = new PhotoAdapter(this, photoList, false, false, false, false, null, null);
            photoListView.setAdapter(photoAdapter);
        }
    }
}
