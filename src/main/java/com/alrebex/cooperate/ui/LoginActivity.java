/*
 * Runs the login screen. onCreate secures the window, finds the views, fills in the saved name and
 * password, wires the input listeners, asks for storage and phone-state permissions and clears
 * notifications. doLogin checks the input and then logs in one of two ways. With a network,
 * HttpMgr.loginNew runs with a callback that saves the credentials and the user JSON, resumes push
 * and opens MainActivity. Without one, the input is compared with the saved credentials. A captcha
 * becomes required once loadCaptcha has shown its panel. In test environments an environment
 * picker and an address field drive ServerConfig's server URL through a stored "beta_network"
 * index.
 */
package com.alrebex.cooperate.ui;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.base.BaseApplication;
import com.alrebex.cooperate.common.ApiUrls;
import com.alrebex.cooperate.common.ServerConfig;
import com.alrebex.cooperate.http.HttpRequests;
import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.mgr.UserMgr;
import com.alrebex.cooperate.network.HttpCallback;
import com.alrebex.cooperate.ui.base.BaseActivity;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.AppUtils;
import com.alrebex.cooperate.util.ObjectStore;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.CustomDialog;
import com.alrebex.cooperate.widget.LoadingDialogHelper;
import com.alrebex.cooperate.widget.SyncPopupWindow;
import com.alrebex.sdk.hdkeyboard.KeyboardHelper;
import com.lzy.okhttputils.callback.BitmapCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so the anonymous callbacks below can pass it wherever a Context is
     * needed.
     */
    private Context context;
    private EditText usernameInput;
    private EditText passwordInput;
    private EditText addressInput;
    private Button switchNetWorkButton;
    /**
     * Custom keyboard bound to the password field. It is created in showPermissionChangedDialog,
     * so onBackPressed and onPause check it for null before use.
     */
    private KeyboardHelper keyboardHelper;
    private AppCompatImageView passwordVisibleIcon;
    private ImageView deleteUsernameIcon;
    private ImageView inputCodeImage;
    /**
     * Its visibility decides whether checkInputCode demands a code, and loadCaptcha is what makes
     * it visible.
     */
    private View inputCodePanel;
    private EditText inputCodeEdit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // FLAG_SECURE stops the window from being captured in screenshots or shown on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_login);
        initView();
        // Despite its name, this wires the captcha image click, the password keyboard and the
        // username watcher. It must run after initView because it uses the views found there.
        showPermissionChangedDialog();
        String permissions[] = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        // A refusal reaches onPermissionsDenied, which shows a dialog whose only choices exit the
        // app.
        requestPermissionsIfNeeded(permissions);
        // 清除通知
        NotificationManager m = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // getSystemService can return null, so the cancel is guarded.
        if (m != null)
            m.cancelAll();
    }

    @Override
    protected void onPermissionsDenied(String[] deniedPermission) {
        // Any denied permission leads to the blocking exit dialog.
        showPermissionDialog();

    }

    @Override
    protected void onPermissionsGranted() {
    }


    @Override
    protected void initView() {
        passwordVisibleIcon = (AppCompatImageView) findViewById(R.id.iv_password_visable);
        deleteUsernameIcon = (ImageView) findViewById(R.id.iv_delete_username);
        switchNetWorkButton = (Button) findViewById(R.id.btnSwitchNetWork);
        addressInput = (EditText) findViewById(R.id.et_address);
        usernameInput = (EditText) findViewById(R.id.username);
        passwordInput = (EditText) findViewById(R.id.psw);
        ((TextView) findViewById(R.id.commit)).setText(R.string.login);
        inputCodeEdit = findView(R.id.activity_login_inputcode_et);
        inputCodeImage = findView(R.id.activity_login_inputcode_iv);
        inputCodePanel = findView(R.id.activity_login_inputcode_panel);
        if (ServerConfig.isTestEnv) {

            // The saved environment index is read as a string and defaults to "0", the first entry
            // of envNames.
            String network = (String) ObjectStore.get(this, "beta_network", (Object) "0");
            try {
                int networkPosition = Integer.parseInt(network);
                switchNetWorkButton.setText(ServerConfig.envNames[networkPosition]);
                addressInput.setText(ServerConfig.currentServerUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ServerConfig.refreshServerUrl();
            switchNetWorkButton.setOnClickListener(this);
            switchNetWorkButton.setVisibility(View.VISIBLE);
            addressInput.setVisibility(View.VISIBLE);
        } else {
            switchNetWorkButton.setVisibility(View.GONE);
            addressInput.setVisibility(View.GONE);
        }

        String savedName = SpMgr.getLoginName();
        String savedPsw = SpMgr.getLoginPsw();
        usernameInput.setText(savedName);
        usernameInput.setSelection(savedName.length());
        passwordInput.setText(savedPsw);
        // The username watcher is attached only later in onCreate, so this prefill does not fire
        // it, and the delete icon has to be shown here by hand.
        if (usernameInput.getText().toString().length() > 0) {
            deleteUsernameIcon.setVisibility(View.VISIBLE);
        }
    }

    private void togglePasswordVisibility(EditText pswView) {
        // Only the visible branch sets the bare VISIBLE_PASSWORD variation, so an exact match
        // means the text is shown now. The hidden branch combines the class and variation bits,
        // which never matches, so the next tap reveals again.
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == pswView.getInputType()) {
            pswView.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pswView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordVisibleIcon.setImageResource(R.drawable.icon_visibility_off_24);
        } else {
            pswView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            pswView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordVisibleIcon.setImageResource(R.drawable.icon_visibility_on_24);
        }
        // Moves the caret back to the end of the text after the input type and transformation
        // change.
        pswView.setSelection(pswView.getText().toString().length());
    }

    private void showPermissionChangedDialog() {
        inputCodeImage.setOnClickListener(this);
        this.keyboardHelper = new KeyboardHelper(this, this.passwordInput);
        // Shows the delete icon while the name is non-empty and hides it when the name is empty.
        // Clearing the name with the delete icon therefore hides the icon again.
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    if (deleteUsernameIcon.getVisibility() == View.GONE) {
                        deleteUsernameIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (deleteUsernameIcon.getVisibility() == View.VISIBLE) {
                        deleteUsernameIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the custom keyboard is open, Back only closes it and stays on this screen.
        if ((this.keyboardHelper != null) && (this.keyboardHelper.isShowing())) {
            this.keyboardHelper.hide();
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the captcha image and the environment button are given this
        // listener in the code shown here.
        switch (v.getId()) {
            case R.id.commit:
                doLogin();
                break;
            case R.id.iv_password_visable:
                togglePasswordVisibility(passwordInput);
                break;
            case R.id.activity_login_inputcode_iv:
                loadCaptcha();
                break;
            case R.id.tvRegister:
                startActivity(new Intent(LoginActivity.this, RegistActivity.class));
                break;
            case R.id.tvHaveProblem:
                startActivity(new Intent(LoginActivity.this, CannotLoginActivity.class));
                break;
            case R.id.iv_delete_username:
                // The username watcher sees the empty text and hides this icon.
                usernameInput.setText("");
                break;
            case R.id.btnSwitchNetWork:
                showNetworkMenu();
                break;
            default:
                break;
        }
    }

    private void loadCaptcha() {
        // The panel is shown before the request, so login requires a code from this point on even
        // if the image never arrives.
        inputCodePanel.setVisibility(View.VISIBLE);
        HttpRequests.executeRequestWithCallback(this, ApiUrls.captchaUrl(), new BitmapCallback() {
            @Override
            public void onResponse(boolean isFromCache, Bitmap path, Request request, @Nullable Response response) {
                inputCodeImage.setImageBitmap(path);
                // A new image invalidates any code typed for the previous one, so the entry is
                // cleared.
                inputCodeEdit.setText("");
            }
        });
    }

    private void showNetworkMenu() {
        final List<String> items = new ArrayList<String>();
        // The items mirror envNames one to one, so a clicked position is the environment index.
        Collections.addAll(items, ServerConfig.envNames);
        final SyncPopupWindow popup = new SyncPopupWindow(this);
        popup.setMultiSelect(false);
        popup.setMode(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        popup.setItems(items);
        popup.showAsDropDown(switchNetWorkButton);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                switchNetWorkButton.setText(items.get(position));
                // Saved as a decimal string, the same form initView parses back with
                // Integer.parseInt.
                SpMgr.putKeyValues("beta_network", String.valueOf(position));

                ServerConfig.refreshServerUrl();
                addressInput.setText(ServerConfig.currentServerUrl);
                // If the refreshed URL is empty, a toast asks for an address, while the chosen
                // index stays saved.
                if (TextUtils.isEmpty(addressInput.getText().toString())) {
                    ToastUtil.show(LoginActivity.this, "请输入地址");
                    return;
                }
                ToastUtil.showLong(context, ServerConfig.currentServerUrl);
            }
        });
    }

    // 登陆
    private void doLogin() {
        // 快速点击
        if (AppUtils.isFastClick()) {
            return;
        }

        // 测试环境下选择自定义地址时，保存地址并刷新服务地址
        if (ServerConfig.isTestEnv && "6".equals((String) ObjectStore.get(this, "beta_network", (Object) "0"))) {
            // A custom environment needs an address typed in; with an empty field the login stops
            // here.
            if (TextUtils.isEmpty(addressInput.getText().toString())) {
                ToastUtil.show(this, "请输入地址");
                return;
            }
            ObjectStore.put(BaseApplication.getInstance(), "custom_url",
                    (Object) addressInput.getText().toString());
            ServerConfig.refreshServerUrl();
        }
        final String username;
        final String password;
        final String captcha;
        username = usernameInput.getText().toString().trim();
        // Both fields are trimmed. Since the successful paths save these trimmed values, offline
        // login later compares like with like.
        password = passwordInput.getText().toString().trim();
        captcha = inputCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(getApplicationContext(), R.string.input_name);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getApplicationContext(), R.string.input_psw);
            return;
        }
        // A code is required only while the captcha panel is showing.
        if (!checkInputCode(captcha)) {
            return;
        }
        // 判断网络、读取账号信息、登录等
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The loading dialog is dismissed at the start of both callback paths.
            LoadingDialogHelper.showLoading(this, R.string.loading, true, null);
            HttpCallback callback = new HttpCallback() {
                @Override
                public void httpfalse(String responseString, int count) {
                    LoadingDialogHelper.dismissLoading();
                    ToastUtil.show(context, responseString);
                    // An error that mentions the captcha loads a fresh image, which also opens the
                    // panel and makes a code required next time.
                    if ((!TextUtils.isEmpty(responseString)) && (responseString.contains("验证码"))) {
                        loadCaptcha();
                    }
                }

                @Override
                public void httpSucc(String responseString, int count) {
                    LoadingDialogHelper.dismissLoading();

                    // The credentials are saved before the response is parsed. Any exception from
                    // saving or parsing shows a toast and returns, so the user stays on this
                    // screen.
                    try {
                        // 保存用户名和密码
                        SpMgr.saveLoginNamePsw(username, password);
                        // 解析并保存用户信息
                        Logger.debug("HTTP", responseString);
                        UserMgr um = new UserMgr(context);
                        um.saveUser(new JSONObject(responseString));

                    } catch (Exception e) {
                        // A database that cannot be opened gets its own message, asking the user
                        // to delete the database.
                        if (e instanceof SQLiteCantOpenDatabaseException) {
                            ToastUtil.show(context, "数据库出错，请删除数据库");
                        } else {
                            ToastUtil.show(context, "出错了，请重试");
                        }
                        e.printStackTrace();
                        return;
                    }

                    // 登陆成功, 开启推送
                    if (JPushInterface.isPushStopped(getApplicationContext())) {
                        JPushInterface.resumePush(getApplicationContext());
                    }

                    // 跳转
                    startActivity(new Intent(context, MainActivity.class));
                    // Finishing removes the login screen, so Back from MainActivity does not
                    // return here.
                    finish();
                }
            };

            HttpMgr.loginNew(username, password, captcha, callback, 1);
        } else {
            // With no network, login falls back to the saved credentials.
            offlineLogin(username, password);
        }
    }

    /*检测输入验证码*/
    private boolean checkInputCode(String captcha) {
        // isShown is false when the panel or any ancestor is not visible, and then no code is
        // needed.
        if (!inputCodePanel.isShown()) {
            return true;
        }
        if (TextUtils.isEmpty(captcha) || TextUtils.isEmpty(captcha.trim())) {
            ToastUtil.show(getApplicationContext(), "验证码不能为空");
            return false;
        }
        return true;
    }

    // 离线登录
    private void offlineLogin(String username, String password) {
        String savedName = SpMgr.getLoginName();
        String savedPsw = SpMgr.getLoginPsw();
        // Exact comparison of the trimmed input with the saved values. For example, with
        // "alice"/"pw1" saved, typing " alice " and "pw1" matches because doLogin trimmed the
        // name.
        if (username.equals(savedName) && password.equals(savedPsw)) {
            SpMgr.saveLoginNamePsw(username, password);
            startActivity(new Intent(context, MainActivity.class));
            finish();
            return;
        }
        ToastUtil.show(context, "离线登录失败");
        // A failed offline attempt also opens the captcha panel and starts fetching an image.
        loadCaptcha();
    }

    private void showPermissionDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("当前应用需要读取SD卡的权限，用于存取应用使用过程中的缓存数据，否则将无法继续使用。");
        builder.setPositiveButton("退出并设置权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the app's settings page and then exits, so the user can grant the
                // permission and start again.
                AppUtils.openAppSettings(LoginActivity.this, ServerConfig.baseDir);
                AppManager.getInstance().exitApp();
            }
        });
        builder.setNegativeButton("退出程序", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppManager.getInstance().exitApp();
            }
        });
        CustomDialog dialog = builder.create();
        // The dialog cannot be cancelled, so the user must choose one of the two exit buttons.
        dialog.setCancelable(false);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        // Widens the message to the full dialog width and centres it.
        ViewGroup.LayoutParams lp = tvMessage.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        tvMessage.setLayoutParams(lp);
        tvMessage.setGravity(Gravity.CENTER);
        dialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial finger-down is checked, so the keyboard is hidden once per touch rather
        // than on every move.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so the touched view still receives its click.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {

        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds come from the view's window position plus its size. For an EditText at (40,
            // 300) sized 600x120, the inside is x 40..640 and y 300..420. A touch at (100, 500) is
            // outside, and strict comparisons also count an edge like x=40 as outside.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // No focused view, or a focus that is not an EditText, never hides the keyboard.
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token, when no window is attached, is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes the custom keyboard so it is not left open on return.
        if (keyboardHelper != null && keyboardHelper.isShowing()) {
            keyboardHelper.hide();
        }

    }
}
