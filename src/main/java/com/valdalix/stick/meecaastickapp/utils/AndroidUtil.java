package com.valdalix.stick.meecaastickapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class AndroidUtil {

    private AndroidUtil() {
    }

    /** A dialog with a title and a list of items; a tap on an item goes to listener. */
    public static AlertDialog.Builder getListDialogBuilder(Context context, String[] items,
            String title, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener);
    }
}
