// Stands in for the chenwei date picker's OnWheelScrollListener (library not served by any
// registry): the same interface as the app's model.OnWheelScrollListener, under the library's name.
package com.chenwei.datepicker;

public interface OnWheelScrollListener
        extends com.valdalix.stick.meecaastickapp.model.OnWheelScrollListener {
}
