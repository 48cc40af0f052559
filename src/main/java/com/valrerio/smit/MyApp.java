/*
 * A lazily created singleton; every address is built once per instance from root.
 */
package com.valrerio.smit;

/**
 * The gas company's service addresses and the session cookie of the HTTP calls. Every address is
 * the service root followed by the business code the request carries. The root is the setting
 * "gas.server" (a system property), so a run can point it at a host of its own.
 */
public class MyApp {

	private static MyApp instance;

	/**
	 * Public and unsynchronized: whatever is set here is shared by every later request.
	 */
	public String cookie;

	/**
	 * Read once when the singleton is created, so changing the property later does not change the
	 * addresses.
	 */
	private final String root = System.getProperty("gas.server", "https://gas-card.example/ucmb/");

	/**
	 * Each constant is root plus a fixed code with no separator added, so root must end with '/'.
	 */
	public final String BINDINFOQUREY = root + "MB020543";
	public final String GETRANDOM = root + "MB020539";
	public final String DEVICEIDENTY = root + "MB020540";
	public final String SYNCIDENTYENCRYKEY = root + "MB020541";
	public final String SERVICEIDENTY = root + "MB020542";
	public final String SYNCENCRYKEYNOTICE = root + "MB020544";
	public final String UCMB_REVERSE = root + "MB020548";
	public final String RSASECURITY = root + "MB020549";
	public final String UCMB_GASPAYMENT = root + "MB020584";
	public final String UCMB_USERQUERY = root + "MB020587";
	public final String UCMB_GETTOKEN = root + "MB020108";
	public final String UCMB_SHZGASQUERY = root + "MB251201";
	public final String UCMB_SHZGASBUYRECORD = root + "MB251301";
	public final String UCMB_GASCARDRECHARGE = root + "MB251401";
	public final String GET_IMAGEVERIFY_CODE = root + "imageVerifyCode";

	public static synchronized MyApp getInstance() {
		if (instance == null) {
			instance = new MyApp();
		}
		return instance;
	}
}
