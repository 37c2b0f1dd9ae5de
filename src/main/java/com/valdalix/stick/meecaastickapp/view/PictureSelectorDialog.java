package com.valdalix.stick.meecaastickapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;
import com.mlsdev.rximagepicker.RxImageConverters;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;

import java.io.File;
import java.util.UUID;

/**
 * Dialog that lets the user pick an image from the gallery or the camera. The image is saved as a
 * rotated, scaled JPEG in the cache dir and handed to the listener.
 */
public class PictureSelectorDialog extends Dialog{

    @BindView(R.id.btnFromGallery)
    Button btnFromGallery;

    @BindView(R.id.btnFromCamera)
    Button btnFromCamera;

    private long baseName;
    private Context mContext;
    private OnImageUploadListener listener;

    public PictureSelectorDialog(Context context, long baseName) {
        super(context);
        this.mContext = context;
        this.baseName = baseName;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picture_selector);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // The picker is launched first and the dialog closes right after.
        btnFromGallery.setOnClickListener(view -> {
            selectPicture(Sources.GALLERY);
            dismiss();
        });

        btnFromCamera.setOnClickListener(view -> {
            selectPicture(Sources.CAMERA);
            dismiss();
        });

    }

    private void selectPicture(Sources sources) {
        // The file name is baseName plus a random UUID, for example 42_<uuid>.jpg, so repeated
        // picks do not overwrite each other. The listener is read when the image arrives, and if
        // it is null then the file is dropped. A picture that cannot be read or saved is reported.
        RxImagePicker.with(mContext).requestImage(sources)
                .flatMap(uri -> RxImageConverters.uriToRotateScaleFile(mContext, uri, new File(mContext.getCacheDir(), baseName + "_" + UUID.randomUUID() +".jpg")))
                .filter(file -> listener != null)
                .subscribe(file -> listener.onImageUpload(file),
                        throwable -> Toast.makeText(mContext, "图片读取失败", Toast.LENGTH_SHORT).show());
    }

    public void setOnImageUploadListener(OnImageUploadListener listener) {
        this.listener = listener;
    }

    public interface OnImageUploadListener {
        void onImageUpload(File file);
    }
}
