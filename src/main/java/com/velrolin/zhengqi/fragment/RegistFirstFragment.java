/*
 * First registration step: collects a mobile number and an image captcha, then checks both against
 * the server in sequence before handing control back to the host activity. On creation it fetches
 * a captcha image, and the token that comes with it is stored on the activity; tapping the image
 * fetches a new one. Submitting, by button or the keyboard's Done action, validates the input
 * locally and copies the number and typed captcha onto the activity. It then verifies the captcha
 * with that token and, only if it passes, asks whether the number is already registered; a success
 * there calls the activity's firstStep. A rejected or failed captcha check always fetches a fresh
 * captcha.
 */
package com.velrolin.zhengqi.fragment;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.android.core.utils.Text.StringUtils;
import com.android.core.view.ClearEditText;
import com.android.core.view.TextImageButton;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiResponse;
import com.velrolin.event.request.ImageCodeRequest;
import com.velrolin.event.response.ImageCodeResponse;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.RegesiterActivity;
import com.velrolin.zhengqi.event.request.CheckImageCodeRequest;
import com.velrolin.zhengqi.event.request.CheckPhoneNumberRequest;
import com.velrolin.zhengqi.event.response.CheckPhoneNumberResponse;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

public class RegistFirstFragment extends BaseFragment {

    private ClearEditText cet_mobile;
    private Button btn_regist_first;
    private ClearEditText cet_imagecode;
    private TextImageButton codeImage;
    private String token;
    private String mobile;
    private String imageCode;
    private RegesiterActivity activity;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_registerfirst, container, false);
        // The host must be a RegesiterActivity or this cast throws ClassCastException; it is
        // assigned before getInfomation because the listeners built there are constructed with
        // activity.
        activity = ((RegesiterActivity) getActivity());
        findView(view);
        //请求图形验证码
        getInfomation();
        MobclickAgent.onPageStart(getClass().getName());
        return view;
    }

    private void findView(View view) {
        cet_mobile = (ClearEditText) view
                .findViewById(R.id.cet_register_mobile);
        // LengthFilter caps the field at 11 characters, so longer typed or pasted text is
        // truncated rather than rejected.
        cet_mobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        cet_mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // Only the Done action submits; returning false for other actions leaves them to
                // the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    next();
                    handled = true;
                }
                return handled;
            }
        });
        btn_regist_first = (Button) view.findViewById(R.id.btn_gotocode);
        btn_regist_first.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                next();
            }
        });
        //图形验证码输入
        cet_imagecode = (ClearEditText) view.findViewById(R.id.cet_register_imagecode);
        codeImage = (TextImageButton) view.findViewById(R.id.tib_code);
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInfomation();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void next() {
        // Hides the soft keyboard using the button's window token before reading and trimming the
        // number; a field of only spaces trims to empty and fails the first check.
        activity.imm.hideSoftInputFromWindow(btn_regist_first.getWindowToken(), 0); // 隐藏键盘
        mobile = cet_mobile.getText().toString().trim();
        if (check()) {
            activity.imgCaptcha = imageCode;
            activity.mobile_no = mobile;
            // This overwrites the value set two lines above, so the captcha check sends exactly
            // what the user typed, trimmed.
            activity.imgCaptcha = cet_imagecode.getText().toString().trim();
            imageCodeIsRight();
        }
    }

    /**
     * Checks run in order: empty number, empty captcha, then mobile format; the first failure
     * shows a toast, focuses its field and stops, so at most one message appears per attempt.
     */
    private boolean check() {
        boolean isRight = false;
        if (TextUtils.isEmpty(mobile)) {
            activity.showSystemToast(activity.getString(R.string.login_user_hintname));
            cet_mobile.requestFocus();
        } else if (TextUtils.isEmpty(cet_imagecode.getText().toString())) {
            activity.showSystemShortToast("请输入图形验证码");
            cet_imagecode.requestFocus();
        } else if (!StringUtils.isMobileNO(mobile)) {
            activity.showSystemToast(activity.getString(R.string.regesiter_phonewrongtype));
            cet_mobile.requestFocus();
        } else {
            isRight = true;
        }
        return isRight;
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 验证图形验证码是否正确
     */
    private void imageCodeIsRight() {
        activity.showProgress("验证图形码");
        // Pairs the typed captcha with the token from the most recent getInfomation response,
        // which lives on the activity rather than in this fragment.
        CheckImageCodeRequest request = new CheckImageCodeRequest(
                activity.token, activity.imgCaptcha
        );
        request.setListener(new Response.Listener<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                activity.cancelProgress();
                if (response.isSuccess()) {
                    // The registration check runs only after the server accepts the captcha, so
                    // the two requests never overlap for one submit.
                    checkPhoneRegistered();
                } else {
                    activity.showSystemToast("图形验证码错误");
                    // Loads a new image and token so the next attempt is checked against them.
                    getInfomation();
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage("验证图形码失败");
                getInfomation();
            }
        });
        RegesiterActivity.volleyHttpClient.doNetTask(3, request, false, false);
    }

    /**
     * 请求图形验证码
     */
    public void getInfomation() {
        ImageCodeRequest request = new ImageCodeRequest(ImageCodeResponse.class);
        request.setListener(new GlobalListener<ImageCodeResponse>(activity) {

            @Override
            public void onResponse(ImageCodeResponse response) {
                super.onResponse(response);
                // A null response or an empty captcha leaves the current image and token
                // untouched.
                if (response != null && !TextUtils.isEmpty(response.getCaptcha())) {
                    // Everything up to and including the first comma is dropped, so a prefix such
                    // as "data:image/png;base64," is removed; with no comma, indexOf gives -1 and
                    // substring(0) keeps the whole string.
                    byte[] decodedString = Base64.decode(response.getCaptcha().substring(response.getCaptcha().indexOf(",") + 1), Base64.DEFAULT);
                    // decodeByteArray returns null for bytes it cannot decode, in which case the
                    // button shows no image.
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    codeImage.setImageBitmap(decodedByte);
                    codeImage.setText("");
                    token = response.getToken();
                    // Stored on the activity because imageCodeIsRight reads activity.token when
                    // sending the check.
                    activity.token = response.getToken();
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                activity.showSystemToast("获取图形码失败，请点击重试");
                // With the image cleared the button shows this prompt instead, and clicking it
                // calls getInfomation again.
                codeImage.setText("获取验证码");
                codeImage.setImageBitmap(null);
            }
        });
        RegesiterActivity.volleyHttpClient.doNetTask(1, request, false, false);
    }

    private void checkPhoneRegistered() {
        activity.showProgress("验证手机号是否已经被注册");
        // Sends the trimmed number captured in next(), not the field's current text.
        CheckPhoneNumberRequest request = new CheckPhoneNumberRequest(mobile);
        request.setListener(new GlobalListener<CheckPhoneNumberResponse>(activity) {

            @Override
            public void onResponse(CheckPhoneNumberResponse response) {
                activity.cancelProgress();
                // A successful response moves the activity to its next step; any other result is
                // reported as the number being already registered.
                if (response.isSuccess()) {
                    activity.firstStep();
                } else {
                    activity.showSystemToast("手机号已经被注册！");
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                activity.showSystemToast("手机号验证失败");
            }
        });

        RegesiterActivity.volleyHttpClient.doNetTask(3, request, false, false);
    }
}
