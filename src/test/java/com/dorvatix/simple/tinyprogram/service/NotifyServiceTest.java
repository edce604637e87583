/*
 * Rebuilds the expected signature: the app token, timestamp and nonce are sorted as strings,
 * joined with no separator, hashed with SHA-1 and written as 40 lowercase hex digits. check must
 * accept that signature, and must reject it once the nonce changes.
 */
package com.dorvatix.simple.tinyprogram.service;

import com.dorvatix.simple.tinyprogram.config.TpConfig;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NotifyServiceTest {

    @Test
    public void checkAcceptsTheSignatureOfTheSortedTokenTimestampAndNonceOnly() throws Exception {
        TpConfig tpConfig = new TpConfig();
        String timestamp = "1765432100";
        String nonce = "9876543";
        String[] parts = {tpConfig.getAppToken(), timestamp, nonce};
        // String order, not numeric order, decides which part comes first.
        Arrays.sort(parts);
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8));
        // %040x restores the leading zeros that BigInteger drops, so a digest whose first byte is
        // 0x0f still gives 40 characters.
        String signature = String.format("%040x", new BigInteger(1, digest));

        assertTrue(NotifyService.check(tpConfig, signature, timestamp, nonce));
        assertFalse(NotifyService.check(tpConfig, signature, timestamp, nonce + "1"));
    }
}
