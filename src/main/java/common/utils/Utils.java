/*
 * Static helpers for strings, JSON, AES text encryption and GET calls to the registration server,
 * whose host comes from EntSys.getrfserver(). encryptAES and decryptAES both take their cipher
 * from aes, so a text decrypts only with the password that encrypted it. Server calls URL-encode
 * their parameters, require HTTP 200 and read the body as UTF-8.
 */
package common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import taldedex.EntSys;

public class Utils {

	public static String nullToSpace(String str) {
		return str == null ? "" : str;
	}

	// JSON对象的成员转为Map
	public static Map<String, String> jsonToMap(String json) {
		// The anonymous TypeToken subclass keeps the Map<String, String> type for Gson; for
		// example {"a":"1"} gives a map with a=1.
		return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
	}

	// AES/ECB/PKCS5Padding，密钥为密码的MD5摘要（16字节），密文为Base64文本
	public static String encryptAES(String text, String password) {
		try {
			// Any failure, such as a null text, prints the stack trace and returns "".
			return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, password).doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// 解密时忽略密文中的换行；该密码无法解密时返回""
	public static String decryptAES(String text, String password) {
		try {
			// A wrong password, or text that fails decoding or padding, ends in the catch and
			// returns "".
			return new String(aes(Cipher.DECRYPT_MODE, password).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher aes(int mode, String password) throws Exception {
		// MD5 always yields 16 bytes, so the key is AES-128 whatever the password's length.
		byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}

	// 注册服务器：获取客户的密钥，无应答时返回""
	public static String getkey(String cusid) {
		try {
			// Only IOException, which includes timeouts and non-200 replies, becomes "";
			// getEdmsender lets it propagate.
			return rfserverGet("getkey", "cusid=" + encode(cusid));
		} catch (IOException e) {
			return "";
		}
	}

	// 注册服务器：获取客户与网卡的注册信息，无应答时返回""
	public static String getRegister(String cusid, String mac) {
		try {
			return rfserverGet("getRegister", "cusid=" + encode(cusid) + "&mac=" + encode(mac));
		} catch (IOException e) {
			return "";
		}
	}

	// 注册服务器：获取客户的EDM发件人
	public static String getEdmsender(String cusid) throws IOException {
		return rfserverGet("getEdmsender", "cusid=" + encode(cusid));
	}

	private static String encode(String str) {
		// null is sent as an empty value. For example, "a b&c" becomes a+b%26c.
		return URLEncoder.encode(nullToSpace(str), StandardCharsets.UTF_8);
	}

	private static String rfserverGet(String method, String query) throws IOException {
		URL url = new URL("http://" + EntSys.getrfserver() + "/" + method + "?" + query);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		// Timeouts are 3 s to connect and 5 s to read. Exceeding either throws
		// SocketTimeoutException, which is an IOException.
		con.setConnectTimeout(3000);
		con.setReadTimeout(5000);
		try {
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Any non-200 reply is an IOException carrying the method name, code and message.
				throw new IOException(method + " " + con.getResponseCode() + " " + con.getResponseMessage());
			}
			try (InputStream in = con.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			// The finally releases the connection on success, on a bad status and on a read
			// failure.
			con.disconnect();
		}
	}
}
