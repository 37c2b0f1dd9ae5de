package com.valdalix.stick.meecaastickapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.BaseFragment;
import com.valdalix.stick.meecaastickapp.activity.KnowledgeDetailActivity;
import com.valdalix.stick.meecaastickapp.model.KnowledgeItem;
import com.valdalix.stick.meecaastickapp.model.data.ValdalixDataSource;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

/**
 * One tab of knowledge articles of a given type. Pages of 10 are loaded from page 1; reaching the
 * end of the list loads the next page until a short page arrives, and pull-to-refresh (or a tap
 * on the empty view) starts again from page 1. A tapped article opens KnowledgeDetailActivity.
 */
public class SubKnowledgeFragment extends BaseFragment {

    private static final String TYPE = "type";
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.sub_knowledge_list)
    RecyclerView listView;
    @BindView(R.id.sub_knowledge_swipe)
    SwipeRefreshLayout swipeView;
    @BindView(R.id.view_animator)
    ViewAnimator animatorView;

    @Inject
    ValdalixDataSource dataSource;
    @Inject
    Picasso picasso;

    private final List<KnowledgeItem> items = new ArrayList<>();
    private final KnowledgeAdapter adapter = new KnowledgeAdapter();
    private Subscription subscription;
    private int page;
    private boolean hasMore;

    public static SubKnowledgeFragment newInstance(int type) {
        SubKnowledgeFragment fragment = new SubKnowledgeFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentComponent().inject(this);
        return inflater.inflate(R.layout.fragment_sub_knowledge, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && hasMore && !isLoading() && !recyclerView.canScrollVertically(1)) {
                    loadPage(page + 1);
                }
            }
        });
        swipeView.setColorSchemeResources(R.color.blue);
        swipeView.setOnRefreshListener(() -> loadPage(1));
        animatorView.getChildAt(1).setOnClickListener(v -> {
            swipeView.setRefreshing(true);
            loadPage(1);
        });
        swipeView.setRefreshing(true);
        loadPage(1);
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private boolean isLoading() {
        return subscription != null && !subscription.isUnsubscribed();
    }

    private void loadPage(int pageId) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = dataSource.loadknowLedges(getArguments().getInt(TYPE), pageId)
                .subscribe(list -> {
                    if (pageId == 1) {
                        items.clear();
                    }
                    items.addAll(list);
                    page = pageId;
                    hasMore = list.size() == PAGE_SIZE;
                    adapter.notifyDataSetChanged();
                    showResult();
                }, throwable -> showResult());
    }

    private void showResult() {
        swipeView.setRefreshing(false);
        animatorView.setDisplayedChild(items.isEmpty() ? 1 : 0);
    }

    class KnowledgeAdapter extends RecyclerView.Adapter<KnowledgeAdapter.KnowledgeHolder> {

        @Override
        public KnowledgeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new KnowledgeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge, parent, false));
        }

        @Override
        public void onBindViewHolder(KnowledgeHolder holder, int position) {
            KnowledgeItem item = items.get(position);
            holder.titleView.setText(item.getTitle());
            String image = item.getImage();
            // Loading null clears a recycled row's old picture.
            picasso.load(TextUtils.isEmpty(image) ? null : image).into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class KnowledgeHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final TextView titleView;

            KnowledgeHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.knowledge_item_image);
                titleView = (TextView) itemView.findViewById(R.id.knowledge_item_title);
                itemView.setOnClickListener(view ->
                        KnowledgeDetailActivity.start(mContext, items.get(getAdapterPosition())));
            }
        }
    }
}
