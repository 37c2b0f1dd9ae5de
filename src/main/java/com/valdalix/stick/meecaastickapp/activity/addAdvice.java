package com.valdalix.stick.meecaastickapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: 把填写的意见发给后台。
 */
public class addAdvice extends AppCompatActivity {

    private EditText adviceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_advice);
        adviceText = (EditText) findViewById(R.id.adviceText);
        findViewById(R.id.sendButton).setOnClickListener(v -> send());
    }

    private void send() {
        String content = adviceText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.advice_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("acc_id", ACache.get(this).getAsString("AccountId"));
        params.addBodyParameter("content", content);
        Tools.postSid(this, params);
        String strURL = Constant.URL.BASE_URL + "m=open&c=member&a=advice";
        new HttpUtils().send(HttpRequest.HttpMethod.POST, strURL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    Toast.makeText(addAdvice.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                    if (json.getString("status").equals("1")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(addAdvice.this, "网络不给力哦!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
