/*
 * Form for a family member's name, sex, birth date, city and logo, prefilled from intent extras.
 * save checks the name, then posts the fields plus the cached account id to the add or edit
 * endpoint. On status 1, refreshMembers logs in again with the cached credentials, so that
 * StartActivity.saveLogin rewrites the cached login data. The screen then closes.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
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
 * 编辑家庭成员 (extras id, name, sex, birth, city, logo); 没有 id 时是添加新成员
 * (AddUserInfoActivity)。保存后重新登录一次, 让缓存的成员列表 AllMemInfo 与后台一致。
 */
public class ChangeUserInfoActivity extends AppCompatActivity {

    /**
     * Cache read at save time for AccountId, loginName and loginPwd.
     */
    private ACache mCache;
    /**
     * Member id from the extras. Null selects add mode, which decides the title, whether member_id
     * is sent and which endpoint is used.
     */
    private String id;
    private EditText nameText;
    private EditText birthText;
    private EditText cityText;
    private RadioButton femaleButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_info);
        mCache = ACache.get(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        setTitle(id == null ? R.string.add_member : R.string.edit_member);

        nameText = (EditText) findViewById(R.id.nameText);
        birthText = (EditText) findViewById(R.id.birthText);
        cityText = (EditText) findViewById(R.id.cityText);
        femaleButton = (RadioButton) findViewById(R.id.rb_female);
        nameText.setText(intent.getStringExtra("name"));
        birthText.setText(intent.getStringExtra("birth"));
        cityText.setText(intent.getStringExtra("city"));
        // Only the exact value "女" checks femaleButton; any other or missing sex leaves it
        // unchecked.
        femaleButton.setChecked("女".equals(intent.getStringExtra("sex")));

        String logo = intent.getStringExtra("logo");
        RoundImageViewByXfermode logoView = (RoundImageViewByXfermode) findViewById(R.id.userLogo);
        // A null or empty logo URL shows the default drawable instead of starting a download.
        if (TextUtils.isEmpty(logo)) {
            logoView.setImageResource(R.drawable.img_default_logo);
        } else {
            new BitmapUtils(this).display(logoView, logo);
        }
        findViewById(R.id.saveButton).setOnClickListener(v -> save());
    }

    private void save() {
        // A name that is blank after trimming stops the save with a toast, and no request is sent.
        if (TextUtils.isEmpty(nameText.getText().toString().trim())) {
            Toast.makeText(this, R.string.name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        // member_id is sent only when editing; an add request carries none.
        if (id != null) {
            params.addBodyParameter("member_id", id);
        }
        params.addBodyParameter("acc_id", mCache.getAsString("AccountId"));
        params.addBodyParameter("name", nameText.getText().toString().trim());
        // Sex is sent as "女" when the female button is checked, otherwise as "男".
        params.addBodyParameter("sex", femaleButton.isChecked() ? "女" : "男");
        params.addBodyParameter("birth", birthText.getText().toString().trim());
        params.addBodyParameter("city", cityText.getText().toString().trim());
        // Called after all fields are in params and before send, so whatever postSid adds goes out
        // with this request.
        Tools.postSid(this, params);
        // Example: a null id gives BASE_URL + "m=open&c=member&a=add"; any id gives the same URL
        // ending in "a=edit".
        String strURL = Constant.URL.BASE_URL + "m=open&c=member&a=" + (id == null ? "add" : "edit");
        new HttpUtils().send(HttpRequest.HttpMethod.POST, strURL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // The server's msg is shown whatever the status turns out to be.
                    Toast.makeText(ChangeUserInfoActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                    // getString throws JSONException when status is missing. The catch only logs
                    // it, so the screen stays open. Only status "1" leads to refresh and close.
                    if (json.getString("status").equals("1")) {
                        refreshMembers();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the form stays open with its input, so the user can save
                // again.
                Toast.makeText(ChangeUserInfoActivity.this, "网络不给力哦!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** 重新登录取回成员列表 (StartActivity 的登录), 然后关闭本页。 */
    private void refreshMembers() {
        // Logs in with the credentials LoginActivity cached. The response then goes through the
        // same saveLogin that a normal login uses.
        StartActivity.sendLogin(this, mCache.getAsString("loginName"), mCache.getAsString("loginPwd"),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            StartActivity.saveLogin(ChangeUserInfoActivity.this, responseInfo.result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // finish also runs when parsing fails, and onFailure finishes too, so a
                        // successful save closes the screen whatever the re-login does.
                        finish();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        finish();
                    }
                });
    }
}
