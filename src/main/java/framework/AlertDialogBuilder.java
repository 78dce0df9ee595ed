/*
 * Builds a custom-styled alert dialog from the alert_dialog layout. The setters store the title,
 * message and button texts and listeners, and each returns the builder so calls can be chained.
 * create() inflates the layout, fills it in and wires the buttons. A button with no text is
 * hidden, and the divider lines and button backgrounds are adjusted to match. A button with a
 * listener passes its click to that listener without closing the dialog; a button without one just
 * closes the dialog.
 */
package framework;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinevik.ytbz.R;

public class AlertDialogBuilder
{

    public AlertDialogBuilder(Context context)
    {
        this.context = context;
    }

    public CustomDialog create()
    {
        // The layout is inflated with no parent, so the LayoutParams passed to addContentView
        // supply its size: full width, height wrapped to content.
        LayoutInflater inflater = (LayoutInflater)this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final CustomDialog dialog = new CustomDialog(this.context,
                R.style.custom_dialog);

        View layout = inflater.inflate(R.layout.alert_dialog, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ((TextView)layout.findViewById(R.id.title)).setText(this.title);
        ((TextView)layout.findViewById(R.id.title)).getPaint()
                .setFakeBoldText(true);

        // A null or whitespace-only title still goes through setText above, but the message is
        // then centred because no title text sits above it.
        if ((this.title == null) || (this.title.trim().length() == 0))
            ((TextView)layout.findViewById(R.id.message))
                    .setGravity(Gravity.CENTER);

        // The neutral button is kept only when all three button texts are set. In every other case
        // the neutral button and its single_line divider are removed.
        if ((this.neutralText != null) && (this.positiveText != null)
                && (this.negativeText != null))
        {
            ((Button)layout.findViewById(R.id.confirm_btn))
                    .setText(this.positiveText);

            if (this.neutralListener != null)
                ((Button)layout.findViewById(R.id.neutral_btn))
                        .setOnClickListener(new NeutralClickListener(this,
                                dialog));
            else
                ((Button)layout.findViewById(R.id.neutral_btn))
                        .setOnClickListener(new NeutralDismissListener(this,
                                dialog));
        }
        else
        {
            layout.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
            layout.findViewById(R.id.single_line).setVisibility(View.GONE);
        }

        // With no positive text, the confirm button and the second_line divider go, and the cancel
        // button takes the single-button background. If the negative text is also null, both
        // buttons end up hidden.
        if (this.positiveText != null)
        {
            ((Button)layout.findViewById(R.id.confirm_btn))
                    .setText(this.positiveText);

            if (this.positiveListener != null)
                ((Button)layout.findViewById(R.id.confirm_btn))
                        .setOnClickListener(new PositiveClickListener(this,
                                dialog));
            else
                ((Button)layout.findViewById(R.id.confirm_btn))
                        .setOnClickListener(new PositiveDismissListener(this,
                                dialog));
        }
        else
        {
            layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
            layout.findViewById(R.id.second_line).setVisibility(View.GONE);
            layout.findViewById(R.id.cancel_btn).setBackgroundResource(
                    R.drawable.single_btn_select);
        }

        // This mirrors the positive branch. With no negative text, the confirm button becomes the
        // lone button and gets the single-button background.
        if (this.negativeText != null)
        {
            ((Button)layout.findViewById(R.id.cancel_btn))
                    .setText(this.negativeText);

            if (this.negativeListener != null)
                ((Button)layout.findViewById(R.id.cancel_btn))
                        .setOnClickListener(new NegativeClickListener(this,
                                dialog));
            else
                ((Button)layout.findViewById(R.id.cancel_btn))
                        .setOnClickListener(new NegativeDismissListener(this,
                                dialog));
        }
        else
        {
            layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
            layout.findViewById(R.id.second_line).setVisibility(View.GONE);
            layout.findViewById(R.id.confirm_btn).setBackgroundResource(
                    R.drawable.single_btn_select);
        }

        // A non-null message wins over customView. The custom view replaces every child of the
        // message view's parent container, not just the message view itself.
        if (this.message != null)
            ((TextView)layout.findViewById(R.id.message))
                    .setText(this.message);
        else if (this.customView != null)
        {
            ViewGroup msgContainer = (ViewGroup)layout
                    .findViewById(R.id.message).getParent();

            msgContainer.removeAllViews();

            msgContainer.addView(this.customView,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(layout);
        // The back key and taps outside the dialog do not close it, so only the buttons or calling
        // code can dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    public AlertDialogBuilder setMessage(int resId)
    {
        // The text is looked up through the builder's context when this is called, so that context
        // must already hold the resources.
        this.message = (String)this.context.getText(resId);
        return this;
    }

    public AlertDialogBuilder setMessage(String message)
    {
        this.message = message;
        return this;
    }

    /**
     * A null text hides the cancel button in create(). A null listener makes the button just
     * dismiss the dialog.
     */
    public AlertDialogBuilder setNegativeButton(String text,
            DialogInterface.OnClickListener listener)
    {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int resIdText,
            DialogInterface.OnClickListener listener)
    {
        this.positiveText = ((String)this.context.getText(resIdText));
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String text,
            DialogInterface.OnClickListener listener)
    {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setTitle(int resId)
    {
        this.title = ((String)this.context.getText(resId));
        return this;
    }

    public AlertDialogBuilder setTitle(String title)
    {
        this.title = title;
        return this;
    }

    private String message;
    private final Context context;
    private String positiveText;
    /**
     * These listener fields are package-visible because the click-listener classes read them from
     * the builder when a button is pressed.
     */
    DialogInterface.OnClickListener positiveListener;
    private String title;
    private String negativeText;
    DialogInterface.OnClickListener negativeListener;
    private String neutralText;
    DialogInterface.OnClickListener neutralListener;
    private View customView;
}
