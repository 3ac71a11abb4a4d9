/*
 * Fetches a small text reply from a server with an HTTP GET. SendData gets a configured connection
 * from getUrlConnection and asks for its input stream, which performs the request. It then joins
 * the reply lines into one string. Failures are logged through LOG and yield null.
 */
package com.sylemex.module.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class UpdateURLConn {
    private final static String TAG = "URLConn";

    public static final int CONNECT_TIMEOUT = 15000;
    // 서버와 HTTP커넥션을 생성
    public static HttpURLConnection getUrlConnection(String host, int timeOut) {
        URL url;
        HttpURLConnection urlc = null;

        try {
            url = new URL(host);
            urlc = (HttpURLConnection) url.openConnection();
            urlc.setAllowUserInteraction(false);
            urlc.setUseCaches(false);
            // GET with output left disabled; no body is written, so the form Content-Type header
            // describes an empty request.
            urlc.setRequestMethod("GET");
            urlc.setConnectTimeout(timeOut);
            urlc.setReadTimeout(timeOut);
            urlc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            urlc.setRequestProperty("Content-Language","utf-8");

        } catch (MalformedURLException mue) {
            LOG.e(TAG, "잘못된 URL정보 입니다.");
            return null;
        } catch (ProtocolException pe) {
            LOG.e(TAG, "커넥션 옵션 설정실패.");
            return null;
        } catch (IOException e) {
            LOG.e(TAG, host +"으로 커넥션을 생성할 수 없습니다.");
            return null;
        } finally {
            // Runs on every path; it returns null when openConnection never produced an object and
            // otherwise only logs, so the try or catch result stands.
            if (urlc == null) {
                LOG.e(TAG, "url openconnection failed.");
                return null;
            } else {
                LOG.d(TAG, "url openconnection success.");
            }
        }

        LOG.d(TAG, "정상적으로 커넥션을 생성하였습니다.");
        return urlc;
    }

    // -----------------------------------------------------------------------------------
    // SendData(String url, String param, int timeOut)
    //
    // 지정한 서버에 접속하여 결과를 반환
    //
    // 전제조건: 응답의 크기는 매우 적어야 함.
    // (응답크기가 큰 경우 메모리 부족 현상이 발생할 수 있음)
    //
    // args: String url - 접속할 서버의 주소, url인코딩 되어야 함
    // -----------------------------------------------------------------------------------
    public static String SendData(String url, String param, int timeOut) {
        HttpURLConnection urlc = null;
        String recvBuffer = null;

        boolean send = false;
        boolean recv = false;

        urlc = getUrlConnection(url, timeOut);

        if(urlc == null)
            return null;
        else if(url == null) {
            LOG.e(TAG, "url 매개변수가 null입니다.");
            return null;
        } else if(param == null) {
            LOG.e(TAG, "param 매개변수가 null입니다.");
            return null;
        }

        try {
            // 콘텐츠의 길이를 지정
            urlc.setRequestProperty("Content-Length", "0");

            // Set before any network I/O, so any later failure is reported as a receive failure.
            send = true;
            LOG.d(TAG, "전송완료!");

            // 결과를 받음
            StringBuffer result = new StringBuffer();
            String line = null;

            // Asking for the input stream is what connects and sends the GET; status codes of 400
            // and up throw here.
            BufferedReader input = new BufferedReader(new InputStreamReader(
                    urlc.getInputStream()));
            while ((line = input.readLine()) != null) {
                // Line terminators are dropped, so the lines are joined without a separator.
                result.append(line);

                LOG.d(TAG, "수신데이터 :" + line);
            }
            input.close();

            LOG.d(TAG, "respone code : " + urlc.getResponseCode());

            urlc.disconnect();
            // Cleared so the catch block skips disconnect for a connection that has already been
            // released.
            urlc = null;

            LOG.d(TAG, "수신완료 :" + result.length());

            recv = true;

            // Assigned only after a full read, so any exception leaves it null for the return
            // below.
            recvBuffer = result.toString();
        }
        catch (Exception ex) {
            if (urlc != null) urlc.disconnect();
            if (recv == false && send == false)
                LOG.e(TAG, "송/수신 실패.");
            else if (recv == false)
                LOG.e(TAG, "수신 실패.");
            else if (send == false)
                LOG.e(TAG, "송신 실패.");
        }

        return recvBuffer;
    }

}
