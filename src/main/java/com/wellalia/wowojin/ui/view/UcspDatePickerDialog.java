package com.wellalia.wowojin.ui.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog; month is 0-based as in DatePickerDialog.
 */
public class UcspDatePickerDialog extends DatePickerDialog {

    public UcspDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context, listener, year, month, day);
    }
}
