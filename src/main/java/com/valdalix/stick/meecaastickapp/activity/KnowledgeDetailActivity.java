/*
 * start copies a KnowledgeItem's title, content and image into extras rather than passing the
 * item. onCreate binds the views through setContentView, injects picasso and fills the views from
 * those extras.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.model.KnowledgeItem;

import javax.inject.Inject;

/**
 * Shows one knowledge article: its title, its picture (hidden when it has none) and its text.
 */
public class KnowledgeDetailActivity extends BaseActivity {

    /**
     * Extra keys shared by start and onCreate; both must use the same constants.
     */
    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private static final String IMAGE = "image";

    @BindView(R.id.knowledge_title)
    TextView titleView;
    @BindView(R.id.knowledge_image)
    ImageView imageView;
    @BindView(R.id.knowledge_content)
    TextView contentView;

    @Inject
    Picasso picasso;

    public static void start(Context context, KnowledgeItem item) {
        Intent intent = new Intent(context, KnowledgeDetailActivity.class);
        intent.putExtra(TITLE, item.getTitle());
        intent.putExtra(CONTENT, item.getContent());
        intent.putExtra(IMAGE, item.getImage());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes first because BaseActivity binds the @BindView fields inside setContentView.
        // The injection that follows must come before any use of picasso.
        setContentView(R.layout.activity_knowledge_detail);
        activityComponent().inject(this);

        titleView.setText(getIntent().getStringExtra(TITLE));
        contentView.setText(getIntent().getStringExtra(CONTENT));
        String image = getIntent().getStringExtra(IMAGE);
        // A null or empty image URL hides the view completely, so the content text moves up
        // instead of leaving a blank area.
        if (TextUtils.isEmpty(image)) {
            imageView.setVisibility(View.GONE);
        } else {
            // Picasso loads asynchronously, so the picture appears once it has arrived.
            picasso.load(image).into(imageView);
        }
    }
}
