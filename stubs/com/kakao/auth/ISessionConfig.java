/* Stand-in for the Kakao SDK (sign-in service): there is no Kakao account on this device, so no session opens. */
package com.kakao.auth;

public interface ISessionConfig {
	AuthType[] getAuthTypes();

	boolean isUsingWebviewTimer();

	ApprovalType getApprovalType();

	boolean isSaveFormData();
}
