/*
 * A rounded CardView that shows one group of medical records. It inflates its own layout, binds
 * the child views, and gets Picasso injected through an activity component built from the hosting
 * Activity's application. setView takes a list of records: the first record chooses the member
 * whose name, avatar and age are shown, and its type decides whether the symptom section and
 * stored pictures appear. Each record in the list then becomes a MedicalDetailView row. Picture
 * thumbnails are sized from the preview area's width, which is read after layout on first use and
 * then cached.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.AddMedicalActivity;
import com.valdalix.stick.meecaastickapp.activity.ImagePreviewActivity;
import com.valdalix.stick.meecaastickapp.injector.components.DaggerActivityComponent;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule;
import com.valdalix.stick.meecaastickapp.model.UserInfoData;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.utils.AppUtil;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;
import com.valdalix.stick.meecaastickapp.utils.Tools;
import com.valdalix.stick.meecaastickapp.utils.ViewUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class MedicalCard extends CardView {

    /**
     * The construction context, used for inflation, user lookup, starting activities and the files
     * directory.
     */
    private Context mContext;

    @BindView(R.id.saved_describe)
    TextView describeView;

    @BindView(R.id.userName)
    TextView userName;

    @BindView(R.id.userAvatar)
    CircleImageView userAvater;

    @BindView(R.id.userAge)
    TextView userAge;

    @BindView(R.id.medical_card_details)
    LinearLayout cardDetailsView;

    @BindView(R.id.medical_symptom)
    FrameLayout symptomLayout;

    @BindView(R.id.symptom_describe)
    TextView symptomView;

    @BindView(R.id.btnEdit)
    Button editView;

    @BindView(R.id.previewArea)
    LinearLayout previewArea;


    /**
     * Assigned by initializeDependencyInjector at the end of construction; it loads both the
     * avatar and the thumbnails.
     */
    @Inject Picasso picasso;

    /**
     * Zero means the preview area has not been measured yet; after the first posted measurement it
     * keeps that width.
     */
    private int previewWidth = 0;

    public MedicalCard(Context context) {
        // Passes null attrs, which falls through to the three-argument constructor with
        // defStyleAttr 0.
        this(context, null);
    }

    public MedicalCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The context must be an Activity whose application is ValdalixApplication, or the dependency
     * injection cast throws.
     */
    public MedicalCard(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Views are bound before injection. Neither step uses picasso, so this order is safe for
        // construction.
        initView();
        initializeDependencyInjector(context);
    }

    private void initView(){
        // Inflates with this card as the root and attaches the layout, so its views become the
        // card's children.
        LayoutInflater.from(mContext).inflate(R.layout.view_medical_card, this);

        ButterKnife.bind(this);

        // Stops CardView from adding padding to keep content off the rounded corners.
        setPreventCornerOverlap(false);

        // A 10dp radius, converted to pixels for the current density.
        setRadius(ViewUtils.dpToPix(mContext, 10));

    }

    /**
     * The list must not be empty, or get(0) throws. Calling this again replaces the rows, because
     * the details container is cleared first.
     */
    public void setView(List<Medical> medicals){
        Medical firstMedical = medicals.get(0);
        loadUserInfo(firstMedical.getMemberId(), firstMedical.getTimestamp());

        cardDetailsView.removeAllViews();
        if (firstMedical.getType() == 2){
            symptomLayout.setVisibility(VISIBLE);
            // Each record with a non-empty description overwrites both texts, so the last such
            // record wins. For example, with records described "x", "" and "y", the card shows the
            // third record's symptom and "y". If no record has a description, the texts keep their
            // earlier content.
            for (Medical symptom : medicals){
                if (!TextUtils.isEmpty(symptom.getDescribe())){
                    String name = AppUtil.valueToSymbol(symptom.getSymptoms(), false);
                    symptomView.setText(name);
                    describeView.setText(symptom.getDescribe());
                }
            }

            // Pictures are matched by the first record's timestamp written as a decimal string.
            setMedicalPicture(String.valueOf(medicals.get(0).getTimestamp()));
        }else{
            // For other types the preview area is not touched, so it keeps whatever it showed
            // before.
            symptomLayout.setVisibility(GONE);
        }

        // The edit button always opens the first record. The listener is replaced on each setView
        // call.
        editView.setOnClickListener((View view) -> {
            AddMedicalActivity.start(mContext, medicals.get(0), false);
        });

        for (int i=0;i<medicals.size();i++){
            Medical medical = medicals.get(i);
            MedicalDetailView medicalDetailView = new MedicalDetailView(mContext);
            medicalDetailView.setView(medical);
            // When the symptom section is hidden (the first record's type is not 2), the first row
            // loses its top line; otherwise every row keeps it.
            if (i == 0 && medical.getType() != 2){
                medicalDetailView.removeTopLine();
            }
            cardDetailsView.addView(medicalDetailView);
        }
    }

    private void setAvatar(String url){
        ViewUtils.loadUserAvatar(picasso, url, userAvater);
    }

    private void loadUserInfo(String memId, long checkingTime){
        UserInfoData user = Valdalix.getUserInfoById(mContext, memId);
        // If no user matches memId, the name, avatar and age keep their previous values.
        if (user != null){
            setAvatar(user.getLogo());
            userName.setText(user.getName());
            // Age is computed from the birth date relative to the record's timestamp, not the
            // current time.
            userAge.setText(Tools.getAgeByBirth(user.getBirth(), checkingTime));
        }
    }

    private void initializeDependencyInjector(Context context) {
        ValdalixApplication valdalixApplication = (ValdalixApplication) ((Activity)context).getApplication();
        // Combines an ActivityModule for this context with the application's app component; inject
        // then assigns picasso.
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(context))
                .appComponent(valdalixApplication.getAppComponent())
                .build()
                .inject(this);
    }

    private void setMedicalPicture(String baseName){
        // Earlier thumbnails are removed first. Any file whose name contains baseName anywhere
        // matches, and the area becomes visible only if at least one file matches.
        previewArea.removeAllViews();
        File fileDir = mContext.getFilesDir();
        File[] files = fileDir.listFiles();
        for (File file : files){
            if (file.getName().contains(baseName)){
                showMedicalImage(file);
            }
        }
    }

    private void showMedicalImage(final File file){
        previewArea.setVisibility(VISIBLE);
        // The runnable posted in the else branch runs after the pending layout pass. Each file
        // posted before the first measurement reads and stores the width itself.
        if (previewWidth != 0){
            calcImageWidth(file);
        }else{
            //获取预览区的宽度，需要得到完整的布局之后才能获取
            previewArea.post(() -> {
                previewWidth = previewArea.getWidth();
                calcImageWidth(file);
            });
        }
    }

    private void calcImageWidth(File file) {
        // Fits three squares per row. For example, with a width of 1080px at density 3, 30dp is
        // 90px, so each square is (1080 - 90) / 3 = 330px; three squares with 30px end margins
        // fill exactly 1080px.
        int imgSize = (previewWidth - ViewUtils.dpToPix(mContext, 30)) / 3;
        ShapedImageView imageView = new ShapedImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgSize, imgSize);
        layoutParams.setMarginEnd(ViewUtils.dpToPix(mContext, 10));
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener((View view) -> {
            //跳入大图预览
            ImagePreviewActivity.start(mContext, file.getAbsolutePath());
        });
        // fit() waits until the view has its layout size, and centerCrop fills the square without
        // distortion.
        picasso.load(file).fit().centerCrop().into(imageView);
        // Inserting at index 0 places each new thumbnail first, so they appear in reverse of the
        // file listing order.
        previewArea.addView(imageView, 0);
    }
}
