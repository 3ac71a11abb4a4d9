/*
 * Opens a POST connection that sends a UTF-8 form-encoded body and reads the whole reply back as
 * text. getUrlConnection builds and configures the connection but does no network I/O yet.
 * SendData gets that connection, writes the body and reads the reply. It returns null on any
 * failure.
 */
package com.sylemex.module.popup;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class URLConn {
    /**
     * 15000 milliseconds, which is 15 seconds; callers can pass it as the timeout argument.
     */
    public static final int CONNECT_TIMEOUT = 15000;

    /**
     * Returns a configured connection, or null if parsing the URL or setting options throws. The
     * timeout is used for both connecting and reading.
     */
    public static HttpURLConnection getUrlConnection(String cgi_url, int timeout) {
        HttpURLConnection conn = null;
        // set when a checked exception was caught; the connection is then not handed out
        boolean failed = false;
        try {
            URL url = new URL(cgi_url);
            conn = (HttpURLConnection) url.openConnection();
            // Output must be enabled before SendData can call getOutputStream to write the request
            // body.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            conn.setRequestProperty("Content-Language", "utf-8");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e("test", "잘못된 URL정보 입니다.");
            failed = true;
        } catch (ProtocolException e) {
            e.printStackTrace();
            Log.e("test", "커넥션 옵션 설정실패.");
            failed = true;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("test", cgi_url + "으로 커넥션을 생성할 수 없습니다.");
            failed = true;
        } finally {
            if (conn == null) {
                Log.e("test", "url openconnection failed.");
                return null;
            } else {
                Log.i("test", "url openconnection success.");
            }
        }
        // For example, a ProtocolException from setRequestMethod leaves conn non-null but
        // configured only part way, so it is not returned.
        if (failed) {
            return null;
        }
        Log.i("test", "정상적으로 커넥션을 생성하였습니다.");
        return conn;
    }

    // cgi형태와 post 파라미터 를 받아서 데이터를 전송후 결과 text를 리턴.
    public static String SendData(String cgi_url, String postParam, int timeout) {
        String result = null;
        StringBuffer buffer = null;
        HttpURLConnection conn = getUrlConnection(cgi_url, timeout);
        boolean sending = false;
        boolean recving = false;
        if (conn == null) return result;
        if (cgi_url == null) {
            Log.e("test", "url 매개변수가 null입니다.");
            return result;
        }
        if (postParam == null) {
            Log.e("test", "param 매개변수가 null입니다.");
            return result;
        }
        byte[] bytes = null;
        try {
            bytes = postParam.getBytes("UTF8");
            // The length counts bytes, not characters: "a=가" is 3 characters but 5 UTF-8 bytes.
            conn.setRequestProperty("Content-Length", Integer.toString(bytes.length));
            Log.i("test", "url : " + cgi_url + " 전송데이터 : " + postParam);

            // getOutputStream connects and sends the headers, so every request property must be
            // set before this line.
            OutputStream outs = conn.getOutputStream();
            outs.write(bytes);
            outs.close();
            sending = true;

            Log.i("test", "전송완료!");

            buffer = new StringBuffer();
            // InputStreamReader here uses the platform default charset. getInputStream throws for
            // HTTP error statuses, so those also end in the catch and give a null result.
            BufferedReader bin = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String temp = null;

            // readLine drops line terminators, so a reply "ok\nyes" is returned as "okyes".
            while ((temp = bin.readLine()) != null) {
                buffer.append(temp);
            }
            bin.close();

            Log.i("test", "respone code : " + conn.getResponseCode());

            conn.disconnect();

            Log.i("test", "수신크기 :" + buffer.length());
            recving = true;
            result = buffer.toString();
            Log.i("test", "수신데이터 :" + buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            conn.disconnect();
            result = null;
        }
        // The flags only choose which failure message to log; result is already decided above.
        if ((recving == false) && (sending == false)) {
            Log.e("test", "송/수신 실패.");
        } else if (recving == false) {
            Log.e("test", "수신 실패.");
        } else if (sending == false) {
            Log.e("test", "송신 실패.");
        }
        return result;
    }
}
