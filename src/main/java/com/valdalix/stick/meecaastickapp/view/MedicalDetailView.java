/*
 * Shows one saved Medical record as a vertical compound view: the date, category and symptom text,
 * the description, thumbnails of pictures, and a section chosen by the record type. Type 0 shows a
 * single temperature. Type 1 shows the maximum temperature and a line chart. Any other type shows
 * sound clips. The constructor runs Dagger injection and then inflates and binds the layout with
 * ButterKnife. setView must be called before the edit or delete buttons are used, because both
 * read the medical field. Deleting removes the database row and the sound files that match the
 * record's timestamp, then sends a local broadcast.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.data.Entry;
import com.valdalix.stick.meecaastickapp.ValdalixApplication;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.AddMedicalActivity;
import com.valdalix.stick.meecaastickapp.activity.HomeFragment;
import com.valdalix.stick.meecaastickapp.activity.ImagePreviewActivity;
import com.valdalix.stick.meecaastickapp.injector.components.DaggerActivityComponent;
import com.valdalix.stick.meecaastickapp.injector.modules.ActivityModule;
import com.valdalix.stick.meecaastickapp.model.data.DataManager;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.utils.AppUtil;
import com.valdalix.stick.meecaastickapp.utils.FileUtils;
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

public class MedicalDetailView extends LinearLayout {

    @BindView(R.id.medicalLayout)
    LinearLayout mediacalLayout;
    @BindView(R.id.btnEdit)
    Button btnEdit;
    @BindView(R.id.btnDelete)
    Button btnDelete;
    private Context mContext;
    /**
     * Null until setView runs; the button listeners dereference it.
     */
    private Medical medical;

    @Inject
    Picasso picasso;
    /**
     * Zero means the preview row has not been measured yet; the first measured width is cached
     * here and reused for every later thumbnail.
     */
    private int previewWidth = 0;
    //病历分类
    @BindView(R.id.medical_title)
    TextView medicalTitle;
    @BindView(R.id.medical_describe)
    TextView medicalDescribe;
    //病症
    @BindView(R.id.symptom_title)
    TextView symptomTitle;
    @BindView(R.id.symptomLayout)
    LinearLayout symptomLayout;
    @BindView(R.id.symptom_describe)
    TextView symptomDescribe;
    //诊断描述
    @BindView(R.id.saved_describe)
    TextView savedDescribe;
    @BindView(R.id.medical_detail_top_line)
    View topLineView;
    //诊查体温
    @BindView(R.id.editTemp)
    TempEditText editTemp;
    @BindView(R.id.sick_detail)
    LinearLayout sickDetailView;
    @BindView(R.id.bean_layout)
    LinearLayout beanLayout;
    @BindView(R.id.ste_layout)
    LinearLayout steLayout;
    @BindView(R.id.bean_dividing_line)
    View lineView;
    @BindView(R.id.medical_date)
    TextView medicalDate;
    @Inject
    BriteDatabase briteDatabase;
    @Inject
    DataManager dataManager;

    @BindView(R.id.ll)
    LinearLayout symptomView;

    @BindView(R.id.ste_sound_container)
    LinearLayout steContainer;
    @BindView(R.id.temp_line_chart)
    TempLineChart tempLineChart;

    public MedicalDetailView(Context context) {
        this(context, null);
    }

    /**
     * Reused across calls and cleared before each chart fill, so points never pile up.
     */
    private List<Entry> tempEntries = new ArrayList<>();
    /**
     * Key of the record: it selects the database row to delete and the sound files to list.
     */
    private long timeStamp;

    /**
     * Injection comes first so picasso, briteDatabase and dataManager are set before anything uses
     * them; initView must bind the views before mediacalLayout can be hidden.
     */
    public MedicalDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initializeDependencyInjector(context);
        initView();
        //隐藏
        mediacalLayout.setVisibility(GONE);
    }

    private void initView() {
        setOrientation(VERTICAL);

        LayoutInflater.from(mContext).inflate(R.layout.view_medical_detail, this);

        ButterKnife.bind(this);

        btnEdit.setOnClickListener((v) -> {
            //编辑病例
            AddMedicalActivity.start(mContext, medical, false);
        });

        btnDelete.setOnClickListener(v -> {
            // The record whose timestamp equals HomeFragment.startTimeStamp is the one being
            // measured now, so deleting it is refused with a dialog.
            if (medical.getTimestamp() == HomeFragment.startTimeStamp) {
                ViewUtils.showDialog(mContext, "正在测温的病历不可以删除!");
            } else
                new AlertDialog.Builder(mContext).setMessage("确定要删除吗?")
                        .setPositiveButton(R.string.text_ok, (dialog, which) -> {
                            //删除此病历
                            delete();
                            // Runs after delete() has removed the row and the sound files for this
                            // record.
                            dataManager.delTemp(medical);
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.text_cancel, (dialog, which) -> dialog.dismiss()).create()
                        .show();
        });
    }

    public void setView(Medical medical) {

        this.medical = medical;
        // Must run before setViewType, because addSoundView reads the timeStamp field that this
        // call sets.
        setTimeStamp(medical.getTimestamp());
        setMedicalDescribe(medical.getMedical());
        setSymptomDescribe(medical.getSymptoms());
        setSavedDescribe(medical.getDescribe());
        setMedicalPicture(String.valueOf(medical.getTimestamp()));
        setViewType(medical);
        // Type 1 shows the maximum of a series; type 0 shows one stored reading formatted to one
        // decimal, e.g. "37" becomes "37.0"; type 2 hides the temperature, detail, symptom and
        // divider views.
        if (medical.getType() == 1) {
            //体温
            String temp;

            temp = String.valueOf(medical.getMaxTemp());

            setTemperaure(temp);
            setTempLineChart(medical);
        } else if (medical.getType() == 0) {
            // The temperature string must parse as a float, or Float.valueOf throws
            // NumberFormatException.
            String temp = String.format(Locale.CHINA, "%.1f", Float.valueOf(medical.getTemperature()));
            setTemperaure(temp);
            lineView.setVisibility(View.GONE);
        } else if (medical.getType() == 2) {
            editTemp.setVisibility(View.GONE);
            sickDetailView.setVisibility(View.GONE);
            symptomView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    private void setTempLineChart(Medical medical) {

        // The stored temperature is a comma-separated series; value i is plotted at x = i * 5, so
        // "36.5,36.7,37.0" gives points (0, 36.5), (5, 36.7) and (10, 37.0), measured from the
        // record's start time.
        String[] temp = TextUtils.split(medical.getTemperature(), ",");

        List<String> tempList = Arrays.asList(temp);
        tempEntries.clear();
        tempLineChart.setStartTime(medical.getTimestamp());
        for (int i = 0; i < tempList.size(); i++) {
            float temperature = Float.valueOf(tempList.get(i));
            Entry entry = new Entry(i * 5, temperature);
            tempEntries.add(entry);
        }
        tempLineChart.setData(tempEntries);

    }

    private void setSavedDescribe(String describe) {
        savedDescribe.setText(describe);
    }

    private void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        medicalDate.setText(Tools.getFormatDate(new Date(timeStamp)));
    }

    private void setMedicalPicture(String baseName) {

        // Cleared first so that calling setView again does not duplicate thumbnails.
        previewArea.removeAllViews();

        File picDir = mContext.getFilesDir();
        File[] files = picDir.listFiles();

        // Matches by substring: every file in the app's internal files directory whose name
        // contains the timestamp digits is shown.
        for (File file : files) {
            if (file.getName().contains(baseName)) {
                showMedicalImage(file);
            }
        }
    }

    @BindView(R.id.previewArea)
    LinearLayout previewArea;

    public void setViewType(Medical medical) {
        if (medical.getType() == 0) {
            beanLayout.setVisibility(View.GONE);
            steLayout.setVisibility(View.GONE);
        } else if (medical.getType() == 1) {
            // Type 1 also gets the chart here, and the top divider is hidden without being
            // collapsed.
            beanLayout.setVisibility(View.VISIBLE);
            //测温添加体温表
            setTempLineChart(medical);
            removeTopLine();
            steLayout.setVisibility(GONE);
        } else {
            beanLayout.setVisibility(GONE);
            steLayout.setVisibility(VISIBLE);
            addSoundView();

        }
    }

    /**
     * 增加声音view
     */
    private void addSoundView() {
        // Adds one SteSoundView per sound file found for this record's timestamp.
        List<File> fileList = FileUtils.findSoundFiles(mContext, timeStamp);
        for (File file : fileList) {

            SteSoundView steSoundView = new SteSoundView(mContext);
            steSoundView.setSoundByTime(FileUtils.getSoundFileTime(file.getName()));
            steSoundView.setHideRhythmView(true);
            steSoundView.setBottomMargin();
            steSoundView.setOnDeleteListener(() -> {

                // Removes the view and its file, then checks the files that remain; if any of them
                // falls on the same day as the record, the record is kept, otherwise the whole
                // record is deleted.
                steContainer.removeView(steSoundView);
                //如果全部删干净,删除病例
                file.delete();
                List<File> fList = FileUtils.findSoundFiles(mContext, timeStamp);
                for (File f : fList) {
                    long fileTimeStamp = getSoundFileTime(f.getName());
                    if (Tools.isSameDay(timeStamp, fileTimeStamp)) {
                        return;
                    }

                }
                delete();
            });
            steContainer.addView(steSoundView);


        }
    }

    /**
     * Reads a millisecond time from a file name by dropping its last four characters, e.g.
     * "1500000000000" plus a four-character suffix gives 1500000000000; a name whose remainder is
     * not a number gives 0.
     */
    public static long getSoundFileTime(String fileName) {
        long l = 0;
        try {
            l = Long.parseLong(fileName.substring(0, fileName.length() - 4));
        } catch (NumberFormatException ne) {

        }
        return l;

    }

    public void setTemperaure(String temperaure) {
        editTemp.setText(temperaure);
    }

    /**
     * 删除病历
     */
    private void delete() {

        // Deletes every row of table Medical whose timestamp equals this record's; the count
        // returned picks the toast shown.
        int result = briteDatabase.delete("Medical", "timestamp=?", String.valueOf(timeStamp));
        if (result > 0) {
            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
        }

        // Sound files are removed whether or not any row was deleted.
        List<File> soundFiles = FileUtils.findSoundFiles(mContext, timeStamp);
        for (File file : soundFiles) {
            file.delete();
        }

        // Local broadcast so that receivers in this process can reload their record lists.
        Intent intent = new Intent("com.valdalix.stick.meecaastickapp.requey_medical");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    public void setMedicalDescribe(long values) {
        // The same AppUtil conversion serves both fields; the boolean selects category text here
        // and symptom text in setSymptomDescribe.
        String describe = AppUtil.valueToSymbol(values, true);
        medicalTitle.setText("分类:");
        medicalDescribe.setText(describe);
    }

    public void setSymptomDescribe(long values) {

        String describe = AppUtil.valueToSymbol(values, false);
        symptomTitle.setText("症状:");
        symptomDescribe.setText(describe);
    }


    private void showMedicalImage(File file) {

        previewArea.setVisibility(View.VISIBLE);

        // Before the first layout pass getWidth() is 0, so sizing is deferred with post() until
        // the view has been measured.
        if (previewWidth != 0) {
            calcImageWidth(file);
        } else {
            // wait for layout so the preview width is known
            previewArea.post(() -> {
                previewWidth = previewArea.getWidth();
                calcImageWidth(file);
            });
        }
    }

    private void calcImageWidth(File file) {
        // Three thumbnails per row: e.g. a 1080 px row with 30 dp = 90 px gives (1080 − 90) / 3 =
        // 330 px squares, and each has a 10 dp end margin.
        int imageSize = (previewWidth - ViewUtils.dpToPix(mContext, 30)) / 3;
        ShapedImageView imageView = new ShapedImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
        params.setMarginEnd(ViewUtils.dpToPix(mContext, 10));
        imageView.setLayoutParams(params);
        imageView.setOnClickListener((view) ->
                ImagePreviewActivity.start(mContext, file.getAbsolutePath())
        );
        picasso.load(file).fit().centerCrop().into(imageView);
        // Inserted at index 0, so each new thumbnail appears before those already added.
        previewArea.addView(imageView, 0);
    }

    /**
     * Bound by ButterKnife; each button sets the chart zoom to one time span.
     */
    @OnClick({R.id.one_hour, R.id.half_day, R.id.whole_day})
    public void changeChartView(View v) {
        switch (v.getId()) {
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

    public void removeTopLine() {
        topLineView.setVisibility(INVISIBLE);
    }

    private void initializeDependencyInjector(Context context) {
        // The context must be an Activity whose Application is a ValdalixApplication, or the casts
        // throw ClassCastException.
        ValdalixApplication application = (ValdalixApplication) ((Activity) context).getApplication();

        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(context))
                .appComponent(application.getAppComponent())
                .build().inject(this);
    }
}
