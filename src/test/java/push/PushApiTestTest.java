/*
 * Tests the push sender against a local HTTP receiver on port 80 that decodes the posted form into
 * a map. Two tests start the receiver and check the decoded fields; the third starts none and
 * expects the refused connection to be reported on standard error, not thrown.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class PushApiTestTest {

	private HttpServer receiver;
	private final Map<String, String> form = new HashMap<String, String>();

	// A receiver on 127.0.0.1:80 (stubs/hosts points receiver.push.example there) that keeps the posted form.
	private void startReceiver() throws Exception {
		receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		receiver.createContext("/rcv_register_message.ctl", exchange -> {
			// Percent-encoding keeps the body ASCII, so multibyte text such as Korean survives
			// until the UTF-8 decode on the next lines.
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
			for (String field : body.split("&")) {
				String[] nv = field.split("=", 2);
				form.put(nv[0], URLDecoder.decode(nv[1], StandardCharsets.UTF_8));
			}
			// A length of -1 sends the 200 with no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		receiver.start();
	}

	@After
	public void stopReceiver() {
		// Stopping with no delay frees port 80 for the next test; the guard covers the test that
		// starts no receiver.
		if (receiver != null) { receiver.stop(0); }
	}

	@Test
	public void mainPostsTheTestPush() throws Exception {
		startReceiver();
		PushApiTest.main(new String[0]);
		assertEquals("226EF530-CFF5-4984-BF9C-34A293E7D2DB", form.get("CUID"));
		assertEquals("TEST1111", form.get("MESSAGE"));
		assertEquals("ALL", form.get("SERVICECODE"));
		assertEquals("kr.co.consulting", form.get("APP_ID"));
		// An empty string means the field was posted empty; null would mean it was never sent.
		assertEquals("", form.get("RESERVEDATE"));
		assertEquals("", form.get("EXT"));
	}

	@Test
	public void koreanMessageArrivesIntact() throws Exception {
		startReceiver();
		new PushApiTest().sendMessage("cuid", "안녕하세요 푸시", "", "ALL", "alert.aif", "", "admin", "kr.co.consulting");
		assertEquals("안녕하세요 푸시", form.get("MESSAGE"));
	}

	@Test
	public void connectionFailureIsPrintedNotThrown() {
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			new PushApiTest().sendMessage("cuid", "msg", "", "ALL", "alert.aif", "", "admin", "kr.co.consulting");
		} finally {
			System.setErr(stderr);
		}
		// The captured text doubles as the failure message.
		assertTrue(err.toString(), err.toString().contains("Connection refused"));
	}

}
