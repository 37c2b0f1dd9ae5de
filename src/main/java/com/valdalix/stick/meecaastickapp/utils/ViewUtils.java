/*
 * Dialog, sizing and image helpers. Every dialog comes from getDialogBuilder, which installs an OK
 * button that dismisses. The showDialog variants and getDialog also drop the title bar, and the
 * avatar loaders hand either a URL or a default drawable to Picasso.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Window;
import android.widget.ImageView;

import com.valdalix.stick.meecaastickapp.R;
import com.squareup.picasso.Picasso;

public class ViewUtils {

    public static String getStringFromid(Context context, int id) {
        return context.getString(id);
    }

    public static void showDialog(Context context, String info) {
        AlertDialog alertDialog = getDialogBuilder(context)
                .setMessage(info)
                .create();
        showDialogWithoutTitle(alertDialog);
    }

    public static void showDialog(Context context, int infoId) {
        AlertDialog alertDialog = getDialogBuilder(context)
                .setMessage(infoId)
                .create();
        showDialogWithoutTitle(alertDialog);
    }

    public static AlertDialog getDialog(Context context, String info) {
        AlertDialog alertDialog = getDialogBuilder(context)
                .setMessage(info)
                .create();
        // The dialog is returned without being shown; the caller decides when to show it.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return alertDialog;
    }

    /*双按钮的dialog*/
    public static void doubleButtonDialog(Context context, int infoId, DialogInterface.OnClickListener onClickListener) {
        // Replaces the builder's default OK handler with onClickListener; Cancel only dismisses.
        AlertDialog alertDialog = getDialogBuilder(context)
                .setMessage(infoId)
                .setPositiveButton(R.string.text_ok, onClickListener)
                .setNegativeButton(R.string.cancel, (dlInterface, which) -> dlInterface.dismiss())
                .create();
        alertDialog.show();
    }

    public static void singleButtonDialog(Context context, int infoId, DialogInterface.OnClickListener onClickListener) {
        AlertDialog alertDialog = getDialogBuilder(context)
                .setMessage(infoId)
                .setPositiveButton(R.string.text_ok, onClickListener)
                .create();
        alertDialog.show();
    }

    private static void showDialogWithoutTitle(AlertDialog alertDialog) {
        // requestWindowFeature must come before the dialog's content is set up, which show
        // triggers, so this order matters.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    private static AlertDialog.Builder getDialogBuilder(Context context) {
        return new AlertDialog.Builder(context)
                .setPositiveButton(R.string.text_ok, (dlInterface, which) -> dlInterface.dismiss());
    }

    public static boolean isEmpty(String string) {
        // Whitespace-only strings count as empty; a null string throws NullPointerException from
        // trim.
        return TextUtils.isEmpty(string.trim());
    }

    public static int dpToPix(Context context,int dp){
        Resources r = context.getResources();
        // Converts dp to pixels with the display density and truncates: at density 1.5, 10 dp is
        // 15 px, and 3 dp is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
    /*
    加载用户头像
     */
    public static void loadUserAvatar(Context context, Picasso picasso, ImageView imageView) {
        final ACache cache = ACache.get(context);
        // Reads the avatar URL cached under DefaultMemLogo; if none is cached, the default image
        // is used.
        final String userLogoUrl = cache.getAsString("DefaultMemLogo");
        loadUserAvatar(picasso, userLogoUrl, imageView);
    }

    public static void loadUserAvatar(Picasso picasso, String imageUrl, ImageView imageView) {
        // A null or empty URL loads the bundled default logo.
        if (TextUtils.isEmpty(imageUrl)) {
            picasso.load(R.drawable.img_default_logo)
                    .into(imageView);
        } else {
            picasso.load(imageUrl)
                    .into(imageView);
        }
    }
	
	  public static int getScreenWidth(Context context) {
        // The context must be an Activity; otherwise the cast throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point.x;
    }
}
