/*
 * A compound LinearLayout that shows one step tip. It inflates a top or bottom layout variant
 * chosen by the Tips_bottom attribute, binds four TextViews with ButterKnife and fills the
 * position, step and number texts from XML attributes. It then applies a light or dark color
 * scheme. light and dark can be called later to switch schemes; both read bottomType to pick the
 * matching recording background.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;

public class TipsView extends LinearLayout {

    @BindView(R.id.tips_recording)
    TextView recordingView;
    @BindView(R.id.tips_position)
    TextView positionView;
    @BindView(R.id.tips_number)
    TextView numberView;
    @BindView(R.id.tips_step)
    TextView stepView;
    /**
     * Set once in the constructor from Tips_bottom; true means the bottom layout and its
     * backgrounds are in use.
     */
    private boolean bottomType;
    private Context mContext;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Tips);
        if (ta.getBoolean(R.styleable.Tips_bottom, false)) {
            bottomType = true;
            LayoutInflater.from(context).inflate(R.layout.view_steho_bottom_tips, this);
        } else {
            bottomType = false;
            LayoutInflater.from(context).inflate(R.layout.view_steho_tips, this);
        }

        // Binding must follow inflation because the bound views live in the inflated layout, and
        // the setText calls below depend on those fields.
        ButterKnife.bind(this);
        // An attribute left out of the XML yields a null string here.
        positionView.setText(ta.getString(R.styleable.Tips_position));
        stepView.setText(ta.getString(R.styleable.Tips_step));
        numberView.setText(ta.getString(R.styleable.Tips_number));
        if (ta.getBoolean(R.styleable.Tips_light, false)) {
            light();
        } else {
            dark();
        }

        // Recycled only after the last attribute lookup, since the TypedArray is read up to this
        // point.
        ta.recycle();
    }


    /**
     * Highlighted scheme: white recording text on a step background, and a blue oval behind white
     * number text.
     */
    public void light() {
        recordingView.setTextColor(getColor(R.color.white));
        if (bottomType) {
            recordingView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.step_step_bottom));
        } else {
            recordingView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.steptop));
        }
        positionView.setTextColor(getColor(R.color.black));
        numberView.setTextColor(getColor(R.color.white));
        numberView.setBackground(getDrawable(R.drawable.shape_oval_blue));
        stepView.setTextColor(getColor(R.color.mccolor));
    }

    /**
     * Muted scheme with gray text and gray backgrounds. It sets the same four views as light, so
     * each scheme fully overrides the other.
     */
    public void dark() {
        recordingView.setTextColor(getColor(R.color.gray1color));
        if (bottomType) {
            recordingView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.step_bottom_gray));
        } else {
            recordingView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.step_top_gray));
        }
        positionView.setTextColor(getColor(R.color.gray));
        numberView.setTextColor(getColor(R.color.black));
        numberView.setBackground(getDrawable(R.drawable.shape_oval_grey));
        stepView.setTextColor(getColor(R.color.gray2color));
    }

    private int getColor(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }

    private Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(mContext, resId);
    }

}
