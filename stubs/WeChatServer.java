// A stand-in for WeChat's servers (the API server and the pay server), for local runs and tests of
// this library. It is not WeChat: it works out each answer from the request and its settings, keeps
// the access tokens it gave out in memory, and never says that anything was paid.
// Run: java stubs/WeChatServer.java <tiny_program.properties>  (its port comes from TP_DOMAIN)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WeChatServer {

    private static final Properties settings = new Properties();
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static final AtomicLong msgIds = new AtomicLong(1000);
    private static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        try (InputStream in = new FileInputStream(args[0])) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        URI domain = URI.create(settings.getProperty("TP_DOMAIN"));
        HttpServer server = HttpServer.create(new InetSocketAddress(domain.getHost(), domain.getPort()), 0);
        server.createContext("/", WeChatServer::handle);
        server.start();
        System.out.println("WeChat stand-in listening on " + domain);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String answer;
        try {
            switch (path) {
                case "/sns/jscode2session": answer = code2Session(query); break;
                case "/cgi-bin/token": answer = token(query); break;
                case "/wxa/getpaidunionid": answer = paidUnionId(query); break;
                case "/cgi-bin/message/subscribe/send": answer = subscribeSend(query, new String(body, StandardCharsets.UTF_8)); break;
                case "/pay/unifiedorder": answer = unifiedOrder(body); break;
                default: answer = error(404, "no such api");
            }
        } catch (Exception e) {
            answer = error(-1, "system error: " + e);
        }
        System.out.println(path + " got " + query + " " + new String(body, StandardCharsets.UTF_8).replaceAll("\\s+", " ")
                + " answered " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("<") ? "text/xml; charset=UTF-8" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String code2Session(Map<String, String> query) {
        String wrongApp = checkApp(query);
        if (wrongApp != null) {
            return wrongApp;
        }
        String code = query.get("js_code");
        if (isBlank(code)) {
            return error(40029, "invalid code");
        }
        // Any non-blank code is accepted, and the same code can be sent again for the same openid.
        // WeChat's login codes work only once.
        String openId = openId(code);
        return "{\"openid\":\"" + openId + "\",\"session_key\":\"" + Base64.getEncoder().encodeToString(randomBytes(16))
                + "\",\"unionid\":\"" + unionId(openId) + "\"}";
    }

    private static String token(Map<String, String> query) {
        if (!"client_credential".equals(query.get("grant_type"))) {
            return error(40002, "invalid grant_type");
        }
        String wrongApp = checkApp(query);
        if (wrongApp != null) {
            return wrongApp;
        }
        String token = hex(randomBytes(32));
        tokens.add(token);
        // Tokens stay valid here for as long as the process runs, although expires_in says 7200.
        // WeChat's tokens stop working after those two hours.
        return "{\"access_token\":\"" + token + "\",\"expires_in\":7200}";
    }

    private static String paidUnionId(Map<String, String> query) {
        if (!tokens.contains(query.get("access_token"))) {
            return error(40001, "invalid credential");
        }
        String openId = query.get("openid");
        if (isBlank(openId)) {
            return error(40003, "invalid openid");
        }
        // The answer gives a UnionId for any openid with no payment check. WeChat returns one only
        // for a user who has just paid.
        return "{\"errcode\":0,\"errmsg\":\"ok\",\"unionid\":\"" + unionId(openId) + "\"}";
    }

    private static String subscribeSend(Map<String, String> query, String json) {
        if (!tokens.contains(query.get("access_token"))) {
            return error(40001, "invalid credential");
        }
        boolean hasData = Pattern.compile("\"data\"\\s*:\\s*\\{\\s*\"").matcher(json).find();
        if (isBlank(jsonString(json, "touser")) || isBlank(jsonString(json, "template_id")) || !hasData) {
            return error(47003, "argument invalid");
        }
        return "{\"errcode\":0,\"errmsg\":\"ok\",\"msgid\":" + msgIds.incrementAndGet() + "}";
    }

    private static String unifiedOrder(byte[] xml) throws Exception {
        Map<String, String> fields = new TreeMap<>();
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml)).getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                fields.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
            }
        }
        if (!settings.getProperty("APP_ID", "").equals(fields.get("appid"))
                || !settings.getProperty("MCH_ID", "").equals(fields.get("mch_id"))) {
            return payFail("appid和mch_id不匹配");
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!field.getKey().equals("sign") && !isBlank(field.getValue())) {
                signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
        }
        signed.append("key=").append(settings.getProperty("APP_PAY_KEY", ""));
        // An MD5 signature is always expected and sign_type is ignored. WeChat Pay checks an
        // HMAC-SHA256 signature when sign_type asks for it.
        if (!hex(digest("MD5", signed.toString())).toUpperCase().equals(fields.get("sign"))) {
            return payFail("签名错误");
        }
        for (String needed : new String[]{"body", "out_trade_no", "total_fee", "spbill_create_ip", "notify_url", "trade_type", "openid"}) {
            if (isBlank(fields.get(needed))) {
                return "<xml><return_code>SUCCESS</return_code><result_code>FAIL</result_code>"
                        + "<err_code>PARAM_ERROR</err_code><err_code_des>缺少参数" + needed + "</err_code_des></xml>";
            }
        }
        return "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg><result_code>SUCCESS</result_code>"
                + "<trade_type>" + fields.get("trade_type") + "</trade_type><prepay_id>wx" + hex(randomBytes(15))
                + "</prepay_id></xml>";
    }

    private static String checkApp(Map<String, String> query) {
        if (!settings.getProperty("APP_ID", "").equals(query.get("appid"))) {
            return error(40013, "invalid appid");
        }
        if (!settings.getProperty("APP_SECRET", "").equals(query.get("secret"))) {
            return error(40125, "invalid appsecret");
        }
        return null;
    }

    // 同一个code得到同一个openid，同一个openid得到同一个unionid
    private static String openId(String code) {
        return "o" + hex(digest("SHA-256", "openid:" + settings.getProperty("APP_ID") + ":" + code)).substring(0, 27);
    }

    private static String unionId(String openId) {
        return "u" + hex(digest("SHA-256", "unionid:" + openId)).substring(0, 27);
    }

    private static String error(int errcode, String errmsg) {
        return "{\"errcode\":" + errcode + ",\"errmsg\":\"" + errmsg.replace("\"", "'") + "\"}";
    }

    private static String payFail(String message) {
        return "<xml><return_code>FAIL</return_code><return_msg>" + message + "</return_msg></xml>";
    }

    private static String jsonString(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new TreeMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                query.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
