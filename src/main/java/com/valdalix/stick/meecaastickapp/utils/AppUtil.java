/*
 * Turns bit flags in a long into a joined list of Chinese labels: valueToSymbol pads the binary
 * digits to a fixed width, reads them from the most significant end and looks up the label for
 * each set digit by its position through getSymbolName or getMedicalName.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppUtil {

    /**
     * Shared by every valueToSymbol call and cleared at its start, so each result holds only that
     * call's labels.
     */
    private static final List<String> list = new ArrayList<>();

    /**
     * Positions 0 to 14 have labels; any other position returns the empty string, as
     * getMedicalName does past 13.
     */
    public static String getSymbolName(int position) {
        String name = "";
        switch (position) {
            case 0:
                name = "咽痛";
                break;
            case 1:
                name = "咳嗽";
                break;
            case 2:
                name = "流涕";
                break;
            case 3:
                name = "气短";
                break;
            case 4:
                name = "腹痛";
                break;
            case 5:
                name = "腹泻";
                break;
            case 6:
                name = "呕吐";
                break;
            case 7:
                name = "乏力";
                break;
            case 8:
                name = "头痛";
                break;
            case 9:
                name = "耳痛";
                break;
            case 10:
                name = "体痛";
                break;
            case 11:
                name = "寒战";
                break;
            case 12:
                name = "关节痛";
                break;
            case 13:
                name = "尿痛";
                break;
            case 14:
                name = "便秘";
                break;
        }
        return name;
    }

    public static String getMedicalName(int position) {
        String name = "";
        switch (position) {
            case 0:
                name = "发热";
                break;
            case 1:
                name = "感冒";
                break;
            case 2:
                name = "咳嗽";
                break;
            case 3:
                name = "哮喘";
                break;
            case 4:
                name = "鼻炎";
                break;
            case 5:
                name = "支气管炎";
                break;
            case 6:
                name = "肺炎";
                break;
            case 7:
                name = "手足口病";
                break;
            case 8:
                name = "湿疹";
                break;
            case 9:
                name = "水痘";
                break;
            case 10:
                name = "腮腺炎";
                break;
            case 11:
                name = "过敏性鼻炎";
                break;
            case 12:
                name = "腹泻";
                break;
            case 13:
                name = "便秘";
                break;
        }
        return name;
    }

    public static String valueToSymbol(long value, boolean isMedical) {
        list.clear();
        String binary = Long.toBinaryString(value);
        // Reads bitt positions but pads to bitt + 1 digits, so the lowest bit never maps to a
        // label.
        int bitt = isMedical ? 14 : 15;
        // A value wider than bitt + 1 digits gets no padding, and its top bitt digits are read
        // instead.
        int size = bitt + 1 - binary.length();
        for (int i = 0; i < size; i++) {
            binary = "0" + binary;
        }
        char[] chars = binary.toCharArray();
        // For example value 2 with isMedical false pads to "0000000000000010", so only chars[14]
        // is '1' and getSymbolName(14) is added; value 1 gives the empty string.
        for (int i = 0; i < bitt; i++) {
            if (chars[i] == '1') {
                if (isMedical) {
                    list.add(AppUtil.getMedicalName(i));
                } else {
                    list.add(AppUtil.getSymbolName(i));
                }
            }
        }
        return TextUtils.join("、", list);
    }
}
