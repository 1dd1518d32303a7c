package com.velritec.fgsdk.api;

import static org.junit.Assert.assertEquals;

import com.velritec.fgsdk.SdkTestBase;
import com.velritec.fgsdk.module.e.Constants;

import org.junit.Test;

public class StartTest extends SdkTestBase {
    @Test
    public void onCreateReadsShippedConfig() {
        assertEquals("sample_app_key", FGSDKApi.getConfig("FG_APP_KEY"));
        assertEquals(FGSDKApi.getConfig("FG_DOMAIN_URL"), Constants.DOMAIN_URL);
    }
}
