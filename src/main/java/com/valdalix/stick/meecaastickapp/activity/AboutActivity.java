/*
 * Shows the about layout and fills about_version with the name that StartActivity.versionName
 * returns for this context.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.R;

/**
 * 关于我们: 应用名与版本号。
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView version = (TextView) findViewById(R.id.about_version);
        // R.string.version is a format string whose single argument is that version name.
        version.setText(getString(R.string.version, StartActivity.versionName(this)));
    }
}
