package framework;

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
        builder.positiveListener.onClick(dialog, -1);
    }

    final AlertDialogBuilder builder;
    private final CustomDialog dialog;
}
