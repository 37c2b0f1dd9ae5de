/*
 * start passes a file path in the image_path extra. onCreate injects picasso, makes a black
 * ImageView the whole content and lets Picasso load the file, scaled to fit inside the view.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Inject;

/**
 * Shows a local picture full screen on black; a tap closes it.
 */
public class ImagePreviewActivity extends BaseActivity {

    private static final String IMAGE_PATH = "image_path";

    @Inject
    Picasso picasso;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(IMAGE_PATH, path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the load below, which uses picasso.
        activityComponent().inject(this);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(view -> finish());
        // This setContentView(View) overload skips BaseActivity's ButterKnife binding, which this
        // screen has no fields for.
        setContentView(imageView);
        // fit() waits until the view is measured, so the view is put in the content first.
        picasso.load(new File(getIntent().getStringExtra(IMAGE_PATH))).fit().centerInside().into(imageView);
    }
}
