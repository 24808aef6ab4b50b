package com.dorsafen.das.sdk;

import java.util.UUID;

/**
 * Access to the device's DRM subsystem: a session with authentication data, then AES encryption,
 * decryption, signing and verification under keys imported into that session.
 */
public interface DasApi {

    AuthenticationData getAuthenticationData() throws InterruptedException;

    byte[] encrypt(ClientSession session, UUID aesKeyId, byte[] iv, byte[] payload);

    byte[] decrypt(ClientSession session, UUID aesKeyId, byte[] iv, byte[] payload);

    byte[] sign(ClientSession session, UUID aesKeyId, byte[] payload);

    boolean verify(ClientSession session, UUID aesKeyId, byte[] payload, byte[] signature);

    void importKeys(ClientSession session, String keyResponse);
}
