// Stand-in for the push server's receiver, which can't be had here: it pushes nothing. It prints each
// field of a posted registration as NAME=value and answers 200 with the same lines. Run as
// `java stubs/PushReceiver.java`; it listens on 127.0.0.1:80 until it is stopped.
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class PushReceiver {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/rcv_register_message.ctl", exchange -> {
			StringBuilder lines = new StringBuilder();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String field : body.split("&")) {
				String[] nv = field.split("=", 2);
				lines.append(URLDecoder.decode(nv[0], StandardCharsets.UTF_8)).append('=')
					.append(nv.length > 1 ? URLDecoder.decode(nv[1], StandardCharsets.UTF_8) : "").append('\n');
			}
			System.out.print(lines);
			byte[] answer = lines.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

}
