/*
 * Sends GET or form-encoded POST requests over HTTP or HTTPS and returns the response body as one
 * string, or null on any failure. The Map overloads turn the map into name/value pairs and pick
 * the HTTPS or plain variant from the URL prefix. Each list variant encodes the pairs as UTF-8,
 * opens a connection, reads every response line and joins them without line breaks. Exceptions are
 * printed and swallowed, and the connection is disconnected and the reader closed in finally.
 */
package com.bridevan.sdk.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class FDHttpUtils {

    /**
     * 获取get请求的返回结果
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return 返回结果 json格式，失败时为null
     */
    public static String httpGet(String url, List<NameValuePair> params) {

        // Pairs are percent-encoded in UTF-8 and joined with '&', e.g. a=1 and b="x y" give
        // a=1&b=x+y; with null params the query is empty but '?' is still appended.
        String query = params != null ? URLEncodedUtils.format(params, "UTF-8") : "";
        url = url + '?' + query;

        URL httpUrl = null;
        StringBuffer buf = new StringBuffer();
        String result = null;
        HttpURLConnection httpConn = null;
        BufferedReader in = null;
        InputStreamReader inr = null;
        try {
            httpUrl = new URL(url);
            httpConn = (HttpURLConnection) httpUrl
                    .openConnection();
            // getInputStream sends the request and throws for error statuses of 400 and above, so
            // an error body is never read and the result stays null.
            inr = new InputStreamReader(httpConn.getInputStream());
            in = new BufferedReader(inr);
            String inputLine;
            // readLine strips line endings, so a multi-line body comes back joined onto a single
            // line.
            while ((inputLine = in.readLine()) != null) {
                buf.append(inputLine);
            }
            result = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This cleanup runs on success and on failure; closing inr also closes the stream that
            // the BufferedReader wraps.
            if (httpConn != null) {
                httpConn.disconnect();
            }
            if (inr != null) {
                try {
                    inr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null if anything above threw, otherwise the body, which may be empty.
        return result;
    }

    /**
     * get方式请求
     *
     * @param url
     * @param params
     * @return
     */
    public static String httpGet(String url, Map<String, String> params) {
        // Pairs follow the map's own iteration order; a null map gives an empty list and so an
        // empty query.
        List<NameValuePair> listParams = new ArrayList<>();

        if (params != null) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                String value = params.get(key);
                listParams.add(new BasicNameValuePair(key, value));
            }
        }
        // Only the URL prefix is checked, and the two paths differ only in the TLS setup.
        if (isHttps(url)) {
            return httpsGet(url, listParams);
        }
        return httpGet(url, listParams);
    }

    /**
     * 获取post请求的返回结果
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return 返回结果 json格式，失败时为null
     */
    public static String httpPost(String url, List<NameValuePair> params) {

        // The body uses the same UTF-8 form encoding as a query string; null params send an empty
        // body.
        String data = "";
        if (params != null) {
            data = URLEncodedUtils.format(params, "UTF-8");
        }
        URL httpUrl = null;
        StringBuffer buf = new StringBuffer();
        String result = null;
        HttpURLConnection httpConn = null;
        DataOutputStream printout = null;
        BufferedReader in = null;
        InputStreamReader inr = null;
        try {
            httpUrl = new URL(url);
            httpConn = (HttpURLConnection) httpUrl
                    .openConnection();

            httpConn.setDoInput(true);
            // setDoOutput allows a request body; these settings must come before getOutputStream
            // opens the connection.
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");

            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Charset", "utf-8");

            printout = new DataOutputStream(httpConn.getOutputStream());
            // writeBytes keeps only the low byte of each char, which is enough because the form
            // encoding above leaves only ASCII characters.
            printout.writeBytes(data);
            printout.flush();
            // The body stream is closed before getInputStream, which then reads the status and the
            // response.
            printout.close();
            inr = new InputStreamReader(httpConn.getInputStream());
            in = new BufferedReader(inr);
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                buf.append(inputLine);
            }
            result = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
            if (inr != null) {
                try {
                    inr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * post方式请求
     *
     * @return
     */
    public static String httpPost(String url, Map<String, String> params) {
        // Same conversion as the GET overload: map entries become pairs in the map's iteration
        // order.
        List<NameValuePair> listParams = new ArrayList<>();

        if (params != null) {
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                String value = params.get(key);
                listParams.add(new BasicNameValuePair(key, value));
            }
        }
        if (isHttps(url)) {
            return httpsPost(url, listParams);
        }
        return httpPost(url, listParams);
    }

    /**
     * 获取https的get请求返回结果
     *
     * @return 返回结果，失败时为null
     */
    public static String httpsGet(String url, List<NameValuePair> params) {

        // Same query building as httpGet, so null params still leave a trailing '?'.
        String query = params != null ? URLEncodedUtils.format(params, "UTF-8") : "";
        url = url + '?' + query;

        URL httpUrl = null;
        StringBuffer buf = new StringBuffer();
        String result = null;
        HttpsURLConnection httpConn = null;
        BufferedReader in = null;
        InputStreamReader inr = null;
        try {
            httpUrl = new URL(url);
            // A TLS context initialised with null key and trust managers uses the platform
            // defaults; a new context is built on every call.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            // 从上述SSLContext对象中得到SSLSocketFactory对象
            SSLSocketFactory ssf = sslContext.getSocketFactory();

            // The cast needs an https URL; an http URL throws ClassCastException here and the
            // method returns null.
            httpConn = (HttpsURLConnection) httpUrl
                    .openConnection();

            // 设置当前实例使用的SSLSoctetFactory
            httpConn.setSSLSocketFactory(ssf);
            // As with plain GET, an error status throws here and the result stays null.
            inr = new InputStreamReader(httpConn.getInputStream());
            in = new BufferedReader(inr);
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                buf.append(inputLine);
            }
            result = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
            if (inr != null) {
                try {
                    inr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取https的post请求返回结果
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return 返回结果，失败时为null
     */
    public static String httpsPost(String url, List<NameValuePair> params) {
        // A null params list sends an empty form body.
        String data = "";
        if (params != null) {
            data = URLEncodedUtils.format(params, "UTF-8");
        }
        URL httpUrl = null;
        StringBuffer buf = new StringBuffer();
        String result = null;
        HttpsURLConnection httpConn = null;
        DataOutputStream printout = null;
        BufferedReader in = null;
        InputStreamReader inr = null;
        try {
            httpUrl = new URL(url);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            // 从上述SSLContext对象中得到SSLSocketFactory对象
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            // The socket factory is set before any request setting and before the connection is
            // opened by getOutputStream.
            httpConn = (HttpsURLConnection) httpUrl
                    .openConnection();
            // 设置当前实例使用的SSLSoctetFactory
            httpConn.setSSLSocketFactory(ssf);
            // Same POST setup as httpPost, applied after the socket factory.
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");

            httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Charset", "utf-8");

            printout = new DataOutputStream(httpConn.getOutputStream());
            // The body is ASCII after form encoding, so writing only the low byte of each char
            // loses nothing.
            printout.writeBytes(data);
            printout.flush();
            printout.close();
            inr = new InputStreamReader(httpConn.getInputStream());
            in = new BufferedReader(inr);
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                buf.append(inputLine);
            }
            result = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
            if (inr != null) {
                try {
                    inr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null if anything above threw, otherwise the lines joined without line breaks.
        return result;
    }

    /**
     * 判断是否是https
     *
     * @param url
     * @return
     */
    private static boolean isHttps(String url) {
        // A case-sensitive prefix test: a URL starting with "HTTPS" in capitals takes the plain
        // path, and a null url throws here.
        boolean isHttps = url.startsWith("https");
        Log.d("FDSDK", "The request address is " + isHttps);
        return isHttps;
    }

}
