/*
 * Builds GET URLs for the forum service dispatcher, each carrying a JSON request with a service
 * name, a method name, a parameters array and an empty token. getUrl builds that text with
 * getRequestObjParams, URL-encodes it as the requestObj value, then appends a fixed client_id and
 * an MD5 signature of the raw text plus CLIENT_SECRET. postAddThreads and getAddFeedback build a
 * keyed parameter object by hand, pass it through getParam and getRequestObjParams2, and encode in
 * GBK instead of UTF-8.
 */
package com.jz.daily.http;

import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.MD5Util;
import com.jz.daily.util.MLog;
import com.jz.daily.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class RequestUrlUtils {
    //serviceDispatcher.do  
	public static final String TAG_RQ_FID="fid";
	public static final String TAG_RQ_TYPEID="typeId";
	public static final String TAG_RQ_DOMAINID="domainId";
	public static final String TAG_RQ_USERID="userId";
	public static final String TAG_RQ_NICKNAME="nickName";
	public static final String TAG_RQ_SUBJECT="subject";
	public static final String TAG_RQ_IP="ip";
	
	public static final String TAG_RQ_CONTENT="content";
	public static final String TAG_RQ_SOURCE="source";
	public static final String TAG_RQ_MOBILE="mobile";
	public static final String TAG_RQ_INFO="info";
	/**
	 * Follows every value or key/value pair, and builders cut exactly its length from the end to
	 * drop the last one.
	 */
	public static final String SEPARATOR=",";
	
	public static final String TAG_RQ_TID="tid";
	public static final String TAG_RQ_FDCONTENT="fdContent";
	public static final String TAG_RQ_SATISFACTION="satisfaction";
	public static final String TAG_RQ_DATELINE="dateline";
	
	/**
	 * Only the service key lacks a leading comma, because it is written first, right after the
	 * opening brace; the method and token keys always follow an earlier member.
	 */
	public static final String TAG_SERVICE_NAME = "\"serviceName\":";
	public static final String TAG_METHOD_NAME = ",\"methodName\":";
	public static final String TAG_TOKEN_NAME = ",\"token\":";
	/**
	 * MessageFormat templates whose {0} takes the value; the leading ampersand lets them be
	 * appended straight after the requestObj pair.
	 */
	public static final String TAG_CLIENT_ID_NAME = "&client_id={0}";
	public static final String TAG_SIGNATURE_NAME= "&signature={0}";
	
	
	public static final String CLIENT_SECRET  = "YOUR_CLIENT_SECRET";
	
	
	/**
	 * Integers and strings are quoted, booleans are written bare, and any other type or null is
	 * skipped silently. Example: ("threadsService", "getTypes", 3, "a", true) gives
	 * {"serviceName":"threadsService","methodName":"getTypes","parameters":["3","a",true],"token":""}.
	 */
	public static String getRequestObjParams(String serviceName,String  methodName,Object...params){
		
		StringBuffer requestObjBuffer = new StringBuffer();
		requestObjBuffer.append("{");
		//serviceName
		if(CheckUtils.isNoEmptyStr(serviceName)){
			requestObjBuffer.append(TAG_SERVICE_NAME+getESC(serviceName));
		}
		//methodName
		if(CheckUtils.isNoEmptyStr(methodName)){
			requestObjBuffer.append(TAG_METHOD_NAME+getESC(methodName));
		}
	    // parameters
		if(params!=null&&params.length>0){
			StringBuffer paramsBuffer = new StringBuffer();
			for (Object object : params) {
				if (object instanceof Integer) {
					paramsBuffer.append(getESC((Integer)object) + "" + SEPARATOR);
				} else if (object instanceof String) {
					paramsBuffer.append(getESC((String)object) + "" + SEPARATOR);

				} else if (object instanceof Boolean) {
					paramsBuffer.append(object + "" + SEPARATOR);
				}

			}
			String temp=paramsBuffer.toString();
			// If params were given but none had a supported type, temp is empty and no parameters
			// member is written, unlike the no-params branch, which writes an empty array.
			if(CheckUtils.isNoEmptyStr(temp)){
				requestObjBuffer.append(getParam(temp.substring(0, temp.length()-1)));
			}
		
		}else{
			requestObjBuffer.append(getParam(""));
		}
		
		
		requestObjBuffer.append(TAG_TOKEN_NAME+getESC(""));
		requestObjBuffer.append("}");
		String rs = requestObjBuffer.toString();
		MLog.s("requestObjParamsStr=="+rs);
		return rs;
		
	}
	
	/**
	 * Unlike getRequestObjParams, params is appended verbatim, so callers must pass a complete
	 * fragment that starts with a comma, as getParam returns.
	 */
	public static String getRequestObjParams2(String serviceName,String  methodName,String params){
		
		StringBuffer requestObjBuffer = new StringBuffer();
		requestObjBuffer.append("{");
		//serviceName
		if(CheckUtils.isNoEmptyStr(serviceName)){
			requestObjBuffer.append(TAG_SERVICE_NAME+getESC(serviceName));
		}
		//methodName
		if(CheckUtils.isNoEmptyStr(methodName)){
			requestObjBuffer.append(TAG_METHOD_NAME+getESC(methodName));
		}
	    // parameters
		if(params!=null&&params.length()>0){
			requestObjBuffer.append(params);
		}
		
		requestObjBuffer.append(TAG_TOKEN_NAME+getESC(""));
		requestObjBuffer.append("}");
		String rs = requestObjBuffer.toString();
		MLog.s("请求参数:"+rs);
		return rs;
		
	}
	public static String getRequestObj(String str){
	    return  getRequestObj(str,"utf-8"); 
	}
	/**
	 * If the charset is unsupported, the stack trace is printed and the unencoded text is sent
	 * after the requestObj= prefix.
	 */
	public static String getRequestObj(String str,String code){
		String rs = str;
		try {
		      rs = URLEncoder.encode(str,code); 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		rs = "requestObj="+rs;
		MLog.s("getRequestObj:"+rs);
		return rs;
		
	}
	
	/**
	 * Expects an already comma-joined value list; the leading comma lets the member follow
	 * methodName.
	 */
	public static String getParam(String Str){
		String rs = ",\"parameters\":["+Str +"]";
		MLog.s("getParam=="+rs);
		return rs;
		
	}
	
	public static String getESC(String str){
		
		return "\""+str+"\"";
	}
	/**
	 * Numbers become JSON strings, so 3 becomes "3".
	 */
	public static String getESC(int value){
		
		return "\""+value+"\"";
	}
	
	public static String getClient(){
		String rs = MessageFormat.format(TAG_CLIENT_ID_NAME, "ANDROID_APP");
		MLog.s("getClient=="+rs);
		return rs;
	}
	
	
	/**
	 * The secret is appended to the unencoded JSON, the result is hashed as GBK bytes, and the
	 * digest fills &signature={0}. The signature therefore does not depend on the charset that
	 * getRequestObj later uses.
	 */
	public static String getSignature(String str){
		
		String token = str;
		token+=CLIENT_SECRET;
		MLog.s("签名原文:"+str);
		String rs = null;
		try {
			rs = MessageFormat.format(TAG_SIGNATURE_NAME, MD5Util.getMD5(token.getBytes("GBK")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MLog.s("获取签名:"+rs);
		return rs;
	}
    
	/**
	 * These helpers only fix the service and method names for getUrl, and their varargs become the
	 * parameters array in order.
	 */
	public static String getForumStructByUpdateTime(Object...objects){
		return getUrl("forumService","getForumStructByUpdateTime",objects);
	}

	public static String getChildForumByUpdateTime(Object...objects){
		return getUrl("forumService","getChildForumByUpdateTime",objects);
	}

	public static String getThreadsListByForum(Object...objects){
		return getUrl("threadsService","getThreadsListByForum",objects);
	}

	public static String getThreadsListByMoblie(Object...objects){
		return getUrl("threadsService","getThreadsListByMoblie",objects);
	}

	public static  String getThreadsContentsByTid(Object...objects){
		return getUrl("threadsService","getThreadsContentsByTidForMobile",objects);
		
	}
	
	public static  String getRecentThreadsForMobile(Object...objects){
		return getUrl("threadsService","getRecentThreadsForMobile",objects);
		
	}

	public static  String getRecentAnswersForMobile(Object...objects){
		return getUrl("answerService","getRecentAnswersForMobile",objects);
	}
	
	public static String getMyThreadsContentsByTidForMobile(Object...objects){
		return getUrl("threadsService","getMyThreadsContentsByTidForMobile",objects);
	}

	public static String getDomains(Object...objects){
		return getUrl("threadsService","getDomains",objects);
	}
	
	public static String getTypes(Object...objects){
		return getUrl("threadsService","getTypes",objects);
	}
	
	/**
	 * The query order is requestObj, then client_id, then signature, and the signature covers
	 * requestObjParamsStr before encoding.
	 */
	public static String getUrl(String serviceName,String methodName,Object...objects){
		
		String requestObjParamsStr =getRequestObjParams(serviceName,methodName,objects);
		String requestObj =  getRequestObj(requestObjParamsStr);
		String client_id  =  getClient();
		String signature  = getSignature(requestObjParamsStr);
		String result = "http://api.board.example:9090/dfbbs/serviceDispatcher.do?"+requestObj+client_id+signature;
		MLog.s("问请求URL:"+result);
		return result;
	}
	
	
	/**
	 * Yields one "key":"value", member with a trailing separator. getAddFeedback(String,String)
	 * below does the same.
	 */
	public static String getKeyValue(String key,String Value){
		
		return getESC(key)+":"+getESC(Value)+",";
	}
	
	public static String getAddFeedback(String key,String Value){
		
		return getESC(key)+":"+getESC(Value)+",";
	}
	
	/**
	 * Needs at least 13 arguments: fid, typeId, domainId, userId, nickName, subject, ip, content,
	 * source, mobile, two info parts, then a File or null. Fewer throw
	 * ArrayIndexOutOfBoundsException, and a non-File at index 12 throws ClassCastException. It
	 * returns HttpClient.UploadMorePic's result.
	 */
	public static  String postAddThreads(Object... objects) {

		StringBuffer buffer = new StringBuffer();
		buffer.append(getKeyValue(TAG_RQ_FID, ""+objects[0]));
		buffer.append(getKeyValue(TAG_RQ_TYPEID, ""+objects[1]));
		buffer.append(getKeyValue(TAG_RQ_DOMAINID, ""+objects[2]));

		buffer.append(getKeyValue(TAG_RQ_USERID, ""+objects[3]));
		buffer.append(getKeyValue(TAG_RQ_NICKNAME, StringUtils.toGBK(""+objects[4])));
		buffer.append(getKeyValue(TAG_RQ_SUBJECT, StringUtils.toGBK(""+objects[5])));

		buffer.append(getKeyValue(TAG_RQ_IP, ""+objects[6]));
		buffer.append(getKeyValue(TAG_RQ_CONTENT, StringUtils.toGBK(""+objects[7])));
		buffer.append(getKeyValue(TAG_RQ_SOURCE, ""+objects[8]));
		buffer.append(getKeyValue(TAG_RQ_MOBILE, ""+objects[9]));

		buffer.append(getKeyValue(TAG_RQ_INFO, StringUtils.toGBK(""+objects[10])+"|"+objects[11]));
		
		String temp=buffer.toString();
		//去掉末尾的分隔符
		
		temp=temp.substring(0, temp.length()-SEPARATOR.length());
		// The parameters array holds two elements: the keyed object and an empty array.
		temp="{"+temp+"},[]";
		
		MLog.s(temp);
		
		String parameters = RequestUrlUtils.getParam(temp);
	    String requestObjParamsStr = RequestUrlUtils
					.getRequestObjParams2("threadsService",
							"addThreads", parameters);

	    //======签名
		String signature  = getSignature(requestObjParamsStr);
		String requestObj =  getRequestObj(requestObjParamsStr,"GBK");
		String client_id  =  getClient();
		String url = "http://api.board.example:9090/dfbbs/serviceDispatcher.do?"+requestObj+client_id+signature;

		MLog.s("请求地址："+url);
		
		File file = (File)objects[12];
		Map<String, File> files = new HashMap<String, File>();
		// The image part is named img and is left out when no file is given.
		if(file!=null){
			files.put("img", file);
		}
		return HttpClient.UploadMorePic(url, null,files);

	}
	
/**
 * Same flow as postAddThreads for addFeedback, taking 11 arguments that end in the two info parts.
 * It only returns the signed URL and sends nothing.
 */
public static String getAddFeedback( Object... objects) {
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(getKeyValue(TAG_RQ_FID, ""+objects[0]));
		buffer.append(getKeyValue(TAG_RQ_TID, ""+objects[1]));
		buffer.append(getKeyValue(TAG_RQ_IP, ""+objects[2]));
		
		buffer.append(getKeyValue(TAG_RQ_USERID, ""+objects[3]));
		buffer.append(getKeyValue(TAG_RQ_NICKNAME, StringUtils.toGBK(""+objects[4])));
		buffer.append(getKeyValue(TAG_RQ_FDCONTENT, StringUtils.toGBK(""+objects[5])));
		
		buffer.append(getKeyValue(TAG_RQ_SATISFACTION, ""+objects[6]));
		buffer.append(getKeyValue(TAG_RQ_DATELINE, StringUtils.toGBK(""+objects[7])));
		
		buffer.append(getKeyValue(TAG_RQ_MOBILE, ""+objects[8]));
		
		
		buffer.append(getKeyValue(TAG_RQ_INFO, StringUtils.toGBK(""+objects[9])+"|"+objects[10]));
		
		String temp=buffer.toString();
		//去掉末尾的分隔符
		
		temp=temp.substring(0, temp.length()-SEPARATOR.length());
		temp="{"+temp+"},[]";
		
		MLog.s(temp);

		String parameters = RequestUrlUtils.getParam(temp);
	    String requestObjParamsStr = RequestUrlUtils
					.getRequestObjParams2("threadsService",
							"addFeedback", parameters);
		
		
	
		String signature  = getSignature(requestObjParamsStr);
		String requestObj =  getRequestObj(requestObjParamsStr,"GBK");
		String client_id  =  getClient();
		String url = "http://api.board.example:9090/dfbbs/serviceDispatcher.do?"+requestObj+client_id+signature;
		MLog.s("请求地址:"+url);
		return url;

	}
}
