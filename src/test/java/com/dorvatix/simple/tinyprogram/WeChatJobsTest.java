/*
 * Runs the service classes end to end against stubs/WeChatServer.java, which is started as a
 * separate Java process with the test properties before any test runs and destroyed after all of
 * them. Each test logs in with its own code to get an openid, then uses it for the token,
 * paid-UnionId, subscribe-message and unified-order calls. The tests share the one server process
 * through a static field, while each test instance builds its own TpConfig.
 */
package com.dorvatix.simple.tinyprogram;

import com.dorvatix.simple.tinyprogram.bean.request.SubscribeMessageDataValue;
import com.dorvatix.simple.tinyprogram.bean.response.Code2SessionResponse;
import com.dorvatix.simple.tinyprogram.bean.response.GetAccessTokenResponse;
import com.dorvatix.simple.tinyprogram.bean.response.UnifiedOrderResponse;
import com.dorvatix.simple.tinyprogram.config.TpConfig;
import com.dorvatix.simple.tinyprogram.global.HttpService;
import com.dorvatix.simple.tinyprogram.global.UrlBuilder;
import com.dorvatix.simple.tinyprogram.service.AccessTokenService;
import com.dorvatix.simple.tinyprogram.service.LoginService;
import com.dorvatix.simple.tinyprogram.service.PayService;
import com.dorvatix.simple.tinyprogram.service.SubscribeMessageService;
import com.dorvatix.simple.tinyprogram.service.UserInfoService;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 各接口经由 stubs/WeChatServer.java（微信服务替身）的测试
 */
public class WeChatJobsTest {

    private static Process weChatServer;
    private final TpConfig tpConfig = new TpConfig();

    @BeforeClass
    public static void startWeChatServer() throws Exception {
        // Uses the java binary of the JVM running the tests, and launches the .java source file
        // directly.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // inheritIO sends the server's output into the test output.
        weChatServer = new ProcessBuilder(java, "stubs/WeChatServer.java", "src/test/resources/tiny_program.properties")
                .inheritIO().start();
        // Host and port come from UrlBuilder.DOMAIN, so the readiness probe checks the same
        // address the services call.
        URI domain = URI.create(UrlBuilder.DOMAIN);
        // Polls every 200 ms for up to 30 s; a successful connect means the server is listening,
        // and try-with-resources closes the probe socket at once.
        for (long deadline = System.currentTimeMillis() + 30000; ; Thread.sleep(200)) {
            try (Socket socket = new Socket(domain.getHost(), domain.getPort())) {
                return;
            } catch (Exception e) {
                // Gives up on timeout or once the child process has exited, rethrowing the last
                // connect error so setup fails instead of each test failing on its own.
                if (System.currentTimeMillis() > deadline || !weChatServer.isAlive()) {
                    throw e;
                }
            }
        }
    }

    @AfterClass
    public static void stopWeChatServer() {
        weChatServer.destroy();
    }

    @Test
    public void loginGivesAnOpenIdAndWeChatsErrorsForABlankCodeOrAWrongSecret() {
        // Sending the same code twice must give the same openid.
        Code2SessionResponse session = LoginService.code2Session(tpConfig, null, "js-code-1");
        assertEquals(session.openid, LoginService.code2Session(tpConfig, null, "js-code-1").openid);
        assertNotNull(session.sessionKey);
        // A blank code comes back as errcode 40029 and a wrong secret as 40125, both read from the
        // response rather than thrown.
        assertEquals(Integer.valueOf(40029), LoginService.code2Session(tpConfig, null, " ").errcode);
        // Keeps the real app id and changes only the secret.
        assertEquals(Integer.valueOf(40125), LoginService.code2Session(new TpConfig(tpConfig.getAppId(), "wrong"), null, "js-code-1").errcode);
    }

    @Test
    public void accessTokenExpiresTwoHoursFromNow() {
        GetAccessTokenResponse token = AccessTokenService.getAccessToken(tpConfig);
        assertNotNull(token.accessToken);
        // expiresAt is an absolute Date; 7200000 ms is two hours, and the 10 s margin allows for
        // the time the request takes.
        long expiresIn = token.expiresAt.getTime() - System.currentTimeMillis();
        assertTrue(expiresIn > 7190000 && expiresIn <= 7200000);
    }

    @Test
    public void paidUnionIdIsTheLoginsUnionIdAndNeedsARealToken() {
        Code2SessionResponse session = LoginService.code2Session(tpConfig, null, "js-code-2");
        String accessToken = AccessTokenService.getAccessToken(tpConfig).accessToken;
        assertEquals(session.unionid, UserInfoService.getPaidUnionId(tpConfig, accessToken, session.openid).unionid);
        // A made-up token gives 40001, so getPaidUnionId uses the token it is given.
        assertEquals(Integer.valueOf(40001), UserInfoService.getPaidUnionId(tpConfig, "made-up", session.openid).errcode);
        // HttpService.getPaidUnionId takes no token argument, yet it must return the same unionid
        // as the call above.
        assertEquals(session.unionid, HttpService.getPaidUnionId(tpConfig, session.openid).unionid);
    }

    @Test
    public void subscribeMessageIsSent() {
        String openId = LoginService.code2Session(tpConfig, null, "js-code-3").openid;
        Map<String, SubscribeMessageDataValue> data = new HashMap<>();
        data.put("thing1", new SubscribeMessageDataValue("订单已发货"));
        String accessToken = AccessTokenService.getAccessToken(tpConfig).accessToken;
        assertEquals(Integer.valueOf(0), SubscribeMessageService.send(tpConfig, accessToken, openId, "template-1", data, "pages/order/order").errcode);
    }

    @Test
    public void unifiedOrderIsSignedAndAccepted() {
        String openId = LoginService.code2Session(tpConfig, null, "js-code-4").openid;
        // The body mixes Chinese text with &, < and >, characters the order has to carry intact
        // for the server to answer SUCCESS.
        UnifiedOrderResponse order = PayService.unifiedOrder(tpConfig, "trade-0001", "测试商品 & <礼盒>", 1, openId, "http://127.0.0.1/notify");
        // returnMsg is the assertion message, so a failure shows the server's reason.
        assertEquals(order.returnMsg, "SUCCESS", order.returnCode);
        assertEquals("SUCCESS", order.resultCode);
        assertNotNull(order.prepayId);
    }
}
