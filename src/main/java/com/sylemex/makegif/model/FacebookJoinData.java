/*
 * Turns a user profile JSON object into four strings (id, name, gender, email) and logs them once
 * parsing finishes.
 */
package com.sylemex.makegif.model;

import com.sylemex.module.popup.LOG;

import org.json.JSONObject;

public class FacebookJoinData {
	private String id;
	private String name;
	private String gender;
	private String email;
	
	public FacebookJoinData(){
		id = null;
		name = null;
		gender = null;
		email = null;
	}
	/**
	 * A null object leaves every field null. Otherwise a key that is absent or JSON null becomes
	 * an empty string, except email, which falls back to the id. For example,
	 * {"id":"42","name":"A"} gives gender "" and email "42". If a read throws, the fields after it
	 * stay null and printInfo is skipped.
	 */
	public FacebookJoinData(JSONObject jobj){
		try{
			if(jobj!=null){
				id = jobj.isNull("id")?"":jobj.getString("id");
				name = jobj.isNull("name")?"":jobj.getString("name");
				gender = jobj.isNull("gender")?"":jobj.getString("gender");
				email = jobj.isNull("email")?id:jobj.getString("email");
				printInfo();
			}	
		}catch(Exception e){
			LOG.printStackTrace(e);
		}
		
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	/**
	 * Writes every field at error level, whether it is empty, null or filled.
	 */
	public void printInfo(){
		LOG.e("---------facebook user info-----------");
		LOG.e("id : "+id);
		LOG.e("name : "+name);
		LOG.e("gender : "+gender);
		LOG.e("email : "+email);
	}
	
	
}
