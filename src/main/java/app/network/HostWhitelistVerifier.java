/*
 * Decides hostname verification for TLS connections against a fixed host list. Empty names and
 * blocked names are refused. One named host is accepted without further checks. Every other host
 * is passed, together with its session, to the platform's default HostnameVerifier.
 */
package app.network;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostWhitelistVerifier implements HostnameVerifier {
    /**
     * Public, static and mutable. blockedHostList is a fixed-size view over the array present at
     * construction, so later changes to its elements show through, but assigning a new array does
     * not.
     */
    public static String[] blockedHosts = new String[] {"abc.com", "asdf.com"};
    public final List<String> blockedHostList;

    public HostWhitelistVerifier() {
        blockedHostList = Arrays.asList(blockedHosts);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (TextUtils.isEmpty(hostname))
            return false;

        // Checked before the list, so this host stays refused even if it is removed from
        // blockedHosts; the list lookup below is case-sensitive, unlike these two comparisons.
        if ("abc.com".equalsIgnoreCase(hostname)) {
            return false;
        } else if ("partner.prod.example".equalsIgnoreCase(hostname)) {
            return true;
        } else {
            // hosts that are not blocked still need a certificate matching the host name
            return !blockedHostList.contains(hostname)
                    && session != null
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
