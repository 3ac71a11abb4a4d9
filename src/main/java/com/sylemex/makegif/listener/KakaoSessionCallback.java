/*
 * Marker interface that adds no members to the Kakao auth session callback.
 */
package com.sylemex.makegif.listener;

import com.kakao.auth.ISessionCallback;

public interface KakaoSessionCallback extends ISessionCallback{	
	
}
