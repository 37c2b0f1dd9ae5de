/*
 * Shows stethoscope recordings in a RecyclerView as numbered rows with a length and a mode,
 * drawing a dashed divider between rows. The delete and upload icons broadcast the row's adapter
 * position through BluetoothBroadcast and leave the list unchanged. Whoever receives those
 * broadcasts is expected to call removeAt or removeItem. addItems swaps in the caller's list.
 */
package com.valdalix.stick.meecaastickapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.model.StethoscopeRecord;
import com.valdalix.stick.meecaastickapp.utils.BluetoothBroadcast;

import java.util.Collections;
import java.util.List;

public class StethoscopeRecordAdapter extends RecyclerView.Adapter<StethoscopeRecordAdapter.StethoscopeRecordViewHolder> {

    /**
     * Starts as an immutable empty list. removeAt before addItems throws, while removeItem finds
     * nothing and does nothing.
     */
    private List<StethoscopeRecord> stethoscopeRecordList = Collections.emptyList();

    private Context mContext;

    public StethoscopeRecordAdapter(Context context) {
        mContext = context;
    }

    class StethoscopeRecordViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ste_num)
        TextView numView;
        @BindView(R.id.ste_length)
        TextView lengthView;
        @BindView(R.id.ste_mode)
        TextView modeView;
        @BindView(R.id.ste_upload)
        ImageView uploadView;
        @BindView(R.id.ste_delete)
        ImageView deleteView;

        @BindView(R.id.ste_dash_line)
        View lineView;

        StethoscopeRecordViewHolder(View itemView) {
            super(itemView);
            // Binding must finish before the listeners below are attached, since it is what sets
            // deleteView and uploadView.
            ButterKnife.bind(this, itemView);

            // The position is read when the icon is clicked, not when the row is bound, so it
            // follows later inserts and removals.
            deleteView.setOnClickListener(v -> {
                BluetoothBroadcast.sendRemoveRecord(mContext, getAdapterPosition());
            });
            uploadView.setOnClickListener(view -> BluetoothBroadcast.sendUploadRecord(mContext, getAdapterPosition()));
        }
    }

    @Override
    public StethoscopeRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new StethoscopeRecordViewHolder(layoutInflater.inflate(R.layout.item_stethoscope_record, parent, false));
    }

    @Override
    public void onBindViewHolder(StethoscopeRecordViewHolder holder, int position) {
        StethoscopeRecord record = stethoscopeRecordList.get(position);
        // Numbers are one-based: position 0 shows "1".
        holder.numView.setText(String.valueOf(position + 1));
        // A double-quote mark is appended to the length, so a length of 12 is shown as 12".
        holder.lengthView.setText(record.getLength() + "\"");
        holder.modeView.setText(record.getModel());

        // Only the last row hides its divider. Both branches set visibility because rows are
        // recycled.
        if (position == stethoscopeRecordList.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else holder.lineView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return stethoscopeRecordList.size();
    }

    public void addItems(List<StethoscopeRecord> stethoscopeRecordList) {
        // The caller's list is adopted as is, so it must be mutable for removeItem and removeAt to
        // work.
        this.stethoscopeRecordList = stethoscopeRecordList;
        notifyDataSetChanged();
    }

    public void removeItem(StethoscopeRecord item) {
        int indexOfItem = stethoscopeRecordList.indexOf(item);
        // indexOf relies on StethoscopeRecord.equals, and an item that is not found is ignored.
        if (indexOfItem != -1) {
            stethoscopeRecordList.remove(indexOfItem);
            notifyDataSetChanged();
        }
    }

    public void removeAt(int position) {
        // Throws for a position outside the list.
        stethoscopeRecordList.remove(position);
        notifyDataSetChanged();

    }
}
