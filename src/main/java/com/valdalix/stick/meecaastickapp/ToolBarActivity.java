package com.valdalix.stick.meecaastickapp;

import android.support.v7.widget.Toolbar;

import com.valdalix.stick.meecaastickapp.activity.BaseActivity;

import butterknife.BindView;

/**
 * Screen whose layout carries a Toolbar (id toolbar) that serves as its action bar; the
 * navigation button closes the screen.
 */
public abstract class ToolBarActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
    }
}
