/*
 * Dialog subclass whose constructor applies a shared soft-input adjustment to each instance. It
 * also offers a helper that shows an exception's message in an error alert with an OK button.
 */
package framework;

import android.app.Dialog;
import android.content.Context;

import com.brinevik.ytbz.R;

import app.util.DialogUtil;

public class CustomDialog extends Dialog
{

    public CustomDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        DialogUtil.adjustSoftInputMode(this);
    }

    public static void showError(Context context, Exception exception)
    {
        DialogUtil.showAlertDialog(context, Integer.valueOf(R.string.error), exception.getMessage(),
                Integer.valueOf(R.string.ok), null);
    }
}
