/*
 * Makes the cancel button pass its click to the builder's negative listener with BUTTON_NEGATIVE.
 * It does not dismiss the dialog, so the listener must close it if needed.
 */
package framework;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener
    implements android.view.View.OnClickListener
{

    NegativeClickListener(AlertDialogBuilder alertdialogbuilder, CustomDialog customdialog)
    {
        builder = alertdialogbuilder;
        dialog = customdialog;
    }

    public void onClick(View view)
    {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    final AlertDialogBuilder builder;
    private final CustomDialog dialog;
}
