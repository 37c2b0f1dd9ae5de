/*
 * Shows the medical records stored between two timestamps, filtered by one type at a time, and
 * sends them off together with baby details, chosen sounds and matching images. In onCreate the
 * records are read once by blocking on the first result of a database query. A local broadcast
 * later subscribes to that same query again, and handResult swaps in the new list or closes the
 * screen when none are left. The send button starts a chain: the baby info dialog calls
 * onSelected, that opens the sound dialog, and the sound dialog calls onSoundSelected.
 * onSoundSelected runs an Rx pipeline, and its steps pass state through the fields tall, weight,
 * soundIds, imageList and soundUrlList.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.BitmapUtils;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.ToolBarActivity;
import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;
import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;
import com.valdalix.stick.meecaastickapp.model.entities.ChunYuResponse;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.model.entities.MedicalSound;
import com.valdalix.stick.meecaastickapp.model.entities.MedicalUrl;
import com.valdalix.stick.meecaastickapp.model.rest.utils.ProgressSubscriber;
import com.valdalix.stick.meecaastickapp.model.rest.utils.RxUtil;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.DBUtils;
import com.valdalix.stick.meecaastickapp.utils.Device;
import com.valdalix.stick.meecaastickapp.utils.L;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;
import com.valdalix.stick.meecaastickapp.utils.MyToast;
import com.valdalix.stick.meecaastickapp.utils.SystemStatusManager;
import com.valdalix.stick.meecaastickapp.utils.ViewUtils;
import com.valdalix.stick.meecaastickapp.view.BabyInfoDialog;
import com.valdalix.stick.meecaastickapp.view.ChooseSoundDialog;
import com.valdalix.stick.meecaastickapp.view.MedicalCard;
import com.squareup.sqlbrite.BriteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the listener for both dialogs, so onSelected and onSoundSelected are the steps of the
 * send flow.
 */
public class MedicalDetailActivity extends ToolBarActivity implements BabyInfoDialog.OnSelectedListener, ChooseSoundDialog.OnSoundSelectedListener {

    /**
     * The views are bound by ButterKnife.bind in onCreate, so they stay null until setContentView
     * and bind have both run.
     */
    @BindView(R.id.medical_detail_list)
    RecyclerView listView;
    @BindView(R.id.viewAnimator)
    ViewAnimator animatorView;
    @BindView(R.id.radio_group)
    RadioGroup radioGroupView;
    @BindView(R.id.medical_detail_send)
    Button sendView;

    /**
     * Filled by initializeDependencyInjector, which onCreate calls before any database query or
     * upload.
     */
    @Inject
    ValdalixDataSource dataSource;

    @Inject
    BriteDatabase briteDatabase;
    @Inject
    ChunYuDataSource chunYuDataSource;

    private static final String START_TIME = "start_time";
    private static final String END_TIME = "end_time";

    /**
     * Built once in getMedicalsByTime; requeryDataBase subscribes to it again instead of creating
     * a new query.
     */
    private Observable<List<Medical>> medicalsObservable;
    /**
     * Holds every record in the time range for all types; the adapter only sees the filtered
     * subset.
     */
    private List<Medical> medicals;
    /**
     * The adapter keeps this same instance, so filter clearing and refilling it changes what the
     * adapter shows before notifyDataSetChanged runs.
     */
    private List<Medical> targetList = new ArrayList<>();
    private MedicalDetailAdapter adapter;
    private long startTime;
    private long endTime;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    private Context mContext;
    private LocalReceiver localReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private ACache mCache;
    private RoundImageViewByXfermode home_logo;
    BitmapUtils bitmapUtils;
    private BabyInfoDialog babyDialog;
    private String tall;
    private String weight;
    /**
     * Images gathered from earlier sends would build up here, so the send button clears it first.
     */
    private List<File> imageList = new ArrayList<>();
    /**
     * Set by doOnNext in the upload chain before packageSend reads it.
     */
    private List<String> soundIds;
    private ArrayList<MedicalSound> soundUrlList;

    /**
     * Both times are passed as extras; a missing extra is read back as 0.
     */
    public static void start(Context context, long startTime, long endTime) {
        Intent intent = new Intent(context, MedicalDetailActivity.class);
        intent.putExtra(START_TIME, startTime);
        intent.putExtra(END_TIME, endTime);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_detail);
        ButterKnife.bind(this);
        mContext = this;
        setTranslucentStatus();
        initializeDependencyInjector();
        initialRecyclerView();
        initialMedicalList();
        initialBroadcast();

        // Records with no temperature get "38" in memory. Only the list loaded here is changed;
        // lists that arrive later through handResult are not.
        for (Medical medical : medicals) {
            if (TextUtils.isEmpty(medical.getTemperature())) {
                medical.setTemperature("38");
            }
        }
        userAvatar();
        changeTabSize();

        sendView.setOnClickListener(view -> {
            imageList.clear();
            babyDialog = new BabyInfoDialog(mContext);
            babyDialog.setOnSelectedListener(this);
            babyDialog.show();
        });
    }

    @Override
    public void onSelected(String tall, String weight) {
        babyDialog.cancel();
        this.tall = tall;
        this.weight = weight;
        ChooseSoundDialog dialog = new ChooseSoundDialog(this);
        dialog.setSoundSelectListener(this);
        dialog.show();
        dialog.addItems(medicals);
    }

    @Override
    public void onSoundSelected(List<File> soundList) {
        dataSource.uploadBabyInfo(tall, weight)
                .flatMap(s -> uploadSounds(soundList))
                .doOnNext(strings -> soundIds = strings)
                .flatMap(s -> uploadImages())
                .flatMap(imageIds -> packageSend(imageIds))
                .flatMap(medicalUrl -> postToDoctor(medicalUrl))
                .compose(RxUtil.applyIOToMainThreadSchedulers())
                .subscribe(new ProgressSubscriber<>(mContext, response -> ProblemDetailActivity.start(mContext, response.getProblem_id(), "n", soundUrlList)));

    }

    /**
     * Runs when the chain reaches it. For each record it appends the image files found for that
     * record's timestamp, then uploads them all in one call.
     */
    private Observable<List<String>> uploadImages() {
        for (Medical medical : medicals) {
            imageList.addAll(Valdalix.getImagesByTime(mContext, medical.getTimestamp()));
        }
        return dataSource.uploadMultipleFiles(imageList);
    }

    /**
     * With no sounds chosen it emits one empty id list and completes, so the chain goes on without
     * an upload call.
     */
    private Observable<List<String>> uploadSounds(List<File> soundList) {
        return soundList.isEmpty() ? Observable.create(subscriber -> {
            subscriber.onNext(new ArrayList<>());
            subscriber.onCompleted();
        }) : dataSource.uploadMultipleSounds(soundList);
    }

    /**
     * Packages every loaded record, not only the selected tab, together with the image ids and the
     * soundIds stored earlier.
     */
    final Observable<MedicalUrl> packageSend(List<String> imageIds) {
        return dataSource.packageSend(medicals, imageIds, soundIds);
    }

    /**
     * Keeps the returned sounds for the next screen; only the image URL is posted, with null as
     * the first argument.
     */
    final Observable<ChunYuResponse> postToDoctor(MedicalUrl medicalUrl) {
        soundUrlList = (ArrayList<MedicalSound>) medicalUrl.getSounds();
        L.e("url is " + medicalUrl.getUrl() + " image url is " + medicalUrl.getImageUrl());
        return chunYuDataSource.postProblem(null, medicalUrl.getImageUrl());
    }

    /**
     * Each call adds one more subscription to the query; every result goes to handResult, and
     * onDestroy ends them all.
     */
    private void requeryDataBase() {
        mCompositeSubscription.add(medicalsObservable.compose(RxUtil.applyIOToMainThreadSchedulers())
                .subscribe((result) -> handResult(result)));
    }

    /**
     * The range is inclusive; for example, start 1000 and end 2000 adds " AND timestamp BETWEEN
     * 1000 AND 2000" to the base query. toBlocking().first() waits on the calling thread for the
     * first result.
     */
    private void getMedicalsByTime() {
        medicalsObservable = briteDatabase.createQuery("Medical", Valdalix.queryMedicalSql(mContext) + " AND timestamp BETWEEN " + startTime + " AND " + endTime)
                .mapToList(DBUtils::toMedical);
        medicals = medicalsObservable.toBlocking().first();
    }

    /**
     * When no records are left the screen closes; otherwise the tab that is checked now is
     * filtered again over the new list.
     */
    final void handResult(List<Medical> medicals) {
        this.medicals = medicals;
        if (medicals.isEmpty()) {
            finish();
        } else {
            filterById(radioGroupView.getCheckedRadioButtonId());
        }
    }

    @OnClick(R.id.input_fab)
    public void addMedical() {
        finish();
    }

    @OnClick({R.id.thermometer, R.id.bean, R.id.cup})
    public void changeType(View view) {
        filterById(view.getId());
    }

    /**
     * Thermometer maps to 0 and bean to 1; any other id, including cup and the -1 that RadioGroup
     * returns when nothing is checked, maps to 2.
     */
    private void filterById(int id) {
        int type;
        switch (id) {
            case R.id.thermometer: {
                type = 0;
                break;
            }
            case R.id.bean: {
                type = 1;
                break;
            }
            default: {
                type = 2;
                break;
            }
        }
        filter(type);
        adapter.addItems(targetList);
    }

    /**
     * Keeps the records' order and matches on type only.
     */
    private void filter(int type) {
        targetList.clear();
        for (Medical medical : medicals) {
            if (medical.getType() == type) {
                targetList.add(medical);
            }
        }
    }

    /**
     * The first view always shows type 0, whatever the radio group has checked.
     */
    private void initialMedicalList() {
        startTime = getIntent().getLongExtra(START_TIME, 0);
        endTime = getIntent().getLongExtra(END_TIME, 0);
        getMedicalsByTime();
        filter(0);
        adapter.addItems(targetList);
    }

    /**
     * Vertical scrolling is turned off because the single card holds the whole filtered list.
     */
    private void initialRecyclerView() {
        adapter = new MedicalDetailAdapter();
        listView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        listView.setAdapter(adapter);
        // Runs on notifyDataSetChanged: child 1 is shown when there are no items and child 0
        // otherwise.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                animatorView.setDisplayedChild(adapter.getItemCount() == 0 ? 1 : 0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
        localBroadcastManager.unregisterReceiver(localReceiver);
    }


    /**
     * Any broadcast that matches the filter in initialBroadcast makes the list query again.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            requeryDataBase();
        }
    }

    private void initialBroadcast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        // Only intents with exactly this action string reach localReceiver.
        intentFilter.addAction("com.valdalix.stick.meecaastickapp.requey_medical");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    private void initializeDependencyInjector() {
        activityComponent().inject(this);
    }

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
            tintManager.setStatusBarTintResource(R.color.homeblue);//通知栏所需颜色
        }
    }

    /**
     * 头像设置
     */
    private void userAvatar() {
        // A cached, non-empty logo path is loaded into the avatar; otherwise the default drawable
        // is shown.
        mCache = ACache.get(mContext);
        bitmapUtils = new BitmapUtils(mContext);
        home_logo = (RoundImageViewByXfermode) findViewById(R.id.home_logo);

        if (!TextUtils.isEmpty(mCache.getAsString("DefaultMemLogo"))) {
            bitmapUtils.display(home_logo, mCache.getAsString("DefaultMemLogo"));
        } else {
            home_logo.setImageResource(R.drawable.img_default_logo);
        }

        home_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myintent;
                // When the cached "ifYouKe" value equals "true", a toast is shown and the login
                // screen opens; any other value opens UserInfo.
                String ifYouKe = mCache.getAsString("ifYouKe");
                if (ifYouKe.equals("true")) {
                    MyToast.makeImgAndTextToast(
                            mContext,
                            getResources().getDrawable(R.drawable.tips_smile),
                            "请您先登录!", 500).show();
                    myintent = new Intent(mContext, LoginActivity.class);
                } else {
                    myintent = new Intent(mContext, UserInfo.class);
                }
                startActivity(myintent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    /**
     * 动态设置tab大小
     */
    private void changeTabSize() {
        // The checked tab grows to 82x42 dp and its -4 dp bottom margin pulls it down; the other
        // tabs go back to 75x34 dp with no bottom margin. The changed params are set again so the
        // new size is laid out.
        radioGroupView.setOnCheckedChangeListener((group, checkedId) -> {
            final RadioButton checkedButton = (RadioButton) findViewById(checkedId);
            LinearLayout.LayoutParams params;
            for (int i = 0; i < radioGroupView.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) radioGroupView.getChildAt(i);
                if (checkedButton.getId() == radioButton.getId()) {
                    params = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                    params.width = ViewUtils.dpToPix(mContext, 82);
                    params.height = ViewUtils.dpToPix(mContext, 42);
                    params.bottomMargin = -ViewUtils.dpToPix(mContext, 4);
                    checkedButton.setLayoutParams(params);
                } else {
                    params = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                    params.width = ViewUtils.dpToPix(mContext, 75);
                    params.height = ViewUtils.dpToPix(mContext, 34);
                    params.bottomMargin = 0;
                    radioButton.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * The cast always holds, because onCreateViewHolder only ever creates MedicalCard item views.
     */
    class MedicalDetailViewHolder extends RecyclerView.ViewHolder {
        MedicalCard medicalCard;

        MedicalDetailViewHolder(View itemView) {
            super(itemView);
            medicalCard = (MedicalCard) itemView;
        }
    }

    /**
     * Shows at most one item: a single card that draws the whole list it was given.
     */
    class MedicalDetailAdapter extends RecyclerView.Adapter<MedicalDetailViewHolder> {

        List<Medical> medicals = Collections.emptyList();

        @Override
        public MedicalDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MedicalDetailViewHolder(new MedicalCard(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(MedicalDetailViewHolder holder, int position) {
            holder.medicalCard.setView(medicals);
            setMedicalCard(holder.medicalCard);
        }

        private void setMedicalCard(MedicalCard medicalCard) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int marginTop;
            // Before Lollipop the card gets a -3 dp top margin instead of 0; the other margins are
            // 8 dp.
            if (Device.isPreLolipop()) {//低版本手机不支持z轴阴影
                marginTop = ViewUtils.dpToPix(mContext, -3);
            } else {
                marginTop = 0;
            }
            int margin = ViewUtils.dpToPix(mContext, 8);
            params.setMargins(margin, marginTop, margin, margin);
            medicalCard.setLayoutParams(params);
            // These padding values are raw pixels, not dp.
            medicalCard.setPadding(5, 5, 5, 5);
        }

        @Override
        public int getItemCount() {
            // Returns 1 for any non-empty list and 0 for an empty one, which drives the empty view
            // through the observer.
            return medicals.size() == 0 ? 0 : 1;
        }

        /**
         * Keeps a reference to the given list rather than a copy, so later changes to targetList
         * show up on the next bind.
         */
        void addItems(List<Medical> medicals) {
            this.medicals = medicals;
            notifyDataSetChanged();
        }
    }


}
