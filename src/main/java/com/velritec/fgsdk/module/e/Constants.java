/*
 * Keeps the server base URL in a mutable static that stays null until setDomainUrl runs.
 */
package com.velritec.fgsdk.module.e;

/**
 * DOMAIN_URL is read by other classes' static fields, so setDomainUrl must run before they load.
 */
public class Constants {
    public static String DOMAIN_URL;

    public static void setDomainUrl(String domainUrl) {
        DOMAIN_URL = domainUrl;
    }
}
