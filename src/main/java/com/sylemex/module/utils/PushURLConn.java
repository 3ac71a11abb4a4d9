/*
 * Posts a URL-encoded form body to a server and returns the reply as one string. SendData gets a
 * configured connection from getUrlConnection, writes the trimmed UTF-8 body, reads every reply
 * line and logs timings. Each failure is logged through LOG and becomes a null return instead of
 * an exception.
 */
package com.sylemex.module.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class PushURLConn {
	private final static String TAG = "###" + PushURLConn.class.getSimpleName() + "###";

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 15000; // innpuststream read
													// timeout

    // 서버와 HTTP커넥션을 생성함함
	public static HttpURLConnection getUrlConnection(String host, int timeOut) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(host);
			connection = (HttpURLConnection) url.openConnection();
			// Output must be enabled so that SendData can call getOutputStream to write the POST
			// body.
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");

			connection.setConnectTimeout(timeOut);
			connection.setReadTimeout(timeOut);

			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			connection.setRequestProperty("Content-Language", "utf-8");
			// Asks the server to close the socket after the reply instead of keeping it open for
			// reuse.
			connection.setRequestProperty("connection", "close");
		} catch (MalformedURLException mue) {
			LOG.printStackTrace(mue);
			LOG.e(TAG, "잘못된 URL정보 입니다.");
			return null;
		} catch (ProtocolException pe) {
			LOG.printStackTrace(pe);
			LOG.e(TAG, "커넥션 옵션 설정실패.");
			return null;
		} catch (IOException e) {
			LOG.printStackTrace(e);
			LOG.e(TAG, host +"으로 커넥션을 생성할 수 없습니다.");
			return null;
		} finally {
			// Runs on every path, including after the catch returns, and returns null whenever
			// openConnection never produced an object.
			if (connection == null) {
				LOG.e(TAG, "서버 접속 실패.");
				return null;
			}
		}

		// openConnection does not contact the server; the network connection is first made when
		// SendData asks for the output stream.
		LOG.i(TAG, "서버 접속 성공.");
		return connection;
	}

	// -----------------------------------------------------------------------------------
	// SendData(String url, String param, int timeOut)
	//
	// 지정한 서버에 일반적인 form형식의 데이터를 전송하고 결과를 반환함함
	//
	// 전제조건: 응답의 크기는 매우 적어야 함.
	// (응답크기가 큰 경우 메모리 부족 현상이 발생할 수 있음)
	//
	// args: String url, String param - 접속할 서버의 주소, url인코딩 되어야 함
	// -----------------------------------------------------------------------------------
	public static String SendData(String url, String param, int timeOut) {
		String recvData = null;

		StringBuffer recvBuffer = new StringBuffer();

		long elapseTime = 0; // 전체 경과시간
		long sendTime = 0; // 송신 경과시간
		long recvTime = 0; // 수신 경과시간

		boolean send = false;
		boolean recv = false;

		elapseTime = System.currentTimeMillis();

		HttpURLConnection urlc = getUrlConnection(url, timeOut);

		if (urlc == null) {
			return null;
		} else if (url == null) {
			LOG.e(TAG, "url 매개변수가 null입니다.");
			return null;
		} else if (param == null) {
			LOG.e(TAG, "param 매개변수가 null입니다.");
			return null;
		}

		try {
			// Content-Length must count bytes, not characters: for param "a=가" it is 5, two ASCII
			// bytes plus three for the Hangul syllable.
			byte[] bodydata = param.trim().getBytes("UTF8");
			// 콘텐츠의 길이를 지정함
			urlc.setRequestProperty("Content-Length", Integer.toString(bodydata.length));

			LOG.i(TAG, "데이터 전송 --> " + url + "?" + param);

			OutputStream out = urlc.getOutputStream();
			out.write(bodydata);
			out.close();

			// 송신경과시간
			sendTime = System.currentTimeMillis() - elapseTime;

			recvTime = System.currentTimeMillis();

			send = true;

			// 결과를 받음
			String line;
			// HttpURLConnection throws an IOException here for status codes of 400 and up, which
			// leads to the catch block; the reader decodes with the platform default charset.
			BufferedReader input = new BufferedReader(new InputStreamReader(urlc.getInputStream()));

			while ((line = input.readLine()) != null) {
				// readLine drops line terminators, so a reply "ok\nend" is returned as "okend".
				recvBuffer.append(line);
			}
			input.close();

			LOG.i(TAG, "데이터 수신 [resCode:" + urlc.getResponseCode() + "] <-- " + recvBuffer.toString());

			urlc.disconnect();
			urlc = null;

			recvTime = System.currentTimeMillis() - recvTime;

			recv = true;

			// 전체 경과시간
			elapseTime = System.currentTimeMillis() - elapseTime;
			LOG.i(TAG, "데이터 송수신 경과시간 : " + String.valueOf(elapseTime) + "ms, 송신시간 : " + String.valueOf(sendTime)
					+ "ms, 수신시간 : " + String.valueOf(recvTime) + "ms");
		} catch (Exception e) {
			LOG.printStackTrace(e);
			if (urlc != null) urlc.disconnect();

			// send is set only after the body is written, so a read failure reports a receive
			// failure and an earlier failure reports both.
			if (recv == false && send == false)
				LOG.e(TAG, "송/수신 실패.");
			else if (recv == false)
				LOG.e(TAG, "수신 실패.");
			else if (send == false)
				LOG.e(TAG, "송신 실패.");
			return null;
		}

		// ---------------------------------------------------------------------------------------------
		// 수신된 데이터를 리턴함
		// ---------------------------------------------------------------------------------------------
		return recvBuffer.toString();
	}

	// 기본 신뢰 저장소로 인증서를 검증하도록 설정
	private static void trustAllHosts() {
		// A null KeyStore makes the factory use the platform default trust store; the resulting
		// TLS context becomes the default for HttpsURLConnection objects created afterwards, and
		// on error the existing default stays in place.
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			TrustManager[] trustManagers = tmf.getTrustManagers();

			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustManagers, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
