/*
 * Manual driver that builds parameter maps for two request types and hands each to
 * BoseraHttpUtil.executeMethod, then prints the verify id and the request and response in cipher
 * and plain form. main runs only authentication, so openAcct runs only when called directly.
 * Neither map has a url key, so executeMethod posts to the configured action URL instead of
 * returning early.
 */
package cn.ralsavio.bosera.common;

import cn.ralsavio.bosera.common.model.BoseraRet;
import cn.ralsavio.bosera.common.utils.BoseraHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class Test {
	
	public static void main(String[] args) throws Exception {
		authentication();
	}
	
	//鉴权
	public static void authentication() throws Exception {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// getApplyId puts the configured channelcode in front of a dashless random UUID, so each
		// call gets a new id.
		paramMap.put("applyId", BoseraHttpUtil.getApplyId());
		paramMap.put("opType", "ACT000");
		paramMap.put("channelUserId", "");
		paramMap.put("idType", "0");
		paramMap.put("idNo", "110101199001010011");
		paramMap.put("name", "张三");
		paramMap.put("cardNo", "6200000000000000000");
		paramMap.put("signType", "F");
		paramMap.put("bankNo", "005");
		paramMap.put("subBankNo", "");
		paramMap.put("mobileNo", "13800000000");
		paramMap.put("other", "");
		// executeMethod copies boseraVerifyId from the response data only when this value is
		// exactly "1".
		paramMap.put("isVerifyIdentity", "1");
		BoseraRet boseraRet = BoseraHttpUtil.executeMethod(paramMap);
		System.out.println("鉴权流水号："+boseraRet.getBoseraVerifyId());
		System.out.println("请求参数密文："+boseraRet.getReqParamCipherText());
		System.out.println("请求参数明文："+boseraRet.getReqParamPlainText());
		System.out.println("返回密文："+boseraRet.getRetCipherText());
		System.out.println("返回明文："+boseraRet.getRetPlainText());
	}
	
	//开户
	public static void openAcct() throws Exception {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("applyId", BoseraHttpUtil.getApplyId());
		paramMap.put("opType", "ACT001");
		paramMap.put("channelUserId", "");
		paramMap.put("idType", "0");
		paramMap.put("idNo", "110101199001010011");
		paramMap.put("name", "张三");
		paramMap.put("cardNo", "6200000000000000000");
		paramMap.put("signType", "F");
		paramMap.put("bankNo", "005");
		paramMap.put("subBankNo", "");
		paramMap.put("mobileNo", "13800000000");
		// These two values are fixed literals and are not taken from an authentication result.
		paramMap.put("boseraVerifyId", "newtest201512100000024922");
		paramMap.put("verifyCode", "558871");
		paramMap.put("other", "");
		// This map has no isVerifyIdentity key, so executeMethod never sets boseraVerifyId and the
		// first line printed shows null.
		BoseraRet boseraRet = BoseraHttpUtil.executeMethod(paramMap);
		System.out.println("鉴权流水号："+boseraRet.getBoseraVerifyId());
		System.out.println("请求参数密文："+boseraRet.getReqParamCipherText());
		System.out.println("请求参数明文："+boseraRet.getReqParamPlainText());
		System.out.println("返回密文："+boseraRet.getRetCipherText());
		System.out.println("返回明文："+boseraRet.getRetPlainText());
	}
}
