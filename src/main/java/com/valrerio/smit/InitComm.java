/*
 * Lazily created, process-wide singleton; its public fields are read and written directly, with no
 * locking beyond creation.
 */
package com.valrerio.smit;

/** State shared by the steps of a CPU-card write: step counter, card random number, file 1 data. */
public class InitComm {

	private static InitComm instance;

	public int writeNum;
	public String card_random_no;
	public String wfile1;

	public static synchronized InitComm init() {
		if (instance == null) {
			instance = new InitComm();
		}
		return instance;
	}
}
