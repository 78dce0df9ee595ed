package framework;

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
        builder.neutralListener.onClick(dialog, -3);
    }

    final AlertDialogBuilder builder;
    private final CustomDialog dialog;
}
