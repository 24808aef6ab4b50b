/*
 * Serializable holder for pairing data: a version number plus payload, signature and ip strings,
 * all public and mutable after the constructor sets them.
 */
package com.calmetra.remotesdk.model;

public class AuthPairingInfo extends BaseObject {

    public int version;
    public String payload;
    public String signature;
    public String ip;

    public AuthPairingInfo(int version,String payload, String signature,
                           String ip) {
        this.version = version;
        this.payload = payload;
        this.signature = signature;
        this.ip = ip;
    }

    @Override
    public String toString() {
        // Prints every field, so payload and signature appear wherever this object is logged.
        return "AuthPairingInfo{"
                + "version=" + version
                + ", payload='" + payload + '\''
                + ", signature='" + signature + '\''
                + ", ip='" + ip + '\''
                + '}';
    }
}
