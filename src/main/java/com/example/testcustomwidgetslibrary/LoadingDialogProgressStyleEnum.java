package com.example.testcustomwidgetslibrary;

import android.app.ProgressDialog;

/**
 * Progress style of the loading dialog shown while a request runs.
 */
public enum LoadingDialogProgressStyleEnum {
    STYLE_SPINNER(ProgressDialog.STYLE_SPINNER);

    /**
     * Passed unchanged to ProgressDialog.setProgressStyle when Requests builds its dialog.
     */
    final int style;

    LoadingDialogProgressStyleEnum(int style) {
        this.style = style;
    }
}
