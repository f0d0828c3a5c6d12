/*
 * Restyles the bottom tab bar whenever the selected tab changes. The current tab gets its
 * highlighted drawable, the one whose name ends in 2, and every other tab gets its plain drawable.
 * The selected index comes from the TabHost and the views come from the TabWidget. Both must
 * therefore belong to the same host and list the tabs in the same order.
 */
package com.oblator.cashoffer;

import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.huluwa.oblator.cashoffer.R;

final class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainTabActivity activity;
    private final TabWidget tabWidget;
    private final TabHost tabHost;

    /**
     * The activity is kept only to reach its resources; the widget and the host are what the
     * listener reads.
     */
    MainTabChangeListener(MainTabActivity mainTabActivity,
                          TabWidget tabs, TabHost tabHost) {
        activity = mainTabActivity;
        tabWidget = tabs;
        this.tabHost = tabHost;
    }

    @Override
    public final void onTabChanged(String tabId) {
        // All children are restyled, not just the previous tab and the new one, so no state from
        // the last change has to be remembered.
        int tabCount = tabWidget.getChildCount();
        for (int index = 0; index < tabCount; ++index) {
            View tabView = tabWidget.getChildAt(index);
            // tabId is unused and the selection is read from the host instead. For example, with
            // tab 2 selected, index 2 gets nav_btn_exchange2 and indexes 0, 1, 3 and 4 get their
            // plain drawables.
            if (tabHost.getCurrentTab() == index) {
                // The index fixes which drawable a tab gets: 0 is earn, 1 user, 2 exchange, 3
                // subject and 4 more. A new tab needs a case in both switches, or it keeps its old
                // background.
                switch (index) {
                    case 0:
                        tabView.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.nav_btn_earn2));
                        break;
                    case 1:
                        tabView.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.nav_btn_user2));
                        break;
                    case 2:
                        tabView.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.nav_btn_exchange2));
                        break;
                    case 3:
                        tabView.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.nav_btn_subject2));
                        break;
                    case 4:
                        tabView.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.nav_btn_more2));
                        break;
                    // Tabs past index 4 are left with whatever background they already had.
                    default:
                        break;
                }
            } else {
                // These cases mirror the selected ones above, using the drawables without the 2
                // suffix.
                switch (index) {
                    case 0:
                        tabView.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.nav_btn_earn));
                        break;
                    case 1:
                        tabView.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.nav_btn_user));
                        break;
                    case 2:
                        tabView.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.nav_btn_exchange));
                        break;
                    case 3:
                        tabView.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.nav_btn_subject));
                        break;
                    case 4:
                        tabView.setBackgroundDrawable(activity.getResources().getDrawable(
                                R.drawable.nav_btn_more));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
