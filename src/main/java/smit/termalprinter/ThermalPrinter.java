/*
 * Serves as the base for thermal printer drivers: subclasses supply opening, closing, printing,
 * listening and writing. The shared helpers build short printer byte sequences and return them as
 * GBK-decoded Strings, so they can be concatenated with printable text. Each helper converts a hex
 * string to bytes through TypeConvert and decodes it. If decoding fails, it prints the stack trace
 * and returns null. The string constants hold field keys, and the public listener field holds a
 * print-finished callback for subclasses to invoke.
 */
package smit.termalprinter;

import android.util.Log;

import smit.app.lib.TypeConvert;

public abstract class ThermalPrinter {
	public static final int POSITION_ALIGNMENT_LEFT = 0;
	public static final int POSITION_ALIGNMENT_CENTER = 1;
	public static final int POSITION_ALIGNMENT_RIGHT = 2;

	public static final int TYPE_MERCHANT_COPY = 1;
	public static final int TYPE_CARDHOLDER_COPY = 2;

	public static final String merchant_name = "merchant_name";

	public static final String merchant_no = "merchant_no";
	public static final String terminal_id = "terminal_id";
	public static final String operator_no = "operator_no";

	public static final String trans_type = "trans_type";
	public static final String card_no = "card_no";
	public static final String data_time = "date_time";
	public static final String auth_no = "auth_no";
	public static final String refer_no = "refer_no";
	public static final String batch_no = "batch_no";
	public static final String trans_no = "trans_no";
	public static final String trace_no = "trace_no";
	public static final String amount = "amount";
	public static final String iss = "iss";
	public static final String signature = "signature";

	/**
	 * Null until setOnThermalPrinterListener is called; because it is public, subclasses and
	 * callers can also read or replace it directly.
	 */
	public OnThermalPrinterListener onThermalPrinterListener;

	public abstract boolean openPrinter();

	public abstract boolean closePrinter();

	public abstract void printSalesSlip(String jsonString);

	public abstract void listenFromPrinter();

	public abstract void writeToPrinter(byte[] bytes);

	public String addTab() {
		String tabString = null;
		try {
			// 0x09 is the horizontal tab byte, which is in GBK's single-byte ASCII range and so
			// decodes to one tab character.
			byte[] bytes = TypeConvert.hexStringToBytes("09");
			tabString = new String(bytes, "GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tabString;
	}

	/**
	 * Appends the alignment's hex form after 1B61, so the command is right only if intToHexString
	 * gives exactly one byte's worth of hex digits, as in 01 for POSITION_ALIGNMENT_CENTER.
	 */
	public String setPositionAlignment(int alignment) {
		String alignment_text = TypeConvert.intToHexString(alignment);
		byte[] bytes = TypeConvert.hexStringToBytes("1B61" + alignment_text);
		String result = null;
		try {
			result = new String(bytes, "GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String setPrintMode(boolean underline_on, boolean double_width_on, boolean double_height_on, boolean bold_on) {
		// Each flag ORs one bit into a single mode byte: underline 0x80, double width 0x20, double
		// height 0x10, bold 0x08. For example, bold plus double height gives 0x18, or 24.
		int printMode = 0;
		if (underline_on) {
			printMode |= 0x80;
		}
		if (double_width_on) {
			printMode |= 0x20;
		}
		if (double_height_on) {
			printMode |= 0x10;
		}
		if (bold_on) {
			printMode |= 0x08;
		}
		Log.i("ThermalPrinter", "The printMode is : " + printMode + ", in binary is : " + Integer.toBinaryString(printMode));
		// Despite its name, this holds the print mode byte in hex, which follows the 1B21 prefix.
		String alignment_text = TypeConvert.intToHexString(printMode);
		byte[] bytes = TypeConvert.hexStringToBytes("1B21" + alignment_text);
		String result = null;
		try {
			result = new String(bytes, "GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String addLineFeed() {
		// 0x0A is a line feed, which is ASCII and so decodes unchanged under GBK.
		byte[] bytes = TypeConvert.hexStringToBytes("0A");
		String result = null;
		try {
			result = new String(bytes, "GBK");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void setOnThermalPrinterListener(OnThermalPrinterListener onThermalPrinterListener) {
		this.onThermalPrinterListener = onThermalPrinterListener;
	}

	public interface OnThermalPrinterListener {
		void onPrintFinished();
	}
}
