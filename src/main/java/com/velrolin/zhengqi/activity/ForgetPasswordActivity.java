/*
 * Changes the password for the user id kept in preferences. It fetches an image captcha, checks
 * the old, new and repeated passwords and the typed code on the device, then asks the server to
 * verify the captcha, and only after that succeeds sends the change request. The trimmed inputs
 * stored by checkNull, and the token and image kept from the last successful captcha fetch, are
 * shared state that the later network steps read. The mode extra only chooses the title text, and
 * a successful change closes the screen.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.core.view.ClearEditText;
import com.android.core.view.TextImageButton;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiResponse;
import com.velrolin.event.request.ImageCodeRequest;
import com.velrolin.event.response.ImageCodeResponse;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.CheckCaptchaRequest;
import com.velrolin.zhengqi.event.request.UpdatePasswordRequest;
import com.velrolin.zhengqi.event.response.UpdatePasswordResponse;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordActivity extends BaseActivity {

    //忘记密码
    public static final int FORGET = 0x0001;
    //修改密码
    public static final int UPDATE = 0x0002;

    private String userId;
    private TextView title;
    private ImageView back;
    private ClearEditText cet_oldpwd,  cet_pwd, cet_repeat_pwd, cet_imagecode;
    private String oldPwd, mobile, code, token, img, pwd, repeatPwd;
    private Button btn_commit;
    private TextImageButton codeImage;

    /**
     * Defaults to UPDATE when the launching intent has no mode extra.
     */
    private int mode;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        // Read once here; both the captcha check and the update request send this id.
        userId = preferenceStorageService.getUserId();
        getImagecode();
        // Must run before findView, because findView picks the title from mode.
        getIntents();
        findView();
    }

    private void getIntents(){
        Intent intent=getIntent();
        if(intent!=null) {
            mode = intent.getIntExtra("mode", UPDATE);
        }
    }

    private void findView() {
        back = (ImageView) findViewById(R.id.btn_back);
        title=(TextView)findViewById(R.id.title);
        cet_oldpwd = (ClearEditText) findViewById(R.id.cet_oldpwd);
        cet_pwd = (ClearEditText) findViewById(R.id.cet_pwd);
        cet_repeat_pwd = (ClearEditText) findViewById(R.id.cet_commitpwd);
        cet_imagecode = (ClearEditText) findViewById(R.id.cet_imagecode);

        // Pressing Done in the captcha field submits just like the button, passing null because
        // getMessage never reads its view.
        cet_imagecode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ( actionId == EditorInfo.IME_ACTION_DONE) {
                    getMessage(null);
                    return true;
                }
                return false;
            }
        });
        codeImage = (TextImageButton) findViewById(R.id.tib_code);
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed answer is cleared before refetching, so an answer to the old image is
                // not sent with the new one.
                cet_imagecode.setText("");
                getImagecode();
            }
        });
        btn_commit = (Button) findViewById(R.id.btn_commit);
        // The label is set in code and is the same in both modes.
        btn_commit.setText("确定修改");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(mode==UPDATE) {
            title.setText(getString(R.string.updatepwd));
        }else{
            title.setText(getString(R.string.forgetpwd));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName()); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    public void getMessage(View view) {
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // Network work starts only when every local check passes; the captcha check runs first and
        // chains the password update from its success.
        if (checkNull()) {
            checkCaptcha();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and focuses
     * that field; true comes back only when all of them pass. It also stores the trimmed values in
     * fields for the later requests, so leading and trailing spaces are never sent.
     */
    private boolean checkNull() {
        boolean isFool = false;
        oldPwd = cet_oldpwd.getText().toString().trim();
        code = cet_imagecode.getText().toString().trim();
        pwd = cet_pwd.getText().toString().trim();
        repeatPwd = cet_repeat_pwd.getText().toString().trim();

        if (TextUtils.isEmpty(oldPwd)) {
            showSystemShortToast("请输入原密码");
            cet_oldpwd.requestFocus();
        } else if (oldPwd.length() < 6 || oldPwd.length() > 16) {
            showSystemShortToast(getString(R.string.register_hint_pwd));
            cet_oldpwd.requestFocus();
        } else if (TextUtils.isEmpty(pwd)) {
            showSystemShortToast(getString(R.string.regesiter_user_hintpwd));
            cet_pwd.requestFocus();
        } else if (TextUtils.isEmpty(repeatPwd)) {
            showSystemShortToast(getString(R.string.regesiter_user_hintcommitpwd));
            cet_repeat_pwd.requestFocus();
        } else if(pwd.equals(oldPwd)){
            showSystemShortToast("新密码原密码不能相同");
            cet_pwd.requestFocus();
        }else if (!pwd.matches("(?![\\d]+$)(?![a-zA-Z]+$)(?![$@$!%*#?&]+$)[\\da-zA-Z$@$!%*#?&]{8,16}")) {
            showSystemShortToast(getString(R.string.register_hint_pwd));
            cet_pwd.requestFocus();
        } else if (!pwd.equals(repeatPwd)) {
            showSystemShortToast("两次新密码输入不同");
            cet_repeat_pwd.requestFocus();
        } else if (TextUtils.isEmpty(code)) {
            showSystemShortToast("请输入验证码");
            cet_imagecode.requestFocus();
        } else {
            isFool = true;
        }
        return isFool;
    }

    private void checkCaptcha() {
        // Sends the captcha string exactly as received, prefix included, with the token from the
        // same response; before any successful fetch both are null.
        CheckCaptchaRequest request = new CheckCaptchaRequest(userId, img, token, code, ApiResponse.class);
        request.setListener(new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                if(response!=null){
                    // Only success chains into updatePwd; a rejection fetches a new image but
                    // leaves the typed code in the field, and a null response is reported as a
                    // network error.
                    if (response.isSuccess()){
                        updatePwd();
                    }else{
                        showSystemShortToast("验证码过期！");
                        getImagecode();
                    }
                }else{
                    showSystemShortToast("网络连接错误。");
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showSystemShortToast("网络连接错误。");
            }
        });
        volleyHttpClient.doNetTask(3, request, false);
    }

    private void updatePwd() {
        // The captcha code is sent again together with both passwords.
        UpdatePasswordRequest request = new UpdatePasswordRequest(userId, oldPwd, pwd, code, UpdatePasswordResponse.class);
        request.url = BASEURL + "newAccount/change_password";
        request.setListener(new GlobalListener<UpdatePasswordResponse>(this) {
            @Override
            public void onResponse(UpdatePasswordResponse response) {
                // The shared listener handles the response first; this override then acts on the
                // success flag.
                super.onResponse(response);
                if (response.isSuccess()) {
                    showSystemShortToast("修改成功");
                    finish();
                } else {
                    // The server's own message is shown as it arrives.
                    showSystemShortToast(response.getMessage());
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showSystemShortToast("修改失败");
            }
        });
        volleyHttpClient.doNetTask(4, request, false, true);
    }

    public void getImagecode() {
        ImageCodeRequest request = new ImageCodeRequest(ImageCodeResponse.class);
        // The current time in milliseconds gives each fetch a distinct URL.
        request.url = URL_BASE + String.format("/register/captcha?timestamp=%1$s", System.currentTimeMillis());
        request.setListener(new GlobalListener<ImageCodeResponse>(this) {
            @Override
            public void onResponse(ImageCodeResponse response) {
                super.onResponse(response);
                // A null response or an empty captcha leaves the previous image and token in
                // place.
                if (response != null && !TextUtils.isEmpty(response.getCaptcha())) {
                    // captcha arrives as a data URI; decode the Base64 part after the comma
                    byte[] bitmapArray;
                    // Without a comma, indexOf returns -1 and adding 1 gives 0, so the whole
                    // string is decoded.
                    bitmapArray = Base64.decode(response.getCaptcha().substring(response.getCaptcha().indexOf(",") + 1),
                            Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length);
                    codeImage.setImageBitmap(bitmap);
                    codeImage.setText("");
                    // Kept only after the image is shown; checkCaptcha sends both, so a submit
                    // matches the last image that loaded.
                    token = response.getToken();
                    img = response.getCaptcha();
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showSystemShortToast("获取图形码失败，请点击重试");
                // On failure the image is replaced by a text prompt; tapping it runs the click
                // listener, which fetches again.
                codeImage.setText("获取验证码");
                codeImage.setImageBitmap(null);
            }
        });

        volleyHttpClient.doNetTask(1, request, false, true);
    }


    /**
     * Static entry point; mode should be FORGET or UPDATE and is read back by getIntents.
     */
    public static void startAc(Context activity, int mode){
        Intent intent=new Intent(activity, ForgetPasswordActivity.class);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }
}
