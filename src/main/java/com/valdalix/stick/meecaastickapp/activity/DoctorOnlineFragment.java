/*
 * Online-doctor screen with a header logo and an avatar that lead to login or user info, above two
 * tabs holding the ask-doctor and ask-history fragments. onCreateView injects Picasso through the
 * fragment component, inflates the layout and loads the cached "DefaultMemLogo" URL into home_logo
 * with BitmapUtils. onViewCreated connects the pager to the tabs. onResume sends guests to login
 * and otherwise loads the same cached URL into userAvatar with Picasso. The ACache entries
 * "DefaultMemLogo" and "ifYouKe" are the state that both paths read.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lidroid.xutils.BitmapUtils;
import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.fragment.AskDoctorFragment;
import com.valdalix.stick.meecaastickapp.fragment.AskHistoryFragment;
import com.valdalix.stick.meecaastickapp.utils.ACache;
import com.valdalix.stick.meecaastickapp.utils.Valdalix;
import com.valdalix.stick.meecaastickapp.utils.MyToast;
import com.valdalix.stick.meecaastickapp.utils.ViewUtils;
import com.valdalix.stick.meecaastickapp.view.CircleImageView;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Description: 在线医生
 */
public class DoctorOnlineFragment extends BaseFragment{
    public RoundImageViewByXfermode home_logo;
    private ACache mCache;
    @BindView(R.id.doctor_tabs)
    TabLayout doctorTabs;
    @BindView(R.id.doctor_pager)
    ViewPager doctorPager;
    @BindView(R.id.userAvatar)
    CircleImageView userAvatar;

    BitmapUtils bitmapUtils;
    @Inject
    Picasso picasso;

    private static final int PAGE_COUNT = 2;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fills picasso through the generated members injector, so it has to run before onResume
        // loads the avatar.
        initializeDependencyInjector();
        View view = inflater.inflate(R.layout.fragment_doctor_online, container, false);

        mCache = ACache.get(mContext);

        bitmapUtils = new BitmapUtils(getActivity());
        home_logo = (RoundImageViewByXfermode) view.findViewById(R.id.home_logo);

        // An empty or missing cached URL falls back to the bundled default logo.
        if (!TextUtils.isEmpty(mCache.getAsString("DefaultMemLogo"))){
            bitmapUtils.display(home_logo, mCache.getAsString("DefaultMemLogo"));
        }else{
            home_logo.setImageResource(R.drawable.img_default_logo);
        }

        home_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cached text "true" marks a guest, who is sent to login; any other value
                // opens UserInfo.
                String ifYouKe = mCache.getAsString("ifYouKe");
                Intent myintent;
                if (ifYouKe.equals("true")){//游客
                    MyToast.makeImgAndTextToast(mContext, getResources().getDrawable(R.drawable.tips_smile), "请您先登录!", 500).show();
                    myintent = new Intent(mContext,LoginActivity.class);
                }else {
                    myintent = new Intent(mContext,UserInfo.class);
                }
                startActivity(myintent);
                getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
            }
        });
        return view;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the child fragment manager, so the tab fragments belong to this fragment rather
        // than to the host activity.
        doctorPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // The tab labels come from the adapter's getPageTitle.
        doctorTabs.setupWithViewPager(doctorPager);
    }

    @Override public void onResume() {
        super.onResume();
        // This check runs on every resume, and gotoLogin also finishes the host activity.
        if (Valdalix.isGuest(mContext)) {
            gotoLogin();
        }

        String logoUrl = mCache.getAsString("DefaultMemLogo");
        if (!TextUtils.isEmpty(logoUrl)) {
            // The default logo is shown while the image loads and again if loading fails.
            picasso.load(logoUrl)
                    .placeholder(R.drawable.img_default_logo)
                    .error(R.drawable.img_default_logo)
                    .into(userAvatar);
        } else {
            picasso.load(R.drawable.img_default_logo).into(userAvatar);
        }

        // The listener is set again on every resume; guests are detected here with
        // Valdalix.isGuest and not with the cached "ifYouKe" text.
        userAvatar.setOnClickListener(view -> {
            if (Valdalix.isGuest(mContext)) {
                gotoLogin();
            } else {
                startActivity(new Intent(mContext, UserInfo.class));
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
    }

    @Override public void onPause() {
        super.onPause();
    }

    private void initializeDependencyInjector() {
        fragmentComponent().inject(this);
    }

    /**
     * Shows the login toast, opens LoginActivity and finishes mContext, which therefore has to be
     * an Activity.
     */
    private void gotoLogin() {
        MyToast.makeImgAndTextToast(mContext, getResources().getDrawable(R.drawable.tips_smile), "请您先登录!", 500).show();
        startActivity(new Intent(mContext, LoginActivity.class));
        ((Activity) mContext).finish();
    }

    /**
     * Position 0 is the ask-doctor tab and position 1 the history tab; any other position falls
     * back to the ask-doctor fragment and title, and PAGE_COUNT keeps positions at 0 and 1.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet,
         * so each call builds a new instance.
         */
        @Override public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = new AskDoctorFragment();
                    break;

                case 1:
                    fragment = new AskHistoryFragment();
                    break;

                default:
                    fragment = new AskDoctorFragment();
                    break;
            }
            return fragment;
        }

        @Override public int getCount() {
            return PAGE_COUNT;
        }

        @Override public CharSequence getPageTitle(int position) {
            String title;

            switch (position) {
                case 0:
                    title = ViewUtils.getStringFromid(mContext, R.string.ask_doctor);
                    break;

                case 1:
                    title = ViewUtils.getStringFromid(mContext, R.string.ask_history);
                    break;

                default:
                    title = ViewUtils.getStringFromid(mContext, R.string.ask_doctor);
                    break;
            }
            return title;
        }
    }
}
