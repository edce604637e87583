// A back end's part of a mini program's login and payment, run against the stand-in for WeChat's
// servers (stubs/WeChatServer.java); see the README for the commands.

import com.dorvatix.simple.tinyprogram.bean.Payment;
import com.dorvatix.simple.tinyprogram.bean.request.SubscribeMessageDataValue;
import com.dorvatix.simple.tinyprogram.bean.response.Code2SessionResponse;
import com.dorvatix.simple.tinyprogram.bean.response.GetAccessTokenResponse;
import com.dorvatix.simple.tinyprogram.bean.response.GetPaidUnionIdResponse;
import com.dorvatix.simple.tinyprogram.bean.response.TpResponse;
import com.dorvatix.simple.tinyprogram.bean.response.UnifiedOrderResponse;
import com.dorvatix.simple.tinyprogram.config.TpConfig;
import com.dorvatix.simple.tinyprogram.service.AccessTokenService;
import com.dorvatix.simple.tinyprogram.service.LoginService;
import com.dorvatix.simple.tinyprogram.service.PayService;
import com.dorvatix.simple.tinyprogram.service.SubscribeMessageService;
import com.dorvatix.simple.tinyprogram.service.UserInfoService;
import com.dorvatix.simple.tinyprogram.tool.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the calls in a fixed order because later calls take values from earlier responses: the
 * openid from the login and the access token from the token call.
 */
public class Example {

    public static void main(String[] args) {
        TpConfig tpConfig = new TpConfig();

        // The second argument is passed as null, and the login code is the first program argument,
        // so running with no arguments throws ArrayIndexOutOfBoundsException before any request is
        // made.
        Code2SessionResponse session = LoginService.code2Session(tpConfig, null, args[0]);
        System.out.println("login: " + JsonUtil.convertObject(session));

        GetAccessTokenResponse token = AccessTokenService.getAccessToken(tpConfig);
        System.out.println("access token: " + JsonUtil.convertObject(token));

        // Reads accessToken and openid straight from the two earlier responses, so both of those
        // calls must have filled these fields.
        GetPaidUnionIdResponse paidUnionId = UserInfoService.getPaidUnionId(tpConfig, token.accessToken, session.openid);
        System.out.println("paid UnionId: " + JsonUtil.convertObject(paidUnionId));

        // The map key is the template field name and the value wraps the text to show; the
        // template id and the page path are passed separately to send.
        Map<String, SubscribeMessageDataValue> data = new HashMap<>();
        data.put("thing1", new SubscribeMessageDataValue("订单已创建"));
        TpResponse sent = SubscribeMessageService.send(tpConfig, token.accessToken, session.openid, "order-template", data, "pages/order/order");
        System.out.println("subscribe message: " + JsonUtil.convertObject(sent));

        // The trade number gets the millisecond clock appended, so each run sends a different
        // number; the notify URL points at the local host.
        UnifiedOrderResponse order = PayService.unifiedOrder(tpConfig, "order-" + System.currentTimeMillis(), "示例商品", 100, session.openid, "http://127.0.0.1/pay/notify");
        System.out.println("unified order: " + JsonUtil.convertObject(order));

        // The prepay id from the unified order feeds createPayment, which builds and signs the
        // fields the mini program needs to start the payment.
        Payment payment = PayService.createPayment(tpConfig, order.prepayId);
        System.out.println("payment: " + JsonUtil.convertObject(payment));
    }
}
