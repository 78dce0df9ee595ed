/*
 * Builds and shows the app's dialogs: a progress spinner that cannot be cancelled, a message
 * dialog, a single-choice list with a check mark on the selected row, and alert and confirm
 * dialogs made through AlertDialogBuilder. Each custom-layout dialog comes from createDialog,
 * which applies the custom_dialog style and the soft-input mode. showChoiceDialog builds its list
 * on top of createMessageDialog, and text arguments may be strings or string resource ids.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brinevik.ytbz.R;

import framework.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogUtil {
	
	/**
	 * Blocks cancelling by the back key and by touches outside, so the caller must dismiss the
	 * returned dialog when the work finishes.
	 */
	public static Dialog showProgressDialog(final Context context) {
		final Dialog result = createDialog(context);
		result.setCancelable(false);
		result.setCanceledOnTouchOutside(false);
		result.setContentView(R.layout.progress_dialog);
		// If the layout has a loadingView, its frame animation is started before the dialog shows.
		startLoadingAnimation(context, (ImageView) result.findViewById(R.id.loadingView));
		result.show();
		return result;
	}
	
	public static Dialog createMessageDialog(final Context context,
											final int layoutResId,
											final int msgViewResId,
											final Object text,
											final boolean cancelable) {
		final Dialog result = createDialog(context);
		// Cancelling with the back key is always allowed; the cancelable argument governs only
		// touches outside the dialog.
		result.setCancelable(true);
		result.setCanceledOnTouchOutside(cancelable);
		result.setContentView(layoutResId);
		// A msgViewResId of 0 skips the text. An Integer text is taken as a string resource id,
		// and anything else is shown through toString.
		if(msgViewResId != 0) {
			final TextView msgView = (TextView) result.findViewById(msgViewResId);
			if(text instanceof Integer)
				msgView.setText((Integer) text);
			else
				msgView.setText(text.toString());
		}
		return result;
	}
	
	public static void adjustSoftInputMode(Dialog dialog) {
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	public static void showChoiceDialog(Context context,
										   int layoutResId,
										   int msgViewResId,
										   int listViewResId,
										   int itemLayoutResId,
										   int itemTextResId,
										   int itemCheckedResId,
										   int selectedItemIndex,
										   Object text,
										   String[] items,
										   AdapterView.OnItemClickListener listener,
										   boolean cancelable) {
		final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// Starts at -1 and is incremented first, so the first item gets index 0. A
		// selectedItemIndex of -1, or one past the end of the array, marks no row.
		int i = -1;
		for (String item : items)
		{
			i++;
			Map<String, String> d = new HashMap<String, String>(1);
			d.put("text", item);
			// The row keys must match the from array given to the adapter below, which maps text
			// and checked to their views.
			d.put("checked", i == selectedItemIndex ? "√" : "");
			data.add(d);
		}
		
		SimpleAdapter adapter = new SimpleAdapter(
				context,
				data,
				itemLayoutResId,
				new String[] {"text", "checked"},
				new int[] {itemTextResId, itemCheckedResId});
		
		Dialog dialog = createMessageDialog(context, layoutResId, msgViewResId, text, cancelable);
		
		ListView listView = (ListView) dialog.findViewById(listViewResId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		// Stores the dialog as the list view's tag, so the click listener can reach it, for
		// example to dismiss it after a choice.
		listView.setTag(dialog);
		
		dialog.show();
	}
	
	public static void showChoiceDialogFromArray(Context context,
			int title,
			int arrayResId,
			int selectedItem,
			AdapterView.OnItemClickListener listener,
			boolean cancelable) {
		final Resources resources = context.getResources();
		final String[] itemArray = resources.getStringArray(arrayResId);
		// title is boxed to an Integer here, so createMessageDialog treats it as a string resource
		// id for the R.id.title view.
		showChoiceDialog(context, 
			R.layout.list_dialog,
			R.id.title,
			R.id.listView1,
			R.layout.list_item,
			R.id.item_text,
			R.id.item_checked,
			selectedItem,
			title,
			itemArray,
			listener,
			cancelable);
	}
	
	/**
	 * R.drawable.loading must resolve to an AnimationDrawable, or the cast fails. A null view is
	 * ignored.
	 */
	public static void startLoadingAnimation(final Context context, final ImageView loadingView) {
		if (loadingView != null) {
			loadingView.setImageResource(R.drawable.loading);
			AnimationDrawable ad = (AnimationDrawable) loadingView.getDrawable();
			ad.start();
		}
	}
	
	public static void showAlertDialog(Context context,
											Object title,
											Object message,
											Object positiveLabel,
											DialogInterface.OnClickListener listener) {
		final Resources resources = context.getResources();
		// A null title falls back to R.string.warn and a null label to R.string.ok. Any other
		// non-String value must be an Integer resource id. A null message shows the literal text
		// NULL.
		final String titleString = title instanceof String
				? (String) title : resources.getString(title == null ? R.string.warn : (Integer) title);
		final String messageString = message instanceof String ? (String) message
				: message == null ? "NULL" : resources.getString((Integer) message);
		final String positiveString = positiveLabel instanceof String
				? (String) positiveLabel : resources.getString(positiveLabel == null ? R.string.ok : (Integer) positiveLabel);
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(titleString);
		builder.setMessage(messageString);
		builder.setPositiveButton(positiveString, 
				listener == null ? new DismissClickListener() : listener);
		builder.create().show();
	}
	
	public static void showConfirmDialog(Context context,
										Object title,
										Object message,
										Object positiveLabel,
										Object negativeLabel,
										DialogInterface.OnClickListener listener) {
		final Resources resources = context.getResources();
		// Unlike showAlertDialog, there is no default title, so title must be a String or an
		// Integer resource id.
		final String titleString = title instanceof String
				? (String) title : resources.getString((Integer) title);
		final String messageString = message instanceof String ? (String) message
				: message == null ? "NULL" : resources.getString((Integer) message);
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.setTitle(titleString);
		builder.setMessage(messageString);
		// A null label leaves that button out. Both buttons share one listener, which tells them
		// apart by its which argument.
		if (positiveLabel != null) {
			final String positiveString = positiveLabel instanceof String
					? (String) positiveLabel : resources.getString((Integer) positiveLabel);
			builder.setPositiveButton(positiveString, listener);
		}
		if (negativeLabel != null) {
			final String negativeString = negativeLabel instanceof String
					? (String) negativeLabel : resources.getString((Integer) negativeLabel);
			builder.setNegativeButton(negativeString, listener);
		}
		builder.create().show();
	}

	public static Dialog createDialog(Context context) {
		final Dialog dialog = new Dialog(context, R.style.custom_dialog);
		// Every custom dialog gets this soft-input setting: the window resizes for the keyboard,
		// and the keyboard starts hidden.
		adjustSoftInputMode(dialog);
		return dialog;
	}
}
