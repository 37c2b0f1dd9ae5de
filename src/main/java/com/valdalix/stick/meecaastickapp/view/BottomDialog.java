/*
 * Multi-select list shown full-width at the bottom of the window. Its rows are fetched from
 * AppUtil by index. On OK the checked rows are folded into a long and passed to onMedicalSelect or
 * onSymptomSelect, chosen by type, and the dialog is dismissed. Any type other than 0 gets the
 * symptom list.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.utils.AppUtil;

/**
 * Multiple-choice list at the bottom of the screen. Type 0 lists the record categories
 * (AppUtil.getMedicalName), type 1 the symptoms (AppUtil.getSymbolName). The checked rows are
 * packed into a mask in AppUtil.valueToSymbol's order: row i is bit 14 - i for categories and
 * bit 15 - i for symptoms.
 */
public class BottomDialog extends Dialog {

    private final int type;
    private OnItemSelectListener listener;

    public BottomDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        boolean isMedical = type == 0;
        // The row count doubles as the top bit number: 14 category rows or 15 symptom rows.
        int bits = isMedical ? 14 : 15;
        String[] names = new String[bits];
        for (int i = 0; i < bits; i++) {
            names[i] = isMedical ? AppUtil.getMedicalName(i) : AppUtil.getSymbolName(i);
        }
        ((TextView) findViewById(R.id.bottom_dialog_title))
                .setText(isMedical ? R.string.bottom_dialog_medical : R.string.bottom_dialog_symptom);
        ListView listView = findViewById(R.id.bottom_dialog_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, names));

        findViewById(R.id.bottom_dialog_ok).setOnClickListener(view -> {
            long value = 0;
            // Holds only positions the user has touched. Positions never touched return false from
            // get.
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int i = 0; i < bits; i++) {
                if (checked.get(i)) {
                    // Bit 0 is never set. Example: symptoms with rows 0 and 2 checked give 1<<15 |
                    // 1<<13 = 40960. The long and 1L keep the shift free of int overflow.
                    value |= 1L << (bits - i);
                }
            }
            if (listener != null) {
                if (isMedical) {
                    listener.onMedicalSelect(value);
                } else {
                    listener.onSymptomSelect(value);
                }
            }
            // Dismisses after the listener returns, even when no listener is set.
            dismiss();
        });
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onMedicalSelect(long values);

        void onSymptomSelect(long values);
    }
}
