/*
 * Dialog that collects two trimmed text fields and prefills them from SharedPreferences. Its
 * constructor builds a Dagger activity component that injects the preferences and their editor. OK
 * refuses empty input with a toast. Otherwise it stores both values under KEY_TALL and KEY_WEIGHT,
 * then passes them to the listener.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.injector.components.DaggerActivityComponent;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule;

import javax.inject.Inject;

/**
 * Asks for the baby's height and weight before a record is sent to a doctor. The last values
 * entered are kept in SharedPreferences and filled in next time. The context must be an Activity.
 */
public class BabyInfoDialog extends Dialog {

    private static final String KEY_TALL = "baby_tall";
    private static final String KEY_WEIGHT = "baby_weight";

    @Inject SharedPreferences sharedPreferences;
    @Inject SharedPreferences.Editor editor;

    private OnSelectedListener listener;

    /**
     * Injection runs here, before onCreate reads the fields. A context that is not an Activity, or
     * whose application is not ValdalixApplication, throws ClassCastException.
     */
    public BabyInfoDialog(Context context) {
        super(context);
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(context))
                .appComponent(((ValdalixApplication) ((Activity) context).getApplication()).getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_baby_info);
        EditText tallView = findViewById(R.id.baby_tall);
        EditText weightView = findViewById(R.id.baby_weight);
        // An empty string is the default, so the first opening shows blank fields.
        tallView.setText(sharedPreferences.getString(KEY_TALL, ""));
        weightView.setText(sharedPreferences.getString(KEY_WEIGHT, ""));

        findViewById(R.id.baby_info_ok).setOnClickListener(view -> {
            String tall = tallView.getText().toString().trim();
            String weight = weightView.getText().toString().trim();
            // The check runs after trim, so whitespace-only input counts as empty. The toast is
            // the only effect; nothing is saved or reported.
            if (TextUtils.isEmpty(tall) || TextUtils.isEmpty(weight)) {
                Toast.makeText(getContext(), R.string.baby_info_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // apply writes asynchronously. Because it runs before the listener, the next onCreate
            // prefills these values even if the listener closes the dialog.
            editor.putString(KEY_TALL, tall).putString(KEY_WEIGHT, weight).apply();
            if (listener != null) {
                listener.onSelected(tall, weight);
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(String tall, String weight);
    }
}
