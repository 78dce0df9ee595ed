/*
 * Spinner subclass that wraps every adapter given to setAdapter in a SpinnerAdapterWrapper; all
 * three constructors chain into the three-argument superclass constructor.
 */
package framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class SpinnerView extends Spinner {
	public SpinnerView(Context context) {
		this(context, null);
	}

	public SpinnerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SpinnerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter){
		SpinnerAdapterWrapper wrapper = new SpinnerAdapterWrapper(adapter);
		// Only the wrapper reaches the superclass, so the spinner works with it rather than the
		// caller's adapter.
		super.setAdapter(wrapper);
	}
}
