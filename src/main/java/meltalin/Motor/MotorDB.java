/*
 * Keeps one lazily built DerbyFactory connection in a static field and creates or refreshes the
 * database rows for users, system parameters, texts, motor types, motor models and their
 * parameters and registers. Each create method calls getFactory, looks up an existing row by its
 * key and reuses it, or else makes a new one, so running a create again updates a row rather than
 * adding a second one. The init methods walk parallel default arrays and take each description
 * from the res.Res bundle under the lower-cased name. The reInit methods run an init pass and then
 * delete rows whose names are no longer in the default lists. Texts are read from #define lines in
 * TEXT_DE.h and TEXT_EN.h.
 */
package meltalin.Motor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.TreeSet;

import meltalin.Derby.Creator.DerbyDBCreator;
import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorPara;
import meltalin.Derby.DBMotorParaRegister;
import meltalin.Derby.DBMotorType;
import meltalin.Derby.DBParaObject;
import meltalin.Derby.DBSysPara;
import meltalin.Derby.DBText;
import meltalin.Derby.DBUser;
import meltalin.Derby.DBUserMotorModelRel;
import meltalin.Derby.DBUserPara;
import meltalin.Derby.DerbyFactory;
import meltalin.Main;
import meltalin.Para.MotorPara;
import meltalin.Para.Para;
import meltalin.Tools.Toolbox;

/**
 * Every member is static, so all callers share the same connection and defaults; creating an
 * instance only makes sure the connection exists.
 */
public class MotorDB {
	
	public static final String PARA_IBN = "IBN";
	public static final String PARA_ARC = "Archiv";
	public static final String PARA_DEFAULT = "Default";
	public static final String PARA_EXPERT = "Expert";
	public static final String PARA_KUNDE = "Kunde";
	public static final String PARA_MODUS = "Modus";
	public static final String PARA_ONLINE = "Online";
	public static final String PARA_REGISTER = "Register";
	public static final String PARA_STEUERUNG = "Steuerung";
	public static final String PARA_BHL_STEUERUNG = "BHL_Steuerung";
	public static final String PARA_MOTOREN = "Motors";
	public static final String PARA_TEXTE = "Text";
	public static final String PARA_BENUTZER = "Benutzer";
	public static final String PARA_SYSTEM = "System";
	public static final String PARA_DERBY = "Derby";
	public static final String PARA_PFAD_H = "Pfad_h";
	public static final String PARA_PFAD_H_LIMITS = "Pfad_h_Limits";
	public static final String PARA_PFAD_H_PARAMETER = "Pfad_h_Parameter";
	public static final String PARA_PFAD_H_SIFAKTOR = "Pfad_h_SIFaktoren";
	public static final String PARA_PFAD_HELP_EXPERT = "Help_Expert";
	public static final String PARA_PFAD_HELP_KUNDE = "Help_Kunde";
	public static final String PARA_PFAD_LOGO = "Logo";
	public static final String PARA_PFAD_FOTO = "Foto";
	
	public static final String PARA_BUTTON_WRITEALL = "Write_All";
	public static final String PARA_BUTTON_WRITEONE = "Write_One";
	public static final String PARA_BUTTON_RESET = "Reset";
	
	public static final String TYPE_STEPPER_NULL = "STEPPER_NULL";
	public static final String TYPE_STEPPER_FLUX = "STEPPER_FLUX";
	public static final String TYPE_STEPPER_HAL = "STEPPER_HAL";
	public static final String TYPE_STEPPER = "STEPPER";
	
	public static final String TYPE_BLDC_NULL = "BLDC_NULL";
	public static final String TYPE_BLDC_FLUX = "BLDC_FLUX";
	public static final String TYPE_BLDC_HAL = "BLDC_HAL";
	
	public static final String TYPE_SYNC_FLUX = "SYNC_FLUX";
	public static final String TYPE_SYNC_HAL = "SYNC_HAL";
	public static final String TYPE_SYNC = "SYNC";
	public static final String TYPE_SYNCON = "SYNCON";
	
	public static final String TYPE_ASYNC_FLUX = "ASYNC_FLUX";
	public static final String TYPE_ASYNC = "ASYNC";
	public static final String TYPE_ASYNCON = "ASYNCON";
	
	public static final String TYPE_BRUSH = "BRUSH";
	public static final String TYPE_UNKNOWN = "UNKNOWN";
	
	/**
	 * Inclusive start and end register addresses, stored as system parameters by initSystemParas;
	 * with these defaults, addresses 10 to 15 and 64 to 79 lie in no range.
	 */
	public static final int SYSPARA_IBN_START_ADR          = 0;
	public static final int SYSPARA_IBN_END_ADR            = 8;
	public static final int SYSPARA_MODUS_START_ADR        =   9;
	public static final int SYSPARA_MODUS_END_ADR          =   9;
	public static final int SYSPARA_DEFAULT_START_ADR      =  32;
	public static final int SYSPARA_DEFAULT_END_ADR        =  47;
	public static final int SYSPARA_EXPERT_START_ADR       =  16;
	public static final int SYSPARA_EXPERT_END_ADR         =  31;
	public static final int SYSPARA_KUNDE_START_ADR        =  48;
	public static final int SYSPARA_KUNDE_END_ADR          =  63;
	public static final int SYSPARA_STATUS_START_ADR       =  80;
	public static final int SYSPARA_STATUS_END_ADR         =  80;
	public static final int SYSPARA_ONLINE_START_ADR       =  81;
	public static final int SYSPARA_ONLINE_END_ADR         =  95;
	
	/**
	 * Stays null until getFactory runs; the reInit methods read this field directly, so getFactory
	 * or the constructor must run before them.
	 */
	public static DerbyFactory factory = null;
	
	/**
	 * Parallel to defaultTypes: index i pairs a name with its numeric type code, so both arrays
	 * must keep the same length and order (16 entries each).
	 */
	public static String[] defaultTypeNames = { TYPE_STEPPER_NULL,TYPE_STEPPER_FLUX,TYPE_STEPPER_HAL,TYPE_STEPPER,
												TYPE_BLDC_NULL,TYPE_BLDC_FLUX,TYPE_BLDC_HAL,
												TYPE_SYNC_FLUX,TYPE_SYNC_HAL,TYPE_SYNC,TYPE_SYNCON,
												TYPE_ASYNC_FLUX,TYPE_ASYNC,TYPE_ASYNCON,
												TYPE_BRUSH,TYPE_UNKNOWN};
	public static int[] defaultTypes = {644,642,641,640,
										836,834,833,
										802,801,800,544,
										786,784,528,
										1,0};
	
	/**
	 * Parallel to defaultMotorParaTypes (12 entries each); initMotorPara and reInitAllMotorPara
	 * treat these names as the full parameter set of a motor model.
	 */
	public static String[]	defaultMotorParas 		 = {PARA_MODUS,PARA_ONLINE,PARA_STEUERUNG,PARA_BHL_STEUERUNG,PARA_PFAD_H,PARA_PFAD_H_LIMITS,PARA_PFAD_H_PARAMETER,PARA_PFAD_H_SIFAKTOR,PARA_PFAD_HELP_EXPERT,PARA_PFAD_HELP_KUNDE,PARA_PFAD_LOGO,PARA_PFAD_FOTO};
	public static int[] 	defaultMotorParaTypes	 = {1,1,1,1,7,7,7,7,6,6,6,6};
	
	/**
	 * Parallel to defaultUserParaTypes (16 entries each); reInitAllUserPara deletes any user
	 * parameter whose name is not listed here.
	 */
	public static String[]	defaultUserParas 		 = {PARA_IBN,PARA_ARC,PARA_DEFAULT,PARA_EXPERT,PARA_KUNDE,PARA_REGISTER,PARA_MOTOREN,PARA_TEXTE,PARA_BENUTZER,PARA_SYSTEM,PARA_DERBY,PARA_PFAD_LOGO,PARA_PFAD_FOTO,PARA_BUTTON_WRITEALL,PARA_BUTTON_WRITEONE,PARA_BUTTON_RESET};
	public static int[] 	defaultUserParaTypes	 = {1,1,1,1,1,1,1,1,1,1,1,6,6,1,1,1};
	
	/**
	 * Must stay in start/end pairs: initMotorParaRegister reads entries i and i+1 together and
	 * uses the pair index i/2 to choose from DBMotorParaRegister.REGISTERTYPES, so reordering
	 * pairs changes which register type an address gets.
	 */
	public static String[]	defaultSystemParas 		 = {"IBN_START"               ,"IBN_END"                 ,
	                                   		            "MODUS_START"             ,"MODUS_END"               ,
	                                   		            "DEFAULT_START"           ,"DEFAULT_END"             ,
	                                   		            "EXPERT_START"            ,"EXPERT_END"              ,
	                                   		            "KUNDE_START"             ,"KUNDE_END"               ,
	                                   		            "STATUS_START"            ,"STATUS_END"              ,
	                                   		            "ONLINE_START"            ,"ONLINE_END"    };
	/**
	 * Same order as defaultSystemParas, so IBN_START gets 0 and IBN_END gets 8.
	 */
	public static int[] 	defaultSystemParaValues = {SYSPARA_IBN_START_ADR, SYSPARA_IBN_END_ADR,
												SYSPARA_MODUS_START_ADR, SYSPARA_MODUS_END_ADR,
												SYSPARA_DEFAULT_START_ADR, SYSPARA_DEFAULT_END_ADR,
												SYSPARA_EXPERT_START_ADR, SYSPARA_EXPERT_END_ADR,
												SYSPARA_KUNDE_START_ADR, SYSPARA_KUNDE_END_ADR,
												SYSPARA_STATUS_START_ADR, SYSPARA_STATUS_END_ADR,
												SYSPARA_ONLINE_START_ADR, SYSPARA_ONLINE_END_ADR
												};
	public static int[] 	defaultSystemParaTypes	 = {8,8,8,8,8,8,8,8,8,8,8,8,8,8};
	
	public MotorDB() {
		getFactory();
	}

	/**
	 * Existence is checked before connect so that the seeding below runs only when the database
	 * was absent at startup. The field is set before seeding, so the getFactory calls inside the
	 * create methods return at once instead of building a second factory. System parameters are
	 * written before anything reads address ranges from the database.
	 */
	public static DerbyFactory getFactory() {
		if (factory == null) {
			factory = new DerbyFactory();
			boolean newDB = !factory.dbExists();
			factory.connect();
			DerbyDBCreator creator = new DerbyDBCreator(factory);
			if (Main.isEclipse)
				creator.check();
			// neue Datenbank: Adressbereiche, Texte und der Benutzer Master mit allen Rechten
			if (newDB) {
				initSystemParas();
				initAllText();
				createUser("Master", "Master", "meltalin", "", true);
			}
		}
		return factory;
	}
	
	/**
	 * The user row is stored before its parameter set is created or refreshed. An existing user of
	 * the same name keeps its row but gets a new description and password, and its manager user is
	 * set to its own name.
	 */
	public static DBUser createUser(String name, String description, String password, String logoPath, boolean master) {
		getFactory();
		DBUser dbUser = DBUser.get(factory, name);
		if (dbUser == null)
			dbUser = new DBUser(factory);
		dbUser.setName(name);
		dbUser.setDescription(description);
		dbUser.setManagerUser(name);
		dbUser.setManagerPassword(password);
		dbUser.store();
		initUserPara(dbUser, master);
		return dbUser;
	}

	/**
	 * Stores only the name and description; initSystemParas then sets the type and value and
	 * stores again.
	 */
	public static DBSysPara createSysPara(String name, String description) {
		getFactory();
		DBSysPara dbSysPara = DBSysPara.find(factory, name);
		if (dbSysPara == null)
			dbSysPara = new DBSysPara(factory);
		dbSysPara.setName(name);
		dbSysPara.setDescription(description);
		dbSysPara.store();
		return dbSysPara;
	}

	/**
	 * Unlike most create methods this one does not store; the caller sets the type and value and
	 * must call store itself.
	 */
	public static DBUserPara createUserPara(DBUser dbUser, String name, String description) {
		getFactory();
		DBUserPara dbUserPara = DBUserPara.get(dbUser, name);
		if (dbUserPara == null)
			dbUserPara = dbUser.createDBUserPara();
		dbUserPara.setName(name);
		dbUserPara.setDescription(description);
		return dbUserPara;
	}

	/**
	 * Looked up by name, so calling again with the same name overwrites both language texts and
	 * the reserve fields.
	 */
	public static DBText createText(String name, String description, String german, String english, String reserve1, String reserve2) {
		getFactory();
		DBText dbText = DBText.get(factory, name);
		if (dbText == null) {
			dbText = new DBText(factory);
		}
		dbText.setName(name);
		dbText.setDescription(description);
		dbText.setGerman(german);
		dbText.setEnglish(english);
		dbText.setReserve1(reserve1);
		dbText.setReserve2(reserve2);
		dbText.store();
		return dbText;
	}

	/**
	 * The key is the numeric type code, so a second call with the same code renames that type
	 * instead of adding another.
	 */
	public static DBMotorType createMotorType(int type, String name, String description) {
		getFactory();
		DBMotorType dbMotorType = DBMotorType.get(factory, type);
		if (dbMotorType == null)
			dbMotorType = new DBMotorType(factory);
		dbMotorType.setType(type);
		dbMotorType.setName(name);
		dbMotorType.setDescription(description);
		dbMotorType.store();
		return dbMotorType;
	}
	
	/**
	 * The model number is looked up within the given type. After storing, the model is linked to
	 * the user Master when that user exists, so Master gets a relation to every model created
	 * here.
	 */
	public static DBMotorModel createMotorModel(DBMotorType dbMotorType, int model, String name, String description) {
		getFactory();
		DBMotorModel dbMotorModel = DBMotorModel.get(dbMotorType, model);
		if (dbMotorModel == null)
			dbMotorModel = dbMotorType.createDBMotorModel();
		dbMotorModel.setModel(model);
		dbMotorModel.setName(name);
		dbMotorModel.setDescription(description);
		dbMotorModel.store();
		DBUser dbUser = DBUser.get(factory, "Master");
		if (dbUser != null)
			createUserMotorModelRel(dbUser, dbMotorModel);
		return dbMotorModel;
	}
	
	/**
	 * Not stored here: initMotorPara sets the type and blob or string value and stores afterwards.
	 */
	public static DBMotorPara createMotorPara(DBMotorModel dbMotorModel, String name, String description) {
		getFactory();
		DBMotorPara dbMotorPara = DBMotorPara.get(dbMotorModel, name);
		if (dbMotorPara == null)
			dbMotorPara = dbMotorModel.createDBMotorPara();
		dbMotorPara.setName(name);
		dbMotorPara.setDescription(description);
		return dbMotorPara;
	}
	
	/**
	 * Stored once with name and description; initMotorParaRegister then sets active and type and
	 * stores again.
	 */
	public static DBMotorParaRegister createMotorParaRegister(DBMotorModel dbMotorModel, String name, String description) {
		getFactory();
		DBMotorParaRegister dbMotorParaRegister = DBMotorParaRegister.get(dbMotorModel, name);
		if (dbMotorParaRegister == null)
			dbMotorParaRegister = dbMotorModel.createDBMotorParaRegister();
		dbMotorParaRegister.setName(name);
		dbMotorParaRegister.setDescription(description);
		dbMotorParaRegister.store();
		return dbMotorParaRegister;
	}
	
	/**
	 * The relation is looked up by user and model; its name joins both names with a slash, for
	 * example Master/M1 for a model named M1.
	 */
	public static DBUserMotorModelRel createUserMotorModelRel(DBUser dbUser, DBMotorModel dbMotorModel) {
		getFactory();
		DBUserMotorModelRel dbUserMotorModelRel = DBUserMotorModelRel.get(dbUser, dbMotorModel);
		if (dbUserMotorModelRel == null)
			dbUserMotorModelRel = new DBUserMotorModelRel(factory);
		dbUserMotorModelRel.setName(dbUser.getName()+"/"+dbMotorModel.getName());
		dbUserMotorModelRel.setDescription(dbUser.getDescription() + "/" + dbMotorModel.getDescription());
		dbUserMotorModelRel.setDbUserId(dbUser.getId());
		dbUserMotorModelRel.setDbMotorTypeId(dbMotorModel.getDBMotortypeid());
		dbUserMotorModelRel.setDbMotorModelId(dbMotorModel.getId());
		dbUserMotorModelRel.store();
		return dbUserMotorModelRel;
	}
	
	/**
	 * getString throws MissingResourceException when the bundle has no key for a lower-cased type
	 * name such as stepper_null, which stops the loop.
	 */
	public static void initMotorTypes() {
		ResourceBundle res = ResourceBundle.getBundle("res.Res");
		for (int i = 0; i < defaultTypeNames.length; i++) {
			String typeName = defaultTypeNames[i];
			createMotorType(defaultTypes[i],typeName,res.getString(typeName.toLowerCase()));
		}
	}
	
	/**
	 * Creates or updates the twelve default parameters of one model, keeping the values an
	 * existing row already has apart from the blob handling below.
	 */
	public static void initMotorPara(DBMotorModel dbMotorModel) {
		ResourceBundle res = ResourceBundle.getBundle("res.Res");
		for (int i = 0; i < defaultMotorParas.length; i++) {
			String paraName = defaultMotorParas[i];
			int type = defaultMotorParaTypes[i];
			DBMotorPara p = createMotorPara(dbMotorModel, paraName,res.getString(paraName.toLowerCase()));
			p.setType(type);
			// For image or file types, an existing blob is replaced with the current string value
			// and a missing one becomes empty; any other type gets an empty blob and keeps its
			// string value.
			if (type == DBParaObject.TYPE_BLOB_IMAGE || type == DBParaObject.TYPE_BLOB_FILE) {
				if (p.getValueBlob() != null)
					p.setValueBlob(p.getValueString());
				else
					p.setValueBlob("");
			}else {
				String valueString = p.getValueString();
				p.setValueBlob("");
				p.setValueString(valueString);
			}
			p.store();
		}
	}
	
	/**
	 * Models with a non-empty Pfad_h parameter are skipped at once, so only models without it get
	 * registers from the default parameter list.
	 */
	public static void initMotorParaRegister(DBMotorModel dbMotorModel) {
		if (isHPath(dbMotorModel))
			return;
		// Reads the parameter list already loaded into Para.getDefault();
		// reInitAllMotorParaRegister loads it with getParaLists(null) before calling here.
		ArrayList<MotorPara> paraList = Para.getDefault().getMotorParaList().getParaList();
		for (MotorPara p : paraList) {
			String paraName = p.getShortBez();
			String description = p.getLongBez();
			int adr = p.getAdr();
			int type = DBMotorParaRegister.TYPE_NONE;
			if (!isHPath(dbMotorModel)) {
				// the register type follows from the address range the parameter lies in
				for (int i = 0; i < defaultSystemParas.length; i+=2) {
					// The bounds come from the stored system parameters, not the constants, so
					// edited address ranges change the classification. The first matching pair
					// wins: address 20 fails IBN (0 to 8), MODUS (9 to 9) and DEFAULT (32 to 47),
					// then matches EXPERT (16 to 31) at i = 6, giving REGISTERTYPES[3].
					int startAdr = DBSysPara.getSysParaInt(factory, defaultSystemParas[i]);
					int endAdr = DBSysPara.getSysParaInt(factory, defaultSystemParas[i+1]);
					if (adr >= startAdr && adr <= endAdr) {
						type = DBMotorParaRegister.REGISTERTYPES[i/2];
						break;
					}
				}
			} else // Pfad .h
				type = p.getType();
			// A parameter whose address lies in no range gets no register row.
			if (type != DBMotorParaRegister.TYPE_NONE) {
				DBMotorParaRegister dbMotorParaRegister = MotorDB.createMotorParaRegister(dbMotorModel, paraName, description);
				// Default, IBN and modus registers are switched active; other types keep whatever
				// active state the row already holds.
				if (type == DBMotorParaRegister.TYPE_DEFAULT || type == DBMotorParaRegister.TYPE_IBN || type == DBMotorParaRegister.TYPE_MODUS)
					dbMotorParaRegister.setActive(true);
				dbMotorParaRegister.setType(type);
				dbMotorParaRegister.store();
			}
		}
	}
	
	/**
	 * Writes the fourteen address bounds as integer values, overwriting any edited ranges when run
	 * again.
	 */
	public static void initSystemParas() {
		ResourceBundle res = ResourceBundle.getBundle("res.Res");
		for (int i = 0; i < defaultSystemParas.length; i++) {
			String paraName = defaultSystemParas[i];
			int type = defaultSystemParaTypes[i];
			int value = defaultSystemParaValues[i];
			DBSysPara p = MotorDB.createSysPara(paraName, res.getString(paraName.toLowerCase()));
			p.setType(type);
			p.setValueInt(value);
			p.store();
		}
		
	}
	
	/**
	 * With master set, every boolean parameter is set to true; otherwise boolean values stay as
	 * they were. The blob of every parameter, including logo and photo, is set to empty.
	 */
	public static void initUserPara(DBUser dbUser, boolean master) {
		ResourceBundle res = ResourceBundle.getBundle("res.Res");
		try {
			for (int i = 0; i < defaultUserParas.length; i++) {
				String paraName = defaultUserParas[i];
				int type = defaultUserParaTypes[i];
				DBUserPara p = createUserPara(dbUser, paraName, res.getString(paraName.toLowerCase()));
				p.setType(type);
				if (master && type == DBParaObject.TYPE_BOOL)
					p.setValueBool(true);
				p.setValueBlob("");
				p.store();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Updates the names and descriptions of the default types in place, keyed by type code; types
	 * not in the defaults are left alone.
	 */
	public static void reInitAllMotorTypes() {
		ResourceBundle res = ResourceBundle.getBundle("res.Res");
		for (int i = 0; i < defaultTypeNames.length; i++) {
			String typeName = defaultTypeNames[i];
			createMotorType(defaultTypes[i],typeName,res.getString(typeName.toLowerCase()));
		}
	}
	
	public static void reInitAllMotorPara() {
		ResourceBundle.getBundle("res.Res");
		ArrayList<DBMotorType> typeList = DBMotorType.getAll(factory);
		for (DBMotorType dbMotorType : typeList) {
			ArrayList<DBMotorModel> modelList = DBMotorModel.getAll(dbMotorType);
			for (DBMotorModel dbMotorModel : modelList) {
				// Ensures the default parameters exist first, so the listing below already
				// contains them; any other names are then deleted.
				initMotorPara(dbMotorModel);
				ArrayList<DBMotorPara> list = DBMotorPara.getAll(dbMotorModel);
				for (DBMotorPara dbMotorPara : list) {
					String paraName = dbMotorPara.getName();
					boolean found = false;
					for (int i = 0; i < defaultMotorParas.length; i++) {
						if (paraName.compareTo(defaultMotorParas[i]) == 0) {
							dbMotorPara.store();
							found = true;
							break;
						}
					}
					if (!found) // delete the para if not in the default list
						dbMotorPara.delete();
				}
			}
		}
	}
	
	public static void reInitAllMotorParaRegister() {
		ResourceBundle.getBundle("res.Res");
		// Loads the parameter lists so that paraList and initMotorParaRegister see current
		// definitions.
		Para.getDefault().getParaLists(null);
		ArrayList<MotorPara> paraList = Para.getDefault().getMotorParaList().getParaList();
		ArrayList<DBMotorType> typeList = DBMotorType.getAll(factory);
		for (DBMotorType dbMotorType : typeList) {
			ArrayList<DBMotorModel> modelList = DBMotorModel.getAll(dbMotorType);
			for (DBMotorModel dbMotorModel : modelList) {
				// Models with a Pfad_h path are neither rebuilt nor pruned, so their registers
				// stay unchanged.
				if (isHPath(dbMotorModel))
					continue;
				initMotorParaRegister(dbMotorModel);
				ArrayList<DBMotorParaRegister> list = DBMotorParaRegister.getAll(dbMotorModel);
				for (DBMotorParaRegister dbMotorParaRegister : list) {
					String paraName = dbMotorParaRegister.getName();
					boolean found = false;
					// A register is kept as long as its name is still a short name in the list,
					// even if its address no longer falls in any range.
					for (MotorPara p : paraList) {
						if (paraName.compareTo(p.getShortBez()) == 0) {
							found = true;
							break;
						}
					}
					if (!found) {
						System.out.println("reInitAllMotorParaRegister delete:"+dbMotorParaRegister.getName());
						// delete the para if not in the default list
						dbMotorParaRegister.delete();
					}
				}
			}
		}
	}
	
	public static void reInitAllUserPara() {
		// Outside the Eclipse run mode this returns without changing any user.
		if (!Main.isEclipse)
			return;
		ResourceBundle res = ResourceBundle.getBundle("res.Res");
		ArrayList<DBUser> userList = DBUser.getAll(factory);
		for (DBUser dbUser : userList) {
			for (int i = 0; i < defaultUserParas.length; i++) {
				String paraName = defaultUserParas[i];
				int type = defaultUserParaTypes[i];
				DBUserPara p = createUserPara(dbUser, paraName, res.getString(paraName.toLowerCase()));
				p.setType(type);
				// Image and file parameters take their string value as blob when a blob exists;
				// every other type gets an empty blob.
				if (type == DBParaObject.TYPE_BLOB_IMAGE || type == DBParaObject.TYPE_BLOB_FILE) {
					if (p.getValueBlob() != null)
						p.setValueBlob(p.getValueString());
					else
						p.setValueBlob("");
				}else {
					p.setValueBlob("");
				}
				p.store();
			}
			ArrayList<DBUserPara> list = DBUserPara.getAll(dbUser);
			for (DBUserPara dbUserPara : list) {
				String paraName = dbUserPara.getName();
				boolean found = false;
				for (int i = 0; i < defaultUserParas.length; i++) {
					if (paraName.compareTo(defaultUserParas[i]) == 0) {
						found = true;
						break;
					}
				}
				if (!found) // delete the para if not in the default list
					dbUserPara.delete();
			}
		}
	}
	
	/**
	 * Only keys from the German file are used, sorted by the TreeSet, so an English-only key is
	 * dropped and a missing or empty English text falls back to the German one. The key also
	 * serves as the description.
	 */
	public static void initAllText() {
		HashMap<String, String> textMapDE = getTextMap("TEXT_DE.h");
		HashMap<String, String> textMapEN = getTextMap("TEXT_EN.h");
		TreeSet<String> keySet = new TreeSet<String>(textMapDE.keySet());
		for (String s : keySet) {
			String name = s;
			String textDE = textMapDE.get(s);
			String textEN = textMapEN.get(s);
			if (textEN == null || textEN.length() == 0)
				textEN = textDE;
			System.out.println(s+" "+textDE+" "+textEN);
			MotorDB.createText(name, name, textDE, textEN, "", "");
		}
	}

	/**
	 * Later definitions of the same name overwrite earlier ones in the map.
	 */
	public static HashMap<String, String> getTextMap(String fn) {
		String s;
		HashMap<String, String> textMap = new HashMap<>();
		ArrayList<String> fileList = readHFile(fn);
		for (int i = 0; i < fileList.size(); i++) {
			s = fileList.get(i);
			if (s.startsWith("#define")) {
				s = Para.getLineWithoutComments(s);
				//#define TXT_MotorBemessungsdrehzahl "Bemessungsdrehzahl"
				int beginIndex = s.indexOf("TXT_") + 4;
				int endIndex = s.indexOf(" ", beginIndex);
				// Requires a space after the name, so a define without a value is skipped.
				if (beginIndex > 3 && endIndex > 0) {
					String name = s.substring(beginIndex, endIndex);
					String text = s.substring(endIndex).trim();
					textMap.put(name, text);
				}
			}
		}
		return textMap;
	}

	/**
	 * A relative name is resolved against the working directory. A missing file yields an empty
	 * list, so getTextMap returns an empty map and initAllText writes nothing.
	 */
	public static ArrayList<String> readHFile(String fn) {
		RandomAccessFile raf;
		ArrayList<String> fileList = null;
		String line = null;
		fileList = new ArrayList<>();
		try {
			raf = new RandomAccessFile(fn, "r");
			// RandomAccessFile.readLine turns each byte into one char, so multi-byte encodings
			// such as UTF-8 are not decoded.
			while ((line = raf.readLine()) != null) {
				line = Toolbox.removeChar(line, '\t');
				fileList.add(line);
			}
			raf.close();
		} catch (FileNotFoundException ex) {
			System.out.println("File not found: " + fn);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return fileList;
	}
	
	/**
	 * Linear search by exact name; returns the first match, or null when none matches or the list
	 * is empty.
	 */
	public static DBMotorPara getMotorPara(ArrayList<DBMotorPara> motorParaList, String name) {
		DBMotorPara dbMotorPara = null;
		for (DBMotorPara p : motorParaList) {
			if (p.getName().compareTo(name) == 0) {
				dbMotorPara = p;
				break;
			}
		}
		return dbMotorPara;
	}
	
	/**
	 * True only when the model has a Pfad_h parameter with a non-empty string; a null model, a
	 * missing parameter or a null value gives false, the last two through the caught exception.
	 */
	public static boolean isHPath(DBMotorModel dbMotorModel) {
		boolean ret = false;
		if (dbMotorModel != null) {
			try {
				String name = MotorDB.PARA_PFAD_H;
				DBMotorPara dbPara = DBMotorPara.get(dbMotorModel, name);
				if (dbPara.getValueString().length() > 0)
					ret = true;
			} catch (Exception e) {/*ignore*/}
		}
		return ret;
	}

	public static void main(String args[]) {
		try {
			// The constructor creates the factory first, because reInitAllMotorPara reads the
			// factory field directly.
			new MotorDB();
			reInitAllMotorPara();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
