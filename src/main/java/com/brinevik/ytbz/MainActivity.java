/*
 * Runs a four-tab screen whose tab bodies are stacked in one FrameLayout, with each body's page
 * object kept in that view's tag. A tab's layout and page are created the first time it is
 * selected, then reused. Switching tabs hides the topmost body, then shows and raises the chosen
 * one, so the last child is always the visible tab. Clicks find their page by walking up the view
 * tree. Activity pause and resume are forwarded to every created page. Back has to be pressed
 * twice within two seconds to close the screen.
 */
package com.brinevik.ytbz;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sevenheaven.segmentcontrol.SegmentControl;

import com.brinevik.ytbz.lists.MingLiInputPage;
import com.brinevik.ytbz.lists.MingLiPage;
import com.brinevik.ytbz.lists.SettingsPage;
import com.brinevik.ytbz.lists.ShenShaPage;

import framework.BaseActivity;
import framework.BasePage;

import app.util.AppUtils;
import app.util.DisplayUtil;
import app.util.ViewIds;

import java.io.IOException;

public class MainActivity extends BaseActivity {

    /**
     * These four parallel arrays are indexed by tab position, so they must keep the same length
     * and order as each other and as the icons in tab_icon_container. Each page class is built by
     * newInstance, so it needs an accessible no-argument constructor.
     */
    private static final int[]      tabTitles           = {R.string.app_name, R.string.tab_mingli, R.string.tab_shensha, R.string.tab_me};
    private static final int[]      tabIds              = {R.id.tab_home, R.id.tab_mingli, R.id.tab_shensha, R.id.tab_me};
    private static final int[]      tabLayouts          = {R.layout.tab_home, R.layout.tab_mingli, R.layout.tab_shensha, R.layout.tab_me};
    private static final Class[]    tabPageClasses      = {MingLiInputPage.class, MingLiPage.class, ShenShaPage.class, SettingsPage.class};
    /**
     * Loaded the first time a non-ShenSha tab is shown, then reused with its 25dp square bounds
     * already set.
     */
    private Drawable                baguaIcon           = null;

    /**
     * Starts at 0, so with a real clock the first back press is always more than 2000 ms later and
     * shows the hint.
     */
    private long                    lastBackPressTime   = 0;


    /**
     * Either creates the chosen tab or swaps it in front of the current one, then updates the
     * icons, the title area, the page's onSelected call and the menu button to match the index.
     */
    private void selectTab(int indexToSelect) {
        FrameLayout tabContainer = (FrameLayout) findViewById(R.id.tab_container);

        int tabId = tabIds[indexToSelect];
        View selView = tabContainer.findViewById(tabId);
        BasePage currentPage = null;
        BasePage selPage = selView == null ? null : (BasePage) selView.getTag();
        // First visit: the layout is inflated without attaching, so addView places it last, which
        // makes it the topmost child. The tag is set before attach so the page can be found from
        // its view during attach.
        if (selView == null) {
            View newView = LayoutInflater.from(this).inflate(tabLayouts[indexToSelect], tabContainer, false);
            tabContainer.addView(newView);
            try {
                selPage = (BasePage) tabPageClasses[indexToSelect].newInstance();
                newView.setTag(selPage);
                selPage.attach(this, tabId);
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, "selectTab error:" + ex.getMessage(), Toast.LENGTH_LONG).show();
            }

        } else if (tabContainer.getChildCount() > 1) {
            View currentView = tabContainer.getChildAt(tabContainer.getChildCount() - 1);
            if (selView != currentView) {
                currentPage = (BasePage) currentView.getTag();
                currentPage.onPause();
                currentView.setVisibility(View.GONE);
                selView.setVisibility(View.VISIBLE);
                tabContainer.bringChildToFront(selView);
                selPage = (BasePage) selView.getTag();
                selPage.onResume();
            }
        }
        // Before KitKat, bringChildToFront does not redraw the new order by itself, so the
        // container is invalidated explicitly.
        if (AppUtils.isPreKitKat()) tabContainer.invalidate();

        LinearLayout iconContainer = (LinearLayout) findViewById(R.id.tab_icon_container);
        // The icon at position i is marked selected only when i equals the chosen index, which
        // deselects every other icon.
        for (int i = 0; i < iconContainer.getChildCount(); i++) {
            iconContainer.getChildAt(i).setSelected(i == indexToSelect);
        }

        TextView navTitleView = (TextView) findViewById(R.id.navTitleView);
        SegmentControl shenShaTypeSegment = (SegmentControl) findViewById(R.id.shenShaTypeSegment);
        // The ShenSha tab replaces the text title with its type segment control. All other tabs
        // show the title, and only tab 0 gets the bagua icon beside it.
        if (selPage != null && selPage instanceof ShenShaPage) {
            navTitleView.setVisibility(View.GONE);
            shenShaTypeSegment.setVisibility(View.VISIBLE);
        } else {
            navTitleView.setVisibility(View.VISIBLE);
            shenShaTypeSegment.setVisibility(View.GONE);
            if (baguaIcon == null) {
                baguaIcon = ViewIds.loadDrawable(getResources(), R.drawable.bagua_white);
                int len = DisplayUtil.dpToPx(this, 25.0F);
                baguaIcon.setBounds(0, 0, len, len);
            }
            navTitleView.setCompoundDrawables(indexToSelect > 0 ? null : baguaIcon, null, null, null);
            navTitleView.setText(tabTitles[indexToSelect]);
        }

        selPage.onSelected(indexToSelect);

        View menuButton = findViewById(R.id.home_menu_button);
        // The menu button is visible only on tab 0.
        menuButton.setVisibility(indexToSelect == 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * The clicked icon's position among its siblings is the tab index. Clicking an icon that is
     * already selected does not reselect the tab, and every other icon is cleared.
     */
    private void selectTabByIcon(View btnView) {
        ViewGroup containerView = (ViewGroup) btnView.getParent();
        for (int i = 0; i < containerView.getChildCount(); i++) {
            View view = containerView.getChildAt(i);
            if (view == btnView) {
                if (!btnView.isSelected()) {
                    selectTab(i);
                }
            } else {
                view.setSelected(false);
            }
        }
    }

    /**
     * Codes: 0 calls onPause, 1 onResume, 2 onDestroy, 3 init. The call goes to every created
     * page, hidden ones included, and children without a page tag are skipped.
     */
    private void dispatchTabLifecycle(int index) {
        FrameLayout tabContainer = (FrameLayout) findViewById(R.id.tab_container);
        if (tabContainer == null) return;

        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            View view = tabContainer.getChildAt(i);
            BasePage page = (BasePage) view.getTag();
            if (page != null) {
                switch (index) {
                    case 0: page.onPause(); break;
                    case 1: page.onResume(); break;
                    case 2: page.onDestroy(); break;
                    case 3: page.init(); break;
                }
            }
        }
    }

    /**
     * Tab 0 is created in onCreate, so its MingLiInputPage exists by the time the static instance
     * is saved here.
     */
    public void returnToHome() {
        selectTab(0);
        MingLiInputPage.instance.save();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FrameLayout tabContainer = (FrameLayout) findViewById(R.id.tab_container);
        LinearLayout iconContainer = (LinearLayout) findViewById(R.id.tab_icon_container);
        if (tabContainer == null || iconContainer == null) return;

        // Request code 8000 is delivered to every page. Any other result goes only to the last
        // child, which is the visible tab.
        if (requestCode == 8000) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View pageView = tabContainer.getChildAt(i);
                BasePage pageItem = (BasePage) pageView.getTag();
                if (pageItem != null) {
                    pageItem.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else {
            View pageView = tabContainer.getChildAt(tabContainer.getChildCount()-1);
            BasePage pageItem = (BasePage) pageView.getTag();
            if (pageItem != null) {
                pageItem.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View targetView) throws IOException {
        // The menu button belongs to the activity, so it is forwarded to every MingLiInputPage
        // found in the container.
        if (targetView.getId() == R.id.home_menu_button) {
            FrameLayout tabContainer = (FrameLayout) findViewById(R.id.tab_container);
            for(int i=0; i<tabContainer.getChildCount(); i++) {
                View view = tabContainer.getChildAt(i);
                if (view.getTag() instanceof MingLiInputPage) {
                    ((MingLiInputPage)view.getTag()).onClick(targetView);
                }
            }
        } else if (targetView.getId() == R.id.shenShaTypeSegment) {
            // The segment control is visible only while the ShenSha tab is on top, so the last
            // child receives the click.
            FrameLayout tabContainer = (FrameLayout) findViewById(R.id.tab_container);
            View pageView = tabContainer.getChildAt(tabContainer.getChildCount()-1);
            BasePage pageItem = (BasePage) pageView.getTag();
            pageItem.onClick(targetView);
        } else {
            View view = targetView;
            View sourceView = targetView;
            // Climbs from the clicked view, with sourceView trailing one level behind. On reaching
            // tab_container, sourceView is the tab root whose tag holds the page; for example, a
            // button inside the mingli layout climbs to that layout's root and MingLiPage.onClick
            // runs. Reaching tab_icon_container switches tabs instead. Reaching the window root
            // ignores the click.
            while (true) {
                switch (view.getId()) {
                    case R.id.tab_container: {
                        BasePage page = (BasePage) sourceView.getTag();
                        page.onClick(targetView);
                        return;
                    }
                    case R.id.tab_icon_container: {
                        selectTabByIcon(targetView);
                        return;
                    }
                    default: {
                        ViewParent p = view.getParent();
                        if (!(p instanceof View)) return;
                        sourceView = view;
                        view = (View) p;
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static activity references are set before super.onCreate, so code run during base
        // setup can already reach them.
        AppUtils.currentActivity = this;
        app.AppUtils.activity = this;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Tab 0 is created first and is the only tab built at startup.
        selectTab(0);
    }

    @Override
    protected void onDestroy() {
        dispatchTabLifecycle(3);
        super.onDestroy();
        AppUtils.currentActivity = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                long currentTime = System.currentTimeMillis();
                // A press more than 2000 ms after the recorded one shows the hint and records its
                // time. A press within 2000 ms finishes the activity. For example, presses at t
                // and t+1500 close the screen, while a second press at t+2500 only shows the hint
                // again.
                if ((currentTime - lastBackPressTime) > 2000) {
                    Toast.makeText(this, R.string.back_pressed_exit_hint, Toast.LENGTH_SHORT).show();
                    lastBackPressTime = currentTime;
                } else { finish(); }
                return true;
            }
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Every created page is paused, not only the visible one.
        dispatchTabLifecycle(0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Every created page is resumed, including tabs that are hidden behind the front one.
        dispatchTabLifecycle(1);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // 页面没有 onStop：停止时只暂停页面，销毁留给 onDestroy
        dispatchTabLifecycle(0);
        super.onStop();
    }

}
