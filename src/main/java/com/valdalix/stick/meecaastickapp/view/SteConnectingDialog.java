/*
 * Builds a title-less connecting dialog entirely in its constructor, so its views are bound and
 * setCancelListener can be called right after construction.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;

public class SteConnectingDialog extends Dialog {
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    public SteConnectingDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog_connecting);
        ButterKnife.bind(this);
        // Back presses and outside touches are both ignored, so the listener given to
        // setCancelListener has to dismiss the dialog itself.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setCancelListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }
}
