package com.valdalix.stick.meecaastickapp.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.R;

/**
 * 分段选择条: 布局属性 app:texts 用 "|" 分隔各段文字 (如 "1小时|12小时|24小时")。点中的一段高亮,
 * 并以它的序号 (从 0 起) 回调 OnSegmentControlClickListener。初始选中第 0 段。
 */
public class SegmentControl extends LinearLayout {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
        String texts = a.getString(R.styleable.SegmentControl_texts);
        a.recycle();
        if (texts == null) {
            return;
        }
        String[] items = texts.split("\\|");
        for (int i = 0; i < items.length; i++) {
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setBackgroundResource(R.drawable.segment_bg);
            item.setTextColor(getResources().getColorStateList(R.color.segment_text));
            final int index = i;
            item.setOnClickListener(v -> select(index));
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        getChildAt(0).setSelected(true);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onSegmentControlClick(index);
        }
    }
}
