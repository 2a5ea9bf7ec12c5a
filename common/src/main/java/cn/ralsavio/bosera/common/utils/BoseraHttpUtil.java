/*
 * Signs a parameter map's JSON with the channel private key and encrypts it with the service
 * public key. It then either returns those pieces unsent, when the map carries a url, or posts
 * them as form fields and decrypts the Base64 respdata with the channel private key. Key file
 * paths and the channel code come from BoseraUtil.getPropertyValue. deciphering repeats only the
 * decryption step, and getApplyId builds request ids.
 */
package cn.ralsavio.bosera.common.utils;

import cn.ralsavio.bosera.common.model.BoseraRet;

import java.security.Security;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;

/**
 * 博士HTTP调用
 * 使用渠道私钥对请求数据签名，使用博士公钥加密请求数据后BASE64编码；
 * 返回数据BASE64解码后使用渠道私钥解密。
 */
public class BoseraHttpUtil {

	/**
	 * 执行请求
	 * @throws Exception
	 */
    public static BoseraRet executeMethod(Map<String, Object> paramMap)
            throws Exception {
    	BoseraRet boseraRet = new BoseraRet();
    	String reqJson = BoseraUtil.mapToJSON(paramMap);
        
        String thirdChannelPriKeyFilePath = BoseraUtil.getPropertyValue("thirdchannelPriKey");
		String boshiPubKeyFilePath = BoseraUtil.getPropertyValue("boshiPubKey");
        String channelcode=BoseraUtil.getPropertyValue("channelcode");  //渠道商编号
        
		// Runs on every call; Security.addProvider returns -1 and changes nothing if a provider
		// with that name is already installed.
		Security.addProvider(new BouncyCastleProvider());
		String thirdChannelPrivateKey =BoseraUtil.getKeyFromFile(thirdChannelPriKeyFilePath);
		String boshiPublicKey =BoseraUtil.getKeyFromFile(boshiPubKeyFilePath);
        
		// The signature covers the UTF-8 plaintext JSON, not the ciphertext, so it can be checked
		// only against the decrypted JSON.
		String sign = BoseraUtil.sign(reqJson.getBytes("utf-8"), thirdChannelPrivateKey);
		
		String encryptedReqData = BoseraUtil.encryptBASE64(BoseraUtil.encryptByPublicKey(reqJson.getBytes("utf-8"),  boshiPublicKey)) ;
			
        // With alwaysClose set to true, the connection is closed on release, so each call opens a
        // new one.
        HttpClient httpClient = new HttpClient(new SimpleHttpConnectionManager(true));
        String url = (String)paramMap.get("url");
        // Only a null or empty url leads to sending to boseraActionUrl. Any other value is never
        // contacted and only makes the method return channelCode, reqData and sign.
        if(url==null || "".equals(url)){
        	url = BoseraUtil.getPropertyValue("boseraActionUrl");
        }else{
        	// 指定了url时只返回签名和密文，不发送请求
        	boseraRet.setChannelCode(channelcode);
        	boseraRet.setReqData(encryptedReqData);
        	boseraRet.setSign(sign);
        	return boseraRet;
        }
        PostMethod postMethod = new PostMethod(url);
        NameValuePair[] data = { new NameValuePair("channelcode",channelcode), new NameValuePair("reqdata", encryptedReqData), new NameValuePair("sign", sign)};
        postMethod.setRequestBody(data);
        try {
        int statusCode = httpClient.executeMethod(postMethod);

        String responseText = new String(postMethod.getResponseBodyAsString().getBytes("utf-8"));
        // On any status other than 200, the method returns a BoseraRet with every field null and
        // raises no exception.
        if (statusCode == HttpStatus.SC_OK) {
            Map<String, Object> map = BoseraUtil.jsonToMap(responseText);
            String respData = (String) map.get("respdata");
            String retPlainText = new String(BoseraUtil.decryptByPrivateKey(BoseraUtil.decryptBASE64(respData), thirdChannelPrivateKey),"UTF-8");
            
            Map<String, Object> dataMap = BoseraUtil.jsonToMap(retPlainText);
            String isVerifyIdentity = (String)paramMap.get("isVerifyIdentity");
            if(dataMap.containsKey("data")){
            	// This cast assumes jsonToMap keeps nested objects as org.json JSONObject
            	// instances.
            	JSONObject jsonObj = (JSONObject) dataMap.get("data");
            	if("1".equals(isVerifyIdentity) && jsonObj.has("boseraVerifyId")){
            		boseraRet.setBoseraVerifyId((String)jsonObj.get("boseraVerifyId"));
            	}
            }
            boseraRet.setReqParamCipherText(encryptedReqData);
            boseraRet.setReqParamPlainText(reqJson);
        	boseraRet.setRetCipherText(respData);
        	boseraRet.setRetPlainText(retPlainText);
        }
        } finally {
        	// Runs even when decryption or parsing throws, so the connection is always released.
        	postMethod.releaseConnection();
        }
        return boseraRet;
    }

    
    
  //返回解密
  	public static String deciphering(String respData) throws Exception {
  		
  		 String thirdChannelPriKeyFilePath = BoseraUtil.getPropertyValue("thirdchannelPriKey");
  		 String thirdChannelPrivateKey =BoseraUtil.getKeyFromFile(thirdChannelPriKeyFilePath);
  		 // Does the same decryption as the response step in executeMethod and reads the key file
  		 // again on each call.
  		 String retPlainText = new String(BoseraUtil.decryptByPrivateKey(BoseraUtil.decryptBASE64(respData), thirdChannelPrivateKey),"UTF-8");
  		return retPlainText;
  	}

  	public static String getApplyId() throws Exception {
  		String channelCode=BoseraUtil.getPropertyValue("channelcode");  //渠道商编号
  		// A null channelcode becomes empty, so the id is then just the UUID.
  		if(channelCode==null){
        	channelCode="";
        }
  		// A UUID string has 36 characters including four dashes, so removing them leaves 32 hex
  		// digits after the channel code.
  		return channelCode+UUID.randomUUID().toString().replaceAll("-", "");
  	}
    
}
