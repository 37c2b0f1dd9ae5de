/*
 * Shows the account's members as a list, lets the user pick a default member, and keeps the list
 * in step with the server. onCreate first fills the rows from the "AllMemInfo" JSON held in
 * ACache. BindData then logs in again, either third-party or by phone and password. On success it
 * stores the fresh reply back under "AllMemInfo" and rebinds the list, and onResume repeats
 * BindData each time the screen returns. Tapping a row posts the default-member change, then
 * copies that member's fields and last position into the "DefaultMem…" and "myLast…" cache keys
 * before opening MyHome.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.adapter.MyUserInfoAdapter;
import com.valdalix.stick.meecaastickapp.model.UserInfoData;
import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.utils.L;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;
import com.valdalix.stick.meecaastickapp.utils.SystemStatusManager;
import com.valdalix.stick.meecaastickapp.utils.Tools;
import com.pulltorefreshSwipemenu.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.pulltorefreshSwipemenu.swipemenu.SwipeMenu;
import com.pulltorefreshSwipemenu.swipemenu.SwipeMenuCreator;
import com.pulltorefreshSwipemenu.swipemenu.SwipeMenuItem;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息页面。
 */
public class UserInfo extends BaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {
    private ListView list01;
    /**
     * Backing list for the rows. InitialData, BindData and onResume replace it with a new
     * ArrayList instead of clearing it, so an adapter built earlier keeps pointing at the old list
     * until a new adapter is set.
     */
    public ArrayList<UserInfoData> userList;
    private MyUserInfoAdapter adapter;
    /**
     * Filled by inject in onCreate. It must be set before any row tap, because SetDefault calls
     * loginChunYu on it.
     */
    @Inject
    ChunYuDataSource dataSource;
    private ACache mCache;
    private String deviceId;
    private int itemHeight;
    private ImageView tv_back; // 返回按钮。
    private ImageView tv_right; // 添加用户按钮

    /**
     * Raised to true when a member is picked and never reset in this class. Being static, it
     * outlives this screen instance.
     */
    public static boolean isSwtich=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // Injection runs before any listener is attached, so no tap can reach SetDefault while
        // dataSource is still unset.
        activityComponent().inject(this);
        setTranslucentStatus();//蓝色状态栏
        mCache = ACache.get(this);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();

        list01 = (ListView) findViewById(R.id.list01);
        userList = new ArrayList<>();
        adapter = new MyUserInfoAdapter(this, userList);
        list01.setAdapter(adapter);

        // The cached list is shown first so rows appear at once; BindData then replaces them
        // asynchronously when the server answers.
        InitialData();//为列表添加数据，
        // 从缓存中读取用户的信息
        BindData();

        tv_back = (ImageView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo.this.finish();
                UserInfo.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        tv_right = (ImageView) findViewById(R.id.tv_right);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(UserInfo.this.getApplicationContext(), AddUserInfoActivity.class);
                UserInfo.this.startActivity(intent);
                UserInfo.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        list01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While HomeFragment's static isCheckBean flag is true, switching members is
                // refused with a toast and no request is sent.
                if (HomeFragment.isCheckBean) {
                    Toast.makeText(UserInfo.this, "正在温豆测温，请先结束测温", Toast.LENGTH_SHORT).show();
                } else {
                    // The flag is raised before the request, so it stays true even if the server
                    // later rejects the change.
                    isSwtich = true;
                    // Only the member id goes to the server; the row position is passed through
                    // untouched to MyHome as an extra.
                    SetDefault("" + ((UserInfoData) parent.getItemAtPosition(position)).getId(), position);
                }
            }

        });
    }

    /**
     * Posts the chosen member id with the account id to defaultSet. Success means status "1". The
     * "data" value is parsed as a JSON string holding the new default member, whose fields
     * overwrite the DefaultMem* cache keys. A JSONException is only logged, so a malformed reply
     * shows no message to the user.
     */
    private void SetDefault(final String strID, final int position) {

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("acc_id", mCache.getAsString("AccountId"));
        params.addBodyParameter("mid", strID);
        Tools.postSid(UserInfo.this, params);
        String strURL = Constant.URL.BASE_URL + "m=open&c=member&a=defaultSet";
        http.send(HttpRequest.HttpMethod.POST, strURL, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    Log.d("jsonjson", responseInfo.result);
                    if (json.getString("status").equals("1")) {
                        JSONObject data = new JSONObject(json.getString("data"));
                        mCache.put("DefaultMemId", data.getString("id"));
                        mCache.put("DefaultMemName", data.getString("name"));
                        mCache.put("DefaultMemLogo", data.getString("avatar"));
                        mCache.put("DefaultMemBirth", data.getString("birth"));
                        mCache.put("DefaultMemAddr", data.getString("addr"));
                        mCache.put("DefaultMemSex", data.getString("sex"));
                        // Both history entries are emptied whenever the default member changes.
                        mCache.put("myHistory", "");
                        mCache.put("myHistory1", "");
                        // Copies the new member's last latitude, longitude and temperature from
                        // the cached member list before MyHome is opened.
                        GetNewLatLon(data.getString("id"));

                        Intent intent = new Intent(UserInfo.this, MyHome.class);
                        intent.putExtra("type", "update");
                        intent.putExtra("position", position);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        L.e("set default");
                        // loginChunYu is called only after a successful switch, after MyHome has
                        // been started.
                        dataSource.loginChunYu();
                    } else {

                        Toast.makeText(UserInfo.this, "设置失败!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(UserInfo.this, "网络不给力哦!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Scans the cached "AllMemInfo" member array for the entry whose id equals nowID and copies
     * its latitude, longitude and temperature to the myLast* keys. No match leaves those keys
     * untouched. Because the loop does not stop at a match, the last entry with a repeated id
     * wins. A missing field or bad JSON throws JSONException, which is only logged.
     */
    private void GetNewLatLon(String nowID) {
        String AllMemInfo = mCache.getAsString("AllMemInfo");
        JSONArray members;
        try {
            JSONObject json = new JSONObject(AllMemInfo);
            members = json.getJSONArray("data");
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = (JSONObject) members.opt(i);
                if (member.getString("id").equals(nowID)) {
                    mCache.put("myLastlat", member.getString("latitude"));
                    mCache.put("myLastlon", member.getString("longitude"));
                    mCache.put("myLasttemperature", member.getString("temperature"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the member at position on the server. It refuses locally when that member's id
     * equals "DefaultMemId". On status "1" the activity closes rather than editing userList.
     */
    private void deleItem(int position) {
        String id = userList.get(position).getId();
        if (id.equals(mCache.getAsString("DefaultMemId"))) {
            Toast.makeText(getApplicationContext(), "不能删除当前用户!", Toast.LENGTH_SHORT).show();
        } else {
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("member_id", id);
            params.addBodyParameter("acc_id", mCache.getAsString("AccountId"));
            Tools.postSid(UserInfo.this, params);
            String strURL = Constant.URL.BASE_URL + "m=open&c=member&a=del";
            http.send(HttpRequest.HttpMethod.POST, strURL, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        if (json.getString("status").equals("1")) {
                            finish();
                            Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "删除失败!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(getApplicationContext(), "网络不给力哦!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // 创建滑动菜单栏
    private SwipeMenuCreator creator;

    /**
     * Builds a swipe menu with an "open" item followed by a "delete" item. Both are 90dp wide with
     * white titles of size 18; open has a grey background and delete a red-orange one.
     */
    private void creatMenuCreator() {
        // create a MenuCreator
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("打开");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // Only the open item gets an explicit height, dp2px(20).
                openItem.setHeight(dp2px(20));
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
    }

    /**
     * Scales dp by the screen density and truncates toward zero. At density 1.5, dp2px(90) gives
     * 135 and dp2px(25) gives 37 (37.5 cut down).
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // 为列表添加数据
    private void InitialData() {
        // A null cache entry means nothing has been stored yet, so the list is emptied instead of
        // parsed.
        String AllMemInfo = mCache.getAsString("AllMemInfo");
        if (AllMemInfo == null) {
            userList.clear();
            adapter.notifyDataSetChanged();
        } else {
            JSONArray members;
            try {
                JSONObject json = new JSONObject(AllMemInfo);
                members = json.getJSONArray("data");
                // A fresh list and a fresh adapter replace the ones made in onCreate. Each member
                // needs all seven string fields; if one is missing, the parse jumps to the catch
                // before setAdapter, and the screen keeps its previous adapter.
                userList = new ArrayList<UserInfoData>();
                for (int i = 0; i < members.length(); i++) {
                    JSONObject member = (JSONObject) members.opt(i);
                    UserInfoData userInfo = new UserInfoData();
                    userInfo.setId(member.getString("id"));
                    userInfo.setBirth(member.getString("birth"));
                    userInfo.setCity(member.getString("city"));
                    userInfo.setName(member.getString("name"));
                    userInfo.setSex(member.getString("sex"));
                    userInfo.setLogo(member.getString("avatar"));
                    userInfo.setIsDefault(member.getString("isdefault"));
                    userList.add(userInfo);
                }
                // 新列表交给新的适配器显示
                adapter = new MyUserInfoAdapter(this, userList);
                list01.setAdapter(adapter);
                getItemHeight();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 测量列表第一项
    private void getItemHeight() {

        // Builds the first row through the adapter and measures it with no size limit; an empty
        // adapter skips the measurement.
        Adapter listAdapter = list01.getAdapter();
        if (listAdapter.getCount() > 0) {
            View firstItem = listAdapter.getView(0, null, list01);
            firstItem.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
            firstItem.findViewById(R.id.ll_useritem);
        }
    }

    // 从服务器加载数据到列表
    private void BindData() {
        //第三方登录
        if (mCache.getAsString("3login").equals("true")) {
            // Third-party branch. The request carries openid and platform, and sign is an MD5 of
            // openid, platform, the timestamp and a fixed suffix concatenated in that order. The
            // timestamp is in whole Unix seconds, so 12345678 ms is sent as "12345".
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("openid", mCache.getAsString("openid"));
            params.addBodyParameter("platform", mCache.getAsString("platform"));
            Long tsLong = System.currentTimeMillis() / 1000;
            params.addBodyParameter("timestamp", tsLong.toString());
            params.addBodyParameter("nickname", mCache.getAsString("nickname"));
            params.addBodyParameter("avatar", mCache.getAsString("avatar"));
            // getVersion(1) returns the versionName, or null if the package lookup fails.
            params.addBodyParameter("version", getVersion(1));
            params.addBodyParameter("devicetype", "android");
            params.addBodyParameter("sign",
                    Tools.md5(mCache.getAsString("openid") + mCache.getAsString("platform") + tsLong.toString() + "SIGN_SALT_PLACEHOLDER"));
            String strURL = Constant.URL.BASE_URL + "m=open&c=account&a=oauth";
            http.send(HttpRequest.HttpMethod.POST, strURL, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        // setSid runs before the status check, so it receives the reply even when
                        // status isn't "1".
                        Tools.setSid(UserInfo.this, json);
                        if (json.getString("status").equals("1")) {
                            // The raw reply is cached under "AllMemInfo", where InitialData and
                            // GetNewLatLon read the member array later.
                            mCache.put("AllMemInfo", responseInfo.result);
                            JSONArray members;
                            members = json.getJSONArray("data");
                            userList = new ArrayList<UserInfoData>();
                            for (int i = 0; i < members.length(); i++) {
                                JSONObject member = (JSONObject) members.opt(i);
                                UserInfoData userInfo = new UserInfoData();
                                userInfo.setId(member.getString("id"));
                                userInfo.setBirth(member.getString("birth"));
                                userInfo.setCity(member.getString("city"));
                                userInfo.setName(member.getString("name"));
                                userInfo.setSex(member.getString("sex"));
                                userInfo.setLogo(member.getString("avatar"));
                                userInfo.setIsDefault(member.getString("isdefault"));
                                userList.add(userInfo);
                            }
                            // This acts on the adapter held in the field, which still wraps the
                            // previous list; the rows shown come from the new adapter set after
                            // the try block.
                            adapter.notifyDataSetChanged();
                            Log.e("TAG", "BindData3: " + adapter.getCount());
                            getItemHeight();
                        } else {
                            // On rejection the server's msg is shown, then control reaches the
                            // rebinding below with userList unchanged by this reply.
                            Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 返回无法解析: 列表保持原样
                        Toast.makeText(getApplicationContext(), "网络不给力哦!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This local adapter shadows the field and uses the application context. The
                    // field keeps the older adapter, which later notifyDataSetChanged calls in
                    // this class still target.
                    MyUserInfoAdapter adapter = new MyUserInfoAdapter(UserInfo.this.getApplicationContext(), userList);
                    list01.setAdapter(adapter);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(getApplicationContext(), "网络不给力哦!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {    //账号登录或者注册登录。
            // Phone/password branch. sign is an MD5 of loginName, loginPwd and the timestamp in
            // seconds plus the same fixed suffix, so it must match the phone, password and
            // timestamp values sent. devicetoken carries Valdalix.PUSHTOKEN as it stands when the
            // request is built.
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            params.addBodyParameter("phone", mCache.getAsString("loginName"));
            params.addBodyParameter("password", mCache.getAsString("loginPwd"));
            params.addBodyParameter("devicetype", "android");
            params.addBodyParameter("version", getVersion(1));
            Long tsLong = System.currentTimeMillis() / 1000;
            params.addBodyParameter("timestamp", tsLong.toString());
            params.addBodyParameter("devicetoken", Valdalix.PUSHTOKEN);
            params.addBodyParameter("last_system", "android");
            params.addBodyParameter("sign", Tools.md5(mCache.getAsString("loginName") + mCache.getAsString("loginPwd") + tsLong.toString() + "SIGN_SALT_PLACEHOLDER"));
            String strURL = Constant.URL.BASE_URL + "m=open&c=account&a=login";
            http.send(HttpRequest.HttpMethod.POST, strURL, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String AllMemInfo = responseInfo.result;
                    JSONArray members;
                    try {
                        JSONObject json = new JSONObject(AllMemInfo);
                        // A status other than "1" shows nothing and falls through to the rebinding
                        // with the current userList. After onResume that is a new empty list, so
                        // no rows are shown.
                        if (json.getString("status").equals("1")) {
                            mCache.put("AllMemInfo", responseInfo.result);
                            // Unlike the third-party branch, setSid runs here only on status "1".
                            Tools.setSid(UserInfo.this, json);
                            members = json.getJSONArray("data");
                            userList = new ArrayList<UserInfoData>();
                            for (int i = 0; i < members.length(); i++) {
                                JSONObject member = (JSONObject) members.opt(i);
                                UserInfoData userInfo = new UserInfoData();
                                userInfo.setId(member.getString("id"));
                                userInfo.setBirth(member.getString("birth"));
                                userInfo.setCity(member.getString("city"));
                                userInfo.setName(member.getString("name"));
                                userInfo.setSex(member.getString("sex"));
                                userInfo.setLogo(member.getString("avatar"));
                                userInfo.setIsDefault(member.getString("isdefault"));
                                userList.add(userInfo);
                            }
                            adapter.notifyDataSetChanged();
                            getItemHeight();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 返回无法解析: 列表保持原样
                        Toast.makeText(getApplicationContext(), "网络不给力哦!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    MyUserInfoAdapter adapter = new MyUserInfoAdapter(UserInfo.this.getApplicationContext(), userList);
                    list01.setAdapter(adapter);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(getApplicationContext(), "网络不给力哦!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * num selects the value: 1 gives versionName, 2 gives versionCode as text and 3 gives
     * packageName. Any other number returns "", and a failed package lookup returns null.
     */
    public String getVersion(int num) {
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            if (num == 1) {
                version = info.versionName;
            }
            if (num == 2) {
                version = String.valueOf(info.versionCode);
            }
            if (num == 3) {
                version = info.packageName;
            }
        } catch (Exception e) {
            e.printStackTrace();
            version = null;
        }
        return version;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so BindData runs twice on first display and again on
        // each return, for example from AddUserInfoActivity. userList is replaced before the
        // request, so a successful reply fills a new list.
        userList = new ArrayList<UserInfoData>();
        BindData();
    }

    /**
     * 如果4.4之上，设置状态栏沉浸模式
     */
    @SuppressLint("NewApi")
    private void setTranslucentStatus() {
        // Below KitKat (API 19) the window is left unchanged. On 19 and up the status bar is made
        // translucent and SystemStatusManager paints a homeblue tint behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.homeblue);//通知栏所需颜色
        }
    }

    /**
     * 按键点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event (repeat count 0) closes the screen with the slide-out; the
        // event still goes to super, and super's result is returned.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right); //关闭界面出的动画

        }
        return super.onKeyDown(keyCode, event);
    }
}
