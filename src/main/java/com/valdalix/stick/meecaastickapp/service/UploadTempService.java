/*
 * IntentService that uploads one temperature record. start packs the Medical as a parcelable extra
 * and starts the service. onHandleIntent injects dataManager through Dagger, reads the record back
 * and passes it to uploadAndSync.
 */
package com.valdalix.stick.meecaastickapp.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.injector.components.DaggerActivityComponent;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule;
import com.valdalix.stick.meecaastickapp.model.data.DataManager;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;

import javax.inject.Inject;

/**
 * Upload user temperatures
 */

public class UploadTempService extends IntentService {

    /**
     * start and onHandleIntent must share this key, or the read returns null.
     */
    private static final String MEDICAL = "medical";
    @Inject
    DataManager dataManager;

    public static void start(Context context, Medical medical) {
        Intent intent = new Intent(context, UploadTempService.class);
        // This putExtra overload needs Medical to be Parcelable, matching getParcelableExtra in
        // onHandleIntent.
        intent.putExtra(MEDICAL, medical);
        context.startService(intent);
    }

    public UploadTempService() {
        super("UploadTempService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Injection runs per intent because dataManager is unset until then.
        initializeDependencyInjector();
        // An intent without the extra yields null, which is passed on to uploadAndSync unchanged.
        Medical medical = intent.getParcelableExtra(MEDICAL);
        dataManager.uploadAndSync(medical);

    }

    private void initializeDependencyInjector() {
        ValdalixApplication valdalixApplication = (ValdalixApplication) getApplication();
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(valdalixApplication.getAppComponent())
                .build()
                .inject(this);
    }
}
