/*
 * Helpers for exchanging signed, RSA-encrypted JSON messages. A static block loads
 * bosera.properties from the classpath root once, when the class is first used; any failure there
 * surfaces as ExceptionInInitializerError and leaves the class unusable. Keys travel as Base64
 * strings: getKeyFromFile produces them from PEM text, and they are decoded into X.509 public or
 * PKCS#8 private keys when needed. sign makes a SHA1withRSA signature, while the two cipher
 * methods split data into RSA blocks through doFinal.
 */
package cn.ralsavio.bosera.common.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * 博士接口工具：配置、密钥、RSA签名与分段加解密、BASE64、JSON
 */
public class BoseraUtil {

	private static final Properties properties = new Properties();

	static {
		try {
			// Reads the file as UTF-8 rather than the ISO-8859-1 that Properties.load(InputStream)
			// assumes; a missing resource gives a null stream, which makes the reader constructor
			// throw.
			properties.load(new InputStreamReader(BoseraUtil.class.getResourceAsStream("/bosera.properties"), "UTF-8"));
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	//读取bosera.properties，没有该项时返回null
	public static String getPropertyValue(String key) {
		return properties.getProperty(key);
	}

	//密钥文件先找类路径再找文件系统，去掉PEM首尾行
	public static String getKeyFromFile(String path) throws Exception {
		// A path starting with / is found from the classpath root; only when no such resource
		// exists is it opened as a file, which throws FileNotFoundException if that is missing
		// too.
		InputStream in = BoseraUtil.class.getResourceAsStream(path);
		if (in == null) {
			in = new FileInputStream(path);
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder key = new StringBuilder();
		try {
			for (String line; (line = reader.readLine()) != null;) {
				// Dash lines are the PEM BEGIN/END markers; the remaining lines are trimmed and
				// joined into one string, because the basic Base64 decoder rejects line breaks.
				if (!line.startsWith("-")) {
					key.append(line.trim());
				}
			}
		} finally {
			reader.close();
		}
		return key.toString();
	}

	public static String sign(byte[] data, String privateKey) throws Exception {
		// Signs the raw bytes, not their Base64 form; the signature is returned as Base64 text.
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(toPrivateKey(privateKey));
		signature.update(data);
		return encryptBASE64(signature.sign());
	}

	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		Key key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decryptBASE64(publicKey)));
		// 11 is the PKCS#1 v1.5 padding overhead, so each plaintext chunk is the key size in bytes
		// less 11.
		return doFinal(Cipher.ENCRYPT_MODE, key, data, 11);
	}

	public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
		// Ciphertext from encryptByPublicKey is a run of blocks of exactly the key size, so no
		// padding is subtracted when splitting it.
		return doFinal(Cipher.DECRYPT_MODE, toPrivateKey(privateKey), data, 0);
	}

	public static String encryptBASE64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decryptBASE64(String data) {
		return Base64.getDecoder().decode(data);
	}

	public static String mapToJSON(Map<String, Object> map) {
		return new JSONObject(map).toString();
	}

	//嵌套的对象保留为JSONObject
	public static Map<String, Object> jsonToMap(String json) {
		// Only top-level keys are copied: nested values stay JSONObject or JSONArray, and a JSON
		// null comes back as JSONObject.NULL, not Java null.
		JSONObject jsonObj = new JSONObject(json);
		Map<String, Object> map = new HashMap<String, Object>();
		for (String key : jsonObj.keySet()) {
			map.put(key, jsonObj.get(key));
		}
		return map;
	}

	private static PrivateKey toPrivateKey(String privateKey) throws Exception {
		return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decryptBASE64(privateKey)));
	}

	// 每段长度为密钥字节数，加密时减去PKCS1填充的11字节
	private static byte[] doFinal(int mode, Key key, byte[] data, int padding) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		// Example: a 1024-bit key gives 128-byte blocks, so encrypting 300 bytes uses chunks of
		// 117, 117 and 66 and yields 384 bytes; decrypting those reads three 128-byte blocks.
		int block = ((RSAKey) key).getModulus().bitLength() / 8 - padding;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Empty data skips the loop and returns an empty array without calling the cipher.
		for (int i = 0; i < data.length; i += block) {
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}
}
