/*
 * Holds one motor parameter, built either empty or from a text line that carries a "#define" name,
 * a hex address after "0x" and a semicolon-separated "<...>" description. The constructor sets
 * type, cast, value range, byte count and decimal scaling from that line. Later the current raw
 * value is stored and read back raw, as hex, or scaled by the decimals. Each scaled reading can be
 * recorded with a timestamp into a history that the chart reads.
 */
package meltalin.Para;

import java.text.NumberFormat;
import java.util.ArrayList;

import meltalin.Derby.DBSysPara;
import meltalin.Gui.Online.OnlineChart.TimeValue;
import meltalin.Motor.MotorDB;
import meltalin.Tools.BitTool;
import meltalin.Tools.MyTokenizer;

public class MotorPara
{
	public static final int TYPE_NO_CHANGE = 0;
	public static final int TYPE_EXPERT_CHANGE = 1;
	public static final int TYPE_CUSTOMER_CHANGE = 2;
	public static final int TYPE_STATUS = 3;
	public static final int TYPE_INPUT = 4;
	public static final int TYPE_ADRESS = 5;
	public static final int TYPE_MODUS = 6;
	public static final int TYPE_ONLINETEST = 7;
	public static final int TYPE_CONTROL = 8;
	public static final int TYPE_DEFAULT_CHANGE = 10;
	public static final int TYPE_ALL = 99;

	public static final String CAST_BYTE = "byte";
	public static final String CAST_CHAR = "char";
	public static final String CAST_WORD = "word";
	public static final String CAST_SHORT = "short";
	public static final String CAST_DWORD = "dword";
	public static final String CAST_LONG = "long";
	public static final String CAST_BIT16 = "bit16";
	public static final String CAST_BIT32 = "bit32";
	public static final int LOW_WORD = 0;
	public static final int HIGH_WORD = 65535;
	public static final int LOW_SHORT = -32768;
	public static final int HIGH_SHORT = 32767;
	public static final long LOW_DWORD = 0;
	public static final long HIGH_DWORD = 4294967295L;
	public static final long LOW_LONG = -2147483648;
	public static final long HIGH_LONG = 2147483647;

	/**
	 * Sentinel that aktValue holds until a real value is set; the raw string getter shows it as
	 * -999999.
	 */
	public final static long NO_VALUE = -999999;

	int type = 0;
	String longBez = "";
	String cast = "";
	String shortBez;
	int adr;
	/**
	 * Starts at 1 and only grows through addIndex; the name gets a suffix once it exceeds 1.
	 */
	int index = 1;
	long min = 0;
	long max = HIGH_WORD;
	/**
	 * Only setMin and setMax turn this on; the range the constructor derives from the cast leaves
	 * it false.
	 */
	boolean limits = false;
	double factor = 1;
	int decimals = 0;
	int anzBytes;

	boolean ok = false;
	// den aktuellen Wert
	long aktValue = NO_VALUE;
	String aktString;

	ArrayList<TimeValue> timeValues = new ArrayList<TimeValue>();

	public MotorPara()
	{
		ok = true;
	}

	/**
	 * The description is split on ";" into type, cast and optional decimals; for example
	 * "<2;short;1>" gives type 2, range -32768..32767, 2 bytes and factor 0.1. Only a
	 * NumberFormatException from the numeric tokens is caught, and it leaves ok false.
	 */
	public MotorPara(String line,boolean isHPath)
	{
		// ermittle die Beschreibung
		int indFrom = line.indexOf("<") + 1;
		int indTill = line.indexOf(">");
		String description = line.substring(indFrom, indTill).trim();
		try
		{
			MyTokenizer t = new MyTokenizer(description, ";");
			int ind = 0;
			type = new Integer(t.get(ind++));
			cast = t.get(ind++).toLowerCase().trim();
			switch (cast)
			{
			// byte and char get the same 16-bit unsigned range and 2 bytes as word.
			case CAST_BYTE:
			case CAST_CHAR:
				min = LOW_WORD;
				max = HIGH_WORD;
				anzBytes = 2;
				break;
			case CAST_BIT16:
			case CAST_WORD:
				min = LOW_WORD;
				max = HIGH_WORD;
				anzBytes = 2;
				break;
			case CAST_SHORT:
				min = LOW_SHORT;
				max = HIGH_SHORT;
				anzBytes = 2;
				break;
			case CAST_DWORD:
				min = LOW_DWORD;
				max = HIGH_DWORD;
				anzBytes = 4;
				break;
			case CAST_LONG:
				min = LOW_LONG;
				max = HIGH_LONG;
				anzBytes = 4;
				break;
			// Any unrecognised cast falls back to the word range.
			default:
				min = LOW_WORD;
				max = HIGH_WORD;
				anzBytes = 2;
				break;
			}
			if (t.values().size() > 2)
			{
				decimals = new Integer(t.get(ind++));
				// The factor is 10 to the minus decimals, so decimals 2 gives 0.01; without a
				// third token the factor stays 1 and decimals stays 0.
				factor = 1 / Math.pow(10, decimals);
			}

			// The 7 skips the length of "#define"; the name is the text between it and the first
			// "0x".
			indFrom = line.indexOf("#define") + 7;
			indTill = line.indexOf("0x");
			shortBez = line.substring(indFrom, indTill).trim();

			indFrom = indTill + 2;
			indTill = line.substring(indFrom).indexOf("/*");
			String strAdr;
			if (indTill < 0)
			{
				strAdr = line.substring(indFrom).trim();
			} else
			{
				strAdr = line.substring(indFrom, indFrom + indTill).trim();
			}
			adr = BitTool.getIntFromHex(strAdr)[0];
			// Outside the H path, an address in the half-open system range [DEFAULT_START,
			// DEFAULT_END) overrides the parsed type with TYPE_DEFAULT_CHANGE.
			if (!isHPath)
			{
				int startAdr = DBSysPara.getSysParaInt(MotorDB.getFactory(), "DEFAULT_START");
				int endAdr = DBSysPara.getSysParaInt(MotorDB.getFactory(), "DEFAULT_END");
				if ((adr >= startAdr) && (adr < endAdr))
					type = MotorPara.TYPE_DEFAULT_CHANGE;
			}

			// Runs after the override, so an address-type line whose address falls in the default
			// range still counts as ok.
			if (type != TYPE_ADRESS)
				ok = true;

		} catch (NumberFormatException e)
		{
			e.printStackTrace();
			ok = false;
		}
	}

	public String getShortBez()
	{
		return shortBez;
	}

	public String getShortBezPlusIndex()
	{
		String bez = shortBez;
		// For example, "SPEED" with index 3 becomes "SPEED_3", and index 1 leaves the name
		// unchanged.
		if (index > 1)
		{
			bez = shortBez + "_" + index;
		}
		return bez;
	}

	public void setShortBez(String shortBez)
	{
		this.shortBez = shortBez;
	}

	public String getLongBez()
	{
		return longBez;
	}

	public void setLongBez(String longBez)
	{
		this.longBez = longBez;
	}

	public boolean isOk()
	{
		return ok;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getCast()
	{
		return cast;
	}

	public void setCast(String cast)
	{
		this.cast = cast;
	}

	public int getAdr()
	{
		return adr;
	}

	public void setAdr(int adr)
	{
		this.adr = adr;
	}

	public long getMin()
	{
		return min;
	}

	public double getMinWithFactor()
	{
		// Scaling is followed by rounding to the configured decimals, which removes binary noise
		// from the factor; with decimals 1, 3 * 0.1 = 0.30000000000000004 comes out as 0.3.
		double val = min * getFactor();
		if (getDecimals() > 0)
		{
			val *= Math.pow(10, getDecimals());
			long v = Math.round(val);
			val = v / Math.pow(10, getDecimals());
		}
		return val;
	}

	public String getMinWithFactorToString()
	{
		// The formatter uses the default locale, so the decimal separator follows it, and grouping
		// is turned off so that large values carry no thousands separators.
		NumberFormat n = NumberFormat.getInstance();
		n.setMaximumFractionDigits(getDecimals());
		n.setGroupingUsed(false);
		return n.format(getMinWithFactor());
	}

	public void setMin(long min)
	{
		this.min = min;
		limits = true;
	}

	public long getMax()
	{
		return max;
	}

	public double getMaxWithFactor()
	{
		double val = max * getFactor();
		if (getDecimals() > 0)
		{
			val *= Math.pow(10, getDecimals());
			long v = Math.round(val);
			val = v / Math.pow(10, getDecimals());
		}
		return val;
	}

	public String getMaxWithFactorToString()
	{
		NumberFormat n = NumberFormat.getInstance();
		n.setMaximumFractionDigits(getDecimals());
		n.setGroupingUsed(false);
		return n.format(getMaxWithFactor());
	}

	public void setMax(long max)
	{
		this.max = max;
		limits = true;
	}

	public double getFactor()
	{
		return factor;
	}

	public void setFactor(double factor)
	{
		this.factor = factor;
	}

	public long getAktValue()
	{
		return aktValue;
	}

	public String getAktValueToString()
	{
		// Raw and unscaled; before any value is set this gives the NO_VALUE sentinel.
		return "" + aktValue;
	}

	public String getAktValueToHexString()
	{
		return BitTool.getHex(aktValue);
	}

	public String getAktValueToStringWithFactor()
	{
		NumberFormat n = NumberFormat.getInstance();
		n.setMaximumFractionDigits(getDecimals());
		n.setGroupingUsed(false);
		// Same scaling and rounding as getAktValueWithFactor, followed by locale formatting with
		// at most decimals fraction digits.
		double val = aktValue * getFactor();
		if (getDecimals() > 0)
		{
			val *= Math.pow(10, getDecimals());
			long v = Math.round(val);
			val = v / Math.pow(10, getDecimals());
		}
		return n.format(val);
	}

	public double getAktValueWithFactor()
	{
		double val = aktValue * getFactor();
		if (getDecimals() > 0)
		{
			val *= Math.pow(10, getDecimals());
			long v = Math.round(val);
			val = v / Math.pow(10, getDecimals());
		}
		return val;
	}

	public void setAktValue(long aktValue)
	{
		this.aktValue = aktValue;
	}

	public int getAnzBytes()
	{
		return anzBytes;
	}

	public String getAktString()
	{
		return aktString;
	}

	public void setAktString(String aktString)
	{
		this.aktString = aktString;
	}

	public int getDecimals()
	{
		return decimals;
	}

	public void setDecimals(int decimals)
	{
		this.decimals = decimals;
	}

	// Online- und Steuerungs-Threads fuegen hinzu, der Chart liest: Zugriff synchronisiert, Leser bekommt eine Kopie
	public synchronized ArrayList<TimeValue> getTimeValues()
	{
		return new ArrayList<TimeValue>(timeValues);
	}

	/**
	 * The stored value is the scaled and rounded one, not the raw aktValue; calling this
	 * repeatedly appends one entry per call without any deduplication.
	 */
	public synchronized void addAktValueToTimeValue(long time)
	{
		TimeValue val = new TimeValue(time, getAktValueWithFactor());
		timeValues.add(val);
	}

	@Override
	public String toString()
	{
		return "MotorPara:" + type + " " + longBez + " " + cast + " " + shortBez + " " + adr + " " + aktValue + " ";
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * Each call raises the suffix used by getShortBezPlusIndex by one.
	 */
	public void addIndex()
	{
		index++;
	}

	public boolean isLimits()
	{
		return limits;
	}

}
