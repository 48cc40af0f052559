/*
 * Process-wide singleton that computes and checks request signatures.
 */
package com.valrerio.smit;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request's fields: the keys in ascending order as key=value joined with '&', then
 * "&key=" and the public key, digested with MD5 (upper-case hex). Empty values are signed too.
 */
public class MapSortToString {

	private static MapSortToString ins;

	public static synchronized MapSortToString getIns() {
		if (ins == null) {
			ins = new MapSortToString();
		}
		return ins;
	}

	public String sortMap2Sign(Map<String, String> map, String pubkey) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap copy sorts by key in String order and leaves the caller's map unchanged.
		// E.g. {b=2, a=1} and key K hash "a=1&b=2&key=K"; a null value signs as empty.
		for (Map.Entry<String, String> e : new TreeMap<>(map).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
		}
		sb.append("&key=").append(pubkey);
		return md5(sb.toString());
	}

	/** True when the sign is the one sortMap2Sign gives for the fields (case ignored). */
	public Boolean checkSign(Map<String, String> map, String sign, String pubkey) {
		// A null sign is always false.
		return sign != null && sign.equalsIgnoreCase(sortMap2Sign(map, pubkey));
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present on Java platforms, so this is not reached in
			// practice; the checked exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
