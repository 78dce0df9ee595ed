/*
 * Hides and reveals an external toolbar as the list scrolls. setHeaderView adds a list header 22
 * dp taller than the toolbar, and dispatchTouchEvent records whether the finger moves down or up.
 * onScroll shifts the toolbar by the scroll distance, and when scrolling stops past the header
 * rows it animates fully in or out. A one-permit semaphore keeps reset and animation from
 * overlapping on the shared animator. setHeaderView must be called before setHeaderTitle.
 */
package framework;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ToolBarListView extends ListView implements AbsListView.OnScrollListener {

	// 最小的滑动索引.
	private int cachedMinScrollIndex = -1;

	// 滑动方向.
	private int scrollDirection = -1;

	// 顶层区域.
	private ViewGroup headerContainer;

	// 标题.
	private TextView titleView;

	// 外部的工具栏视图.
	private WeakReference headerRef;

	/**
	 * Y of the latest ACTION_DOWN, the baseline for direction detection.
	 */
	private float downY = 0;
	/**
	 * Three times the system touch slop, so small jitters set no direction.
	 */
	private final float touchSlop;

	/**
	 * One permit; tryLock waits up to 100 ms and then gives up, so a busy lock skips the call
	 * instead of blocking.
	 */
	private final Semaphore animLock = new Semaphore(1);

	// 当前的动画器.
	private ObjectAnimator animator;

	// 动画锁.
	private void releaseLock() {
		// Must follow a successful tryLock; both callers release in finally.
		animLock.release();
	}

	// 动画锁.
	private boolean tryLock() {
		boolean flag = false;

		try {
			// An interrupt is swallowed and treated as not acquired.
			flag = animLock.tryAcquire(100, TimeUnit.MILLISECONDS);
		} catch (Exception ex) {
			;
		}

		return flag;
	}

	/**
	 * 重置,一般在标题被重置时我们需要执行一下重置的动作.
	 */
	final void resetHeader() {
		// Cancels any running animation and returns the toolbar to offset 0; exceptions, such as
		// no toolbar set, are dropped while the lock is still released.
		if (tryLock()) {
			try {
				if (null != animator && animator.isRunning()) {
					animator.cancel();
					animator = null;
				}

				((View) headerRef.get()).setTranslationY(0);
			} catch (Exception ex) {
				return;
			} finally {
				releaseLock();
			}
		}
	}

	public ToolBarListView(Context paramContext) {
		this(paramContext, null);
	}

	public ToolBarListView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);

		setOnScrollListener(this);

		ViewConfiguration viewConfiguration = ViewConfiguration
				.get(paramContext);
		this.touchSlop = (3.0F * viewConfiguration.getScaledTouchSlop());
	}

	private int getMinScrollIndex() {
		// -1 means not yet computed; once set, the value is kept even if heights change.
		if (cachedMinScrollIndex != -1) {
			return cachedMinScrollIndex;
		} else {
			View row = getChildAt(1);
			// 尚无标题容器或数据行(或行未量出高度)时无从计算,暂不缓存.
			if (null == headerContainer || null == row || 0 == row.getHeight()) {
				return 0;
			}
			int i = row.getHeight();
			// Rows needed to cover the header, rounded up: a 154 px header over 60 px rows gives 2
			// remainder 34, so 3.
			cachedMinScrollIndex = (headerContainer.getHeight() / i);
			if (0 != headerContainer.getHeight() % i) {
				cachedMinScrollIndex++;
			}
			return cachedMinScrollIndex;
		}
	}

	// 计算列表相对顶部的滚动距离.
	private int getMyScrollY() {
		View localView = getChildAt(1);

		int scrollY = 0;

		// Near the top the header's own offset is the scroll; otherwise the scroll is estimated
		// assuming every row has the second child's height.
		if ((getFirstVisiblePosition() <= 0) && (null == localView || localView.getTop() > 0)) {
			scrollY = -headerContainer.getTop();
		} else {
			// Position 5, 60 px rows, child top -20 and a 154 px header give 20 + 300 + 154 = 474.
			scrollY = -localView.getTop() + getFirstVisiblePosition()
					* localView.getHeight() + headerContainer.getHeight();
		}

		return scrollY;
	}

	/**
	 * 显示或隐藏顶层区域.
	 * 
	 * @param directionFlag
	 *            0 显示, 其余隐藏, -1 不处理
	 */
	public void animateHeader(int directionFlag) {
		// Uses scrollDirection's values: 0 after a downward finger move, 1 after an upward one.
		if (-1 == directionFlag) {
			return;
		}

		if (tryLock()) {
			try {
				final View targetView = (View) headerRef.get();

				// A running animation is cancelled first so two animators never drive translationY
				// together.
				if (null != animator && animator.isRunning()) {
					// 中断动画器上的动画.
					animator.cancel();
					animator = null;
				}

				// Starting from the current offset continues a partly shifted toolbar without a
				// jump.
				float translationY = targetView.getTranslationY();

				// Hiding targets minus the container height, 22 dp more than the toolbar, so it
				// fully clears the top.
				if (0 == directionFlag) {
					// 显示区域,移回至0.
					animator = ObjectAnimator
							.ofFloat(targetView, "translationY", new float[] {
									translationY, 0 });
				} else {
					// 隐藏区域,上移出顶部.
					animator = ObjectAnimator
							.ofFloat(
									targetView,
									"translationY",
									new float[] {
											translationY,
											-headerContainer
													.getHeight() });
				}

				if (null != animator) {
					animator.start();
				}
			} catch (Exception ex) {
				return;
			} finally {
				releaseLock();
			}
		}
	}

	public void setHeaderView(View headerView) {
		// get() returns null once the toolbar is collected.
		this.headerRef = new WeakReference(headerView);

		// 准备一个内置容器负责标题的添加.
		headerContainer = new FrameLayout(getContext());
		headerContainer.setBackgroundColor(0xFFEFEFF4);

		// 容器比工具栏额外高出 22dp.
		final int deltaHeight = DisplayUtil.dpToPx(getContext(), 22);

		// The toolbar height is read now, so one not yet laid out reports 0 and the container gets
		// only 22 dp.
		headerContainer
				.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, deltaHeight
						+ headerView.getHeight()));

		this.titleView = new TextView(getContext());
		this.titleView.setTextColor(0xFF828282);
		this.titleView.setTextSize(12);

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
		layoutParams.leftMargin = DisplayUtil.dpToPx(getContext(), 10);

		headerContainer.addView(this.titleView, layoutParams);

		addHeaderView(headerContainer);

		// The ToolBarRunnable runs on the UI thread after this call returns.
		post(new ToolBarRunnable(this));
	}

	/**
	 * 对列表头部标题的设置.
	 * 
	 * @param title
	 *            标题
	 * @param listAdapter
	 *            需要刷新的列表适配器
	 */
	public void setHeaderTitle(String title, BaseAdapter listAdapter) {
		// Resets the toolbar first, then jumps to position 0 so the new title is in view.
		resetHeader();

		titleView.setText(title);
		listAdapter.notifyDataSetChanged();
		setSelection(0);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Empty lists record no direction, so onScroll and the idle handling stay inactive.
		if (getCount() > 0) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				// Each touch starts undecided; the last threshold crossed in the gesture wins.
				scrollDirection = -1;

				break;

			case MotionEvent.ACTION_MOVE:
				float y = event.getY();

				if ((y - downY) > touchSlop) {
					// 手指向下滑动.
					scrollDirection = 0;
				} else if ((downY - y) > touchSlop) {
					// 手指向上滑动.
					scrollDirection = 1;
				}

				break;
			default:
				break;
			}
		}

		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Primes the cached header row count during a drag.
		if ((scrollDirection != -1) && (totalItemCount > 0)) {
			getMinScrollIndex();
		}

		if ((scrollDirection != -1) && (null != headerRef)) {
			// 头部随列表滚动上移.
			int scrollY = getMyScrollY();
			View headerView = (View) headerRef.get();

			int headerHeight = headerView.getHeight();

			// Caps the shift at the toolbar height; scrollY 474 with a 132 px toolbar moves it by
			// -132.
			if (scrollY > headerHeight) {
				scrollY = headerHeight;
			}

			headerView.setTranslationY(-scrollY);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停止的时候,我们对头进行隐藏/显示即可.
		if (scrollState == SCROLL_STATE_IDLE) {
			// Only past the rows covering the header; otherwise the toolbar stays where onScroll
			// left it.
			if (getFirstVisiblePosition() > getMinScrollIndex()) {
				animateHeader(this.scrollDirection);
			}

			// Cleared so scrolls without a new drag leave the toolbar alone.
			scrollDirection = -1;
		}
	}
}
