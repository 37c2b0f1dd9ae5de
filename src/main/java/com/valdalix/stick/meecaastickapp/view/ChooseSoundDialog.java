/*
 * Dialog with a RecyclerView of sound rows fed through addItems. The adapter is created in the
 * constructor, so rows can be added before the dialog is first shown. On confirm it closes itself
 * and passes the adapter's getSoundFileList result to the listener.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.Window;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.adapter.ChooseSoundAdapter;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.model.entities.SoundTag;
import com.valdalix.stick.meecaastickapp.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the recorded sounds of the given records with a checkbox each (ChooseSoundAdapter allows
 * at most six) and hands the checked wav files to the listener on confirm.
 */
public class ChooseSoundDialog extends Dialog {

    private final ChooseSoundAdapter adapter;
    private OnSoundSelectedListener listener;

    public ChooseSoundDialog(Context context) {
        super(context);
        // The adapter exists before onCreate. addItems is therefore safe to call before show;
        // onCreate only attaches it to the list.
        adapter = new ChooseSoundAdapter(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_sound);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView listView = findViewById(R.id.choose_sound_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        findViewById(R.id.choose_sound_ok).setOnClickListener(view -> {
            // Dismisses first, then notifies, so the listener runs with the dialog already closed.
            dismiss();
            if (listener != null) {
                listener.onSoundSelected(adapter.getSoundFileList());
            }
        });
    }

    /**
     * One row per sound file of each stethoscope record (type 2), in record order.
     */
    public void addItems(List<Medical> medicals) {
        List<SoundTag> tags = new ArrayList<>();
        for (Medical medical : medicals) {
            // Only records of type 2 contribute rows; all other types are skipped.
            if (medical.getType() != 2) {
                continue;
            }
            // Each sound file found for the record's timestamp becomes one row, in the order
            // findSoundFiles returns them.
            for (File file : FileUtils.findSoundFiles(getContext(), medical.getTimestamp())) {
                SoundTag tag = new SoundTag();
                // A tag carries only the time that FileUtils parses from the file name; it holds
                // no other field.
                tag.setSoundTime(FileUtils.getSoundFileTime(file.getName()));
                tags.add(tag);
            }
        }
        // Every collected tag goes to the adapter in one call, including an empty list when
        // nothing matches.
        adapter.addItems(tags);
    }

    public void setSoundSelectListener(OnSoundSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSoundSelectedListener {
        void onSoundSelected(List<File> soundList);
    }
}
