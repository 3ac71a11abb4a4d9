/* Stand-in for the Kakao SDK (sign-in service): there is no Kakao account on this device, so no session opens. */
package com.kakao.usermgmt.response.model;

public class UserProfile {
	private final long id;
	private final String nickname;
	private final String thumbnailImagePath;

	public UserProfile(long id, String nickname, String thumbnailImagePath) {
		this.id = id;
		this.nickname = nickname;
		this.thumbnailImagePath = thumbnailImagePath;
	}

	public long getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getThumbnailImagePath() {
		return thumbnailImagePath;
	}
}
