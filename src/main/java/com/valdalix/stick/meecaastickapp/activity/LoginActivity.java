/*
 * Shows the login form prefilled with the cached credentials. login checks both fields and sends
 * them through StartActivity.sendLogin. When StartActivity.saveLogin accepts the response, it
 * caches the phone and password, sets ifYouKe to "false" and opens MyHome; a rejected login shows
 * the server's msg. The guest link only sets ifYouKe to "true" before opening MyHome.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.ACache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面: 手机号+密码登录 (与 StartActivity 的自动登录同一请求), 注册, 或以游客身份进入。
 */
public class LoginActivity extends Activity {

    private EditText phoneText;
    private EditText pwdText;
    /**
     * Cache holding loginName, loginPwd and ifYouKe. ChangeUserInfoActivity reads the same
     * loginName and loginPwd for its re-login.
     */
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mCache = ACache.get(this);
        phoneText = (EditText) findViewById(R.id.phoneText);
        pwdText = (EditText) findViewById(R.id.pwdText);
        // 注册成功后 RegisterActivity 已记下账号密码
        phoneText.setText(mCache.getAsString("loginName"));
        // A missing cache entry leaves the field blank.
        pwdText.setText(mCache.getAsString("loginPwd"));

        findViewById(R.id.loginButton).setOnClickListener(v -> login());
        findViewById(R.id.tv_register).setOnClickListener(
                v -> startActivity(new Intent(this, RegisterActivity.class)));
        // 游客登录
        findViewById(R.id.tv_guest).setOnClickListener(v -> {
            // Guest mode changes no credentials, so any cached login stays in the cache.
            mCache.put("ifYouKe", "true");
            openHome();
        });
    }

    private void login() {
        final String phone = phoneText.getText().toString().trim();
        // Unlike the phone, the password is not trimmed, so surrounding spaces are sent exactly as
        // typed.
        final String password = pwdText.getText().toString();
        // If either field is empty, a toast is shown and no request is sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        StartActivity.sendLogin(this, phone, password, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The credentials are cached only when saveLogin reports success, so a failed
                    // attempt never overwrites the stored login.
                    if (StartActivity.saveLogin(LoginActivity.this, responseInfo.result)) {
                        // 记住账号密码, StartActivity 下次据此自动登录
                        mCache.put("loginName", phone);
                        mCache.put("loginPwd", password);
                        mCache.put("ifYouKe", "false");
                        openHome();
                    } else {
                        // The response is parsed a second time here, only to read its msg.
                        Toast.makeText(LoginActivity.this,
                                new JSONObject(responseInfo.result).optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the fields keep their text for another try.
                Toast.makeText(LoginActivity.this, "网络不给力哦!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * finish removes the login screen, so Back from MyHome does not return to it.
     */
    private void openHome() {
        startActivity(new Intent(this, MyHome.class));
        finish();
    }
}
