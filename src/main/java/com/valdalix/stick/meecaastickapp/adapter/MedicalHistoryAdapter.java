/*
 * Groups Medical records into runs whose neighbouring timestamps lie within Constant.sevenDays of
 * each other and shows one MiniCard per run, newest run first. addItems sorts the records,
 * rebuilds the groups and reverses their order; tapping a card opens MedicalDetailActivity with
 * the first and last timestamps of that run.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.MedicalDetailActivity;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.view.MiniCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MedicalHistoryAdapter extends RecyclerView.Adapter<MedicalHistoryAdapter.MiniViewHolder> {

    private List<Medical> medicals = Collections.emptyList();

    /**
     * Each inner list holds one run of records in ascending time order; only the outer order is
     * reversed.
     */
    private List<List<Medical>> groupMedicals = new ArrayList<>();

    private List<Medical> tmpList = new ArrayList<>();

    private Context mContext;

    @Override
    public MiniViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent here; the click listener relies on it, which works
        // because a holder exists only after this call.
        mContext = parent.getContext();
        return new MiniViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_medical_history, parent, false));
    }

    @Override
    public void onBindViewHolder(MiniViewHolder holder, int position) {
        holder.cardView.setMiniCard(groupMedicals.get(position));
    }

    @Override
    public int getItemCount() {
        return groupMedicals.size();
    }

    public void addItems(List<Medical> medicals) {
        this.medicals = medicals;
        // Sorts the caller's list in place, ascending by timestamp, because the grouping below
        // only compares each record with its predecessor.
        Collections.sort(this.medicals, (o1, o2) -> Long.valueOf(o1.getTimestamp()).compareTo(o2.getTimestamp()));
        archiveMedicalInSevenDay();
        // Reversing the outer list puts the latest run at position 0 while each run keeps its
        // earliest record first.
        Collections.reverse(groupMedicals);
        notifyDataSetChanged();
    }

    /**
     * 按照7天一个分组来进行存放.
     */
    private void archiveMedicalInSevenDay() {
        // tmpList still points to the last group from the previous call, so clearing groupMedicals
        // first discards those groups before that list is emptied.
        groupMedicals.clear();
        tmpList.clear();
        if (medicals.size() == 0) {
            return;
        }
        Medical previousMedical = medicals.get(0);
        for (int i = 0; i < medicals.size(); i++) {
            // A new group opens when the gap to the previous record, not to the group's first
            // record, exceeds the limit. With a limit of 7 units, times 0, 5, 11, 20 give gaps 5,
            // 6, 9 and groups [0, 5, 11] and [20]. At i = 0 the record is compared with itself, so
            // it always joins the first group.
            if (medicals.get(i).getTimestamp() - previousMedical.getTimestamp() > Constant.sevenDays) {
                groupMedicals.add(tmpList);
                // A fresh list is needed because the finished one is now stored in groupMedicals;
                // clearing it would empty that group.
                tmpList = new ArrayList<>();
                tmpList.add(medicals.get(i));
            } else {
                tmpList.add(medicals.get(i));
            }
            previousMedical = medicals.get(i);
        }
        // The last run is never closed inside the loop, so it is added here; a non-empty input
        // thus always yields at least one group.
        groupMedicals.add(tmpList);
    }

    class MiniViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.medical_history_card)
        MiniCard cardView;

        MiniViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            cardView.setOnClickListener(v -> {
                List<Medical> medicals = groupMedicals.get(getAdapterPosition());
                // Records in a group are ascending, so the first gives the start and the last the
                // end of the range passed to the detail screen.
                long startTime = medicals.get(0).getTimestamp();
                long endTime = medicals.get(medicals.size() - 1).getTimestamp();
                MedicalDetailActivity.start(mContext, startTime, endTime);
            });
        }
    }
}
