/*
 * Tests BoseraHttpUtil and cn.ralsavio.bosera.common.Test against a local BoseraServer. @Before
 * starts a fresh server on the boseraActionUrl from bosera.properties, and @After stops it.
 * Requests go through executeMethod, whose BoseraRet carries the signed request, the reply
 * ciphertext and its plain text. The printing tests capture System.out and match it against fixed
 * labelled lines.
 */
package cn.ralsavio.bosera.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bosera.BoseraServer;
import cn.ralsavio.bosera.common.model.BoseraRet;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BoseraHttpUtilTest {

	private static final String URL = BoseraUtil.getPropertyValue("boseraActionUrl");

	/**
	 * Matches the four lines after the serial-number line: request ciphertext, request plaintext,
	 * reply ciphertext and reply plaintext. Each ciphertext is one run of non-space characters,
	 * and each plaintext starts with {.
	 */
	private static final String TEXTS = "\n请求参数密文：\\S+\n请求参数明文：\\{.+\n返回密文：\\S+\n返回明文：\\{.+\n";

	private HttpServer server;

	@Before
	public void start() throws Exception {
		// BoseraServer.start binds the host and port of this URL and serves its path, so the
		// property must name an address the test machine can bind.
		server = BoseraServer.start(URL);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * A minimal ACT000 request with a fresh applyId; BoseraServer answers ACT000 by adding a
	 * boseraVerifyId to its data.
	 */
	private static Map<String, Object> request() throws Exception {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("applyId", BoseraHttpUtil.getApplyId());
		paramMap.put("opType", "ACT000");
		return paramMap;
	}

	// Test.main or Test.openAcct, with what it prints
	private static String printed(boolean authentication) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush makes every println reach the buffer before it is decoded. The finally block
		// restores System.out even when the call throws.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			if (authentication) {
				cn.ralsavio.bosera.common.Test.main(new String[0]);
			} else {
				cn.ralsavio.bosera.common.Test.openAcct();
			}
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	@Test
	public void authentication() throws Exception {
		// With authentication the serial number is 32 hex digits, while openAcct prints null in
		// its place.
		assertTrue(printed(true).matches("鉴权流水号：[0-9a-f]{32}" + TEXTS));
	}

	@Test
	public void openAcct() throws Exception {
		assertTrue(printed(false).matches("鉴权流水号：null" + TEXTS));
	}

	@Test
	public void withUrlOnlySignsAndSendsNothing() throws Exception {
		Map<String, Object> paramMap = request();
		// With a url entry, the test expects executeMethod to fill in the channel code, reqdata
		// and sign but no reply plain text.
		paramMap.put("url", "sign-only");
		BoseraRet boseraRet = BoseraHttpUtil.executeMethod(paramMap);
		assertEquals("C01", boseraRet.getChannelCode());
		assertTrue(boseraRet.getReqData().length() > 0 && boseraRet.getSign().length() > 0);
		assertNull(boseraRet.getRetPlainText());
	}

	@Test
	public void decipheringGivesTheReplyJson() throws Exception {
		Map<String, Object> paramMap = request();
		String reply = BoseraHttpUtil.deciphering(BoseraHttpUtil.executeMethod(paramMap).getRetCipherText());
		// The reply contains the applyId because BoseraServer copies it from the request into
		// data.
		assertTrue(reply.startsWith("{") && reply.contains((String) paramMap.get("applyId")));
	}

	@Test
	public void boseraVerifyIdOnlyWhenAskedForAndOnlyOn200() throws Exception {
		BoseraRet boseraRet = BoseraHttpUtil.executeMethod(request());
		// Without isVerifyIdentity the verify id stays null, even though the reply plain text
		// carries one.
		assertNull(boseraRet.getBoseraVerifyId());
		assertTrue(boseraRet.getRetPlainText().contains("boseraVerifyId"));

		server.stop(0);
		// The server now serves only a deeper path, so the configured URL gets a 404 from
		// HttpServer. Even with isVerifyIdentity set, neither the verify id nor the plain text is
		// filled in.
		server = BoseraServer.start(URL + "/elsewhere");
		Map<String, Object> paramMap = request();
		paramMap.put("isVerifyIdentity", "1");
		boseraRet = BoseraHttpUtil.executeMethod(paramMap);
		assertNull(boseraRet.getBoseraVerifyId());
		assertNull(boseraRet.getRetPlainText());
	}

	@Test
	public void applyIdIsChannelCodeAndUuid() throws Exception {
		// C01 is the channel code asserted earlier, followed by a UUID without its dashes.
		assertTrue(BoseraHttpUtil.getApplyId().matches("C01[0-9a-f]{32}"));
	}
}
