/*
 * Displays, in a dialog with no title bar, the name of the WAV file for a given timestamp and a
 * SteSoundView for that same recording, with its delete control hidden.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.FileUtils;

public class DiagnosticDialog extends Dialog {

    private Context mContext;
    private long fileTimestamp;

    @BindView(R.id.file_name) TextView nameView;
    @BindView(R.id.ste_sound_container) FrameLayout steSoundContainer;

    public DiagnosticDialog(Context context, long timestamp) {
        super(context);
        this.mContext = context;
        this.fileTimestamp = timestamp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_diagnostic);
        ButterKnife.bind(this);
        // initUi reads the bound views, so it must follow ButterKnife.bind.
        initUi();
    }

    private void initUi() {
        // The file's name is formatted into the file_name string resource.
        nameView.setText(mContext.getString(R.string.file_name, FileUtils.getWavFile(getContext(), fileTimestamp).getName()));
        // The sound view is built in code and added to the container, not declared in the layout.
        SteSoundView steSoundView = new SteSoundView(mContext);
        steSoundView.setSoundByTime(fileTimestamp);
        steSoundView.hideDeleteView();
        steSoundContainer.addView(steSoundView);
    }
}
