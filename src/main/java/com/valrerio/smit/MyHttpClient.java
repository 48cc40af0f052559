/*
 * Creates one shared Apache DefaultHttpClient on the first call; later calls return the same
 * client with its settings unchanged.
 */
package com.valrerio.smit;

import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** The one HTTP client of the gas-card requests (30 s connect and read time-outs). */
public class MyHttpClient {

	private static DefaultHttpClient client;

	public static synchronized DefaultHttpClient getInstance() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			// Both limits are in milliseconds: 30000 is the connect limit, and SoTimeout is the
			// longest wait for data between packets.
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);
			client = new DefaultHttpClient(params);
			// The client has one connection. Every body is read in full as it arrives, so that
			// connection is free for the next request even when a caller leaves the body unread.
			client.addResponseInterceptor((response, context) -> {
				if (response.getEntity() != null) {
					// Buffering holds the whole body in memory, so a large response costs its full
					// size.
					response.setEntity(new BufferedHttpEntity(response.getEntity()));
				}
			});
		}
		return client;
	}
}
