/*
 * Makes the confirm button pass its click to the builder's positive listener with BUTTON_POSITIVE.
 * The dialog stays open unless that listener dismisses it.
 */
package framework;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener
    implements android.view.View.OnClickListener
{

    PositiveClickListener(AlertDialogBuilder alertdialogbuilder, CustomDialog customdialog)
    {
        builder = alertdialogbuilder;
        dialog = customdialog;
    }

    public void onClick(View view)
    {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    final AlertDialogBuilder builder;
    private final CustomDialog dialog;
}
