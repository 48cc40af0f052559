/*
 * Keeps per-app string values in a private SharedPreferences file named after the package, and
 * passes strings through ThreeDES ECB encryption or decryption. The constructor must run first: it
 * looks up the package info, then opens the preferences and one editor that every later write
 * reuses. The getters and the crypto helpers return a fallback string instead of throwing.
 */
package com.valrerio.smit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanrovio.apfx.sec.ThreeDES;

public class CustomInfoUtil {
	private Activity activity;
	public SharedPreferences sp;
	private SharedPreferences.Editor edit;
	private PackageInfo pack;
	public CustomInfoUtil(Activity activity) {
		this.activity = activity;
		try {
			pack = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The file name is the package name with a suffix appended, so package "a.b" uses the file
		// "a.bLOGIN_STATE_INFO".
		String packageNames = pack.packageName;
		String USER_INFO_SP = packageNames+"LOGIN_STATE_INFO";
		sp = activity.getSharedPreferences(USER_INFO_SP, Context.MODE_PRIVATE);
		// This single editor is shared by saveItem and removeItem, and each of them commits right
		// away.
		edit = sp.edit();
	}
	/**
	 * 获取客户ID
	 * @return 用户ID 默认 "0000"
	 */
	public String getCustomID(){
		return sp.getString("customerID", "0000");
	}
	/**保存指定数据*/
	public void saveItem(String item, String value){
		edit.putString(item, value);
		// commit() writes synchronously, so the value is stored before this method returns.
		edit.commit();
	}
	/**移除指定数据*/
	public void removeItem(String item){
		edit.remove(item);
		edit.commit();
	}
	/**获取用户数据*/
	public String getValue(String item){
		// A missing key yields "" rather than null, so a stored empty string and an absent key
		// look the same.
		return sp.getString(item, "");
	}

	/**
	 * 从SharedPreferences中获取Token
	 * @return Token，出错时返回空字符串
	 */
	public String getToken() {
		String token = "";
		try {
			token = sp.getString("token", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}

	/**
	 * 加密
	 * @param token
	 * @param enStr
	 * @return
	 */
	public String encrypt(String token,String enStr){
		String result = "";

		try {
			result = ThreeDES.encryptThreeDESECB(token, enStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 解密
	 * @param token
	 * @param deStr
	 * @return
	 */
	public String decrypt(String token,String deStr){
		String result = "";
		try {
			result = ThreeDES.decryptThreeDESECB(token, deStr);
		} catch (Exception e) {
			// As in encrypt, a failed decryption returns "" instead of throwing.
			e.printStackTrace();
		}
		return result;
	}

}
