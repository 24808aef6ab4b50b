/*
 * Models a box as a companion device, adding user and domain ids to the inherited id, name, ip and
 * port. Static helpers pull a uuid, or an ip and port, out of colon-separated strings. Equality
 * goes by ip alone.
 */
package com.calmetra.remotesdk.model;

import android.text.TextUtils;
import android.util.Pair;

import com.calmetra.remotesdk.model.enums.CompanionDeviceType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Box extends CompanionDevice {

    public static final String TAG = "Box";

    public String userId;

    public String domainId = "";

    public Box() {
        super();
    }

    public Box(String id, String name, String ip, int port) {
        super();

        this.id = id;
        try {
            // Decodes percent escapes, so Living%20Room becomes Living Room; a malformed escape
            // throws IllegalArgumentException and the raw name is kept.
            this.name = URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            this.name = name;
        }
        this.ip = ip;
        this.port = port;
    }

    @Override
    public CompanionDeviceType getType() {
        return CompanionDeviceType.BOX;
    }

    public boolean configsWasChanged(Box other) {

        // A null or empty local id never signals a change; only a set id that differs from other's
        // does, on top of whatever the parent check reports.
        return super.configsWasChanged(other)
                || (!TextUtils.isEmpty(domainId) && !domainId
                        .equals(other.domainId))
                || (!TextUtils.isEmpty(userId) && !userId.equals(other.userId));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Id, name and port are ignored, so two boxes with the same ip are equal.
        if ((o instanceof Box) && (this.getIp().equals(((Box) o).getIp()))) return true;
        return false;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getUserId() {
        return userId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return String.format("Box [uuid=%s, name=%s, ip=%s, port=%s]", id,
                name, ip, port);
    }

    public static String getUuid(String mdnsUuidWithPrefix) {
        String uuid = null;
        if (TextUtils.isEmpty(mdnsUuidWithPrefix)) {
            return uuid;
        }
        try {
            String[] uuidAtoms = mdnsUuidWithPrefix.split(":");
            if (uuidAtoms.length > 0) {
                // Takes the second part: prefix:abc gives abc and a:b:c gives b. Input without a
                // colon has one part, so the index throws and is caught, and null comes back, as
                // it does for null or empty input.
                uuid = uuidAtoms[1];
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
        }

        return uuid;
    }

    public static Pair<String,Integer> getIpPort(String nsdIdwithPrefixAndPort) {
        String ip = "";
        int port = 0;
        if (!TextUtils.isEmpty(nsdIdwithPrefixAndPort)) {
            String[] ipPortSplit = nsdIdwithPrefixAndPort.split(":");

            String[] ipWithPrefix = null;
            if (nsdIdwithPrefixAndPort.contains("http://")) {
                ipWithPrefix = nsdIdwithPrefixAndPort.split("http://");
                if (ipWithPrefix.length > 1) {
                    ipPortSplit = ipWithPrefix[1].split(":");
                }
            }

            if (ipPortSplit.length > 1) {
                try {
                    ip = ipPortSplit[0];
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                }
                try {
                    // A non-numeric port leaves 0 while the ip is kept; input with no colon, null
                    // or empty yields an empty ip and port 0.
                    port = Integer.parseInt(ipPortSplit[1]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                }
            }

        }
        return new Pair<String, Integer>(ip, port);
    }

}
