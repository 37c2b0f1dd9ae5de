/*
 * Launch screen that records device details in the shared ACache, asks for one location fix, and
 * after two seconds sends the user on to the guide, login, welcome or home screen. On a first run
 * (no "isFirstUse" value) an RxJava timer opens GuideActivity. Otherwise a java.util.Timer calls
 * doLogin, which reads the cached "logout", "ifYouKe", "3login" and "ifAdPicture" flags and the
 * stored credentials to pick either a screen or a silent login. A silent login goes through
 * AccountLogin (built on the static sendLogin and saveLogin) or through Share3Login. Each success,
 * rejection, parse error or network failure of those requests starts the next activity and
 * finishes this one. onDestroy cancels the pending timer and the location request.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.utils.Device;
import com.valdalix.stick.meecaastickapp.utils.Location;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;
import com.valdalix.stick.meecaastickapp.utils.SystemStatusManager;
import com.valdalix.stick.meecaastickapp.utils.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Implements BDLocationListener so the Location helper built in the locationClient field can
 * deliver its fix directly to onReceiveLocation.
 */
public class StartActivity extends Activity implements BDLocationListener{

    private ProgressBar progressBar;
    private Context mContext;
    /**
     * Key-value cache that carries all login state between launches; onCreate seeds the flags,
     * doLogin and onResume read them, and the login callbacks rewrite them.
     */
    private ACache mCache;
    private String deviceId;

    /**
     * Order matters here: the brought-to-front check runs before anything is cached or scheduled,
     * and the flag defaults are written before either timer is created, so doLogin finds "logout",
     * "ifYouKe" and "3login" already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // When the system only brings an existing task forward, the splash is skipped and MyHome
        // opens directly; the early return leaves mCache, the device fields and both timers unset.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            startActivity(new Intent(StartActivity.this,MyHome.class));
            finish();
            return;
        }

        /**
         * 沉浸式状态栏
         * */
        setTranslucentStatus();

        // 初始化
        mContext = this;
        // 初始化缓存
        mCache = ACache.get(this);
        // 记录设备型号等信息
        Device_version = android.os.Build.VERSION.RELEASE;
        device_brand = android.os.Build.BRAND;
        device_model = android.os.Build.MODEL;
        device_system = "android";
        // The device values are cached under these keys, while Share3Login reads the same values
        // from the fields rather than the cache.
        mCache.put("Device_version", Device_version);
        mCache.put("device_brand",device_brand);
        mCache.put("device_model",device_model);
        mCache.put("device_system",device_system);
        /*
        * 启动动画
        * */
        progressBar = (ProgressBar) findViewById(R.id.fragment_mainTab_item_progressBar);

        /** 记录用户的设备id */
        deviceId = Device.getImei(this);
        mCache.put("dev_id",deviceId);

        /*
        * 启动定位
        * */
        locationClient.request();

        /**
         * 记住用户名 密码 判断是否自动登录
         * */
        loginName = mCache.getAsString("loginName");
        // Saved credentials and the logout flag; any of them may be null when nothing was stored
        // yet, hence the defaults below.
        loginPwd = mCache.getAsString("loginPwd");
        logout = mCache.getAsString("logout");

        /** 重要逻辑判断  */
        if (loginName == null) {
            // An empty string stands for "no saved credential"; doLogin and onResume compare these
            // fields with "", so they must not stay null.
            loginName = "";
        }
        if (loginPwd == null) {
            loginPwd = "";
        }
        if (logout == null) {
            // A missing logout value counts as logged out, so a user with no saved state is not
            // logged in silently.
            logout = "true";
        }

        // 初始化第三方
        if(TextUtils.isEmpty( mCache.getAsString("3login") ))
        {
            // These three defaults keep the later getAsString(...).equals calls in doLogin and
            // onResume from meeting null; "ifAdPicture" gets no default and is tested with isEmpty
            // wherever it is read.
            mCache.put("3login", "false");
        }
        // 注销
        if(TextUtils.isEmpty( mCache.getAsString("logout") ))
        {
            mCache.put("logout", "true");
        }
        // 游客登陆
        if(TextUtils.isEmpty( mCache.getAsString("ifYouKe") ))
        {
            mCache.put("ifYouKe", "false");
        }
        // 首次运行
        if(TextUtils.isEmpty( mCache.getAsString("isFirstUse") ))
        {
            // 两秒倒计时
            guideTimer = Observable.timer(2, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // 跳转到引导页
                        startActivity(new Intent(this,GuideActivity.class));
                        // 关闭当前activity
                        finish();
                    });
        }
        else
        {
            // 两秒倒计时
            loginTimer = new Timer();
            // The task runs on the Timer's own background thread, so doLogin and the requests it
            // starts are launched off the main thread.
            TimerTask task = new TimerTask(){
                @Override
                public void run(){
                    doLogin();
                }
            };
            // Kept in loginTimer so onDestroy can cancel the 2000 ms delay if the screen closes
            // first.
            loginTimer.schedule(task, 2000);
        }
    }

    /*
    * 根据是否第一次登录，自动登录，游客登录等，来判断跳转
    * */
    private void doLogin() {
        // 非注销状态
        if(mCache.getAsString("logout").equals("false"))
        {
            // 自动登录
            if(!loginName.equals("") && !loginPwd.equals("") && mCache.getAsString("ifYouKe").equals("false"))
            {
                // 非第三方登录
                if( mCache.getAsString("3login").equals("false") )
                {
                    // Account login needs the cached "logout" equal to "false", both saved
                    // credentials non-empty and "ifYouKe" equal to "false". Example: logout
                    // "false", ifYouKe "true" and 3login "false" skip this branch and lead to
                    // LoginActivity.
                    AccountLogin(loginName, loginPwd, logout);
                }
                // 第三方登录
                else
                {
                    // Third-party login wins whenever "3login" is "true", so both the credential
                    // branch and the visitor branch can end in Share3Login, whether or not
                    // credentials were saved.
                    Share3Login();
                }
            }
            // 游客登录
            else
            {
                // 非第三方登录
                if( mCache.getAsString("3login").equals("false") )
                {
                    // 普通游客登录 -- 跳转到登录界面
                    Intent intent = new Intent(this,LoginActivity.class);
                    // A visitor with no third-party account is sent to the login screen instead of
                    // being logged in.
                    startActivity(intent);
                    finish();
                }
                // 第三方登录
                else
                {
                    Share3Login();
                }
            }
        }
        // 注销
        else
        {
            // 广告页显示
            if ( !TextUtils.isEmpty( mCache.getAsString("ifAdPicture") ) )
            {
                // In the logged-out branch only an exact "true" in "ifAdPicture" leads to Welcome;
                // an empty or any other value goes to LoginActivity.
                if(mCache.getAsString("ifAdPicture").equals("true"))
                {
                    // 跳转到welcome页
                    Intent intent = new Intent(this,Welcome.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    // 跳转到登录页
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
            // 广告页未显示
            else
            {
                // 跳转到登录页
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

	/*
	* 第三方账号登录
	* */
    private void Share3Login() {
        // Posts the cached third-party identity (openid, platform, nickname, avatar) with device
        // details and the push token to the oauth endpoint; the reply decides the next screen.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("openid", mCache.getAsString("openid"));
        params.addBodyParameter("platform", mCache.getAsString("platform"));
        // The timestamp is in whole seconds, for example 98765432 ms becomes 98765. One value
        // feeds both the timestamp field and the sign, so the two stay consistent.
        Long tsLong = System.currentTimeMillis() / 1000;
        params.addBodyParameter("timestamp", tsLong.toString());
        params.addBodyParameter("nickname", mCache.getAsString("nickname"));
        params.addBodyParameter("avatar", mCache.getAsString("avatar"));
        // getVersion(1) gives the versionName, or null if the package lookup throws.
        params.addBodyParameter("version", getVersion(1));
        params.addBodyParameter("devicetype", "android");
        params.addBodyParameter("device_version", Device_version);
        params.addBodyParameter("device_brand", device_brand);
        params.addBodyParameter("device_model", device_model);
        params.addBodyParameter("device_system", "android");
        params.addBodyParameter("devicetoken", Valdalix.PUSHTOKEN);
        params.addBodyParameter("last_system", "android");
        // The sign is the MD5 of openid, platform and timestamp, joined in that order with a fixed
        // suffix; the other parameters are not part of it.
        params.addBodyParameter("sign",
                                Tools.md5(mCache.getAsString("openid") + mCache.getAsString("platform") + tsLong.toString() + "YOUR_SIGN_SALT"));
        String strURL = Constant.URL.BASE_URL + "m=open&c=account&a=oauth";
        http.send(HttpRequest.HttpMethod.POST, strURL, params,
                  new RequestCallBack<String>() {
                      @Override
                      public void onSuccess(ResponseInfo<String> responseInfo) {
                          try {
                              JSONObject json = new JSONObject(
                                      responseInfo.result);
                              JSONObject member;
                              // Only status "1" counts as success; any other status sends the user
                              // to LoginActivity. A missing status or data field throws
                              // JSONException, which is handled below by going to MyHome.
                              if (json.getString("status").equals("1")) {
                                  // 第三方登录成功跳转到主页
                                  JSONArray jsonData = json.getJSONArray("data");
                                  // The raw reply is cached whole before the per-member keys are
                                  // extracted from it.
                                  mCache.put("AllMemInfo", responseInfo.result);
                                  // 记录第三方登录账号以及信息
                                  mCache.put( "logout", "false" );
                                  // 加密sid
                                  Tools.setSid(mContext, json);
                                  // 第三方登录-状态
                                  mCache.put("3login", "true");
                                  mCache.put("openid",
                                             mCache.getAsString("openid"));
                                  mCache.put("platform",
                                             mCache.getAsString("platform"));
                                  mCache.put("nickname",
                                             mCache.getAsString("nickname"));
                                  mCache.put("avatar",
                                             mCache.getAsString("avatar"));
                                  // Every member whose isdefault is "1" overwrites the Default*
                                  // and AccountId keys, so with several such members the last one
                                  // wins, and with none the values from an earlier login remain.
                                  for (int i = 0; i < jsonData.length(); i++) {
                                      member = (JSONObject) jsonData.opt(i);
                                      if (member.getString("isdefault")
                                                 .equals("1")) {
                                          // 默认自己姓名头像
                                          mCache.put(
                                                        "DefaultMemId",
                                                        member.getString("id") );
                                          mCache.put(
                                                        "DefaultMemName",
                                                        member.getString("name") );
                                          mCache.put(
                                                        "DefaultMemLogo",
                                                        member.getString("avatar") );
                                          mCache.put(
                                                        "AccountId",
                                                        member.getString("acc_id") );
                                      }
                                  }
                                  // After a successful login an exact "true" in "ifAdPicture"
                                  // opens Welcome; an empty or any other value opens MyHome.
                                  if ( !TextUtils.isEmpty( mCache.getAsString("ifAdPicture") ) ) {
                                      // 第三方登录-跳转到欢迎页面
                                      if(mCache.getAsString("ifAdPicture").equals("true") )
                                      {
                                          // 跳转到welcome页
                                          Intent intent = new Intent(StartActivity.this,Welcome.class);
                                          startActivity(intent);
                                          finish();
                                      }
                                          // 第三方登录-进入到主页
                                      else {
                                          // 跳转到主页
                                          Intent intent = new Intent(StartActivity.this,
                                                  MyHome.class);
                                          startActivity(intent);
                                          finish();
                                      }
                                  } else {
                                      // 跳转到主页
                                      Intent intent = new Intent( StartActivity.this,
                                              MyHome.class );
                                      startActivity(intent);
                                      finish();
                                  }
                              } else {
                                  // 第三方登录 -- 跳转到登录界面
                                  Intent intent = new Intent(StartActivity.this,
                                          LoginActivity.class);
                                  startActivity(intent);
                                  finish();
                              }
                          } catch (JSONException e) {
                              e.printStackTrace();
                              // 返回无法解析, 同请求失败: 跳转到主页
                              startActivity(new Intent(StartActivity.this, MyHome.class));
                              finish();
                          }
                      }

                      // A network failure still opens MyHome, and the cached login state is left
                      // as it was.
                      @Override
                      public void onFailure(HttpException error, String msg) {
                          // 跳转到主页
                          Intent intent = new Intent( StartActivity.this,MyHome.class);
                          startActivity(intent);
                          finish();
                      }
                  });
    }

    /*
    * 账号登录
    * */
    private void AccountLogin(String phone, String password, String logout) {
        // The request is sent only when both credentials are non-empty and the passed logout value
        // is not "true"; otherwise the method returns without navigating. That logout value is the
        // field read in onCreate, not a fresh read from the cache.
        if( !phone.equals("") && !password.equals("") && !logout.equals("true"))
        {
            sendLogin(mContext, phone, password,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                // saveLogin writes the session and returns true for status "1";
                                // false means the login was refused, which sends the user to
                                // LoginActivity.
                                if (saveLogin(mContext, responseInfo.result)) {
                                    // 判断是否第一次登陆
                                    if ( !TextUtils.isEmpty( mCache.getAsString("ifAdPicture") ) ) {
                                        // 跳转到欢迎页面
                                        if(mCache.getAsString("ifAdPicture").equals("true") )
                                        {
                                            // 跳转到welcome页
                                            Intent intent = new Intent( StartActivity.this, Welcome.class );
                                            startActivity(intent);
                                            finish();
                                        }
                                        else
                                        {
                                            // 跳转到主页
                                            Intent intent = new Intent(StartActivity.this,
                                                    MyHome.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else {
                                        // 跳转到主页
                                        Intent intent = new Intent(StartActivity.this,MyHome.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    // 用户名密码错误 -- 跳转到登录界面
                                    Intent intent = new Intent(StartActivity.this,LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // 返回无法解析, 同请求失败: 跳转到主页
                                startActivity(new Intent(StartActivity.this, MyHome.class));
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // 跳转到主页
                            Intent intent = new Intent( StartActivity.this,
                                    MyHome.class);
                            startActivity(intent);
                            finish();
                        }
                    });
        }
    }

    /*
    * 账号登录请求 (LoginActivity 同用)
    * */
    static void sendLogin(Context context, String phone, String password, RequestCallBack<String> callBack) {
        // Static, so the device details are read from Build directly rather than from the instance
        // fields.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("devicetype", "android");
        params.addBodyParameter("version", versionName(context));
        Long tsLong = System.currentTimeMillis() / 1000;
        params.addBodyParameter("timestamp", tsLong.toString());
        params.addBodyParameter("device_version", Build.VERSION.RELEASE);
        params.addBodyParameter("device_brand", Build.BRAND);
        params.addBodyParameter("device_model", Build.MODEL);
        params.addBodyParameter("device_system", "android");
        params.addBodyParameter("devicetoken", Valdalix.PUSHTOKEN);
        params.addBodyParameter("last_system", "android");
        // Signed as the MD5 of phone, password and the seconds timestamp plus a fixed suffix; for
        // example 98765432 ms contributes "98765".
        params.addBodyParameter("sign", Tools.md5(phone + password + tsLong.toString() + "YOUR_SIGN_SALT"));
        String strURL = Constant.URL.BASE_URL + "m=open&c=account&a=login";
        // The request is asynchronous; the caller's callback alone decides where to navigate.
        http.send(HttpRequest.HttpMethod.POST, strURL, params, callBack);
    }

    /*
    * 保存登录返回的账号信息; 登录被拒 (status 不为 1) 时返回 false (LoginActivity 同用)
    * */
    static boolean saveLogin(Context mContext, String result) throws JSONException {
        // Status is checked before anything is written, so a refused login leaves the cache
        // untouched; a malformed reply or a missing field throws JSONException to the caller.
        ACache mCache = ACache.get(mContext);
        JSONObject json = new JSONObject(result);
        JSONObject member;
        if (!json.getString("status").equals("1")) {
            return false;
        }
        // 加密sid
        Tools.setSid(mContext, json);
        // If "data" is missing, the exception comes after setSid has already run but before any
        // cache key is written.
        JSONArray jsonData = json
                .getJSONArray("data");

        mCache.put("AllMemInfo", result);
        // These two flags make the next launch treat the user as logged in by account, which
        // doLogin relies on.
        mCache.put( "logout", "false" );
        mCache.put("3login", "false");
        // Same default-member rule as Share3Login: the last member with isdefault "1" wins, and
        // with none the earlier values remain.
        for (int i = 0; i < jsonData.length(); i++) {
            member = (JSONObject) jsonData.opt(i);
            if (member.getString("isdefault").equals("1")) {
                // 默认自己姓名头像
                mCache.put("DefaultMemId", member.getString("id"));
                mCache.put("DefaultMemName", member.getString("name"));
                mCache.put("DefaultMemLogo", member.getString("avatar"));
                mCache.put("AccountId", member.getString("acc_id"));
            }
        }
        return true;
    }

    /** 应用的版本名 (versionName) */
    static String versionName(Context context) {
        // Returns "" rather than null when the package is not found, unlike getVersion.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 定位发起定位请求并接收定位结果
    * */
    Location locationClient = new Location(this, this);

    /**
     * Only one of the two timers is ever created, depending on whether this is a first run, and
     * both stay null after the brought-to-front early return; the null checks cover all three
     * cases. locationClient is set during construction, so stop has an object to call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        locationClient.stop();
        // 离开后不再跳转
        if (guideTimer != null) {
            guideTimer.unsubscribe();
        }
        if (loginTimer != null) {
            loginTimer.cancel();
        }
    }

    /**
     * Picks one package detail by code: 1 gives versionName, 2 gives versionCode as a string
     * (versionCode 7 gives "7"), and 3 gives the package name. Any other number gives "", and any
     * exception gives null.
     */
    public String getVersion(int num) {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = "";
            if (num == 1) {
                version = info.versionName;
            }
            if (num == 2) {
                version = String.valueOf(info.versionCode);
            }
            if (num == 3) {
                version = info.packageName;
            }
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String TAG = "TAG";
    final private String mPageName = "StartActivity";
    /**
     * Filled from Build in onCreate and sent as request parameters by Share3Login.
     */
    private String Device_version = "";
    private String device_brand = "";
    private String device_model = "";
    private String device_system = "";
    /**
     * Copied from the cache in onCreate, with null replaced by "" for the credentials and by
     * "true" for logout.
     */
    private String loginName = "";
    private String loginPwd = "";
    private String logout = "";
    /**
     * guideTimer is set only on a first run and loginTimer only otherwise; onDestroy cancels
     * whichever one exists.
     */
    private Subscription guideTimer;
    private Timer loginTimer;

    /**
     * Re-checks the same cache conditions as doLogin and builds a one-entry map that labels the
     * login kind as "phone", the third-party platform name, or "游客". Nothing happens when "logout"
     * is not "false".
     */
    @Override  
    public void onResume() {  
        super.onResume();
        // 自动登录
        if(mCache.getAsString("logout").equals("false"))
        {
            // 自动登录
            if(!loginName.equals("") && !loginPwd.equals("") && mCache.getAsString("ifYouKe").equals("false"))
            {
                // 非第三方登录
                if( mCache.getAsString("3login").equals("false") )
                {
                    // 账号登录
                    Map<String,String> map_ekv = new HashMap<String,String>();
                    map_ekv.put("loginName", "phone");
                }
                else
                {
                    Map<String,String> map_ekv = new HashMap<String,String>();
                    map_ekv.put("loginName", mCache.getAsString("platform"));
                }
            }
            // 游客登录
            else
            {
                // 非第三方登录
                if( mCache.getAsString("3login").equals("false") )
                {
                    // 普通游客登录
                    Map<String,String> map_ekv = new HashMap<String,String>();
                    map_ekv.put("loginName", "游客");
                }
                else
                {
                    Map<String,String> map_ekv = new HashMap<String,String>();
                    map_ekv.put("loginName", mCache.getAsString("platform"));
                }
            }
        }
    }

    /*
    * 全局更换沉浸式状态栏的颜色,利用接口SystemStatusManager
    * */
    private void setTranslucentStatus() {
        // Runs only from API 19 (KitKat) up. FLAG_TRANSLUCENT_STATUS is OR-ed into the existing
        // window flags so the other flags are kept, then SystemStatusManager tints the status bar
        // area with the translucent drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win=getWindow();
            WindowManager.LayoutParams winParams=win.getAttributes();
            final int bits= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags|=bits;
            win.setAttributes(winParams);
            SystemStatusManager tintManager=new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            // 使用drawable
            tintManager.setStatusBarTintResource(R.drawable.translucent);
        }
    }

    /**
     * 定位回调
    * */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // 记录用户的位置
        mCache.put("lat", location.getLatitude()+"");
        // Coordinates are stored as strings by concatenation with "", for example 31.23 becomes
        // "31.23".
        mCache.put("lon", location.getLongitude()+"");
        mCache.put("cityname", location.getCity());
        // Stopping after the first callback means only one fix is recorded per launch.
        locationClient.stop();
    }
}
