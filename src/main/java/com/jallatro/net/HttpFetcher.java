/*
 * Performs one blocking HTTP GET for the URL given at construction and returns the body as UTF-8
 * text, or null on any failure. fetch checks the scheme, gets a configured connection from
 * openConnection, reads the whole body when the status is 200, and always disconnects. When
 * useProxy is set, openConnection sends the request to a fixed proxy address instead. It then
 * records the target's host, port and path in the public proxy fields, which each call overwrites.
 */
package com.jallatro.net;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpFetcher {
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    public final int timeoutMillis = 15000;
    private String url;
    Context context;
    private HttpURLConnection connection;
    private boolean aborted = false;
    private boolean useProxy;
    public String proxyHost = "";
    public String proxyPort = "80";
    public String proxyPath = "";
    Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");

    public HttpFetcher(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    /**
     * 代理请求必须将真实的Host放到Head之中
     */
    private HttpURLConnection openConnection(String strUrl) {
        HttpURLConnection con = null;
        try {
            URL url = new URL(strUrl);
            if (useProxy) {
                // After the scheme is stripped, a remainder of host:8080/a/b gives portPos 4 and
                // pathPos 9, so proxyHost is host, proxyPort 8080 and proxyPath a/b. Without a
                // colon the port keeps its previous value, initially 80. A remainder with no /
                // throws inside substring, and the method returns null.
                if (strUrl.startsWith("http://")) {
                    strUrl = strUrl.substring(7);
                }
                boolean findPort = strUrl.indexOf(":") >= 0;
                if (findPort) {
                    int portPos = strUrl.indexOf(":");
                    int pathPos = strUrl.indexOf("/");
                    proxyHost = strUrl.substring(0, portPos);
                    proxyPort = strUrl.substring(portPos + 1, pathPos);
                    proxyPath = strUrl.substring(pathPos + 1);
                } else {
                    int pathPos = strUrl.indexOf("/");
                    proxyHost = strUrl.substring(0, pathPos);
                    proxyPath = strUrl.substring(pathPos + 1);
                }
                String proxyUrl = "http://10.0.0.172:80/" + proxyPath;
                url = new URL(proxyUrl);
            }

            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(timeoutMillis);
            con.setReadTimeout(timeoutMillis);
            con.setRequestMethod("GET");
            con.setRequestProperty("Accept", "text/xml");
            con.setRequestProperty("Accept-Language", "zh-CN");
            con.setRequestProperty("Charset", "UTF-8");
            if (useProxy) {
                con.setRequestProperty("X-Online-Host", proxyHost + ":" + proxyPort);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a malformed URL, yields null rather than an exception.
            con = null;
        }
        return con;
    }

    public final String fetch() {
        String result = null;
        // Only plain http URLs are fetched, compared case-insensitively; any other scheme returns
        // null without opening a connection.
        if (url.toLowerCase().startsWith("http://")) {
            connection = openConnection(url);
            try {
                // A non-200 status leaves result null; a null connection throws here, is caught
                // below, and also leaves result null.
                if (connection.getResponseCode() == 200) {
                    if (!aborted) {
                        InputStream is = connection.getInputStream();
                        ByteArrayOutputStream body = new ByteArrayOutputStream(500);
                        byte[] buffer = new byte[1024];
                        int length = 0;
                        // read returns -1 at end of stream, which ends the loop; the whole body is
                        // held in memory before it is decoded.
                        while ((length = is.read(buffer)) > 0) {
                            body.write(buffer, 0, length);
                        }
                        is.close();
                        result = body.toString("UTF-8");
                        Log.i("Connect_response", result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return result;
    }
}
