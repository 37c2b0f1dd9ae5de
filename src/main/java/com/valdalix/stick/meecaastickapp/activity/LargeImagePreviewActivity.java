/*
 * Shows one image full-screen with zoom, given its URL in the start intent. loadImage first looks
 * in the app's private files directory for a file named after the URL and shows it at once. If
 * there is none, loadFromNetwork downloads the image into that directory through an Observable
 * scheduled by RxUtil.applyIOToMainThreadSchedulers, then shows the saved file. The download's
 * subscription is kept in a field for onDestroy.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.model.rest.utils.RxUtil;
import com.valdalix.stick.meecaastickapp.utils.HttpUtils;
import com.valdalix.stick.meecaastickapp.utils.Tools;

import java.io.File;

import rx.Observable;
import rx.Subscription;

public class LargeImagePreviewActivity extends BaseActivity {

    /**
     * Intent extra key written by start and read back by loadImage.
     */
    private static final String IMAGE_URL = "image_url";


    @BindView(R.id.priview_large_image)
    SubsamplingScaleImageView largeImageView;
    @BindView(R.id.priview_progress)
    ProgressBar progressBar;
    private Subscription subscription;


    /**
     * 启动当前界面
     *
     * @param context 上下文
     * @param url     图片的url地址
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, LargeImagePreviewActivity.class);
        intent.putExtra(IMAGE_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image_preview);
        loadImage();

    }

    private void loadImage() {
        String url = getIntent().getStringExtra(IMAGE_URL);
        // The cache lookup matches on this name alone, so any URL that yields the same name reuses
        // the same stored file.
        String fileName = Tools.getFileName(url);

        //判断文件是否已经存在
        File[] files = getFilesDir().listFiles();
        // Only regular files with an exactly equal name count; the first match is shown and the
        // download is skipped.
        for (File file : files) {
            if (file.isFile()) {
                if (file.getName().equals(fileName)) {
                    showImage(file.getAbsolutePath());
                    return;
                }
            }
        }

        loadFromNetwork(url, fileName);
    }


    private void loadFromNetwork(String url, String fileName) {
        //从网络下载图片
        Observable<String> networkOb = Observable.create(subscriber -> {
            // The download runs inside the Observable body, so it happens when and where the
            // subscription executes; onNext is sent only after downloadFile returns.
            HttpUtils.downloadFile(url, new File(getFilesDir(), fileName));
            subscriber.onNext("ok");
            subscriber.onCompleted();
        });
        subscription = networkOb
                .compose(RxUtil.applyIOToMainThreadSchedulers())
                .subscribe(result -> showImage(new File(getFilesDir(), fileName).getAbsolutePath()));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a download result that comes after the screen is gone; the file is still saved.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void showImage(String path) {
        largeImageView.setImage(ImageSource.uri(path));
        progressBar.setVisibility(View.GONE);
    }
}
