/*
 * Makes the neutral button pass its click to the builder's neutral listener with BUTTON_NEUTRAL.
 * The dialog stays open unless that listener closes it.
 */
package framework;

import android.content.DialogInterface;
import android.view.View;

class NeutralClickListener
    implements android.view.View.OnClickListener
{

    NeutralClickListener(AlertDialogBuilder alertdialogbuilder, CustomDialog customdialog)
    {
        builder = alertdialogbuilder;
        dialog = customdialog;
    }

    public void onClick(View view)
    {
        builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }

    final AlertDialogBuilder builder;
    private final CustomDialog dialog;
}
