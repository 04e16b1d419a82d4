/*
 * Exposes the ads API endpoint address as a shared static string.
 */
package ixvorio.com.ads.model;

public class UrlAds {
    public static String apiAds = "https://campaign-host.example/api/getads/user" ;
}
