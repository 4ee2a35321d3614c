/*
 * Each static method builds and returns a dialog without showing it: a titled item list that
 * reports taps to a listener, a progress dialog with only a message, or a title-free dialog that
 * wraps one view.
 */
package com.wellalia.wowojin.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

/**
 * Builds the app's common dialogs; callers show them.
 */
public class DialogFactory {

    public static Dialog createChooseDialog(Context context, String title, String[] items,
                                            DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * A dialog without title whose whole content is view.
     */
    public static Dialog createViewDialog(Context context, View view) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because the window
        // refuses feature requests once it has content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        return dialog;
    }
}
