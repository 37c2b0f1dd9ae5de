/*
 * A ViewPager shows one inflated text page for each entry of R.array.guide_pages. The start view
 * is shown only on the last page. Tapping it stores isFirstUse as "false" in ACache, opens
 * LoginActivity and closes the guide.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.ACache;

/**
 * 首次运行的引导页 (StartActivity 在 isFirstUse 为空时打开): 翻完几页介绍后进入登录界面。
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The page count comes from this array, so adding an entry adds a page without any code
        // change.
        String[] pages = getResources().getStringArray(R.array.guide_pages);
        View start = findViewById(R.id.guide_start);
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        // instantiateItem adds the page view itself and returns it as the page key. That is why
        // isViewFromObject compares by identity and destroyItem removes that same object.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = (TextView) getLayoutInflater().inflate(R.layout.item_guide_page, container, false);
                page.setText(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // 最后一页才显示 "立即体验"
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: with 3 pages, position 2 shows start, and positions 0 and 1 hide it.
                // ViewPager does not call onPageSelected for the first page, so start's first
                // visibility comes from the layout.
                start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        start.setOnClickListener(v -> {
            // 引导只看一次
            ACache.get(this).put("isFirstUse", "false");
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing removes the guide from the back stack, so Back from the login screen does
            // not return here.
            finish();
        });
    }
}
