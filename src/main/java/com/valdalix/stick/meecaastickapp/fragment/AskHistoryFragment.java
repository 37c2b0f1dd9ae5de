/*
 * Shows the user's problem history as a list that reloads from the data source each time the
 * fragment resumes and on each pull-to-refresh. Injection runs in onCreateView, the list and
 * refresh layout are set up in onViewCreated, and the adapter itself is the success callback of
 * the load. A successful load swaps in the new list and stops the spinner; a failed load only
 * stops the spinner, so the old rows stay. Each row shows title, time, a colored status label and
 * a clinic-and-price line, and a tap calls ProblemDetailActivity.start with the problem's id and
 * status.
 */
package com.valdalix.stick.meecaastickapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.BaseFragment;
import com.valdalix.stick.meecaastickapp.activity.ProblemDetailActivity;
import com.valdalix.stick.meecaastickapp.model.data.ChunYuDataSource;
import com.valdalix.stick.meecaastickapp.model.entities.ProblemHistory;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class AskHistoryFragment extends BaseFragment {

    @BindView(R.id.problemList)
    RecyclerView problemList;
    @BindView(R.id.swiperRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set in onCreateView; onResume and the refresh listener both load through it, and both come
     * after onCreateView in the fragment lifecycle.
     */
    @Inject
    ChunYuDataSource dataSource;
    private ProblemAdapter problemAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection runs before inflation, so dataSource is set before any view callback can start
        // a load.
        initializeDependencyInjector();
        return inflater.inflate(R.layout.fragment_askhistory, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before a refresh can start, because loadProblemHistory passes it
        // to subscribe.
        initialRecyclerView();
        initialSwipeRefreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than once at creation refreshes the list each time the user comes
        // back to this screen.
        loadProblemHistory();
    }

    private void initializeDependencyInjector() {
        fragmentComponent().inject(this);
    }

    private void initialRecyclerView() {
        problemAdapter = new ProblemAdapter();
        problemList.setLayoutManager(new LinearLayoutManager(mContext));
        problemList.setAdapter(problemAdapter);
    }

    private void initialSwipeRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(this::loadProblemHistory);
    }

    final void loadProblemHistory() {
        // Each call starts a new subscription; no scheduler is chosen here, so threading is
        // whatever listProblem's observable already uses.
        dataSource.listProblem()
                .subscribe(problemAdapter, throwable -> {
                    swipeRefreshLayout.setRefreshing(false);
                });
    }

    class ProblemAdapter extends RecyclerView.Adapter<ProblemAdapter.ProblemViewHolder> implements Action1<List<ProblemHistory>> {

        /**
         * Starts empty so getItemCount returns zero until the first load finishes.
         */
        List<ProblemHistory> histories = Collections.emptyList();

        @Override
        public ProblemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProblemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ask_history, parent, false));
        }

        @Override
        public void onBindViewHolder(ProblemViewHolder holder, int position) {
            final ProblemHistory history = histories.get(position);
            holder.problemText.setText(history.getProblem().getTitle());
            holder.problemTime.setText(history.getProblem().getCreated_time());
            setProblemStatus(holder.problemStatus, history.getProblem().getStatus());
            String price = history.getProblem().getPrice();
            String type = history.getProblem().getClinic_name();
            // Only a price of exactly "0" becomes the free label; any other string is shown as is.
            // For example, price "0" with clinic "X" fills the problem_type format with "X" and
            // the free text.
            if ("0".equals(price)) {
                price = mContext.getString(R.string.problem_free);
            }
            // TextUtils.isEmpty treats null and "" alike, so either leaves just the price text.
            if (TextUtils.isEmpty(type)) {
                holder.problemType.setText(price);
            } else {
                holder.problemType.setText(mContext.getString(R.string.problem_type, type, price));
            }
        }

        @Override
        public int getItemCount() {
            return histories.size();
        }

        @Override
        public void call(List<ProblemHistory> problemHistories) {
            // The new list replaces the old one by reference, and notifyDataSetChanged redraws
            // every row because no per-item diff is made.
            histories = problemHistories;
            this.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }

        private void setProblemStatus(Button statusButton, String status) {
            // Codes c and d give the green label and p the red one; i, n, a, s, v and any other
            // code share the default branch and get the blue label.
            switch (status) {
                case "i":
                case "n":
                case "a":
                case "s":
                case "v":
                default:
                    statusButton.setText("正在进行中");
                    statusButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shape_blue));
                    break;
                case "c":
                case "d":
                    statusButton.setText("已完成");
                    statusButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shape_green));
                    break;
                case "p":
                    statusButton.setText("未完成");
                    statusButton.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shape_red));
                    break;
            }
        }

        class ProblemViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.problemText)
            TextView problemText;
            @BindView(R.id.problemStatus)
            Button problemStatus;
            @BindView(R.id.problemTime)
            TextView problemTime;
            @BindView(R.id.problemType)
            TextView problemType;

            ProblemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The position is read at click time, so the click opens the item that row holds
                // then. A row tapped while the list reloads has no position yet.
                itemView.setOnClickListener(view -> {
                    // The position is -1 in that case, which would make histories.get throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ProblemHistory.Problem problem = histories.get(getAdapterPosition()).getProblem();
                    ProblemDetailActivity.start(mContext, problem.getId(), problem.getStatus());
                });
            }
        }
    }
}
