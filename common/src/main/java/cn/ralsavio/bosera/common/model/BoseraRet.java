/*
 * Data holder returned by BoseraHttpUtil.executeMethod, which fills one of two groups of fields
 * depending on whether the caller gave a url. Each field starts null and stays null unless that
 * path sets it.
 */
package cn.ralsavio.bosera.common.model;

/**
 * 博士调用返回
 *
 */
public class BoseraRet {
	/**
	 * These four texts are set together, and only after a posted request returns HTTP 200.
	 */
	private String reqParamCipherText; //参数密文
	private String reqParamPlainText; //参数明文
	
    private String retCipherText;//返回报文密文
    private String retPlainText;//返回报文明文
    
    /**
     * Set only when the caller passed isVerifyIdentity "1" and the decrypted data object carries
     * boseraVerifyId.
     */
    private String boseraVerifyId;//鉴权流水号
	
	/**
	 * These three are filled only on the path where a url was given and nothing is sent.
	 */
	private String channelCode; //博士提供的商户号
    private String reqData;//请求报文
    private String sign;//报文签名

	public String getReqParamCipherText() {
		return reqParamCipherText;
	}

	public void setReqParamCipherText(String reqParamCipherText) {
		this.reqParamCipherText = reqParamCipherText;
	}

	public String getReqParamPlainText() {
		return reqParamPlainText;
	}

	public void setReqParamPlainText(String reqParamPlainText) {
		this.reqParamPlainText = reqParamPlainText;
	}

	public String getRetCipherText() {
		return retCipherText;
	}

	public void setRetCipherText(String retCipherText) {
		this.retCipherText = retCipherText;
	}

	public String getRetPlainText() {
		return retPlainText;
	}

	public void setRetPlainText(String retPlainText) {
		this.retPlainText = retPlainText;
	}

	public String getBoseraVerifyId() {
		return boseraVerifyId;
	}

	public void setBoseraVerifyId(String boseraVerifyId) {
		this.boseraVerifyId = boseraVerifyId;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelcode) {
		this.channelCode = channelcode;
	}

	public String getReqData() {
		return reqData;
	}

	public void setReqData(String reqdata) {
		this.reqData = reqdata;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public String toString() {
		// Fields that are unset print as null through string concatenation.
		return "RetParamVO [boseraVerifyId=" + boseraVerifyId
				+ ", channelCode=" + channelCode + ", reqParamCipherText="
				+ reqParamCipherText + ", reqParamPlainText="
				+ reqParamPlainText + ", reqData=" + reqData
				+ ", retCipherText=" + retCipherText + ", retPlainText="
				+ retPlainText + ", sign=" + sign + "]";
	}

	
}
