/*
 * IntentService that uploads stored medical records not yet marked as uploaded. Each handled
 * intent first injects dataManager through Dagger, then subscribes to getAllMedical and hands
 * every emitted list to doSync. doSync drops records whose isUploaded is 1 and calls uploadAndSync
 * on each remaining record.
 */
package com.valdalix.stick.meecaastickapp.service;

import android.app.IntentService;
import android.content.Intent;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.injector.components.DaggerActivityComponent;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule;
import com.valdalix.stick.meecaastickapp.model.data.DataManager;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class SyncService extends IntentService {
    @Inject
    DataManager dataManager;

    private Subscription subscription;

    public SyncService() {
        super("SyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // dataManager stays null until injection runs, so this must come before the subscribe
        // call.
        initializeDependencyInjector();
        subscription = dataManager.getAllMedical().subscribe(new Action1<List<Medical>>() {
            @Override
            public void call(List<Medical> medicals) {
                // Each list the observable emits triggers a full pass over the records.
                doSync(medicals);
            }
        });

    }

    final void doSync (List<Medical> medicals) {

        Observable.from(medicals)
                .filter(new Func1<Medical, Boolean>() {
                    @Override
                    public Boolean call(Medical medical) {
                        // Any value other than 1, including 0, counts as not uploaded.
                        return medical.getIsUploaded() != 1;
                    }
                })
                .subscribe(new Action1<Medical>() {
                    @Override
                    public void call(Medical medical) {
                        // No scheduler is applied, so each upload call is made on the thread that
                        // emitted the list.
                        dataManager.uploadAndSync(medical);
                    }
                });
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // subscription is assigned only in onHandleIntent, so it is null if no intent was handled.
        if (subscription != null) subscription.unsubscribe();
    }

    private void initializeDependencyInjector() {
        ValdalixApplication valdalixApplication = (ValdalixApplication) getApplication();
        // A new component is built on every handled intent.
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(valdalixApplication.getAppComponent())
                .build()
                .inject(this);
    }
}
