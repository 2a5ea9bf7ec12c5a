/*
 * Stand-in for Bosera's account server, which can't be had here: it decrypts and verifies a
 * channel's request and answers it encrypted; a request that fails gets 400.
 */
package bosera;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class BoseraServer {

	// boseraActionUrl of common's bosera.properties
	public static final String URL = "http://127.0.0.1:18089/bosera/acct";

	public static void main(String[] args) throws Exception {
		start(URL);
		System.out.println("Bosera stand-in on " + URL + ", Ctrl-C stops it");
	}

	public static HttpServer start(String url) throws Exception {
		URI uri = new URI(url);
		HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), exchange -> {
			int status = 200;
			byte[] body;
			try {
				Map<String, String> form = new HashMap<String, String>();
				for (String field : new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next().split("&")) {
					String[] pair = field.split("=", 2);
					form.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
				}
				byte[] plain = rsa(Cipher.DECRYPT_MODE, key("/boshi_private.pem"), Base64.getDecoder().decode(form.get("reqdata")));
				Signature signature = Signature.getInstance("SHA1withRSA");
				signature.initVerify((PublicKey) key("/thirdchannel_public.pem"));
				signature.update(plain);
				if (!signature.verify(Base64.getDecoder().decode(form.get("sign")))) {
					throw new SecurityException("sign does not verify");
				}
				JSONObject request = new JSONObject(new String(plain, "UTF-8"));
				JSONObject data = new JSONObject().put("applyId", request.opt("applyId"));
				if ("ACT000".equals(request.opt("opType"))) {
					data.put("boseraVerifyId", UUID.randomUUID().toString().replace("-", ""));
				}
				JSONObject reply = new JSONObject().put("retCode", "0000").put("retMsg", "成功").put("data", data);
				byte[] cipher = rsa(Cipher.ENCRYPT_MODE, key("/thirdchannel_public.pem"), reply.toString().getBytes("UTF-8"));
				body = new JSONObject().put("respdata", Base64.getEncoder().encodeToString(cipher)).toString().getBytes("UTF-8");
			} catch (Exception e) {
				status = 400;
				body = e.toString().getBytes("UTF-8");
			}
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static Key key(String resource) throws Exception {
		StringBuilder pem = new StringBuilder();
		for (String line : new Scanner(BoseraServer.class.getResourceAsStream(resource), "UTF-8").useDelimiter("\\A").next().split("\n")) {
			pem.append(line.startsWith("-") ? "" : line.trim());
		}
		byte[] der = Base64.getDecoder().decode(pem.toString());
		KeyFactory factory = KeyFactory.getInstance("RSA");
		return resource.contains("private") ? factory.generatePrivate(new PKCS8EncodedKeySpec(der)) : factory.generatePublic(new X509EncodedKeySpec(der));
	}

	// RSA block by block: a block is the key's size, less PKCS1's 11 bytes when encrypting
	private static byte[] rsa(int mode, Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		int block = ((RSAKey) key).getModulus().bitLength() / 8 - (mode == Cipher.ENCRYPT_MODE ? 11 : 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < data.length; i += block) {
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}
}
