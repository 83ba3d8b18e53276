/*
 * Sends one form-encoded POST off the UI thread and hands the response body to a single callback.
 * doPost stores the callback, replaces a null parameter map with an empty one and executes the
 * task with the URL and the map. doInBackground makes up to three attempts and stops at the first
 * 200 response whose body it reads; for login-verify URLs it also saves the response cookies to
 * preferences. onPostExecute or onCancelled then reports to the callback and clears it, so the
 * callback is notified once.
 */
package com.cs.master.http;

import android.os.AsyncTask;
import android.util.Log;

import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.utils.AppPreference;
import com.cs.master.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CSMasterAsyTask extends AsyncTask<Object, Void, String>{
	
	private static final String TAG = "task";
	/**
	 * Cap on attempts in doInBackground; a non-200 response or a caught exception each use up one
	 * attempt.
	 */
	private static final int MAX_RETRY_TIME = 3;
	/**
	 * 50,000 ms, applied only as the connect timeout.
	 */
	private static final int TIME_OUT = 50 * 1000;
	private static final int BUFFER_SIZE = 8 * 1024;
	private static final String SERVLET_POST = "POST";
	private CSMasterHttpCallBack callBack;
	/**
	 * Counts attempts across the loop and is never reset, which fits AsyncTask's
	 * one-execution-per-instance rule.
	 */
	private int retryCount;
	
	public static CSMasterAsyTask newInstance(){
		return new CSMasterAsyTask();
	}
	
	@SuppressWarnings("rawtypes")
	private static String prepareParam(Map<String, Object> paramMaps) throws UnsupportedEncodingException {
		
		StringBuffer sb = new StringBuffer();
		if(paramMaps.isEmpty()){
			return "";
		}else {
			for (String key : paramMaps.keySet()) {  
				// 表单的值按UTF-8做URL编码
				String value = URLEncoder.encode(String.valueOf(paramMaps.get(key)), "UTF-8");
				if (sb.length() < 1) {  
					sb.append(key).append("=").append(value);  
				} else {  
					sb.append("&").append(key).append("=").append(value);  
				}  
			}
			return sb.toString();
		}
		
	}
	
	/**
	 * Only for URLs starting with URL_LOGIN_VERIFY, every cookie in the store is written as
	 * name=value followed by ';', e.g. "a=1;b=2;", and saved under "login_verify". Other URLs
	 * write nothing, and a login URL with no cookies saves an empty string.
	 */
	private void responseUpdateCookieHttpURL(CookieStore cookieStore, String url) {
		//cookies
    	List<HttpCookie> cookies = cookieStore.getCookies();
    	StringBuffer cookiesBuffer = null;
    	if(url.startsWith(CSMasterHttp.URL_LOGIN_VERIFY)){
    		if(cookiesBuffer==null)cookiesBuffer = new StringBuffer();
    		for (HttpCookie cookie :cookies) {
    			cookiesBuffer.append(cookie.getName()+"="+cookie.getValue()+";");
    		}
    	}
    	
    	if(cookiesBuffer!=null){
    		AppPreference.instance().putString("login_verify", cookiesBuffer.toString());
    	}
	}
	
	// No request cookies are set.
	private void setCookie(HttpURLConnection conn) {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(Object... params) {
		String result = null;
		// Exits once a body has been read or after three attempts; cancellation is checked at the
		// start of each attempt.
		while (result == null && retryCount < MAX_RETRY_TIME) {

			if (this.isCancelled()) {
				result = null;
				break;
			}

			HttpURLConnection conn = null;
			try {
				// 设置支持cookie
				CookieManager manager = new CookieManager();
				manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
				CookieHandler.setDefault(manager);

				// params[0] is the URL string and params[1] the parameter map, in the order doPost
				// passes them to execute.
				URL url = new URL((String) params[0]);
				conn = (HttpURLConnection) url
						.openConnection();

				setCookie(conn);
				conn.setConnectTimeout(TIME_OUT);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod(SERVLET_POST);
				conn.setInstanceFollowRedirects(true);
				conn.setRequestProperty("Charset", "UTF-8");
				conn.connect();
				String postParam = prepareParam((HashMap<String, Object>) params[1]);
				LogUtil.e("response","请求参数："+postParam);
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				dos.write(postParam.getBytes("UTF-8"));
				dos.flush();
				dos.close(); // flush and close
				// Reading the response code completes the exchange; any other code leaves result
				// null, so the loop retries.
				if (conn.getResponseCode() == 200) {
					
					responseUpdateCookieHttpURL(manager.getCookieStore(),(String) params[0]);
					
					byte[] resultBytes = readStream(conn.getInputStream());
					result = new String(resultBytes, "UTF-8");
					
				} else {
					Log.e("libMaster", "Post方式请求失败");
				}

			} catch (ProtocolException e) {
				Log.e("libMaster", "CSMasterAsyTask-ProtocolException");
				result = null;
			} catch (IOException e) {
				Log.e("libMaster", "CSMasterAsyTask-IOException");
			}
			catch (Exception e) {
				result = null;
				Log.e("libMaster", "CSMasterAsyTask-Exception" + e.toString());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Also incremented after a success, but the loop then exits because result is
			// non-null.
			retryCount++;
		}

		return result;
	}
	
	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, and closes the input even if a
	 * read throws.
	 */
	private static byte[] readStream(InputStream in) throws IOException {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		byte[] data = bos.toByteArray();
		bos.close();
		return data;
	}
	
	@SuppressWarnings("unchecked")
	public void doPost(final String url, Map<String, Object> params, CSMasterHttpCallBack callBack){
		this.callBack = callBack;
		Map<String, Object> realParams;
		if(params==null){
			realParams = new HashMap<String, Object>();
		}else{
			realParams = params;
		}
		
		LogUtil.e("libMaster","请求URL:"+url);
		
		execute(url, realParams);
		
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(callBack!=null){
			Log.e("libMaster","网络请求:onCancelled()");
			callBack.onCancel();
			callBack = null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// A null result after all attempts is reported through onCancel, so callers see failure
		// and cancellation the same way.
		if(callBack==null||isCancelled()){
			return;
		}
		
		LogUtil.e("libMaster","Execute："+result);
		LogUtil.i("Execute："+result);
		if(result!=null){
			callBack.onResponse(result);
		}else{
			callBack.onCancel();
		}
		callBack = null;
	}
}
