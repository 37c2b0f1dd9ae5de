/*
 * Shows a compact summary of a list of Medical records in a card: the time span, the first
 * non-zero symptom mask, the record count and the highest temperature. The constructors inflate
 * view_mini_card into the card and bind its four text views, so setMiniCard and the single setters
 * can be called right after construction.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.model.entities.Medical;
import com.valdalix.stick.meecaastickapp.utils.AppUtil;
import com.valdalix.stick.meecaastickapp.utils.Tools;

import java.util.List;

public class MiniCard extends CardView {

    @BindView(R.id.minicard_time)
    TextView timeView;

    @BindView(R.id.minicard_symptom)
    TextView symptomView;

    @BindView(R.id.minicard_count)
    TextView countView;

    @BindView(R.id.minicard_max_temp)
    TextView maxTempView;

    private Context mContext;

    public MiniCard(Context context) {
        // Passes null attributes, so the card uses default styling.
        this(context, null);
    }

    public MiniCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView();

    }

    private void initView() {
        // Inflating with the card as parent attaches the layout's views to it; bind must follow so
        // the ids exist.
        LayoutInflater.from(mContext).inflate(R.layout.view_mini_card, this);
        ButterKnife.bind(this);
        // Turns off the extra inner padding CardView can add to keep content clear of its rounded
        // corners.
        setPreventCornerOverlap(false);
    }

    /**
     * 设置时间
     *
     * @param start 表-时间
     * @param end   表-时间
     */
    public void setTime(long start, long end) {
        String startTime = Tools.getMiniCardFormatTime(start);
        String endTime = Tools.getMiniCardFormatTime2(end);
        timeView.setText(startTime + "-" + endTime);
    }

    /**
     * 设置症状
     *
     * @param symptom 表-症状掩码
     */
    public void setSymptom(long symptom) {
        symptomView.setText(AppUtil.valueToSymbol(symptom, false));
    }

    /**
     * 设置记录数
     *
     * @param count 表查询到的记录数
     */
    public void setCount(int count) {
        countView.setText(String.valueOf(count));
    }

    public void setMiniCard(List<Medical> medicals) {
        // Resetting to mask 0 first keeps a list with no symptoms from showing text left by an
        // earlier call.
        setSymptom(0);
        for(Medical medical:medicals){
            if(medical.getSymptoms() != 0){
                setSymptom(medical.getSymptoms());
                break;
            }
        }

        // The list must hold a record, since get(0) throws on an empty list; the span runs from
        // the first element's timestamp to the last's, in list order.
        setTime(medicals.get(0).getTimestamp(), medicals.get(medicals.size() - 1).getTimestamp());
        setCount(medicals.size());
        float temp = 0;
        // Starting at 0 keeps the shown maximum at 0 or above; for example, readings 36.5 (type 0)
        // and 38.2 (type 1) show 38.2.
        float maxTemp = 0;
        for(Medical m:medicals) {
            // type 1 carries a max temperature, type 0 a single reading
            if(m.getType() == 1){
                temp = m.getMaxTemp();
            }else if(m.getType() == 0){
                temp = Float.valueOf( m.getTemperature());
            }
            if(temp>maxTemp){
                maxTemp = temp;
            }
        }
        maxTempView.setText(mContext.getString(R.string.temp_with_unit, maxTemp));
    }

}
