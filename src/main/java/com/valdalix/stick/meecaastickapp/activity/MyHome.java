/*
 * Runs the app's main screen. Four bottom radio buttons switch between four tab fragments that
 * share one container and are hidden or shown rather than replaced. Two sliding side menus hold
 * the navigation entries. onCreate sets up injection, the fragments (recovered by tag after
 * recreation, otherwise created new), the menus and their click handlers, a headset-plug receiver,
 * an update check and a background sync service, and onResume refreshes the menu header from the
 * cache. Several listeners share cache keys such as DefaultMemName, ifYouKe and AllMemInfo, and
 * results from the Bluetooth and scanner screens return through onActivityResult.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.codescanner.scanner.CaptureActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.fragment.MedicalHistoryFragment;
import com.valdalix.stick.meecaastickapp.model.UserInfoData;
import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;
import com.valdalix.stick.meecaastickapp.service.SyncService;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.BadgeView;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.utils.FileUtils;
import com.valdalix.stick.meecaastickapp.utils.ImageCircleView;
import com.valdalix.stick.meecaastickapp.utils.MyToast;
import com.valdalix.stick.meecaastickapp.utils.SystemStatusManager;
import com.valdalix.stick.meecaastickapp.utils.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCheckedChangeListener so that the four bottom RadioButtons can report tab changes
 * straight to this activity.
 */
public class MyHome extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = MyHome.class.getSimpleName();
    /**
     * Assigned in BindMyData and kept static, so other classes can reach the guide view without
     * holding a reference to the activity.
     */
    public static RelativeLayout guideMsg;
    /**
     * Set in onCreate before the menus and fragments are built, so code that reaches the activity
     * statically sees the current instance.
     */
    public static MyHome instance = null;
    public static SlidingMenu menuLeft, menuRight;
    /**
     * Static view fields like this one are filled by ViewUtils.inject in onCreate and stay null
     * until then.
     */
    @ViewInject(R.id.tv_shouye)
    public static TextView tv_shouye;
    /**
     * Filled by activityComponent().inject in onCreate, which must run before its login call later
     * in onCreate.
     */
    @Inject
    ChunYuDataSource dataSource;
    @ViewInject(R.id.tv_bingli)
    private TextView tv_bingli;
    @ViewInject(R.id.tv_jilu)
    private TextView tv_jilu;
    @ViewInject(R.id.main_bottom_tabs)
    public static RadioGroup group;
    @ViewInject(R.id.main_home)
    public static RadioButton main_home;
    @ViewInject(R.id.main_tuan)
    public static RadioButton main_tuan;
    @ViewInject(R.id.main_search)
    public static RadioButton main_search;
    @ViewInject(R.id.main_knowledge)
    public static RadioButton main_knowledge;
    @ViewInject(R.id.main_content)
    public static FrameLayout main_content;
    @ViewInject(R.id.ll_bottom_tabs)
    public static LinearLayout ll_bottom;
    /**
     * These four constants serve both as fragment-manager tags and as the value kept in
     * currentFragment, so both lookups use the same strings.
     */
    public static final String DOCTOR = "doctor";
    public static final String HISTORY = "history";
    public static final String HOME = "home";
    public static final String KNOW = "know";
    /**
     * InitialData replaces this list on each successful parse; if AllMemInfo is absent, the list
     * from the previous call is returned.
     */
    private ArrayList<UserInfoData> userList = new ArrayList<UserInfoData>();
    //蓝牙
    private IBluetooth iBluetooth;
    /**
     * Callback kept by openBluetooth and called from onActivityResult only after the system enable
     * dialog returns RESULT_OK.
     */
    public interface IBluetooth {
        public void onBluetoothEnabled();
    }

    private FragmentManager fragmentManager;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private HeadsetPlugReceiver headsetPlugReceiver;
    @ViewInject(R.id.fast_shelter)
    public static FrameLayout fast_shelter;
    /**
     * Made GONE whenever the left menu closes.
     */
    @ViewInject(R.id.fl_shelter)
    public static FrameLayout fl_shelter;

    public static HomeFragment homefragment;

    private MedicalHistoryFragment medicalHistoryFragment;
    private DoctorOnlineFragment doctorOnlineFragment;
    private KnowledgeFragment knowledgeFragment;

    /**
     * Starts as an empty string, so the first checkedFragment call always goes ahead and finds no
     * tagged fragment to hide.
     */
    private String currentFragment = "";


    private ACache mCache;
    private String deviceId;
    private String nowDevice;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches registerHeadsetPlugReceiver in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(headsetPlugReceiver);//监听耳机线插拔
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home);
        // Injection comes before the dataSource call further down, which would otherwise find the
        // field empty.
        activityComponent().inject(this);
        FileUtils.copy998File(this);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();
        setTranslucentStatus();
        // Fills every @ViewInject field from the layout set just above, so it has to follow
        // setContentView and precede initFragment's use of main_home and the other buttons.
        ViewUtils.inject(this);
        instance = this;
        mCache = ACache.get(this);

        // If the key is missing or empty, an empty string is stored, so the header reads in
        // onResume always find the key present.
        if (TextUtils.isEmpty(mCache.getAsString("DefaultMemLogo")))
            mCache.put("DefaultMemLogo", "");
        if (TextUtils.isEmpty(mCache.getAsString("DefaultMemName")))
            mCache.put("DefaultMemName", "");

        fragmentManager = getSupportFragmentManager();
        // A fresh start builds new fragments; after recreation the fragment manager already holds
        // the old ones under their tags.
        if (savedInstanceState == null) {
            initFragment();
        } else {
            homefragment = (HomeFragment) fragmentManager.findFragmentByTag(HOME);
            medicalHistoryFragment = (MedicalHistoryFragment) fragmentManager
                    .findFragmentByTag(HISTORY);
            doctorOnlineFragment = (DoctorOnlineFragment) fragmentManager
                    .findFragmentByTag(DOCTOR);
            knowledgeFragment = (KnowledgeFragment) fragmentManager
                    .findFragmentByTag(KNOW);

            // If any of the four cannot be found, all four references are dropped and rebuilt, so
            // the fields never mix recovered and new instances.
            if (homefragment == null || medicalHistoryFragment == null
                    || doctorOnlineFragment == null
                    || knowledgeFragment == null) {

                homefragment = null;
                medicalHistoryFragment = null;
                doctorOnlineFragment = null;
                knowledgeFragment = null;

                initFragment();
            } else {
                // The recreated RadioButtons are new views and need the listener again. If
                // setChecked(true) changes state, it fires onCheckedChanged, which switches to
                // HOME, and the explicit call below then returns early; if the button was already
                // checked, the explicit call does the switch.
                main_home.setOnCheckedChangeListener(this);
                main_tuan.setOnCheckedChangeListener(this);
                main_search.setOnCheckedChangeListener(this);
                main_knowledge.setOnCheckedChangeListener(this);
                main_home.setChecked(true);
                checkedFragment(homefragment, null, HOME);
            }
        }

        // Creates menuLeft and menuRight, which onKeyDown and every menu click listener use.
        InitialMenu();
        BindMyData();
        registerHeadsetPlugReceiver();
        initplugs();
        // Runs asynchronously; the result is handled in its callback after onCreate returns.
        checkNewVersion();

        dataSource.loginChunYu();

        //启动服务
        startService(new Intent(this,SyncService.class));

        // Written on every creation of this activity, not only the first.
        mCache.put("isFirstUse","false");


    }


    /**
     * Shows the history tab first, then checks its button. The listener this fires calls
     * checkedFragment with HISTORY again, and that call returns early because currentFragment
     * already holds HISTORY.
     */
    public void checkHistory() {
        checkedFragment(medicalHistoryFragment, null, HISTORY);
        main_tuan.setChecked(true);
    }

    /**
     * Posts to the server's version endpoint and compares the installed versionCode with the
     * server's version number. For example, installed 12 and server 13 gives 12 < 13, so
     * UpdateManager is started with the returned download URL.
     */
    private void checkNewVersion() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        Tools.postSid(this, params);

        String strURL = Constant.URL.BASE_URL
                + "m=open&c=version&a=index&device=android";
        http.send(HttpRequest.HttpMethod.POST, strURL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject json = new JSONObject(
                                    responseInfo.result);
                            // A status of "1" means data holds a version object; any other status
                            // is ignored without a message.
                            if (json.getString("status").equals("1")) {
                                JSONObject data = new JSONObject(json
                                        .getString("data"));
                                String nowVersion = data.getString("version");
                                String downURL = data.getString("url");

                                // Argument 2 makes getVersion return versionCode as a decimal
                                // string.
                                String myVersion = getVersion(2);

                                // Only JSONException is caught here, so both values must be plain
                                // integer strings for the comparison to work.
                                if (Integer.parseInt(myVersion) < Integer
                                        .parseInt(nowVersion)) {
                                    UpdateManager mUpdateManager = new UpdateManager(
                                            MyHome.this, downURL, "", "0", "",
                                            "加入了新功能，快来更新吧!");
                                    mUpdateManager.checkUpdateInfo();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request only shows a toast; the update check is not retried.
                        Toast.makeText(getApplicationContext(), "网络不给力哦!",
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Sets Constant.URL.flag from the current wired-headset state at startup: true when a headset
     * is plugged in, otherwise false.
     */
    private void initplugs() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (!audioManager.isWiredHeadsetOn()) {
            Constant.URL.flag = false;
        } else {
            Constant.URL.flag = true;
        }
    }

    /**
     * Listens for the system ACTION_HEADSET_PLUG broadcast while the activity exists.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        //注册广播接收者,监听系统耳机的插入和拔出
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, filter);
    }

    /**
     * Creates all four fragments but adds only the home one. The others are added to main_content
     * the first time their tab is chosen. As in the restore path, setChecked(true) normally
     * triggers the switch to HOME, and the explicit call then does nothing.
     */
    private void initFragment() {
        homefragment = new HomeFragment();
        medicalHistoryFragment = new MedicalHistoryFragment();
        doctorOnlineFragment = new DoctorOnlineFragment();
        knowledgeFragment = new KnowledgeFragment();

        main_home.setOnCheckedChangeListener(this);
        main_tuan.setOnCheckedChangeListener(this);
        main_search.setOnCheckedChangeListener(this);
        main_knowledge.setOnCheckedChangeListener(this);
        main_home.setChecked(true);

        checkedFragment(homefragment, null, HOME);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one button in the group also unchecks the previous one and fires this method
        // for both; only the newly checked call acts, so each switch happens once.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.main_home:
                    checkedFragment(homefragment, null, HOME);
                    break;
                case R.id.main_tuan:
                    checkedFragment(medicalHistoryFragment, null,
                            HISTORY);
                    break;
                case R.id.main_search:
                    checkedFragment(doctorOnlineFragment, null,
                            DOCTOR);
                    break;
                case R.id.main_knowledge:
                    checkedFragment(knowledgeFragment, null, KNOW);
                    break;
            }
        }
    }

    /**
     * Hides the fragment stored under currentFragment's tag, then shows the target if it was
     * already added under its tag, otherwise adds it. Example: the first move from HOME to HISTORY
     * hides home and adds history; returning to HOME hides history and shows home, keeping each
     * fragment's state.
     */
    public void checkedFragment(Fragment fragment, Bundle bundle,
                                String tag) {
        // Callers pass the HOME, HISTORY, DOCTOR and KNOW constants, so selecting the tab already
        // shown does nothing.
        if (currentFragment != tag) {
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();

            // 隐藏原来的
            Fragment mFragment = fragmentManager.findFragmentByTag(currentFragment);

            if (mFragment != null && mFragment.isAdded()) {
                transaction.hide(mFragment);
            }

            // 显示需要显示的
            if (fragmentManager.findFragmentByTag(tag) != null
                    && fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                // If fragment is null, nothing is added, but currentFragment still moves to the
                // new tag below.
                if (fragment != null) {
                    transaction.add(R.id.main_content, fragment, tag);
                }

            }

            currentFragment = tag;

            // commit schedules the transaction, so the change takes effect on a later main-thread
            // pass, not inside this call.
            transaction.commit();
        }
    }

    //退出键
    private long preTime;

    /**
     * Back closes any open side menu, refuses to exit while HomeFragment.isCheckBean is set, and
     * otherwise needs two presses within 2000 ms. Example: presses at t and t+1500 give a gap of
     * 1500, not more than 2000, so the process ends; a second press at t+2500 shows the prompt
     * again and resets preTime.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Closing a menu does not consume the press; the same press still goes on to the exit
            // logic below.
            if (menuLeft.isMenuShowing()) {
                menuLeft.toggle();
            }
            if (menuRight.isMenuShowing()) {
                menuRight.toggle();
            }
            Log.e(TAG, "onKeyDown: =isCheckBean="+  HomeFragment.isCheckBean);
            if (HomeFragment.isCheckBean) {
                Toast.makeText(this, "正在温豆测温，请先结束测温", Toast.LENGTH_SHORT).show();
                return true;
            }
            long currentTime = new Date().getTime();
            if (currentTime - preTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                preTime = currentTime;
                return true;
            }
            // Ends the whole app process rather than finishing the activity, so super.onKeyDown is
            // never reached on this path.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On API 19 and above, sets the translucent-status window flag and tints the status bar with
     * homeblue through SystemStatusManager; on older versions it changes nothing.
     */
    @TargetApi(11)
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.homeblue);
        }

    }

    /**
     * Attaches two sliding menus to the activity content, left with layout_menuleft and right with
     * layout_menu02. TOUCHMODE_NONE stops swipes from opening them, so they open only through
     * toggle calls.
     */
    private void InitialMenu() {
        menuLeft = new SlidingMenu(this);
        menuLeft.setMode(SlidingMenu.LEFT);
        menuLeft.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        menuLeft.setShadowWidthRes(R.dimen.shadow_width);
        menuLeft.setShadowDrawable(R.drawable.shadow);
        menuLeft.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menuLeft.setFadeDegree(0.35f);
        menuLeft.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menuLeft.setMenu(R.layout.layout_menuleft);

        // Only the left menu hides fl_shelter when it closes; the right menu has no close
        // listener.
        menuLeft.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                fl_shelter.setVisibility(View.GONE);

            }
        });

        menuRight = new SlidingMenu(this);
        menuRight.setMode(SlidingMenu.RIGHT);
        menuRight.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        menuRight.setShadowWidthRes(R.dimen.shadow_width);
        menuRight.setShadowDrawable(R.drawable.shadow);
        menuRight.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menuRight.setFadeDegree(0.35f);
        menuRight.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menuRight.setMenu(R.layout.layout_menu02);

    }

    /**
     * Runs on every return to this screen, so a name or avatar changed in another activity shows
     * up here. The avatar falls back to new_head, and MyLogo shows img_default_logo when no URL is
     * cached.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ImageCircleView mylogo = (ImageCircleView) findViewById(R.id.userAvatar);
        TextView myName = (TextView) findViewById(R.id.myName);
        RoundImageViewByXfermode MyLogo = (RoundImageViewByXfermode) findViewById(R.id.MyLogo);
        TextView MyName = (TextView) findViewById(R.id.MyName);

        mylogo.setImageUrl(mCache.getAsString("DefaultMemLogo"),
                R.drawable.new_head, R.drawable.new_head);
        myName.setText(mCache.getAsString("DefaultMemName"));
        BitmapUtils bitmapUtils = new BitmapUtils(this);

        if (!TextUtils.isEmpty(mCache.getAsString("DefaultMemLogo"))) {
            bitmapUtils.display(MyLogo, mCache.getAsString("DefaultMemLogo"));

        } else {
            MyLogo.setImageResource(R.drawable.img_default_logo);
        }
        MyName.setText(mCache.getAsString("DefaultMemName"));
        // Set again on each resume, replacing the previous listener on the same view.
        MyLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ifYouKe = mCache.getAsString("ifYouKe");
                String currentUser = mCache.getAsString("DefaultMemName");
                Intent myintent;
                // A cached ifYouKe of "true" sends the user to LoginActivity with a toast instead
                // of the edit screen.
                if (ifYouKe.equals("true")) {

                    MyToast.makeImgAndTextToast(
                            getApplicationContext(),
                            getResources().getDrawable(R.drawable.tips_smile),
                            "请您先登录!", 500).show();
                    myintent = new Intent(getApplicationContext(),
                            LoginActivity.class);

                } else {
                    myintent = new Intent(getApplicationContext(),
                            ChangeUserInfoActivity.class);
                    // Matches the member list against DefaultMemName by name; if several members
                    // share that name, the last one wins.
                    List<UserInfoData> list = InitialData();
                    UserInfoData data = null;
                    for (int i = 0; i < list.size(); i++) {
                        if (currentUser.equals(list.get(i).getName())) {
                            data = list.get(i);
                        }
                    }
                    // 成员列表里没有默认成员, 无从编辑
                    if (data == null) {
                        return;
                    }

                    // The matched member's fields are passed as extras under these keys, and its
                    // avatar goes under "logo".
                    myintent.putExtra("id", data.getId());
                    myintent.putExtra("name", data.getName());
                    myintent.putExtra("sex", data.getSex());
                    myintent.putExtra("birth", data.getBirth());
                    myintent.putExtra("city", data.getCity());
                    myintent.putExtra("logo", data.getLogo());
                }

                startActivity(myintent);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                // Closes the menu 500 ms later, after the new activity and its slide-in animation
                // have started.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        menuLeft.toggle();
                    }
                }, 500);
            }
        });

    }

    /**
     * Called once from onCreate to bind the side-menu entries. Each entry starts an activity with
     * the slide animation, then toggles its own menu after 500 ms: menuLeft for about, knowledge,
     * shopping, scanner, profile and family, and menuRight for advice and messages.
     */
    private void BindMyData() {
        RelativeLayout aboutView = (RelativeLayout) this
                .findViewById(R.id.AboutView);

        RelativeLayout knowledgeView = (RelativeLayout) this
                .findViewById(R.id.KnowledgeView);

        RelativeLayout shopping = (RelativeLayout) this
                .findViewById(R.id.shopping);

        RelativeLayout codescanner = (RelativeLayout) this
                .findViewById(R.id.codescanner);

        //退出当前用户
        LinearLayout ll_logout = (LinearLayout) this
                .findViewById(R.id.ll_logout);
        RelativeLayout myInfoView = (RelativeLayout) this
                .findViewById(R.id.myInfoView);
        RelativeLayout myFamlily = (RelativeLayout) this
                .findViewById(R.id.MyFamlily);
        RelativeLayout myAdvice = (RelativeLayout) this
                .findViewById(R.id.myAdvice);
        RelativeLayout myMessageView = (RelativeLayout) this
                .findViewById(R.id.myMessageView);

        TextView msgBadge = (TextView) findViewById(R.id.msgBadge);

        guideMsg = (RelativeLayout) findViewById(R.id.guideMeg);

        // The badge text is fixed at "10". It bounces in from 100 pixels to the left over 1000 ms
        // when toggle shows it.
        BadgeView badge1 = new BadgeView(this, msgBadge);
        badge1.setText("10");
        badge1.setBadgePosition(5);
        badge1.setTextColor(Color.WHITE);
        badge1.setBadgeBackgroundColor(Color.RED);
        badge1.setTextSize(12);

        TranslateAnimation anim = new TranslateAnimation(-100, 0, 0, 0);
        anim.setInterpolator(new BounceInterpolator());
        anim.setDuration(1000);
        badge1.toggle(anim, null);

        // 关于我们
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent myintent = new Intent(getApplicationContext(),
                        AboutActivity.class);
                startActivity(myintent);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        menuLeft.toggle();
                    }

                }, 500);

            }

        });
        knowledgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent myintent = new Intent(getApplicationContext(),
                        KnowledgeActivity.class);
                startActivity(myintent);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        menuLeft.toggle();
                    }

                }, 500);

            }

        });

        //商城
        shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(getApplicationContext(),
                        ShoppingActivity.class);
                startActivity(myintent);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        menuLeft.toggle();
                    }
                }, 500);
            }
        });

        //扫描二维码
        codescanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyHome.this, CaptureActivity.class);
                // The scanned text comes back in onActivityResult under REQUEST_SCANNER_CODE.
                startActivityForResult(intent, REQUEST_SCANNER_CODE);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        menuLeft.toggle();
                    }
                }, 500);
            }
        });

        // Uses the same login check and member lookup as the avatar listener in onResume.
        myInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ifYouKe = mCache.getAsString("ifYouKe");
                String currentUser = mCache.getAsString("DefaultMemName");

                Intent myintent;
                if (ifYouKe.equals("true")) {

                    MyToast.makeImgAndTextToast(
                            getApplicationContext(),
                            getResources().getDrawable(R.drawable.tips_smile),
                            "请您先登录!", 500).show();

                    myintent = new Intent(getApplicationContext(),
                            LoginActivity.class);
                } else {
                    myintent = new Intent(getApplicationContext(),
                            ChangeUserInfoActivity.class);
                    List<UserInfoData> list = InitialData();
                    UserInfoData data = null;
                    for (int i = 0; i < list.size(); i++) {
                        if (currentUser.equals(list.get(i).getName())) {
                            data = list.get(i);
                        }
                    }
                    // 成员列表里没有默认成员, 无从编辑
                    if (data == null) {
                        return;
                    }
                    myintent.putExtra("id", data.getId());
                    myintent.putExtra("name", data.getName());
                    myintent.putExtra("sex", data.getSex());
                    myintent.putExtra("birth", data.getBirth());
                    myintent.putExtra("city", data.getCity());
                    myintent.putExtra("logo", data.getLogo());
                }
                startActivity(myintent);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        menuLeft.toggle();
                    }
                }, 500);
            }
        });
        // Needs only the login check: guests are sent to LoginActivity, and others go to UserInfo
        // with no extras.
        myFamlily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ifYouKe = mCache.getAsString("ifYouKe");

                Intent myintent;
                if (ifYouKe.equals("true")) {

                    MyToast.makeImgAndTextToast(
                            getApplicationContext(),
                            getResources().getDrawable(R.drawable.tips_smile),
                            "请您先登录!", 500).show();

                    myintent = new Intent(getApplicationContext(),
                            LoginActivity.class);
                } else
                    myintent = new Intent(getApplicationContext(),
                            UserInfo.class);
                startActivity(myintent);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        menuLeft.toggle();
                    }
                }, 500);
            }
        });
        myAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ifYouKe = mCache.getAsString("ifYouKe");
                Intent myintent;
                if (ifYouKe.equals("true")) {

                    MyToast.makeImgAndTextToast(
                            getApplicationContext(),
                            getResources().getDrawable(R.drawable.tips_smile),
                            "请您先登录!", 500).show();

                    myintent = new Intent(getApplicationContext(),
                            LoginActivity.class);
                } else
                    myintent = new Intent(getApplicationContext(),
                            addAdvice.class);
                startActivity(myintent);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        menuRight.toggle();
                    }
                }, 500);
            }
        });
        myMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent = new Intent(getApplicationContext(),
                        MyMessage.class);
                startActivity(myintent);
                overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_to_left);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        menuRight.toggle();
                    }
                }, 500);
            }
        });

        // Refused while a measurement is running. Otherwise it clears the stored credentials, last
        // location and AccountId, sets logout to "true" and ifYouKe to "false", then finishes, so
        // back cannot return to this screen.
        ll_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HomeFragment.isCheckBean) {
                    Toast.makeText(MyHome.this, "正在温豆测温，请先结束测温", Toast.LENGTH_SHORT).show();
                } else {
                    mCache.put("logout", "true");
                    mCache.put("loginName", "");
                    mCache.put("loginPwd", "");
                    mCache.put("myLastlat", "");
                    mCache.put("myLastlon", "");
                    mCache.put("ifYouKe", "false");
                    mCache.put("AccountId", "");
                    Intent intent = new Intent(MyHome.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right,
                            R.anim.out_to_left);
                    MyHome.this.finish();
                }
            }
        });
    }

    /**
     * Argument 1 returns versionName, 2 returns versionCode as a string, and 3 returns the package
     * name. Any other value returns an empty string, and a lookup failure returns null. Example:
     * versionCode 12 with argument 2 gives "12".
     */
    public String getVersion(int num) {
        String version = "";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);

            if (num == 1)
                version = info.versionName;

            if (num == 2) {
                version = String.valueOf(info.versionCode);
            }

            if (num == 3)
                version = info.packageName;

        } catch (Exception e) {
            e.printStackTrace();
            version = null;
        }
        return version;
    }

    //得到用户所列表的用户信息
    private List<UserInfoData> InitialData() {

        // Expects AllMemInfo to be a JSON object whose "data" array holds members with id, birth,
        // city, name, sex, avatar and isdefault. Each of these fields is required, because
        // getString throws if one is missing.
        JSONArray members;
        String AllMemInfo = mCache.getAsString("AllMemInfo");
        if (AllMemInfo != null) {
            try {
                members = new JSONObject(AllMemInfo).getJSONArray("data");
                userList = new ArrayList<UserInfoData>();
                for (int i = 0; i < members.length(); i++) {
                    // opt returns null for a non-object entry, and that null then fails at the
                    // getString call on the next line.
                    JSONObject member = (JSONObject) members.opt(i);
                    UserInfoData data = new UserInfoData();
                    data.setId(member.getString("id"));
                    data.setBirth(member.getString("birth"));
                    data.setCity(member.getString("city"));
                    data.setName(member.getString("name"));
                    data.setSex(member.getString("sex"));
                    data.setLogo(member.getString("avatar"));
                    data.setIsDefault(member.getString("isdefault"));
                    userList.add(data);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // 缓存的成员数据有误: 不用残缺或旧的列表
                userList = new ArrayList<UserInfoData>();
            }
        }
        return userList;
    }

    //打开蓝牙
    public void openBluetooth(IBluetooth bluetooth) {
        iBluetooth = bluetooth;
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, 1);
    }

    /**
     * CaptureActivity is expected to reply with the custom result code 100; standard result codes
     * from it are ignored.
     */
    private final int REQUEST_SCANNER_CODE = 99;
    private final int RESULT_SCANNER_CODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from openBluetooth, which also sets iBluetooth.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            iBluetooth.onBluetoothEnabled();
        } else if (requestCode == REQUEST_SCANNER_CODE
                && resultCode == RESULT_SCANNER_CODE) {

            // The scanned text is read from the "data" extra of the result intent.
            String url = data.getStringExtra("data").toString();
            getScannerResult(url);

        }
    }

    /**
     * 扫描结果
     *
     * @param url
     */
    private void getScannerResult(String url) {
        // Scans whose host differs from BASE_URL's host are ignored without any message.
        if (!isServerUrl(url)) {
            return;
        }
        // 将当前账户id拼接到扫描得到的url后面

        String acc_id = ACache.get(getApplicationContext()).getAsString(
                "AccountId");

        // The account id is appended after "&" as a bare value with no key. For example, a scanned
        // "…?a=b" with account id 42 becomes "…?a=b&42".
        String urls = url + "&" + acc_id;

        HttpUtils httpUtils = new HttpUtils();
        // Posts with no body and shows the server's "msg" field, or the failure text, as a toast.
        httpUtils.send(HttpRequest.HttpMethod.POST, urls, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Compares the scanned URL's host with BASE_URL's host, ignoring case. A null URL, a BASE_URL
     * with no host, or a scanned URL with no host all return false.
     */
    private boolean isServerUrl(String url) {
        if (url == null) {
            return false;
        }
        String serverHost = Uri.parse(Constant.URL.BASE_URL).getHost();
        String host = Uri.parse(url).getHost();
        return serverHost != null && serverHost.equalsIgnoreCase(host);
    }
}
