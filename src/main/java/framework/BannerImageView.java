/*
 * Horizontal pager that places its children side by side at full width and moves between them with
 * a Scroller animation. Drags, flings or a 4-second auto-advance loop drive it; for the loop, the
 * view posts itself as a Runnable on its own Handler. Page changes go through scrollToItem, which
 * also updates indicator dots found in the parent and, when auto-play is off, a finish button.
 * autoPlay selects the mode, while playing records whether a cycle is scheduled. Attach, detach,
 * window visibility and touches start or stop the cycle.
 */
package framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.brinevik.ytbz.R;

public class BannerImageView extends ViewGroup implements Runnable {
	private Scroller scroller;

	/**
	 * Page that scrollToItem last targeted; onMeasure scrolls back to it after a size change.
	 */
	private int currentItem;

	private VelocityTracker velocityTracker;

	private int maxFlingVelocity;

	private float density;

	/**
	 * Reset to the finger position on every accepted move, so it holds the last applied drag
	 * point, not the touch-down point.
	 */
	private float downX;

	/**
	 * lastX and lastY are set only on ACTION_DOWN, so differences from them measure total travel
	 * since touch-down.
	 */
	private float lastX;

	private float lastY;

	/**
	 * 0 until the first move decides the gesture, then 1 for a horizontal drag and 2 otherwise.
	 */
	private int touchMode;

	// 是否自动循环播放、默认自动播放.
	private boolean autoPlay = true;

	// 是否处于自动播放循环中.
	private boolean playing = false;

	/**
	 * Bound to the constructing thread's looper; run executes there.
	 */
	private final Handler handler = new Handler();

	public BannerImageView(final Context context) {
		super(context);

		init(context);
	}

	public BannerImageView(final Context context, final AttributeSet paramSet) {
		super(context, paramSet);

		init(context);
	}

	private void init(final Context context) {
		this.currentItem = 0;
		this.scroller = new Scroller(context);

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		this.density = context.getResources().getDisplayMetrics().density;
	}

	// 已在最左端时不能再向左滚动,已在最右端时不能再向右滚动.
	private boolean canScrollBy(int offset) {
		// Offsets follow scrollBy, where positive moves toward later pages; with width 1080 and
		// three children, positive offsets are refused once scrollX reaches 2160.
		return (getScrollX() > 0 || offset >= 0)
				&& (getScrollX() < (getChildCount() - 1) * getWidth() || offset <= 0);
	}

	public void snapToNearest() {
		int screenWidth = getWidth();
		// Rounds to the nearest page: width 1080 and scrollX 1700 give (1700 + 540) / 1080 = 2.
		int targetIndex = (getScrollX() + screenWidth / 2) / screenWidth;
		scrollToItem(targetIndex, false);
	}

	public void scrollToItem(int index, boolean enforce) {
		// Without enforce, a call that targets the current position does nothing, indicator update
		// included.
		if (enforce || (getScrollX() != getWidth() * index)) {
			int delta = getWidth() * index - getScrollX();
			// The Scroller only computes positions; computeScroll applies them on each redraw
			// triggered by invalidate.
			scroller.startScroll(getScrollX(), 0, delta, 0);
			currentItem = index;

			invalidate();

			// 更新指示点.
			final ViewGroup parentLayout = (ViewGroup) getParent();
			// The parent must contain bannerIndicatorView with one dot per page.
			final LinearLayout radioGroup = (LinearLayout) parentLayout
					.findViewById(R.id.bannerIndicatorView);
			final int totalCount = radioGroup.getChildCount();
			for (int i = 0; i < totalCount; i++) {
				View view = radioGroup.getChildAt(i);
				view.setBackgroundResource(R.drawable.banner_point_blur);
			}
			View view = radioGroup.getChildAt(currentItem);
			view.setBackgroundResource(R.drawable.banner_point_focus);

			// 记得判断是否显示完成入口.
			if (!autoPlay) {
				// 完成按钮的显示与隐藏.
				final ViewGroup parentViewGroup = (ViewGroup) getParent();
				if (null != parentViewGroup) {
					final View finishView = parentViewGroup
							.findViewById(R.id.finishGuidButton);
					// totalCount is the dot count, so the button shows only when currentItem is
					// the last dot's page.
					if (null != finishView) {
						// 在最后一页时显示、其余页面不显示.
						finishView
								.setVisibility((currentItem + 1) == totalCount ? View.VISIBLE
										: View.GONE);
					}
				}
			}
		}
	}

	public void startAutoPlay() {
		// A single page never auto-advances.
		if (getChildCount() > 1) {
			// 为避免重复导致大问题,先消除一下.
			stopAutoPlay();

			// 标记处于自动播放循环中.
			playing = true;

			// Each restart pushes the next advance a full 4000 ms away.
			handler.postDelayed(this, 4000);
		}
	}

	public void stopAutoPlay() {
		// With playing false, run does not schedule another cycle.
		playing = false;

		// 移除尚未执行的自动播放回调.
		handler.removeCallbacks(this);
	}

	/**
	 * Calls on draw, should not be called directly
	 */
	@Override
	public void computeScroll() {
		// True while an animation is in progress; each pass scrolls and requests another redraw
		// until it finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * @return current page index
	 */
	public int getItemIndex() {
		return currentItem;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// 视图就位后开始执行自动播放.
		if (this.autoPlay) {
			// for auto play.
			startAutoPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		stopAutoPlay();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// 尺寸未变时也要排列:图片可能是布局之后才加入的.
		int offset = 0;
		int childCount = getChildCount();
		// Pages sit at x = 0, w, 2w…; a GONE child takes no slot, shifting later pages left.
		for (int i = 0; i < childCount; i++) {
			View localView = getChildAt(i);
			if (localView.getVisibility() != View.GONE) {
				int adX = localView.getMeasuredWidth();
				int adY = localView.getMeasuredHeight();
				localView.layout(offset, 0, offset + adX, adY);
				offset += adX;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View localView = getChildAt(i);
			// Each child is measured with this view's own specs, so pages match the pager's size.
			localView.measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the current page in view after resizing, e.g. page 2 at width 720 moves to scrollX
		// 1440.
		scrollTo(currentItem * width, 0);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = true;

		final int action = event.getAction();

		// Down or move stops the loop; up or cancel restarts it with a fresh delay.
		if (autoPlay) {
			if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
				startAutoPlay();
			} else {
				// 任何触摸都会导致自动播放立即终止.
				stopAutoPlay();
			}
		}

		float x = event.getX();
		float y = event.getY();

		int xDiff = (int) Math.abs(lastX - x);
		int yDiff = (int) Math.abs(lastY - y);

		// Two density-independent pixels, e.g. 6 px at density 3.
		final float densityTH = 2 * density;

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			downX = x;
			lastX = x;
			lastY = y;

			touchMode = 0;

			break;

		case MotionEvent.ACTION_MOVE:
			// The first move with any travel fixes the mode; a horizontal drag stops the parent
			// from intercepting later events.
			if (touchMode == 0 && (xDiff > 0 || yDiff > 0)) {
				if (xDiff > densityTH) {
					touchMode = 1;
				} else {
					touchMode = 2;
				}

				getParent().requestDisallowInterceptTouchEvent(touchMode == 1);
			}

			// A leftward finger gives a positive delta toward later pages; refused deltas leave
			// downX unchanged, so travel accumulates until scrolling is allowed.
			int deltaX = (int) (downX - x);
			if (canScrollBy(deltaX)) {
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}

				downX = x;
				scrollBy(deltaX, 0);
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Travel below densityTH on both axes counts as a tap.
			if (xDiff >= densityTH || yDiff >= densityTH) {
				int vX;
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
					// Units of 1000 give pixels per second, capped at the system maximum fling
					// speed.
					velocityTracker.computeCurrentVelocity(1000,
							maxFlingVelocity);
					vX = (int) velocityTracker.getXVelocity();
				} else {
					vX = 0;
				}

				// A rightward fling above 300 px/s goes back one page and a leftward one goes
				// forward; the first and last pages ignore flings past the ends.
				if (vX > 300 && currentItem > 0) {
					scrollToItem(currentItem - 1, false);
				} else if (vX < -300 && currentItem < getChildCount() - 1) {
					scrollToItem(currentItem + 1, false);
				} else {
					// 非自动播放且停在最后一页时,抬起视为点击.
					if (autoPlay || currentItem != getChildCount() - 1) {
						snapToNearest();
					} else {
						if (MotionEvent.ACTION_UP == event.getAction()) {
							// 处理自己的点击事件.
							performClick();
						}
					}
				}

				if (velocityTracker != null) {
					// Recycled so the next ACTION_DOWN obtains a fresh tracker.
					velocityTracker.recycle();
					velocityTracker = null;
				}
			} else {
				// A tap ending in UP becomes a click; a tap ending in CANCEL gets the default
				// handling.
				consumed = MotionEvent.ACTION_UP == event.getAction() ? performClick()
						: super.onTouchEvent(event);
			}

			break;

		default:
			break;
		}

		return consumed;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		if (autoPlay) {
			// Only in auto-play mode; hiding the window stops the loop and showing it restarts it.
			if (View.VISIBLE == visibility) {
				startAutoPlay();
			} else {
				stopAutoPlay();
			}
		}
	}

	/**
	 * for auto play.
	 * */
	@Override
	public void run() {
		int childCount = getChildCount();
		if (childCount > 0) {
			// Wraps from the last page to 0, e.g. with three pages 2 goes to 0.
			currentItem++;
			currentItem %= childCount;

			scrollToItem(currentItem, true);

			// 然后,重新开始自己的循环播放动作.
			// 是否继续播放决定于 playing 旗标.
			if (this.playing) {
				// startAutoPlay needs more than one child, so the loop ends if pages drop to one.
				startAutoPlay();
			}
		}
	}

	/**
	 * 设置是否自动切换的状态.
	 * 
	 * @param flag 是否自动切换
	 */
	public void setAutoPlayed(boolean flag) {
		// The flag also decides whether scrollToItem manages the finish button and whether a lift
		// on the last page becomes a click.
		this.autoPlay = flag;
		if (flag) {
			// 尝试立即开始自动播放.
			startAutoPlay();
		}
	}
}
