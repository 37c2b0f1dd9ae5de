/*
 * Shows a swipeable full-screen gallery of the picture strings passed in the launching Intent,
 * opening at a 1-based "index" extra. InitView builds one ImageView and one small gray dot for
 * each entry, hands the views and strings to the adapter, and whitens the starting dot. After
 * that, onPageSelected moves the white highlight by recoloring the new dot and the one recorded in
 * prePosition. On KitKat and later, the status bar is also made translucent and tinted.
 */
package com.valdalix.stick.meecaastickapp.activity.record;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.adapter.ViewPagerAdapter;
import com.valdalix.stick.meecaastickapp.utils.SystemStatusManager;

import java.util.ArrayList;
import java.util.List;

public class ShowpicActivity extends Activity implements OnPageChangeListener {

    private ViewPager            viewPager;

    private ViewPagerAdapter     adapter;
    private ArrayList<String>    picList;
    private int                  index;
    public ProgressBar           bar;
    private List<ImageView>      imgsList;
    private String               TAG       = "TAG";
    private LinearLayout         llPoints;
    private int                  prePosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_showpic);
    setTranslucentStatus();
    InitView();
    }

    /**
     * init UI views
     */
    private void InitView() {
        viewPager = (ViewPager) findViewById(R.id.vp_showpic);

        picList = getIntent().getStringArrayListExtra("picList");
        // The extra is 1-based, so the default of 1 opens the first page; for example, index 3
        // becomes pager position 2.
        index = getIntent().getIntExtra("index", 1);
        // This must match the dot whitened below, so the first swipe grays the correct one.
        prePosition=index-1;
        imgsList = new ArrayList<ImageView>();
        bar=(ProgressBar)findViewById(R.id.loadingBar);
        llPoints=(LinearLayout)findViewById(R.id.ll_points);

        // Creating one view and one dot per entry keeps dot positions aligned with page positions;
        // a missing "picList" extra gives null here.
        for (int i = 0; i < picList.size(); i++) {
        ImageView iv = new ImageView(this);
        imgsList.add(iv);

        // 循环加入点点
        View view = new View(this);
        // These LayoutParams sizes are raw pixels, not dp.
        LayoutParams params = new LayoutParams(15, 15);
        params.leftMargin = 10;
        view.setLayoutParams(params);// 设置布局管理器
        view.setBackgroundColor(Color.GRAY);// 设置颜色

        llPoints.addView(view);
        }

        // This requires 1 <= index <= picList.size(); otherwise getChildAt returns null.
        llPoints.getChildAt(index-1).setBackgroundColor(Color.WHITE);// 当前点设置为白色


        adapter = new ViewPagerAdapter(ShowpicActivity.this, imgsList,picList);

        viewPager.setAdapter(adapter);

        // The listener is attached after this call, so the initial jump does not reach
        // onPageSelected.
        viewPager.setCurrentItem(index-1);
        viewPager.setOnPageChangeListener(this);// 滑动的监听
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        llPoints.getChildAt(position).setBackgroundColor(Color.WHITE);
        // The previous position is read before it is overwritten on the next line.
        llPoints.getChildAt(prePosition).setBackgroundColor(Color.GRAY);
        prePosition=position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void setTranslucentStatus(){
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
            Window win=getWindow();
            WindowManager.LayoutParams winParams=win.getAttributes();
            final int bits= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // OR-ing adds the translucent flag without clearing the window's other flags.
            winParams.flags |=bits;
            win.setAttributes(winParams);
            SystemStatusManager tintManager=new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.drawable.chat_title_bg_repeat);//通知栏所需颜色
        }
    }
}
