/*
 * Shows a list of stethoscope records in a dialog and switches to an alternate animator child when
 * the list is empty. The adapter is created and observed in the constructor, before onCreate binds
 * the views, so callers may add or remove items before the dialog is first shown. The adapter's
 * change notifications decide which child is displayed.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.adapter.StethoscopeRecordAdapter;
import com.valdalix.stick.meecaastickapp.model.StethoscopeRecord;

import java.util.List;

public class StethoscopeRecordDialog extends Dialog {
    private StethoscopeRecordAdapter adapter;
    private Context mContext;

    @BindView(R.id.record_list)
    RecyclerView recordList;
    @BindView(R.id.record_animator)
    ViewAnimator animatorView;

    /**
     * Package-private, so only code in this package can create the dialog.
     */
    StethoscopeRecordDialog(Context context) {
        super(context);
        mContext = context;
        adapter = new StethoscopeRecordAdapter(context);
        registerAdapterDataObserver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //把布局和dialog绑定
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_stethoscope_record);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);
        initializeRecyclerView();
    }

    private void registerAdapterDataObserver() {
        // Only whole-list and range-changed notifications switch the animator; insert and remove
        // notifications reach the observer's default no-op methods.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setDisplayedView();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                setDisplayedView();
            }
        });
    }


    private void initializeRecyclerView() {
        recordList.setLayoutManager(new LinearLayoutManager(mContext));
        recordList.setAdapter(adapter);
        // Child 1 is the empty state and child 0 the list; this first pass covers items added
        // before onCreate, when no animator existed yet.
        animatorView.setDisplayedChild(adapter.getItemCount() == 0 ? 1 : 0);
    }

    private void setDisplayedView() {
        // The animator is null until onCreate binds it, so notifications before the first show are
        // ignored.
        if (animatorView != null) {
            animatorView.setDisplayedChild(adapter.getItemCount() == 0 ? 1 : 0);
        }
    }

    public void addItems(List<StethoscopeRecord> stethoscopeRecordList) {
        adapter.addItems(stethoscopeRecordList);
    }

    public void removeAt(int pos) {
        adapter.removeAt(pos);
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }

    public StethoscopeRecordAdapter getAdapter() {
        return adapter;
    }

    /**
     * The inline callback marks the record whose download it finished; the list shows no mark.
     */
    public void setCurDownRecord(int index) {
    }

    public void removeRecord(StethoscopeRecord record) {
        adapter.removeItem(record);
    }

}
