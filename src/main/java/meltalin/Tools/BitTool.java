package meltalin.Tools;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Umwandlungen zwischen Zahlen, Bytes und Hex-Text; Byte-Reihenfolge:
 * hoeherwertiges Byte zuerst (wie die Modbus-Register)
 */
public class BitTool {

	/**
	 * short in 2 Bytes
	 */
	public static byte[] getBytes(short v) {
		return new byte[] { (byte) (v >> 8), (byte) v };
	}

	/**
	 * char in 2 Bytes
	 */
	public static byte[] getBytes(char v) {
		return new byte[] { (byte) (v >> 8), (byte) v };
	}

	/**
	 * int in 4 Bytes
	 */
	public static byte[] getBytes(int v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	/**
	 * die unteren 4 Bytes eines long
	 */
	public static byte[] getBytesLong4(long v) {
		return getBytes((int) v);
	}

	/**
	 * vorzeichenlose Zahl aus len Bytes ab off
	 */
	public static int getInt(byte[] b, int off, int len) {
		int ret = 0;
		for (int i = off; i < off + len; i++) {
			ret = (ret << 8) | (b[i] & 0xFF);
		}
		return ret;
	}

	/**
	 * vorzeichenbehaftete 16-Bit-Zahl aus 2 Bytes
	 */
	public static short readShort(byte[] b) {
		return (short) getInt(b, 0, 2);
	}

	/**
	 * vorzeichenbehaftete 32-Bit-Zahl aus 4 Bytes
	 */
	public static int readInt(byte[] b) {
		return getInt(b, 0, 4);
	}

	/**
	 * vorzeichenlose 16-Bit-Zahl ab off
	 */
	public static int readChar(byte[] b, int off) {
		return getInt(b, off, 2);
	}

	/**
	 * Hex-Zahlen (durch Leerraum getrennt, ohne "0x") bis zum ersten Text,
	 * der nicht mit einer Hex-Ziffer beginnt
	 */
	public static int[] getIntFromHex(String s) {
		String[] token = s.trim().split("\\s+");
		int[] ret = new int[token.length];
		int n = 0;
		for (String t : token) {
			int e = 0;
			while (e < t.length() && Character.digit(t.charAt(e), 16) >= 0) {
				e++;
			}
			if (e == 0 && n > 0) {
				break;
			}
			// keine Hex-Zahl am Anfang: NumberFormatException
			ret[n++] = (int) Long.parseLong(t.substring(0, e), 16);
		}
		return Arrays.copyOf(ret, n);
	}

	/**
	 * Hex-Text ohne "0x"
	 */
	public static String getHex(long v) {
		return Integer.toHexString((int) v).toUpperCase();
	}

	/**
	 * Hex-Text eines Byte Arrays ("01 04 00 ...")
	 */
	public static String toHexText(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X ", x & 0xFF));
		}
		return sb.toString().trim();
	}

	/**
	 * Bytes als Text
	 */
	public static String getString(byte[] b, int off, int len) {
		return new String(b, off, len, StandardCharsets.ISO_8859_1);
	}

	/**
	 * vorzeichenloser Wert eines Bytes
	 */
	public static int uInt(int v) {
		return v & 0xFF;
	}

	public static byte convertToByte(int v) {
		return Toolbox.convertToByte(v);
	}

	public static void show(byte[] b) {
		Toolbox.show(b);
	}
}
