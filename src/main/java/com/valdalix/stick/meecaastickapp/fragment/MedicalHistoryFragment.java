/*
 * Shows the signed-in user's medical records in a list with a swipe-to-refresh spinner and an
 * empty-state view. loadData reads the local Medical table first and asks the server only when
 * that gives no records. Every server result replaces the user's rows in the table and brings each
 * record's picture and sound files on disk into line with it. Injection happens in onCreateView,
 * views are wired in onViewCreated, and data loads in onResume, on a pull to refresh, and on a
 * local broadcast. Subscriptions and the receiver are released in onDestroyView.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import butterknife.BindView;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.AddMedicalActivity;
import com.valdalix.stick.meecaastickapp.activity.BaseFragment;
import com.valdalix.stick.meecaastickapp.activity.UserInfo;
import com.valdalix.stick.meecaastickapp.adapter.MedicalHistoryAdapter;
import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.model.entities.MedicalPicture;
import com.valdalix.stick.meecaastickapp.model.entities.MedicalSound;
import com.valdalix.stick.meecaastickapp.model.rest.utils.RxUtil;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.DBUtils;
import com.valdalix.stick.meecaastickapp.utils.FileUtils;
import com.valdalix.stick.meecaastickapp.utils.HttpUtils;
import com.valdalix.stick.meecaastickapp.utils.L;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;
import com.valdalix.stick.meecaastickapp.utils.Network;
import com.valdalix.stick.meecaastickapp.utils.Tools;
import com.valdalix.stick.meecaastickapp.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.sqlbrite.BriteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class MedicalHistoryFragment extends BaseFragment {

    @BindView(R.id.medicalList)
    RecyclerView medicalList;
    @BindView(R.id.swiperRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.viewAnimator)
    ViewAnimator viewAnimator;
    @BindView(R.id.addMedical)
    ImageView addMedical;
    @BindView(R.id.add_record_image)
    ImageView addRecordImage;
    @BindView(R.id.userAvatar)
    CircleImageView userAvatar;
    @Inject
    ValdalixDataSource dataSource;
    @Inject
    BriteDatabase briteDatabase;
    @Inject
    Picasso picasso;

    private MedicalHistoryAdapter adapter;
    /**
     * Rebuilt on every loadData call and reused by loadNetwork, so loadNetwork needs loadData to
     * have run first; onResume does that before any refresh.
     */
    private Observable<List<Medical>> network;
    /**
     * Reassigned for each record in downloadSounds; after matching, the files still in it are the
     * ones deleted.
     */
    private List<File> soundFileList;
    /**
     * Shared across records and cleared at the start of each downloadPicture call, so its contents
     * hold for one record only.
     */
    private List<File> imageFileList = new ArrayList<>();
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private ACache mCache;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come before inflating, because the @Inject fields are used from onViewCreated and
        // onResume onward.
        initializeDependencyInjector();
        return inflater.inflate(R.layout.fragment_medical_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needed before onResume, where loadAvatar reads the cached logo URL.
        mCache = ACache.get(mContext);

        setupToolBar();
        initialRecyclerView();
        initialSwipeRefreshLayout();
        initialEmptyView();
        initialBroadcast();

    }


    @Override
    public void onResume() {
        super.onResume();

        loadAvatar();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initialBroadcast, so no broadcast reaches a fragment
        // without views; loads still running are dropped for the same reason.
        localBroadcastManager.unregisterReceiver(localReceiver);
        subscriptions.clear();
    }

    @SuppressWarnings("unchecked")
    private void loadData(){
        // first() takes one snapshot of the query instead of staying subscribed to later table
        // changes.
        Observable<List<Medical>>local = briteDatabase.createQuery("Medical",
                Valdalix.queryMedicalSql(mContext))
                .mapToList(DBUtils::toMedical)
                .first();
        // Each server list is written to the table, with its files, before it reaches the
        // subscriber.
        network = dataSource.getAllTemp()
                .doOnNext(this::writeToLocal);
        swipeRefreshLayout.setRefreshing(true);
        // concat subscribes to the server only if the local list is empty, because filter drops
        // empty lists and first stops at the first one left. With 5 local records the server is
        // never called. With 0 local and 3 server records, the 3 are stored, then shown. If both
        // are empty, first() errors and the error branch shows the empty view.
        subscriptions.add(Observable.concat(local , network)
                .filter(medicals -> !medicals.isEmpty())
                .first()
                .compose(RxUtil.applyIOToMainThreadSchedulers())
                .subscribe(medicals -> handResult(medicals) ,
                        throwable -> handResult(new ArrayList<>())));
    }

    private void loadNetwork(){
        swipeRefreshLayout.setRefreshing(true);
        L.w("load from network");
        // A failure here only stops the spinner and leaves the current list on screen.
        subscriptions.add(network
                .compose(RxUtil.applyIOToMainThreadSchedulers())
                .subscribe(medicals -> handResult(medicals),
                        throwable -> swipeRefreshLayout.setRefreshing(false)));
    }

    final void writeToLocal(List<Medical>medicals){
        // Deletes every row of the current member, then reinserts the server list, so the table
        // mirrors the server for that user.
        briteDatabase.delete("Medical" ,
                "member == " + Valdalix.getUserId(mContext));
        Observable.from(medicals).subscribe(this::writeMedical);
    }

    final void writeMedical(Medical medical){
        // Rows that come from the server are stored as already uploaded.
        medical.setIsUploaded(1);
        briteDatabase.insert("Medical" , DBUtils.createMedical(medical));
        downloadPicture(medical);
        downloadSounds(medical);
    }

    private void downloadSounds(Medical medical){
        File wavDir = FileUtils.getWavDir(mContext);
        long timestamp = medical.getTimestamp();
        // Keeps sound files that match a server URL, downloads missing ones and deletes the rest.
        // For existing a.wav and b.wav and server sounds a.wav and c.wav, a is kept, c is
        // downloaded and b is deleted. contains relies on File.equals, so the paths must match
        // exactly.
        soundFileList = FileUtils.findSoundFiles(mContext , timestamp);
        Observable.from(medical.getSoundList())
                .map(MedicalSound::getSound)
                .subscribe(soundUrl -> {
                    File file = new File(wavDir , Tools.getFileName(soundUrl));
                    if (soundFileList.contains(file)){
                        soundFileList.remove(file);
                    }else{
                        HttpUtils.downloadFile(soundUrl , file);
                    }
                });
        Observable.from(soundFileList).subscribe(File::delete);
    }

    private void downloadPicture(Medical medical){
        // Pictures sit in the internal files directory as "timestamp_name". Any file whose name
        // contains the timestamp counts as this record's picture.
        File picDir = mContext.getFilesDir();
        String timestamp = String.valueOf(medical.getTimestamp());
        imageFileList.clear();
        if(picDir != null) {
            Observable.from(picDir.listFiles())
                    .filter(file -> file.getName().contains(timestamp))
                    .subscribe(file -> imageFileList.add(file));
            Observable.from(medical.getPicList())
                    .map(MedicalPicture::getImgUrl)
                    .subscribe(imageUrl -> {
                        // Built by the same rule as the stored files, so an already downloaded
                        // picture is matched and not fetched again.
                        File file = new File(picDir, getImageFileName(timestamp, imageUrl));
                        if (imageFileList.contains(file)) {
                            imageFileList.remove(file);
                        } else {
                            HttpUtils.downloadFile(imageUrl, file);
                        }
                    });
            // Whatever was not matched to a server URL no longer belongs to the record and is
            // removed.
            Observable.from(imageFileList).subscribe(File::delete);
        }
    }

    /**
     * For timestamp "1500" and a URL ending in x.jpg this gives "1500_x.jpg", assuming
     * Tools.getFileName returns the last path segment.
     */
    private String getImageFileName(String timestamp , String url){
        return timestamp + "_" + Tools.getFileName(url);
    }

    /**
     * A pull to refresh goes straight to the server when online. Offline it falls back to the
     * local-first path.
     */
    final void load(){
        if (Network.isAvailable(mContext)){
            loadNetwork();
        }else {
            loadData();
        }
    }

    /**
     * Child 1 is the empty view with its add button and child 0 is the list. An empty list leaves
     * the adapter untouched.
     */
    final void handResult(List<Medical>medicals){
        swipeRefreshLayout.setRefreshing(false);
        if (medicals.isEmpty()){
            viewAnimator.setDisplayedChild(1);
        }else{
            viewAnimator.setDisplayedChild(0);
            adapter.addItems(medicals);
        }
    }

    private void initializeDependencyInjector() {
        fragmentComponent().inject(this);
    }

    private void setupToolBar(){
        addMedical.setOnClickListener(view -> startAddMedicalActivity());
        userAvatar.setOnClickListener(view -> startActivity(new Intent(mContext , UserInfo.class)));
    }

    private void initialRecyclerView(){
        adapter = new MedicalHistoryAdapter();
        medicalList.setLayoutManager(new LinearLayoutManager(mContext));
        medicalList.setAdapter(adapter);
    }

    private void initialSwipeRefreshLayout(){
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
        // Swiping runs load, not loadData, so an online refresh skips the local table.
        swipeRefreshLayout.setOnRefreshListener(this::load);
    }

    private void initialEmptyView(){
        addRecordImage.setOnClickListener(view -> startAddMedicalActivity());
    }

    private void loadAvatar(){
        // When no logo URL is cached, the default drawable is shown. When one is cached, the same
        // drawable stands in while it loads and if it fails.
        String logoUrl = mCache.getAsString("DefaultMemLogo");
        if (!TextUtils.isEmpty(logoUrl)){
            picasso.load(logoUrl)
                    .placeholder(R.drawable.img_default_logo)
                    .error(R.drawable.img_default_logo)
                    .into(userAvatar);
        }else{
            picasso.load(R.drawable.img_default_logo).into(userAvatar);
        }
    }

    private void initialBroadcast(){
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        // Any sender of this action makes the fragment reload through loadData while its views
        // exist.
        intentFilter.addAction("com.valdalix.stick.meecaastickapp.requey_medical");
        localReceiver = new LocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver , intentFilter);
    }

    private void startAddMedicalActivity(){
        startActivity(new Intent(mContext , AddMedicalActivity.class));
    }

    /**
     * Inner, not static, so it can call the fragment's loadData.
     */
    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    }
}
