/*
 * Click listener that dismisses the CustomDialog passed at construction. It also keeps the
 * AlertDialogBuilder it is given in a package-visible field.
 */
package framework;

import android.view.View;

class PositiveDismissListener
    implements android.view.View.OnClickListener
{

    PositiveDismissListener(AlertDialogBuilder alertdialogbuilder, CustomDialog customdialog)
    {
        builder = alertdialogbuilder;
        dialog = customdialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }

    final AlertDialogBuilder builder;
    private final CustomDialog dialog;
}
