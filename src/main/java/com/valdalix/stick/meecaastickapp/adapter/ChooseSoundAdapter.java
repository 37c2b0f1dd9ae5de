/*
 * Shows a list of sound recordings as RecyclerView rows, each with a compact sound view, a
 * formatted time and a checkbox, and turns the checked rows into WAV files. The caller hands the
 * SoundTag list to addItems; the checkbox listener in each holder writes the checked state
 * straight into those SoundTag objects, so the list itself is the shared selection state.
 * getSoundFileList then reads that state to build the file list, and at most six rows can stay
 * checked.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.model.entities.SoundTag;
import com.valdalix.stick.meecaastickapp.utils.FileUtils;
import com.valdalix.stick.meecaastickapp.utils.Tools;
import com.valdalix.stick.meecaastickapp.utils.ViewUtils;
import com.valdalix.stick.meecaastickapp.view.SteSoundView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseSoundAdapter extends RecyclerView.Adapter<ChooseSoundAdapter.ChooseSoundHolder> {

    /**
     * Starts as an empty list so getItemCount is 0 and the checked-count loop does nothing before
     * addItems is called.
     */
    private List<SoundTag> soundTimeList = Collections.emptyList();

    private Context mContext;

    public ChooseSoundAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ChooseSoundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_sound, parent, false);
        return new ChooseSoundHolder(v);
    }

    @Override
    public void onBindViewHolder(ChooseSoundHolder holder, int position) {
        SoundTag tag = soundTimeList.get(position);

        // A recycled holder may have been used for another row, so every display setting is
        // reapplied on each bind, not only in the constructor.
        holder.soundView.hideDeleteView();
        holder.soundView.setMiniView();
        holder.soundView.setHideRhythmView(true);
        holder.soundView.setSoundByTime(tag.getSoundTime());
        holder.timeView.setText(Tools.getSteFormatTime(tag.getSoundTime()));

        // setChecked triggers the holder's change listener when the state flips; since it writes
        // the tag's own value back, the stored state stays as it was.
        if (tag.isChecked()) {
            holder.checkboxView.setChecked(true);
        } else {
            holder.checkboxView.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return soundTimeList.size();
    }

    public void addItems(List<SoundTag> soundTimeList) {
        // Holds the given list itself, so the checked flags set by the holders land on the
        // caller's SoundTag objects.
        this.soundTimeList = soundTimeList;
        notifyDataSetChanged();
    }

    private int getCheckedCount() {
        int count = 0;
        for (SoundTag soundTag : soundTimeList) {
            if (soundTag.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns one WAV file per checked tag, in list order, resolved from the tag's sound time;
     * with nothing checked the list is empty.
     */
    public List<File> getSoundFileList() {
        List<File> fileList = new ArrayList<>();
        for (SoundTag soundTag : soundTimeList) {
            if (soundTag.isChecked()) {
                File file = FileUtils.getWavFile(mContext, soundTag.getSoundTime());
                fileList.add(file);
            }
        }
        return fileList;
    }

    /**
     * Inner, not static, so the listener can reach soundTimeList, mContext and
     * notifyDataSetChanged of the enclosing adapter.
     */
    class ChooseSoundHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.choose_sound_view)
        SteSoundView soundView;
        @BindView(R.id.choose_sound_time)
        TextView timeView;
        @BindView(R.id.choose_sound_checkbox)
        AppCompatCheckBox checkboxView;

        ChooseSoundHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The new state is stored first and the limit checked afterwards: checking a seventh
            // row gives a count of 7, which shows the denial dialog, unchecks that tag again and
            // rebinds all rows so the box shows unchecked.
            checkboxView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                soundTimeList.get(getAdapterPosition()).setChecked(isChecked);
                if (getCheckedCount() > 6) {
                    ViewUtils.showDialog(mContext, R.string.choose_denied);
                    soundTimeList.get(getAdapterPosition()).setChecked(false);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
