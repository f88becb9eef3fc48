/*
 * Shows a modal alert for a payment error code: the code is looked up among the PayErrorCode
 * constants to pick a localized message, falling back to the caller's text, and one confirm button
 * dismisses it.
 */
package com.quaroren.cashier.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.quaroren.cashier.CashierResources;
import com.quaroren.cashier.util.PayErrorCode;

public class ErrorDialog {

    public static void showErrorDialog(Context context, int errorCode, String defaultMsg) {
        // The context must be an Activity or the cast throws; an Activity that is already
        // finishing gets no dialog.
        if (!Activity.class.cast(context).isFinishing()) {
            Resources res = context.getResources();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(CashierResources.StringResources.cashier_ERROR_CODE);
            // Each non-matching constant resets the message to defaultMsg, while the first match
            // sets its own text and stops the loop, so an unknown code ends with defaultMsg.
            for (PayErrorCode ec : PayErrorCode.values()) {
                if (errorCode == ec.getErrorCode()) {
                    builder.setMessage(res.getString(ec.getErrorRes()));
                    break;
                } else {
                    builder.setMessage(defaultMsg);
                }
            }
            builder.setPositiveButton(res.getString(CashierResources.StringResources.button_common_confirm),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            builder.create().show();
        }
    }
}
