package configserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the remote config server that ContainerModel.getRemoteConfig posts to. It binds to
 * 127.0.0.1 and serves the .xml files of one folder to the callers that send its token.
 * Run: RemoteConfigServer port token folder
 */
public final class RemoteConfigServer {

    private RemoteConfigServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], new File(args[2]));
        System.out.println("remote config server on 127.0.0.1:" + server.getAddress().getPort() + " serving " + args[2]);
    }

    /**
     * POST /api/getMsgframeConfig with {"token": ...}; port 0 takes a free port.
     */
    public static HttpServer start(int port, String token, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/getMsgframeConfig", exchange -> {
            JSONObject request = JSONObject.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject answer = new JSONObject();
            if (request == null || !token.equals(request.getString("token"))) {
                answer.put("retCode", "403");
                answer.put("retInfo", "token不正确");
            } else {
                JSONObject files = new JSONObject();
                for (File file : folder.listFiles((dir, name) -> name.endsWith(".xml"))) {
                    files.put(file.getName().replaceAll("\\.xml$", ""), Files.readString(file.toPath()));
                }
                JSONObject data = new JSONObject();
                data.put("result", files.toJSONString());
                answer.put("retCode", "200");
                answer.put("data", data);
            }
            reply(exchange, answer.toJSONString());
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
