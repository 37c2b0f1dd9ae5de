/*
 * Card view for editing one medical record. It is built blank for the cached default member and
 * stamped with the current time, or filled from a stored Medical by setView. Dialog callbacks
 * change the category and symptom values and the image preview strip, and removal icons only queue
 * files in removeList. save validates the temperature, deletes the queued images, moves newly
 * added images into the app files directory, then inserts or updates a Medical built from the
 * fields. It then starts UploadTempService and broadcasts a local refresh intent. The shared
 * timeStamp is the key for the update, the name filter for stored images and the input for finding
 * sound files.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.data.Entry;
import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.ImagePreviewActivity;
import com.valdalix.stick.meecaastickapp.injector.components.DaggerActivityComponent;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule;
import com.valdalix.stick.meecaastickapp.model.UserInfoData;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.service.UploadTempService;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.AppUtil;
import com.valdalix.stick.meecaastickapp.utils.Constant;
import com.valdalix.stick.meecaastickapp.utils.DBUtils;
import com.valdalix.stick.meecaastickapp.utils.FileUtils;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;
import com.valdalix.stick.meecaastickapp.utils.SingleDecimalKeyListener;
import com.valdalix.stick.meecaastickapp.utils.Tools;
import com.valdalix.stick.meecaastickapp.utils.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.sqlbrite.BriteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Serves as the listener for both BottomDialog pickers and the PictureSelectorDialog, so their
 * results arrive in the callbacks below.
 */
public class EditMedicalCard extends CardView
        implements BottomDialog.OnItemSelectListener, PictureSelectorDialog.OnImageUploadListener {

  @BindView(R.id.userAvatar) CircleImageView userAvater;
  @BindView(R.id.userName) TextView userName;
  @BindView(R.id.userAge) TextView userAge;
  @BindView(R.id.medicalLayout) LinearLayout mediacalLayout;
  @BindView(R.id.medical_title) TextView medicalTitle;
  @BindView(R.id.medical_describe) TextView medicalDescribe;
  @BindView(R.id.symptomLayout) LinearLayout symptomLayout;

  @BindView(R.id.symptom_title) TextView symptomTitle;
  @BindView(R.id.symptom_describe) TextView symptomDescribe;

  @BindView(R.id.tvAddImage) TextView tvAddImage;
  @BindView(R.id.editDescribe) EditText editDescribe;
  @BindView(R.id.previewArea) LinearLayout previewArea;
  @BindView(R.id.lineview) View lineView;
  @BindView(R.id.ste_layout) LinearLayout steLayout;
  @BindView(R.id.medical_date) TextView medicalDate;
  @BindView(R.id.ivAddImage) ImageView ivAddImage;
  @BindView(R.id.verticalLine) View verticalLineView;
  @BindView(R.id.ste_sound_container) LinearLayout soundContainer;
  @BindView(R.id.bean_layout) LinearLayout beanLayout;
  @BindView(R.id.editTemp) TempEditText editTemp;
  @BindView(R.id.temp_line_chart) TempLineChart tempLineChart;

  /**
   * Filled by initializeDependencyInjector in the constructor and null until then.
   */
  @Inject Picasso picasso;
  @Inject BriteDatabase briteDatabase;

  /**
   * Created on the first add-image click and reused, so it keeps the timeStamp it was built with.
   */
  private PictureSelectorDialog dialog;

  /**
   * Set only through onMedicalSelect and onSymptomSelect and written into the Medical by
   * toMedical.
   */
  private long medicalValue, symptomValue;
  /**
   * Record key: the update WHERE clause, the default id and the file lookups all read it.
   */
  private long timeStamp;
  /**
   * Null for a new card, in which case toMedical falls back to the cached default member id.
   */
  private String memId = null;
  /**
   * Preview files the user removed; they stay on disk until save passes validation.
   */
  List<File> removeList = new ArrayList<>();

  /**
   * Number of thumbnails currently shown; the add button is hidden while it is 3.
   */
  private int imageCount = 0;

  /**
   * 0 is a single temperature, 1 a temperature series with chart, and any other value hides the
   * temperature field.
   */
  private int viewType;
  /**
   * Pixel width of previewArea, 0 until it has been measured after layout.
   */
  private int previewWidth = 0;
  /**
   * Images added through the picture dialog in this session, moved into the files directory on
   * save.
   */
  private List<File> fileList = new ArrayList<>();
  private List<Entry> tempEntries = new ArrayList<>();
  /**
   * Comma-separated readings of a type 1 record, saved back unchanged by toMedical.
   */
  private String tempString;
  private Context mContext;
  private ACache mCache;

  public EditMedicalCard(@NonNull Context context) {
    this(context, null);
  }

  public EditMedicalCard(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Order matters: views must be bound before use, injection must come before defaultMedicalCard
   * because its avatar load uses picasso, and mCache must exist before the default member id is
   * read.
   */
  public EditMedicalCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    initView();
    initializeDependencyInjector(context);
    mCache = ACache.get(mContext);
    defaultMedicalCard();
    setEditClickListener();
    // The category row starts hidden; setView still stores the category value through
    // onMedicalSelect.
    mediacalLayout.setVisibility(GONE);
  }

  /**
   * Sets up a new record: the current time becomes its key and the default member's details are
   * shown.
   */
  private void defaultMedicalCard() {
    timeStamp = System.currentTimeMillis();
    loadUserInfo(mCache.getAsString("DefaultMemId"));
    medicalDate.setText(Tools.getFormatDate(new Date(timeStamp)));
    fileList.clear();
    editTemp.setKeyListener(new SingleDecimalKeyListener());
  }

  /**
   * Each picker is a fresh BottomDialog; mode 0 is opened from the category row and mode 1 from
   * the symptom row.
   */
  private void setEditClickListener() {
    mediacalLayout.setOnClickListener(view -> {
      BottomDialog bottomDialog = new BottomDialog(mContext, 0);
      bottomDialog.setOnItemSelectListener(this);
      bottomDialog.show();
    });
    symptomLayout.setOnClickListener(view -> {
      BottomDialog bottomDialog = new BottomDialog(mContext, 1);
      bottomDialog.setOnItemSelectListener(this);
      bottomDialog.show();
    });
    ivAddImage.setOnClickListener(view -> {
      if (dialog == null) dialog = new PictureSelectorDialog(mContext, timeStamp);
      dialog.setOnImageUploadListener(this);
      dialog.show();
    });
  }

  /**
   * Inflating with this card as root must precede ButterKnife.bind, or the bound views would not
   * be found.
   */
  private void initView() {
    LayoutInflater.from(mContext).inflate(R.layout.view_edit_medical_card, this);
    setPreventCornerOverlap(false);
    ButterKnife.bind(this);
  }

  /**
   * Fills the card from a stored record. loadUserInfo runs after timeStamp is replaced, so the age
   * is computed at the record's time.
   */
  public void setView(Medical medical) {
    memId = medical.getMemberId();
    timeStamp = medical.getTimestamp();
    medicalDate.setText(Tools.getFormatDate(new Date(timeStamp)));
    onMedicalSelect(medical.getMedical());
    onSymptomSelect(medical.getSymptoms());
    editDescribe.setText(medical.getDescribe());
    // Deferred until layout so previewArea has a width for sizing the thumbnails.
    previewArea.post(() -> {
      previewWidth = previewArea.getWidth();
      setMedicalPicture(String.valueOf(medical.getTimestamp()));
    });
    loadUserInfo(memId);
    setViewType(medical.getType());
    if (medical.getType() == 1) {
      setTemperaure(String.valueOf(medical.getMaxTemp()));
      setTempLineChart(medical);
    } else if (medical.getType() == 0) {
      // Type 0 stores the reading as text; for example "37" is shown as "37.0".
      String temp = String.format(Locale.CHINA, "%.1f", Float.valueOf(medical.getTemperature()));
      setTemperaure(temp);
    }
  }

  /**
   * Each reading becomes a chart point five x units after the previous, so "36.5,36.7,37.0" gives
   * (0,36.5), (5,36.7), (10,37.0). A reading that is not a number makes Float.valueOf throw.
   */
  private void setTempLineChart(Medical medical) {
    tempString = medical.getTemperature();
    List<String> tempList = Arrays.asList(TextUtils.split(tempString, ","));
    tempEntries.clear();
    tempLineChart.setStartTime(medical.getTimestamp());
    for (int i = 0; i<tempList.size(); i++) {
      float temp = Float.valueOf(tempList.get(i));
      Entry entry = new Entry(i * 5, temp);
      tempEntries.add(entry);
    }
    tempLineChart.setData(tempEntries);
  }

  /**
   * Only the branches for 0 and 1 touch steLayout, and neither shows editTemp again once it is
   * hidden.
   */
  public void setViewType(int type) {
    viewType = type;
    if (type == 0) {
      beanLayout.setVisibility(GONE);
      steLayout.setVisibility(GONE);
    } else if (type == 1){
      beanLayout.setVisibility(VISIBLE);
      steLayout.setVisibility(GONE);
    } else {
      // Type 2 keeps steLayout visible and lists its sounds, while types 0 and 1 hide it.
      beanLayout.setVisibility(GONE);
      editTemp.setVisibility(GONE);
      lineView.setVisibility(GONE);
      setSteView();
    }
  }

  /**
   * The cast requires verticalLineView to sit in a RelativeLayout; the rule stretches it to the
   * bottom of ste_layout.
   */
  private void setSteView() {
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) verticalLineView.getLayoutParams();
    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ste_layout);
    verticalLineView.setLayoutParams(params);
    addSoundView();
  }

  /**
   * The local list shadows the image fileList field and holds the sound files found for this
   * timestamp.
   */
  private void addSoundView() {
    List<File> fileList = FileUtils.findSoundFiles(mContext, timeStamp);
    for (File file: fileList) {
      SteSoundView steSoundView = new SteSoundView(mContext);
      steSoundView.setSoundByTime(FileUtils.getSoundFileTime(file.getName()));
      steSoundView.setHideRhythmView(true);
      steSoundView.setBottomMargin();
      // Unlike images, a sound file is deleted at once, and the same refresh broadcast as save is
      // sent.
      steSoundView.setOnDeleteListener(() -> {
        soundContainer.removeView(steSoundView);
        file.delete();
        Intent intent = new Intent("com.valdalix.stick.meecaastickapp.requey_medical");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
      });
      soundContainer.addView(steSoundView);
    }
  }

  /**
   * If validation fails nothing is changed. The file moves happen before the database write, and
   * the upload and broadcast run whatever dbTips reports.
   */
  public void save(boolean isNew) {
    if (checkIsValid()) {
      deleteMarkdImage();
      moveImageFromCache();
      Medical medical = new Medical();
      toMedical(medical);
      if (isNew) {
        dbTips(insert(medical), "保存");
      } else {
        dbTips(update(medical), "更新");
      }
      UploadTempService.start(mContext, medical);

      Intent intent = new Intent("com.valdalix.stick.meecaastickapp.requey_medical");
      LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
  }

  /**
   * Runs after deleteMarkdImage: a new image removed again from the preview is in both lists, and
   * the exists check skips it once it is deleted. The name is kept, so the name match in
   * setMedicalPicture sees the same name.
   */
  private void moveImageFromCache() {
    for (File file : fileList) {
      if (file.exists()) {
        file.renameTo(new File(mContext.getFilesDir(), file.getName()));
      }
    }
  }

  private void deleteMarkdImage() {
    for (File file: removeList) {
      file.delete();
    }
  }

  /**
   * Returns the number of rows whose timestamp equals timeStamp; dbTips treats any count above
   * zero as success.
   */
  private long update(Medical medical) {
    return briteDatabase.update("Medical", DBUtils.createMedical(medical),
        "timestamp=?", new String[]{String.valueOf(timeStamp)});
  }

  /**
   * Copies the field values into the Medical; type 2 sets neither temperature nor max temperature.
   */
  private void toMedical(Medical medical) {
    medical.setTimestamp(timeStamp);
    medical.setSymptoms(symptomValue);
    medical.setMedical(medicalValue);
    medical.setDescribe(editDescribe.getText().toString());
    medical.setType(viewType);
    if (memId == null) {
      medical.setMemberId(mCache.getAsString("DefaultMemId"));
    } else {
      medical.setMemberId(memId);
    }
    if (viewType == 0) {
      medical.setTemperature(editTemp.getText().toString());
    } else if (viewType == 1) {
      // Safe to parse only because checkIsValid has already rejected an empty or lone-point value.
      medical.setMaxTemp(Float.valueOf(editTemp.getText().toString()));
      medical.setTemperature(tempString);
    }
    medical.setId(medical.getTimestamp());
    // A record within seven days of the latest one takes over its id
    Medical last = briteDatabase
        .createQuery("Medical", Valdalix.queryMedicalSql(mContext) + " ORDER BY id DESC LIMIT 1")
        .mapToOneOrDefault(cursor ->  DBUtils.toMedical(cursor), new Medical())
        .toBlocking()
        .first();
    // The absolute difference lets a timestamp either before or after the latest one qualify.
    if (Math.abs(medical.getTimestamp() - last.getTimestamp()) <= Constant.sevenDays)
      medical.setId(last.getId());
  }

  private boolean checkIsValid() {
    boolean flag = true;
    // Type 2 has no temperature field. Bounds are inclusive: 32.0 and 44.0 both pass. A lone
    // decimal point holds no number and counts as empty.
    if (viewType != 2) {
      if (ViewUtils.isEmpty(editTemp.getText().toString().replace(".", ""))) {
        ViewUtils.showDialog(mContext, "温度不能为空");
        flag = false;
      } else {
        // A value like "3." parses to 3.0 and then fails the range check.
        float temp = Float.parseFloat(editTemp.getText().toString());
        if (temp < 32.0F || temp > 44.0F) {
          ViewUtils.showDialog(mContext, "温度应在32\u00B0C-44\u00B0C之间");
          flag = false;
        }
      }
    }
    return flag;
  }

  /**
   * SQLite insert returns the new row id, or -1 on failure, which dbTips reports as failed.
   */
  private long insert(Medical medical) {
    return briteDatabase.insert("Medical", DBUtils.createMedical(medical));
  }

  private void setAvatar(String url) {
    ViewUtils.loadUserAvatar(picasso, url, userAvater);
  }

  /**
   * Scans the whole files directory and shows every file whose name contains the timestamp text.
   */
  private void setMedicalPicture(String baseName) {
    File picDir = mContext.getFilesDir();
    if (picDir != null) {
      File[] files = picDir.listFiles();
      for (File file : files) {
        // show the images whose names contain this record's timestamp
        if (file.getName().contains(baseName)) {
          showMedicalImage(file);
        }
      }
    }
  }

  /**
   * An empty description brings back the prompt title instead of the label title.
   */
  @Override public void onMedicalSelect(long values) {
    medicalValue = values;
    String describe = AppUtil.valueToSymbol(values, true);
    medicalDescribe.setText(describe);
    if (!TextUtils.isEmpty(describe)) {
      medicalTitle.setText("分类:");
    } else {
      medicalTitle.setText("病历分类");
    }
  }

  @Override public void onSymptomSelect(long values) {
    symptomValue = values;
    String describe = AppUtil.valueToSymbol(values, false);
    symptomDescribe.setText(describe);
    if (!TextUtils.isEmpty(describe)) {
      symptomTitle.setText("症状:");
    } else {
      symptomTitle.setText("选择症状");
    }
  }

  /**
   * When the width is not yet known, the thumbnail waits for layout, as in setView.
   */
  @Override public void onImageUpload(File file) {
    fileList.add(file);
    if (previewWidth != 0) {
      showMedicalImage(file);
    } else {
      previewArea.post(() -> {
        previewWidth = previewArea.getWidth();
        showMedicalImage(file);
      });
    }
  }

  /**
   * The text hint hides on the first image and the add button hides on the third.
   */
  private void showMedicalImage(File file) {
    imageCount++;
    if (tvAddImage != null) {
      tvAddImage.setVisibility(GONE);
    }
    if (imageCount == 3 && ivAddImage != null)
      ivAddImage.setVisibility(GONE);
    previewArea.setVisibility(VISIBLE);
    calcImageWidth(file);
  }

  public void setTemperaure(String temperaure) {
    editTemp.setText(temperaure);
  }

  private void loadUserInfo(String memId) {
    UserInfoData userInfo = Valdalix.getUserInfoById(mContext, memId);
    if (userInfo != null) {
      setAvatar(userInfo.getLogo());
      userName.setText(userInfo.getName());
      userAge.setText(Tools.getAgeByBirth(userInfo.getBirth(), timeStamp));
    }
  }

  /**
   * Example: previewWidth 900 px at density 3, so margin is 30 px. Each cell is 300 by 330 and
   * each image is (900 - 90) / 3 = 270 px square, with 30 px top and right margins.
   */
  private void calcImageWidth(File file) {

    int margin = ViewUtils.dpToPix(mContext, 10);
    FrameLayout frameLayout = new FrameLayout(mContext);
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(previewWidth/3, previewWidth/3 + margin);
    frameLayout.setLayoutParams(params);

    int imageSize = (previewWidth - ViewUtils.dpToPix(mContext,30))/3;
    FrameLayout.LayoutParams imageParams =
        new FrameLayout.LayoutParams(imageSize, imageSize);

    ShapedImageView shapedImageView = new ShapedImageView(mContext);
    imageParams.setMargins(0, margin, margin, 0);
    shapedImageView.setLayoutParams(imageParams);
    shapedImageView.setOnClickListener(view -> ImagePreviewActivity.start(mContext,file.getAbsolutePath()));
    picasso.load(file).fit().centerCrop().into(shapedImageView);

    FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    ImageView removeIcon = new ImageView(mContext);
    removeIcon.setImageResource(R.drawable.ic_remove_image);
    iconParams.gravity = Gravity.TOP | Gravity.END;
    removeIcon.setLayoutParams(iconParams);
    // Removal only queues the file; the count going back below 3 restores the add button, and 0
    // restores the text hint.
    removeIcon.setOnClickListener(view -> {
      previewArea.removeView(frameLayout);
      removeList.add(file);
      imageCount--;
      if (imageCount == 0) tvAddImage.setVisibility(VISIBLE);
      if (imageCount < 3) ivAddImage.setVisibility(VISIBLE);
    });

    frameLayout.addView(shapedImageView);
    frameLayout.addView(removeIcon);
    // Index 0 puts the newest thumbnail first.
    previewArea.addView(frameLayout, 0);
  }

  /**
   * Success casts the context to Activity and finishes it; on failure the card stays open for
   * another try.
   */
  private void dbTips(long result, String action) {
    if (result > 0) {
      Toast.makeText(mContext, action + "成功", Toast.LENGTH_LONG).show();
      ((Activity) mContext).finish();
    } else {
      Toast.makeText(mContext, action + "失败", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Each button applies one of the chart's fixed zoom spans.
   */
  @OnClick({R.id.one_hour, R.id.half_day, R.id.whole_day})
  public void changeChartView(View view) {
    switch (view.getId()) {
      case R.id.one_hour:
        tempLineChart.setZoomByHours(TempLineChart.ONE_HOUR);
        break;
      case R.id.half_day:
        tempLineChart.setZoomByHours(TempLineChart.HALF_OF_DAY);
        break;
      case R.id.whole_day:
        tempLineChart.setZoomByHours(TempLineChart.WHOLE_DAY);
        break;
    }
  }

  /**
   * Requires the context to be an Activity whose application is ValdalixApplication; otherwise the
   * casts throw.
   */
  private void initializeDependencyInjector(Context context) {
    ValdalixApplication valdalixApplication = (ValdalixApplication) ((Activity) context).getApplication();
    DaggerActivityComponent.builder()
        .activityModule(new ActivityModule(context))
        .appComponent(valdalixApplication.getAppComponent())
        .build()
        .inject(this);
  }
}
