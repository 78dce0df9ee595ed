/*
 * Click listener that dismisses the dialog given at construction; the date input dialog uses it
 * for its Cancel button.
 */
package framework;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener
    implements android.view.View.OnClickListener
{

    DismissDialogListener(Dialog dialog1)
    {
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }

    private final Dialog dialog;
}
