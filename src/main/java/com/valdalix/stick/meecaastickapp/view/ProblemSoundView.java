/*
 * Shows a wave icon that plays the sound at a URL on each click once setUrl has been called, and
 * animates while the sound plays. The shared listener swaps in an animation when WavePlayer
 * reports playback and restores the still icon when playback finishes.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.WavePlayer;

public class ProblemSoundView extends LinearLayout {

    @BindView(R.id.wave)
    ImageView waveView;

    private Context mContext;

    private AnimationDrawable animationDrawable;

    public ProblemSoundView(Context context) {
        this(context, null);
    }

    public ProblemSoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_problem_sound, this);
        ButterKnife.bind(this);
    }

    public void setUrl(String url) {
        // The URL is parsed at click time, and each click starts a new WavePlayer with the same
        // listener.
        setOnClickListener(v -> new WavePlayer().play(mContext, Uri.parse(url),listener));
    }


    WavePlayer.OnPlayListener listener = new WavePlayer.OnPlayListener() {

        @Override
        public void onPlaying() {
            waveView.setImageResource(R.drawable.ani_wave);
            // The cast needs ani_wave to inflate as an AnimationDrawable; the reference is kept so
            // onFinish can stop it.
            animationDrawable = (AnimationDrawable) waveView.getDrawable();
            animationDrawable.start();
        }

        @Override
        public void onFinish() {
            // The null check covers onFinish arriving without a prior onPlaying.
            if(animationDrawable != null && animationDrawable.isRunning()){
                animationDrawable.stop();
            }
            waveView.setImageResource(R.drawable.ic_ste_wave);
        }
    };

}
