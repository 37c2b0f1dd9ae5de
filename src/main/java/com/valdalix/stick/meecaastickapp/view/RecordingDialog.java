/*
 * A dialog with no title that cannot be cancelled and shows a recording message set through
 * setText.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;

public class RecordingDialog extends Dialog {

    @BindView(R.id.dialog_recording)
    TextView recordingView;

    public RecordingDialog(@NonNull Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recording);
        ButterKnife.bind(this);
        // Neither back nor a touch outside dismisses it, so callers must dismiss it themselves.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setText(String msg) {
        recordingView.setText(msg);
    }
}
