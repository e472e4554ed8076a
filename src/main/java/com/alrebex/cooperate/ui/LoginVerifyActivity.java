/*
 * Runs a verification screen whose header shows a title and a register shortcut that opens
 * RegistActivity. Tapping the constructor field opens a popup list built from the fixed names
 * array. Choosing an item stores its index in selectIndex and shows that name. The commit button
 * opens MainActivity and finishes this screen. Permissions are checked before the views are set
 * up.
 */
package com.alrebex.cooperate.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.PermissionUtil;
import com.alrebex.cooperate.widget.LoadingDialogHelper;

public class LoginVerifyActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private PopupWindow popupWindow;
    /**
     * Index into names of the current choice. It starts at 0 and is handed to the popup builder
     * when the list opens.
     */
    private int selectIndex;
    private TextView selectConstructor;
    private final String[] names = {"张三", "李四"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_login_verify);
        // Permissions are checked before initView runs.
        PermissionUtil.checkPermissions(LoginVerifyActivity.this);
        initView();
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        // Delegates unchanged to the superclass.
        return super.checkPermission(permission,pid,uid);
    }


    @Override
    protected void initView() {
        TextView titile = (TextView) findViewById(R.id.title);
        titile.setText(getResources().getString(R.string.login_verify_title));
        TextView r = (TextView) findViewById(R.id.right_text);
        r.setVisibility(View.VISIBLE);
        r.setText(getResources().getString(R.string.regist));
        // 15 pixels of space between the register icon and its text.
        r.setCompoundDrawablePadding(15);
        r.setCompoundDrawablesWithIntrinsicBounds(R.drawable.verification_icon_register, 0, 0, 0);
        r.setOnClickListener(this);
        selectConstructor = (TextView) findViewById(R.id.select_constructor);
    }

    private void showPopupList(View parent, String[] items, int index, View.OnClickListener listener) {
        final Window window = getWindow();
        View contentView = LoadingDialogHelper.buildTabMenu(2, R.layout.page_unitlist_linear, getLayoutInflater(), items, index,
                listener);
        // Kept in a field so onClick and ItemClickListener can close it later.
        popupWindow = LoadingDialogHelper.showPopupWithBackground(contentView, getWindow());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Sets the window alpha back to 1.0 whenever the popup closes, however it was
                // dismissed.
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 1.0f;// 设置屏幕透明度
                window.setAttributes(params);
            }
        });
        popupWindow.showAsDropDown(parent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.right_text:
                startActivity(new Intent(context, RegistActivity.class));
                break;
            case R.id.select_constructor:
                showPopupList(v, names, selectIndex, new ItemClickListener());
                break;
            default:
                // A click on any other handled view closes the open popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Each item's tag must hold its numeric position. For example, tag "1" selects
            // names[1] and shows it in the field.
            selectIndex = Integer.parseInt(v.getTag().toString());
            selectConstructor.setText(names[selectIndex]);
        }

    }


}
