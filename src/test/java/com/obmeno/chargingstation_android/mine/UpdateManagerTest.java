package com.obmeno.chargingstation_android.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void opensTheDownloadPageWithoutAStoreAndTheStoreWhenOneIsInstalled() {
        Activity app = Robolectric.setupActivity(Activity.class);
        UpdateManager.dialogUpdateVersion(app);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("http", page.getData().getScheme());

        ComponentName store = new ComponentName("com.xiaomi.market", "com.xiaomi.market.Details");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        UpdateManager.dialogUpdateVersion(app);
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.obmeno.chargingstation_android", market.getDataString());
    }
}
