package com.alrebex.cooperate.host;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A numeric address is digits and dots (IPv4) or holds a colon (IPv6), as on a device; Robolectric's own
 * shadow resolves any name, so a host name would pass for an IP address (the OSS SDK then builds a wrong request).
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class ShadowNumericAddress {
    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (address == null || !(address.matches("[0-9.]+") || address.contains(":"))) return null;
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
