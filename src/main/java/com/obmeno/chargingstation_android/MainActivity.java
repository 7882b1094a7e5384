/*
 * Builds the three-tab main screen. onCreate creates the tab views in code, adds all three
 * fragments to one container with tabs 1 and 2 hidden, and lets showTab style tab 0.
 * newHomeFragment picks the home fragment's class from the stored DEVICETYPE and records that
 * value in homeType. followCharger compares homeType with the stored value and replaces only
 * fragments[0] when they differ. It runs on each String EventBus event while fragment state can
 * still change, and again in onResume to catch up on events that arrived while the screen was
 * covered.
 */
package com.obmeno.chargingstation_android;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmeno.chargingstation_android.common.SPUtils;
import com.obmeno.chargingstation_android.mainFragment.HomeFragment;
import com.obmeno.chargingstation_android.mainFragment.MyFragment;
import com.obmeno.chargingstation_android.mainFragment.PrivateChargingStationFragment;
import com.obmeno.chargingstation_android.mainFragment.ServiceFragment;
import com.obmeno.chargingstation_android.mainFragment.SmallDCFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen with three tabs: Home, the dashboard for the current charger's kind (DEVICETYPE
 * "1" small DC, "2" AC, none a private station), Service, and My. Tabs are shown and hidden, so
 * the dashboards stop and start their polling in onHiddenChanged.
 */
public class MainActivity extends BaseActivity {
    /**
     * These three arrays are indexed by tab position and must stay in the same order as fragments
     * and tabs.
     */
    private static final int[] TAB_TEXTS = {R.string.tab_one, R.string.tab_two, R.string.tab_three};
    private static final int[] TAB_ICONS = {R.mipmap.home, R.mipmap.service, R.mipmap.mine};
    private static final int[] TAB_SELECTED_ICONS = {R.mipmap.home_select, R.mipmap.service_select,
            R.mipmap.mine_select};

    /**
     * Index 0 is home, 1 service and 2 my; only index 0 is ever replaced.
     */
    private final Fragment[] fragments = new Fragment[3];
    private final TextView[] tabs = new TextView[3];
    /**
     * The DEVICETYPE the current home fragment was built for; followCharger compares against it.
     */
    private String homeType;
    /**
     * Index of the visible tab; it starts at 0, matching the fragment the first transaction leaves
     * visible.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LinearLayout tabBar = findViewById(R.id.myTabbar);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i] = new TextView(this);
            tabs[i].setText(TAB_TEXTS[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setOnClickListener(v -> showTab(index));
            // A width of 0 with weight 1 splits the bar equally between the three tabs.
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        fragments[0] = newHomeFragment();
        fragments[1] = new ServiceFragment();
        fragments[2] = new MyFragment();
        // All fragments stay added and switching only hides and shows them, so each keeps its
        // views and state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_content, fragments[0])
                .add(R.id.fragment_content, fragments[1]).hide(fragments[1])
                .add(R.id.fragment_content, fragments[2]).hide(fragments[2])
                .commit();
        // current is already 0 here, so this call runs no transaction and only styles the tabs.
        showTab(0);
        // Registered only after fragments[0] is set, because followCharger reads it.
        EventBus.getDefault().register(this);
    }

    private Fragment newHomeFragment() {
        // When nothing is stored the default "" is used, and "" or any value other than "1" or "2"
        // falls through to the private-station fragment.
        homeType = (String) SPUtils.get(this, "App", "DEVICETYPE", "");
        if (homeType.equals("1")) {
            return new SmallDCFragment();
        } else if (homeType.equals("2")) {
            return new HomeFragment();
        }
        return new PrivateChargingStationFragment();
    }

    private void showTab(int index) {
        // Tapping the visible tab skips the transaction but still redraws the icons and colours.
        if (index != current) {
            getSupportFragmentManager().beginTransaction()
                    .hide(fragments[current]).show(fragments[index]).commit();
            current = index;
        }
        for (int i = 0; i < tabs.length; i++) {
            // The icon sits above the text as the top drawable; the chosen index gets the selected
            // icon and the others the plain one.
            tabs[i].setCompoundDrawablesWithIntrinsicBounds(0, i == index ? TAB_SELECTED_ICONS[i] : TAB_ICONS[i], 0, 0);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.homeTab : R.color.subTextColor));
        }
    }

    /**
     * The home tab follows a change of charger: a String event (NewChargingStationActivity posts
     * the chargeway after writing DEVICETYPE) swaps the dashboard when the kind has changed. The
     * screens that post it cover this one, whose fragments then can't change: onResume swaps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChargerChanged(String message) {
        // A commit after onSaveInstanceState throws IllegalStateException, so the event is dropped
        // here and onResume's followCharger catches up.
        if (!getSupportFragmentManager().isStateSaved()) {
            followCharger();
        }
    }

    private void followCharger() {
        // The shown dashboard already matches the stored kind, so it is kept as it is.
        if (homeType.equals(SPUtils.get(this, "App", "DEVICETYPE", ""))) {
            return;
        }
        Fragment old = fragments[0];
        fragments[0] = newHomeFragment();
        // The new fragment is added visible; the next transaction hides it again if another tab is
        // in front.
        getSupportFragmentManager().beginTransaction().remove(old).add(R.id.fragment_content, fragments[0])
                .commit();
        // For example, with the Service tab in front (current 1) when the kind changes, home is
        // replaced but stays hidden.
        if (current != 0) {
            getSupportFragmentManager().beginTransaction().hide(fragments[0]).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        followCharger();
        // getView stays null until the fragment has built its views, so a home fragment that was
        // just added gets no reload yet.
        View homeView = fragments[0].getView();
        if (homeView != null) {
            // PrivateChargingStationFragment has no image to reload, so it gets no call.
            if (fragments[0] instanceof HomeFragment) {
                ((HomeFragment) fragments[0]).reloadUserImage();
            } else if (fragments[0] instanceof SmallDCFragment) {
                ((SmallDCFragment) fragments[0]).reloadUserImage();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before destruction so that EventBus no longer holds this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
