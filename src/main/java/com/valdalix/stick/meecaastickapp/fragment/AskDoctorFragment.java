/*
 * Screen where the user types a health question to post and browses three random knowledge tips.
 * onCreateView injects the data sources and then inflates the layout; onViewCreated builds the tip
 * list and wires the ask, change and one-key buttons. A posted problem opens its detail screen
 * with the problem id from the response. Each tips load is handed to the adapter, which is itself
 * the subscriber and redraws the list. Tapping a tip opens its detail screen.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.BaseFragment;
import com.valdalix.stick.meecaastickapp.activity.KnowledgeDetailActivity;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.activity.ProblemDetailActivity;
import com.valdalix.stick.meecaastickapp.model.KnowledgeItem;
import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;
import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;
import com.valdalix.stick.meecaastickapp.model.entities.ChunYuResponse;
import com.valdalix.stick.meecaastickapp.model.rest.utils.ProgressSubscriber;
import com.valdalix.stick.meecaastickapp.model.rest.utils.RxUtil;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class AskDoctorFragment extends BaseFragment {

    @BindView(R.id.btnAsk)
    Button btnAsk;

    @BindView(R.id.tipsList)
    RecyclerView tipsList;

    @BindView(R.id.editProblem)
    EditText editProblem;

    @BindView(R.id.tvChange)
    TextView tvChange;

    @Inject
    ChunYuDataSource dataSource;

    @Inject
    ValdalixDataSource valdalixSource;
    @BindView(R.id.btnOneKeyAsk)
    Button btnOneKeyAsk;

    /**
     * Created in initialRecyclerView; loadknowLedgeItems subscribes it, so it must exist before
     * the first load.
     */
    private TipsAdapter tipsAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection runs before inflation so dataSource and valdalixSource are set before
        // onViewCreated attaches listeners that use them.
        initializeDependencyInjector();
        return inflater.inflate(R.layout.fragment_askdoctor, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Runs before loadknowLedgeItems below so the adapter is already set when the load
        // subscribes it.
        initialRecyclerView();

        btnAsk.setOnClickListener(v -> {
            // The text is trimmed, so input of only spaces counts as empty and nothing is posted.
            String problem = editProblem.getText().toString().trim();
            if (!TextUtils.isEmpty(problem)) {
                // On success the callback clears the field and opens the problem detail screen
                // with the id from the response and the string n.
                dataSource.postProblem(problem)
                        .compose(RxUtil.applyIOToMainThreadSchedulers())
                        .subscribe(new ProgressSubscriber<ChunYuResponse>(mContext, respone -> {
                            editProblem.setText("");
                            ProblemDetailActivity.start(mContext, respone.getProblem_id(), "n");
                        }));
            }
        });

        tvChange.setOnClickListener((v) -> loadknowLedgeItems());
        loadknowLedgeItems();

        btnOneKeyAsk.setOnClickListener((v)->{
            // Assumes the host activity is MyHome; any other host makes this cast throw
            // ClassCastException.
            MyHome myHome = (MyHome) getActivity();
            myHome.checkHistory();
        });
    }

    private void loadknowLedgeItems() {
        // Asks for three random items and hands the list to the adapter; errors are only printed
        // and the adapter is not called, so the previous tips stay on screen.
        valdalixSource
                .loadRandomknowLedges(3)
                .subscribe(tipsAdapter, throwable -> throwable.printStackTrace());
    }


    class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipsViewHolder>
            implements Action1<List<KnowledgeItem>> {

        /**
         * Starts empty so getItemCount returns 0 before the first load; each load replaces the
         * list reference rather than its contents.
         */
        List<KnowledgeItem> knowledgeItems = Collections.emptyList();

        @Override
        public TipsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TipsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tip, parent, false));
        }

        @Override
        public void onBindViewHolder(TipsViewHolder holder, int position) {
            holder.textTip.setText(knowledgeItems.get(position).getTitle());
            // The divider is hidden only on the last row, and recycled holders need it set back to
            // visible on every other row. With three items, rows 0 and 1 show it and row 2 hides
            // it.
            if (position == knowledgeItems.size() - 1)
                holder.tipsLine.setVisibility(View.GONE);
            else
                holder.tipsLine.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return knowledgeItems.size();
        }

        @Override
        public void call(List<KnowledgeItem> items) {
            knowledgeItems = items;
            notifyDataSetChanged();
        }

        class TipsViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.textTip)
            TextView textTip;

            @BindView(R.id.tipsLine)
            View tipsLine;

            TipsViewHolder(View itemView) {
                super(itemView);
                // Fills textTip and tipsLine from the row view before onBindViewHolder uses them.
                ButterKnife.bind(this, itemView);
                // The position is read when the click happens, so the item opened matches the
                // current list. A row tapped while the list reloads has no position yet.
                itemView.setOnClickListener(view -> {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        KnowledgeDetailActivity.start(mContext, knowledgeItems.get(getAdapterPosition()));
                });
            }
        }
    }

    private void initialRecyclerView() {
        tipsAdapter = new TipsAdapter();

        tipsList.setLayoutManager(new LinearLayoutManager(mContext));
        tipsList.setAdapter(tipsAdapter);


    }

    private void initializeDependencyInjector() {
        // Sets dataSource and valdalixSource from the fragment component.
        fragmentComponent().inject(this);
    }
}
