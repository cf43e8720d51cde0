/*
 * Sends one push-message registration request as a UTF-8, URL-encoded form POST and reports the
 * result. main builds one set of sample arguments and passes them to sendMessage. sendMessage
 * combines them with fixed form fields, posts them, prints the HTTP status line and logs the
 * response body at debug level.
 */
package push;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

public class PushApiTest {

	public static void main(String[] args) {
		PushApiTest pct = new PushApiTest();
		String cuid = "226EF530-CFF5-4984-BF9C-34A293E7D2DB";
		String msg = "TEST1111";
		String reserveDate = "";
		String serviceCode = "ALL";
		String soundFile = "alert.aif";
		String ext = "";
		String senderCode = "admin";
		String appId = "kr.co.consulting";
		
		pct.sendMessage(cuid, msg, reserveDate, serviceCode, soundFile, ext, senderCode, appId);
	}
	

	/**
	 * Returns nothing and declares no exceptions. Any exception while building or sending the
	 * request is printed to standard error and the method returns normally, so a caller cannot
	 * tell success from failure. A new client is created and closed on every call.
	 */
	public void sendMessage(String cuid, String msg, String reserveDate, String serviceCode, String soundFile, 
							String ext, String senderCode, String appId){
		Logger log = Logger.getLogger(PushApiTest.class);
		CloseableHttpClient  httpclient = HttpClients.createDefault();
		CloseableHttpResponse response = null;
		HttpPost httpPost = new HttpPost("http://receiver.push.example/rcv_register_message.ctl");
		List <NameValuePair> nvps = new ArrayList <NameValuePair>();
		try {
			// The charset declared here matches the UTF-8 encoding given to UrlEncodedFormEntity
			// below, so non-ASCII text such as MESSAGE is decoded the same way it was encoded.
			httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			nvps.add(new BasicNameValuePair("AUTHKEY", "")); // RCSN_AUTHKEY
			nvps.add(new BasicNameValuePair("PSID","")); // PUSH_APP PSID
			nvps.add(new BasicNameValuePair("CUID", cuid)); // 앱의 CUID
			nvps.add(new BasicNameValuePair("MESSAGE", msg)); // 전송하고자 하는 PUSH 메시지
			nvps.add(new BasicNameValuePair("PRIORITY", "3")); // 전송 우선순위
			nvps.add(new BasicNameValuePair("BADGENO", "1")); // iOS Badge No
			nvps.add(new BasicNameValuePair("RESERVEDATE",reserveDate)); // 예약 전송시간
			nvps.add(new BasicNameValuePair("SERVICECODE",serviceCode));
			nvps.add(new BasicNameValuePair("SOUNDFILE",soundFile)); // 알림음 파일이름
			nvps.add(new BasicNameValuePair("EXT", ext)); // Json / extra
			nvps.add(new BasicNameValuePair("SENDERCODE",senderCode)); // 발송자 아이디
			nvps.add(new BasicNameValuePair("APP_ID",appId)); // App ID
			// These fields are constants sent unchanged on every call; only the method's arguments
			// vary between requests.
			nvps.add(new BasicNameValuePair("TYPE", "E"));
			nvps.add(new BasicNameValuePair("DB_IN", "Y"));
			nvps.add(new BasicNameValuePair("SPLIT_MSG_CNT", "0"));
			nvps.add(new BasicNameValuePair("DELAY_SECOND", "0"));
			nvps.add(new BasicNameValuePair("SEND_TIME_LIMIT", ""));
			nvps.add(new BasicNameValuePair("DOZ_GCM_SEND", "N"));
			nvps.add(new BasicNameValuePair("PUSH_FAIL_SMS_SEND", "N"));
			nvps.add(new BasicNameValuePair("SMS_READ_WAIT_MINUTE", "0")); // 분단위
			
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			response = httpclient.execute(httpPost);
			System.out.println(response.getStatusLine());
			
			HttpEntity entity = response.getEntity();
			// toString reads the body stream to its end; consume then makes sure the entity's
			// stream is released.
			log.debug("response: " + EntityUtils.toString(entity));
			EntityUtils.consume(entity);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// The response is closed before the client, and each close is guarded on its own so a
			// failure in one still lets the other run. response stays null when execute threw,
			// which is why it is checked.
			try { if (response != null) { response.close(); } } catch (Exception e) {}
			try { httpclient.close(); } catch (Exception e) {}
		}	
	}

}
