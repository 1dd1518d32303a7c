/*
 * Loads key/value pairs from the assets file into a Properties object when constructed.
 * getInstance builds a fresh one on every call, so each call reads the asset again. get returns
 * trimmed values, and ExampleRun takes FG_DOMAIN_URL from here.
 */
package com.velritec.fgsdk.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings from assets/fgsdkconf.ini, read once per getInstance. A missing file leaves every
 * key absent.
 */
public class ConfigUtils {
    private static final String CONF_FILE = "fgsdkconf.ini";
    private final Properties config = new Properties();

    private ConfigUtils(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(CONF_FILE);
            // Properties.load reads ISO 8859-1, so characters outside it must be written as
            // unicode escapes in the file.
            config.load(is);
        } catch (IOException e) {
            Log.e("ConfigUtils", "读取配置文件失败：" + CONF_FILE, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static ConfigUtils getInstance(Context context) {
        return new ConfigUtils(context);
    }

    /**
     * The trimmed value; def when the key is absent or its value is empty.
     */
    public String get(String key, String def) {
        String value = config.getProperty(key);
        // A key set to nothing but spaces counts as absent, so "FG_DOMAIN_URL= " returns def.
        if (value == null || value.trim().length() == 0) {
            return def;
        }
        return value.trim();
    }
}
