// Stands in for MPAndroidChart 3.0's LineData (not served by any registry).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets a LineChart draws.
 */
public class LineData {

    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    /**
     * Adds the entry to the data set at the index; an empty data set is made there if none exists.
     */
    public void addEntry(Entry e, int dataSetIndex) {
        while (dataSets.size() <= dataSetIndex) {
            dataSets.add(new LineDataSet(new ArrayList<Entry>(), ""));
        }
        dataSets.get(dataSetIndex).entries.add(e);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
