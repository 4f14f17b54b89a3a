/*
 * Plain holder pairing a site label with its URL through two public fields.
 */
package com.ralbevo.vipmobile.phone.app.data.share;

public class ShareSite {

    public String site;
    public String siteUrl;
}
