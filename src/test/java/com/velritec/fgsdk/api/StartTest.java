package com.velritec.fgsdk.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void onCreateReadsShippedConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FGSDKApi.onCreate(activity);
        assertEquals("sample_app_key", FGSDKApi.getConfig("FG_APP_KEY"));
    }
}
