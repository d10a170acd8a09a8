package com.velrolin.zhengqi.fragment;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.core.utils.Text.MatchUtils;
import com.android.core.utils.Text.StringUtils;
import com.android.core.view.ClearEditText;
import com.android.core.view.TextImageButton;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiResponse;
import com.velrolin.event.request.ImageCodeRequest;
import com.velrolin.event.response.ImageCodeResponse;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.RegesiterActivity;
import com.velrolin.zhengqi.activity.XieyiActivity;
import com.velrolin.zhengqi.event.request.NewSmsCaptchaRequest;
import com.velrolin.zhengqi.event.request.YuyinRequest;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册第二步填写资料
 *
 */
public class RegistSecondFragment extends BaseFragment{
    private Button btn_regist;
    private Button btn_code;
    private ClearEditText cet_pwd;
    private ClearEditText cet_code;
    private ClearEditText cet_imagecode;
    private ClearEditText cet_referal;
    private TextImageButton codeImage;
    private String pwd;
    private String code;
    private String token;
    private String imageCode;
    CountDownTask task;
    CountDownTaskYu taskYu;
    private RegesiterActivity activity;
    private TextView userAgreement;
    private TextView userGaozhi;
    private TextView sendMessage;
    
    private TextView yuyinTextView;
    private TextView yuyinText;
    private RelativeLayout rel_yy;
    private SmsContent content;
    private String isYuyin="0";
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registersecond, container,
                false);
        activity = (RegesiterActivity) getActivity();
        findView(view);
        content = new SmsContent(new Handler());
        activity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
        MobclickAgent.onPageStart(RegistSecondFragment.this.getClass().getName()); 
        return view;
    }

    private void findView(View view){
    	yuyinTextView = (TextView) view.findViewById(R.id.yuyinCodetext);
    	yuyinText = (TextView) view.findViewById(R.id.texthtml1);
        rel_yy = (RelativeLayout) view.findViewById(R.id.yuyin);
        rel_yy.setVisibility(View.GONE);
        userAgreement = (TextView) view.findViewById(R.id.texthtml2);
        userGaozhi = (TextView) view.findViewById(R.id.texthtml3);
        userAgreement.setText("《示例贷用户注册协议》");
        userGaozhi.setText("《示例贷风险告知书》");
        sendMessage = (TextView) view.findViewById(R.id.tv_sendmessage);
        cet_code = (ClearEditText) view.findViewById(R.id.cet_code);
        cet_pwd = (ClearEditText) view.findViewById(R.id.cet_register_password);
        cet_referal = (ClearEditText) view.findViewById(R.id.cet_register_referral);
        yuyinText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getCodeyuyin();
				
			}
		});
        userAgreement.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle arguments = new Bundle();
				arguments.putString("KEY", "REGIST");
				intent.putExtras(arguments);
				intent
				.setClass(activity,XieyiActivity.class);
				startActivity(intent);
			}
		});
        userGaozhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle arguments = new Bundle();
				arguments.putString("KEY", "GAOZHI");
				intent.putExtras(arguments);
				intent
				.setClass(activity,XieyiActivity.class);
				startActivity(intent);
			}
		});
        cet_pwd.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) { 
					next();
		            return true; 
		        }
		        return false;
			}
		});
        btn_regist = (Button) view.findViewById(R.id.btn_regesiter);
        btn_regist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
        btn_code = (Button) view.findViewById(R.id.btn_getcode);
        btn_code.setOnClickListener(new OnClickListener() {

			@Override
            public void onClick(View view) {
                getCodeNetwork();
            }
        });
        cet_imagecode = (ClearEditText) view.findViewById(R.id.cet_register_imagecode);
        codeImage = (TextImageButton) view.findViewById(R.id.tib_code);
    }
    private void getCodeyuyin(){
    	if (TextUtils.isEmpty(activity.mobile_no)) {
			activity.showSystemShortToast("请输入手机号码");
    	}else if (StringUtils.isMobileNO(activity.mobile_no)) {
    		getCodeNetworkYuyin();
    	}else {
    		activity.showSystemShortToast("请输入正确的手机号码");
		}
    }
    private void getCodeNetworkYuyin() {
    	isYuyin = "1";
    	 YuyinRequest request = new YuyinRequest(activity.mobile_no);
    	 request.setListener(new GlobalListener<ApiResponse>(
                 activity) {
             @Override
             public void onResponse(ApiResponse object) {
                 super.onResponse(object);
                 if (object.isSuccess()) {
                         taskYu = new CountDownTaskYu();
                         taskYu.execute();
                 } else {
                     activity.showSystemShortToast(object.getErrorMessage());
                 }
             }
         });
    	 request.setErrorlistener(new GlobalWlanErrorListener(activity) {
             @Override
             public void onErrorResponse(VolleyError error) {
                 super.onErrorResponse(error);
                 setWlanFalseMessage("获取语音验证码失败");
             }
         });
         RegesiterActivity.volleyHttpClient.doNetTask(Request.Method.POST, request,
                 false, false);
    	
    }
    private void next() {
        if (check()) {
        	activity.password = pwd;
        	activity.code_num = code;
        	activity.yaoqing = cet_referal.getText().toString().trim();
        	activity.isYunyin = isYuyin;
            activity.seconStep();
        }
    }

    private boolean check() {
        pwd = cet_pwd.getText().toString().trim();
        code = cet_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            activity.showSystemShortToast("请输入短信验证码");
            cet_code.requestFocus();
        } else if (TextUtils.isEmpty(pwd)) {
            activity.showSystemShortToast("请输入密码");
            cet_pwd.requestFocus();
        } else if (!pwd.matches("(?![\\d]+$)(?![a-zA-Z]+$)(?![$@$!%*#?&]+$)[\\da-zA-Z$@$!%*#?&]{8,16}")) {
            activity.showSystemShortToast(getString(R.string.register_hint_pwd));
            cet_pwd.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.getContentResolver().unregisterContentObserver(content);
        if (task != null) {
            task.cancel(true);
            task = null;
            System.gc();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (task != null) {
            task.cancel(true);
            task = null;
            System.gc();
        }
    }

    /**
     * 获取短信验证码
     */
    private void getCodeNetwork() {
        NewSmsCaptchaRequest request = new NewSmsCaptchaRequest("register", activity.mobile_no,
                activity.token, activity.imgCaptcha);
        request.setListener(new GlobalListener<ApiResponse>(
                activity) {
            @Override
            public void onResponse(ApiResponse object) {
                super.onResponse(object);
                activity.cancelProgress();
                if (object.isSuccess()) {
                        task = new CountDownTask();
                        task.execute();
                        sendMessage.setVisibility(View.VISIBLE);
                        sendMessage.setText(String.format(activity.getString(R.string.sendmessage,activity.mobile_no)));
                } else {
                	activity.showSystemToast(object.getErrorMessage());
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                activity.showSystemShortToast("获取验证码失败");
            }
        });
        RegesiterActivity.volleyHttpClient.doNetTask(Request.Method.POST, request,
                false, false);
    }

    /**
     * 获取图形验证码
     */
    public void getInfomation() {
        ImageCodeRequest request = new ImageCodeRequest(ImageCodeResponse.class);
        request.setListener(new GlobalListener<ImageCodeResponse>(activity) {
            @Override
            public void onResponse(ImageCodeResponse object) {
                super.onResponse(object);
                if (object != null){
                	if (!TextUtils.isEmpty(object.getCaptcha())){
                        byte[] byteCode = Base64.decode(object.getCaptcha().substring(((object.getCaptcha().indexOf(",")) + 1)),Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(byteCode, 0, byteCode.length);
                    	codeImage.setImageBitmap(bitmap);
                        codeImage.setText("");
                    	activity.token = object.getToken();
                	}
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                activity.showSystemToast("获取图形码失败，请点击重试");
                codeImage.setText("获取验证码");
                codeImage.setImageBitmap(null);
            }

        });
        RegesiterActivity.volleyHttpClient.doNetTask(Request.Method.POST, request, false, false);
    }

    public class CountDownTask extends AsyncTask<Void, Integer, Void> {
        protected void onPreExecute() {
            btn_code.setEnabled(false);
            super.onPreExecute();
        }

        protected void onPostExecute(Void result) {
            btn_code.setEnabled(true);
            btn_code.setText("重新获取");
            rel_yy.setVisibility(View.VISIBLE);
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 60; i >= 0 && !isCancelled(); i--) {
                try {
                     System.out.println("---------" + i);
                     Thread.sleep(1000);
                     publishProgress(i);
                } catch (InterruptedException e) {
                     e.printStackTrace();
                   }
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            btn_code.setText("重新发送(" + values[0] + ")");
            super.onProgressUpdate(values);
        }
    }
    public class CountDownTaskYu extends AsyncTask<Void, Integer, Void> {
        protected void onPreExecute() {
        	yuyinText.setEnabled(false);
            super.onPreExecute();
        }

        protected void onPostExecute(Void result) {
        	yuyinText.setEnabled(true);
        	yuyinTextView.setVisibility(View.GONE);
        	yuyinText.setText("重新获取语音验证码");
            rel_yy.setVisibility(View.VISIBLE);
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 60; i >= 0 && !isCancelled(); i--) {
                try {
                     System.out.println("---------" + i);
                     Thread.sleep(1000);
                     publishProgress(i);
                } catch (InterruptedException e) {
                     e.printStackTrace();
                   }
            }
            return null;
        }

        protected void onProgressUpdate(Integer... values) {
            Log.e("TASk", "onprogressupdate");
            yuyinTextView.setText("收不到验证码? ");
            yuyinText.setText("重新获取(" + values[0] + ")");
            super.onProgressUpdate(values);
        }
    }
    class SmsContent extends ContentObserver {
        private Cursor cursor = null;
        public SmsContent(Handler handler) {
            super(handler);
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // 读取收件箱中的未读短信，自动填入验证码
            cursor = activity.managedQuery(Uri.parse("content://sms/inbox"),
                    new String[] { "_id", "address", "read", "body" },
                    " read=?",
                    new String[] { "0" }, "_id desc");
            if (null != cursor && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("read", "1");
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(smsbodyColumn);
                if (TextUtils.isEmpty(cet_code.getText().toString().trim()))
                    cet_code.setText(MatchUtils.getDynamicPassword(smsBody));
            }
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
        }
    };
}
