/*
 * Shows one saved recording as a bubble with a duration label, a result label, a delete icon and a
 * wave icon that animates during playback. setSoundByTime ties the view to the recording for a
 * time: it finds the WAV file, makes a bubble click play it, and makes a delete-icon click ask for
 * confirmation before the owner's delete listener runs. The shared play listener swaps the wave
 * image between an animation and a static icon.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daasuu.bl.BubbleLayout;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.FileUtils;
import com.valdalix.stick.meecaastickapp.utils.Tools;
import com.valdalix.stick.meecaastickapp.utils.ViewUtils;
import com.valdalix.stick.meecaastickapp.utils.WavePlayer;

import java.io.File;

public class SteSoundView extends LinearLayout {
    @BindView(R.id.view_ste_length)
    TextView lengthView;
    @BindView(R.id.view_ste_symptom)
    TextView symptomView;
    @BindView(R.id.view_ste_delete)
    ImageView deleteView;
    @BindView(R.id.sound_layout)
    BubbleLayout soundLayout;
    @BindView(R.id.wave)
    ImageView waveView;
    @BindView(R.id.view_ste_rhythm)
    TextView rhythmView;

    /**
     * Holds the drawable started in onPlaying so onFinish stops that same instance; it is null
     * until the first playback begins.
     */
    private AnimationDrawable animationDrawable;

    private OnDeleteListener deleteListener;
    /**
     * Read only by setRhythm; the rhythm label is hidden from construction on until setRhythm runs
     * with this flag false.
     */
    private boolean hideRhythmView;

    public SteSoundView(Context context) {
        this(context, null);
    }

    public SteSoundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SteSoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout with this view as root, then binds; binding has to follow inflation
        // because the ids are looked up among the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_ste_sound, this);
        ButterKnife.bind(this);
        rhythmView.setVisibility(GONE);
    }

    public void setSoundByTime(long time) {
        final Context context = getContext();
        final File wavFile = FileUtils.getWavFile(context, time);
        FileUtils.getTxtFile(context, time);

        soundLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new WavePlayer().play(context, Uri.parse(wavFile.getAbsolutePath()), listener);
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDelete(context);
            }
        });
        lengthView.setText(Tools.getAudioDuration(context, wavFile));
        // Always passes type 1, whose text matches the default that setSymptomResult also uses for
        // any value other than 2 and 3.
        setSymptomResult(1);
    }

    private void setSymptomResult(int type) {
        String result = "未见异常";
        switch (type) {
            case 3:
                result = "疑为肺炎";
                break;
            case 2:
                result = "疑为哮喘";
                break;
            case 1:
                result = "未见异常";
                break;
        }
        symptomView.setText(result);
    }

    private void setRhythm(int rhy) {
        if (!hideRhythmView) {
            rhythmView.setVisibility(VISIBLE);
            rhythmView.setText(getContext().getString(R.string.ste_heart_rhythm, rhy));
        }
    }

    WavePlayer.OnPlayListener listener = new WavePlayer.OnPlayListener() {
        @Override
        public void onPlaying() {
            waveView.setImageResource(R.drawable.ani_wave);
            // The drawable is fetched again after each setImageResource, so every playback starts
            // a fresh animation object and the field tracks the latest one.
            animationDrawable = (AnimationDrawable) waveView.getDrawable();
            animationDrawable.start();
        }

        @Override
        public void onFinish() {
            // Covers onFinish arriving without a prior onPlaying, when the field is still null.
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            waveView.setImageResource(R.drawable.ic_ste_wave);
        }
    };

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    private void handleDelete(Context context) {
        ViewUtils.doubleButtonDialog(context, R.string.confirm_delete,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is used without a null check, so setOnDeleteListener must
                        // be called before the user can confirm a delete.
                        deleteListener.onDelete();
                    }
                });
    }


    public void setMiniView() {
        // The cast expects the bubble's parent to be a LinearLayout; the bubble is then shrunk to
        // 80 by 30 dp.
        LayoutParams params = (LayoutParams) soundLayout.getLayoutParams();
        params.width = ViewUtils.dpToPix(getContext(), 80);
        params.height = ViewUtils.dpToPix(getContext(), 30);
        soundLayout.setLayoutParams(params);
    }

    public void setBottomMargin() {
        // Replaces this view's own layout params wholesale, so any earlier width, height or
        // margins are lost, and the parent must accept LinearLayout params.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = ViewUtils.dpToPix(getContext(), 10);
        setLayoutParams(params);
    }

    public void hideDeleteView() {
        deleteView.setVisibility(GONE);
    }

    public void setHideRhythmView(boolean hideRhythmView) {
        this.hideRhythmView = hideRhythmView;
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
