/*
 * Shows a non-cancelable upload progress dialog with a bar and a percentage label. Views are bound
 * in onCreate, so the dialog must be shown before setMax, setProgress or setCancelListener, and
 * setMax must come before setProgress so the label has a divisor.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;

import java.text.NumberFormat;

public class StethoscopeUploadDialog extends Dialog {
    @BindView(R.id.tv_progress)
    TextView progressView;
    @BindView(R.id.bar)
    ProgressBar barView;
    @BindView(R.id.btn_cancelUp)
    Button cancelView;

    private int max;

    public StethoscopeUploadDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog_upload);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ButterKnife.bind(this);
    }

    public void setMax(int max) {
        this.max = max;
        barView.setMax(max);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    public void setProgress(int cur) {
        barView.setProgress(cur);
        // Treats cur as a zero-based step: with max 4, setProgress(1) puts the bar at 1 and the
        // label at 2 / 4 * 100 = 50, with at most one fraction digit in the default locale. While
        // max is 0 the double division gives infinity, not an exception.
        progressView.setText(getProResult(cur + 1));
    }

    private String getProResult(int cur) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(1);
        return format.format(cur * 1.0 / max * 100);
    }
}
