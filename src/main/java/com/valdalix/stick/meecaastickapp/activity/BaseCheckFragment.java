/*
 * Shows one base-check image, and tapping it only pops a short toast saying the feature is still
 * being developed.
 */
package com.valdalix.stick.meecaastickapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.valdalix.stick.meecaastickapp.R;

public class BaseCheckFragment extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the layout attributes on its root element
        // are not applied.
        View view = inflater.inflate(R.layout.fragment_home_basecheck,null);

        ImageView baseCheck = (ImageView) view.findViewById(R.id.baseCheck);

        baseCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(),"新功能玩命开发中，敬请期待!",Toast.LENGTH_SHORT).show();
            }
        });


        return view;
    }
}
