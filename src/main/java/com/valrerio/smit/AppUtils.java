/*
 * Builds one stable UUID per device for outgoing requests.
 */
package com.valrerio.smit;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/** Device facts sent with the gas company's requests. */
public class AppUtils {

	/** A UUID derived from the device's Android id, the same on every call on one device. */
	public static UUID getDeviceUUID(Context ctx) {
		String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		// When ANDROID_ID is null the package name seeds the UUID, so such devices share one value
		// per app.
		String seed = androidId == null ? ctx.getPackageName() : androidId;
		try {
			// nameUUIDFromBytes gives an MD5-based version-3 UUID, so the same seed always yields
			// the same id.
			return UUID.nameUUIDFromBytes(seed.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			return UUID.nameUUIDFromBytes(seed.getBytes());
		}
	}
}
