/*
 * Builds a two-tab screen when LazyFragment calls onCreateViewLazy: it inflates the layout,
 * attaches a ViewPager backed by KnowledgeAdapter and links the TabLayout to that pager. The
 * adapter creates a SubKnowledgeFragment for each page, passing 1 for the first tab and 2 for the
 * second. It reads tab titles through the context that initView stores, so titles work only after
 * initView has run.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.fragment.SubKnowledgeFragment;
import com.valdalix.stick.meecaastickapp.utils.ViewUtils;
import com.shizhefei.fragment.LazyFragment;

public class KnowledgeFragment extends LazyFragment {
    /**
     * fragment TAB数量
     */
    private static final int PAGE_COUNT = 2;


    private Context mContext;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.knowledge_fragment);
        initView();
    }

    private void initView() {
        // getPageTitle reads this field when setupWithViewPager below builds the tabs, so it must
        // be set before that call.
        mContext = getActivity();
        //实例化控件
        TabLayout tabs = (TabLayout) findViewById(R.id.knowledge_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.knowledge_pager);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        viewPager.setAdapter(new KnowledgeAdapter(getChildFragmentManager()));
        tabs.setupWithViewPager(viewPager);
    }


    /**
     * 设置fragment参数
     */
    class KnowledgeAdapter extends FragmentPagerAdapter {
        KnowledgeAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = SubKnowledgeFragment.newInstance(1);
                    break;
                default:
                    fragment = SubKnowledgeFragment.newInstance(2);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String result;
            switch (position) {
                case 0:
                    result = ViewUtils.getStringFromid(mContext,R.string.children_know);
                    break;
                case 1:
                    result = ViewUtils.getStringFromid(mContext,R.string.illness_know);
                    break;
                default:
                    result = ViewUtils.getStringFromid(mContext,R.string.children_know);
                    break;
            }
            return result;
        }
    }


}
