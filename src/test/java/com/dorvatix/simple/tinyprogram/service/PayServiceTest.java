/*
 * Recomputes createPayment's pay signature by hand from the fields it returns and the configured
 * pay key, then checks the timestamp range and the package format.
 */
package com.dorvatix.simple.tinyprogram.service;

import com.dorvatix.simple.tinyprogram.bean.Payment;
import com.dorvatix.simple.tinyprogram.config.TpConfig;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PayServiceTest {

    @Test
    public void createPaymentSignsAppIdNonceStrPackageSignTypeAndTimeStampWithThePayKey() throws Exception {
        TpConfig tpConfig = new TpConfig();
        // Unix time in seconds, taken before and after the call so the payment's timestamp must
        // fall between them.
        long before = System.currentTimeMillis() / 1000;
        Payment payment = PayService.createPayment(tpConfig, "wx201410272009395522657a690389285100");

        long timeStamp = Long.parseLong(payment.getTimestamp());
        assertTrue(timeStamp >= before && timeStamp <= System.currentTimeMillis() / 1000);

        // The package value is the prepay id with "prepay_id=" in front.
        assertEquals("prepay_id=wx201410272009395522657a690389285100", payment.getPrepayId());
        // The fields go in ASCII key order with signType fixed to MD5, and the pay key is appended
        // last as key=.
        String signed = "appId=" + tpConfig.getAppId() + "&nonceStr=" + payment.getNonceStr()
                + "&package=" + payment.getPrepayId() + "&signType=MD5&timeStamp=" + payment.getTimestamp()
                + "&key=" + tpConfig.getAppPayKey();
        byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // %032X gives 32 uppercase hex digits with leading zeros kept, so paySign must be
        // uppercase.
        assertEquals(String.format("%032X", new BigInteger(1, digest)), payment.getPaySign());
    }
}
