/*
 * Builds the motor parameter catalogue from header-style text lines: factory default entries,
 * register entries, long names from the text database, min/max limits and SI factors. The
 * constructor runs these steps in a fixed order, because later steps need state from earlier ones.
 * The register step sets isHPath and fills paraList and paraListAll. The limit and SI steps read
 * isHPath to choose their source and change only the entries in paraList. Lookups and type filters
 * then run over these lists.
 */
package meltalin.Para;

import java.util.ArrayList;
import java.util.Locale;

import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorParaRegister;
import meltalin.Derby.DBText;
import meltalin.Motor.MotorDB;
import meltalin.Tools.BitTool;
import meltalin.Tools.MyTokenizer;

public class MotorParaList
{
	/**
	 * Address taken from the REGISTER_HOLD define. It stays 0 if no such line appears.
	 */
	int adrHold = 0;
	ArrayList<MotorPara> defaultList = new ArrayList<MotorPara>();
	/**
	 * Parameters that passed the database activity filter. This is the list that limits, SI
	 * factors, searches and type filters work on.
	 */
	ArrayList<MotorPara> paraList = new ArrayList<MotorPara>();
	/**
	 * Every parsed register entry, whether or not the filter admitted it.
	 */
	ArrayList<MotorPara> paraListAll = new ArrayList<MotorPara>();
	boolean isHPath = false;

	public MotorParaList(DBMotorModel dbMotorModel)
	{
		// defaultList must be filled first, and the register step must run before the limit and SI
		// steps, since it sets isHPath and fills paraList.
		getParaFromDefault();
		getParaFromRegister(dbMotorModel);
		getParaFromText();
		getParaFromLimits();
		getParaFromSI();
	}

	/**
	 * lese die zur Verfuegung stehenden Parameter beim Werksdefault
	 * aus der default.h
	 */
	private void getParaFromDefault()
	{
		ArrayList<String> fileList = Para.readHFile("default.h");
		for (int i = 0; i < fileList.size(); i++)
		{
			String s = fileList.get(i);
			if (s.startsWith("/*") && (s.contains("<")))
			{
				MotorPara reg = new MotorPara(s,false);
				if (reg.isOk())
				{
					// hat die shortBez schon einen Index?
					if (searchShortBezInDefault(reg.getShortBez()) != null)
						reg.addIndex();
					defaultList.add(reg);
				}
			}
		}
	}

	/**
	 * lese die zur Verfuegung stehenden Parameter
	 * aus der register.h
	 */
	private void getParaFromRegister(DBMotorModel dbMotorModel)
	{
		ArrayList<String> fileList;
		// register.h lesen, beim H-Pfad die Registerliste vom Default nehmen
		if (dbMotorModel == null)
			fileList = Para.readHFile("register.h");
		else
		{
			isHPath = MotorDB.isHPath(dbMotorModel);
			if (!isHPath)
				fileList = Para.readHFile("register.h");
			else
				fileList = Para.getDefault().getH_RegisterList();
		}

		for (int i = 0; i < fileList.size(); i++)
		{
			String s = fileList.get(i);
			if (s.startsWith("/*") && (s.contains("<")))
			{
				MotorPara reg = new MotorPara(s,isHPath);
				if (reg.isOk())
				{
					// hat die shortBez schon einen Index?
					if (getAnzShortBez(reg.getShortBez()) > 0)
						reg.addIndex();
					paraListAll.add(reg);
					// For a non-H motor model, a changeable parameter enters paraList only if the
					// database has an active record for it; a missing record leaves it out. For a
					// null model, the H path or TYPE_NO_CHANGE entries, it always enters paraList.
					if ((dbMotorModel != null) && (!MotorDB.isHPath(dbMotorModel)) && (reg.getType() != MotorPara.TYPE_NO_CHANGE))
					{
						// Min, Max, Faktoren aus der Datenbank nur ohne H-Pfad uebernehmen
						DBMotorParaRegister dbMotorParaRegister = DBMotorParaRegister.get(dbMotorModel, reg.getShortBez());
						if (dbMotorParaRegister != null)
							// ist der Parameter aktiv?
							if (dbMotorParaRegister.isActive())
							{
								// min / max ist gesetzt
								if ((dbMotorParaRegister.getMinValue() != 0) || (dbMotorParaRegister.getMaxValue() != MotorPara.HIGH_WORD))
								{
									reg.setMin(dbMotorParaRegister.getMinValue());
									reg.setMax(dbMotorParaRegister.getMaxValue());
								}
								if (dbMotorParaRegister.getFactor() != 1)
									reg.setFactor(dbMotorParaRegister.getFactor());
								paraList.add(reg);
							}
					} else
					{
						paraList.add(reg);
					}
				}
			} else if (s.startsWith("#define") && (s.contains("REGISTER_HOLD")))
			{
				// ermittle die Adresse von REGISTER_HOLD
				s = Para.getLineWithoutComments(s);
				// The address is the text after the first "0x". For example, "#define
				// REGISTER_HOLD 0x0100" yields "0100", and element 0 of the hex parse is stored.
				int indFrom = s.indexOf("0x") + 2;
				String strAdr = s.substring(indFrom).trim();
				adrHold = BitTool.getIntFromHex(strAdr)[0];
			}
		}
	}

	/**
	 * lese die Texte zusaetzlich in die zur Verfuegung
	 * stehenden Parameter hinein
	 */
	private void getParaFromText()
	{
		String lang = Locale.getDefault().getLanguage().toUpperCase();
		for (MotorPara motorPara : paraList)
		{
			// init
			motorPara.setLongBez(motorPara.getShortBez());
			DBText text = DBText.get(MotorDB.getFactory(), motorPara.getShortBez());
			if (text != null)
			{
				switch (lang)
				{
				case "DE":
					motorPara.setLongBez(text.getGerman());
					break;
				case "EN":
					motorPara.setLongBez(text.getEnglish());
					break;
				}
			}
		}
		// paraListAll is handled separately because it also holds the entries the filter left out
		// of paraList.
		for (MotorPara motorPara : paraListAll)
		{
			// init
			motorPara.setLongBez(motorPara.getShortBez());
			DBText text = DBText.get(MotorDB.getFactory(), motorPara.getShortBez());
			if (text != null)
			{
				switch (lang)
				{
				case "DE":
					motorPara.setLongBez(text.getGerman());
					break;
				case "EN":
					motorPara.setLongBez(text.getEnglish());
					break;
				}
			}
		}
	}

	private void getParaFromLimits()
	{
		ArrayList<String> fileList;

		if (!isHPath)
			fileList = Para.readHFile("limits.h");
		else
			fileList = Para.getDefault().getH_LimitsList();

		if (fileList != null)
		{
			for (MotorPara reg : paraList)
			{
				boolean minok = false;
				boolean maxok = false;
				for (int i = 0; i < fileList.size(); i++)
				{
					String s = fileList.get(i);
					if (s.startsWith("#define"))
					{
						// der ganze Name zwischen #define und 0x, wie bei den Registern
						if (!maxok)
							if (s.replaceAll("\\s", "").startsWith("#defineMAX_" + reg.getShortBezPlusIndex() + "0x"))
							{
								s = Para.getLineWithoutComments(s);
								int indFrom = s.indexOf("0x") + 2;
								if (indFrom >= 0)
								{
									String val = s.substring(indFrom).trim();
									reg.setMax(BitTool.getIntFromHex(val)[0]);
									maxok = true;
								}
							}

						if (!minok)
							if (s.replaceAll("\\s", "").startsWith("#defineMIN_" + reg.getShortBezPlusIndex() + "0x"))
							{
								int indFrom = s.indexOf("0x") + 2;
								if (indFrom >= 0)
								{
									String val = s.substring(indFrom).trim();
									reg.setMin(BitTool.getIntFromHex(val)[0]);
									minok = true;
								}
							}
					}
					if (minok && maxok)
						break;
				}
			}
		}
	}

	private void getParaFromSI()
	{
		ArrayList<String> fileList;
		if (!isHPath)
			fileList = Para.readHFile("si_faktor.h");
		else
			fileList = Para.getDefault().getH_SIFaktorList();
		
		if (fileList != null)
		{
			for (MotorPara motorPara : paraList)
			{
				String searchStr = "SI_" + motorPara.getShortBezPlusIndex();
				for (int i = 0; i < fileList.size(); i++)
				{
					String s = fileList.get(i);
					if (s.startsWith("#define") && s.contains(searchStr))
					{
						// ermittle den Faktor
						s = Para.getLineWithoutComments(s);
						// The value follows the define name and is split on ";" into factor and
						// decimals. For example, "#define SI_XY 0,1;2" gives a factor of 0.1 and 2
						// decimals.
						int indFrom = s.indexOf(searchStr) + searchStr.length();

						if (indFrom >= 0)
						{
							s.substring(indFrom).trim();
							MyTokenizer t = new MyTokenizer(s.substring(indFrom).trim(), ";");
							try
							{
								motorPara.setFactor(new Double(t.get(0).replace(',', '.')));
								motorPara.setDecimals(new Integer(t.get(1)));
							} catch (NumberFormatException e)
							{
							}

						}

					}
				}
			}
		}
	}

	/**
	 * Returns the first entry in paraList with exactly this short name, or null.
	 */
	public MotorPara searchShortBez(String shortBez)
	{
		for (MotorPara p : paraList)
		{
			if (p.getShortBez().compareTo(shortBez) == 0)
				return p;
		}
		return null;
	}

	public MotorPara searchShortBezInDefault(String shortBez)
	{
		for (MotorPara p : defaultList)
		{
			if (p.getShortBez().compareTo(shortBez) == 0)
				return p;
		}
		return null;
	}

	public int getAnzShortBez(String shortBez)
	{
		int anz = 0;
		for (MotorPara p : paraList)
		{
			if (p.getShortBez().compareTo(shortBez) == 0)
				anz++;
		}
		return anz;
	}

	public ArrayList<MotorPara> getListOfType(int type)
	{

		// TYPE_ALL returns the internal paraListAll itself, not a copy.
		if (type == MotorPara.TYPE_ALL)
			return paraListAll;

		ArrayList<MotorPara> newList = new ArrayList<MotorPara>();
		for (MotorPara p : paraList)
		{
			// Address-type entries are never returned, even when TYPE_ADRESS is requested. The
			// result is a new list drawn from paraList.
			if ((p.getType() != MotorPara.TYPE_ADRESS) && (p.getType() == type))
				newList.add(p);
		}
		return newList;
	}

	public ArrayList<MotorPara> getParaList()
	{
		return paraList;
	}

	public int getAdrHold()
	{
		return adrHold;
	}

	public ArrayList<MotorPara> getDefaultList()
	{
		return defaultList;
	}

	public ArrayList<MotorPara> getParaListAll()
	{
		return paraListAll;
	}

	public boolean isHPath()
	{
		return isHPath;
	}

}
