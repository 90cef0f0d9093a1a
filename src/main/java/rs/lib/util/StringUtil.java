package rs.lib.util;

public class StringUtil {
	/** At least two digits: 3 gives "03", 12 gives "12". */
	public static String zeroPad(int value) {
		return value >= 0 && value < 10 ? "0" + value : Integer.toString(value);
	}
}
