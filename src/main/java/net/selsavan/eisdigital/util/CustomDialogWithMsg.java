/*
 * Wraps a single ProgressDialog built at construction. showLoading sets the message and then shows
 * it. dismiss closes the dialog only while it is showing, so extra calls do nothing.
 */
package net.selsavan.eisdigital.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A loading dialog with a message, shown while a request runs.
 */
public class CustomDialogWithMsg {

    private final ProgressDialog dialog;

    public CustomDialogWithMsg(Context context, boolean cancelable) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
    }

    public void showLoading(String msg) {
        dialog.setMessage(msg);
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
