/*
 * Holds register settings for each motor model in the dbmotorpararegister table, one row per model
 * and name, each with a register type, an active flag, a value range and a scaling factor. Unlike
 * DBMotorPara, it maps every column itself in init, insert and update. The static setters find a
 * row by model id and name, create it bound to the model if it is absent, change one setting and
 * store the row, so a new row keeps the field defaults for everything else.
 */
package meltalin.Derby;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class DBMotorParaRegister extends DBObject implements Serializable {
	static final long serialVersionUID = 8014238223822433112L;

    /**
     * Type codes are not numbered in display order: TYPE_DEFAULT is 5 and TYPE_MODUS is 6, and
     * REGISTERTYPES below gives the order in which they are listed. TYPE_NONE (-1) is not part of
     * it.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_IBN = 0;
    public static final int TYPE_DEFAULT = 5;
    public static final int TYPE_EXPERT = 1;
    public static final int TYPE_KUNDE = 2;
    public static final int TYPE_STATUS = 3;
    public static final int TYPE_ONLINE = 4;
    public static final int TYPE_MODUS = 6;
    
    // register types in display order; index 0 keeps the default TYPE_IBN
    public final static int[] REGISTERTYPES;
    static {
        REGISTERTYPES = new int[7];
        REGISTERTYPES[1] = TYPE_MODUS;
        REGISTERTYPES[2] = TYPE_DEFAULT;
        REGISTERTYPES[3] = TYPE_EXPERT;
        REGISTERTYPES[4] = TYPE_KUNDE;
        REGISTERTYPES[5] = TYPE_STATUS;
        REGISTERTYPES[6] = TYPE_ONLINE;
    }

    
	public static String mainTable = "dbmotorpararegister";
	protected String name = null;
	protected String description = null;
	protected Date timeStamp = null;
	protected long dbMotorModelId = 0;
	/**
	 * New registers start as TYPE_IBN, inactive, with a range of 0 to 65535 and a factor of 1, and
	 * insert writes these values as they are unless they were changed.
	 */
	protected int type = TYPE_IBN;
	
	protected int active = 0;
	protected long minValue = 0;
	protected long maxValue = 65535;
	protected double factor = 1d;

	protected DBMotorModel dbMotorModel = null;
	
	public DBMotorParaRegister(DBFactory factory) {
		super(factory);
	}
	public DBMotorParaRegister(DBMotorModel dbMotorModel) {
		super(dbMotorModel.getFactory());
		this.dbMotorModel = dbMotorModel;
		dbMotorModelId = dbMotorModel.getId();
	}

	public DBMotorParaRegister getNew(){
		if(dbMotorModel != null){
			return new DBMotorParaRegister(dbMotorModel);
		}
		return new DBMotorParaRegister(factory);
	};
	
	public DBMotorModel getDBMotorModel() {
		if (dbMotorModel == null && dbMotorModelId > 0) {
			dbMotorModel = DBMotorModel.get(getFactory(), dbMotorModelId);
		}
		return dbMotorModel;
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public void init(ResultSet rs) throws SQLException {
		// The key column is the table name plus ID, that is dbmotorpararegisterID.
		id = rs.getLong(getMainTable() + "ID");
		name = rs.getString("NAME");
		description = rs.getString("DESCRIPTION");
		// A timestamp that cannot be read is printed and skipped; like a null value, it is then
		// replaced by the current time.
		try {
			timeStamp = getDATE(rs, "TimeStamp");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (timeStamp == null) {
			timeStamp = new Date();
		}
		dbMotorModelId = rs.getLong("DBMOTORMODELID");
		type = rs.getInt("Type");
		active = rs.getInt("Active");
		minValue = rs.getLong("MinValue");
		maxValue = rs.getLong("MaxValue");
		factor = rs.getDouble("Factor");
	}

	@Override
	public long insert() {
		String stmnt = "INSERT INTO " + getMainTable()
				+ " (Name,Description,TimeStamp,dbmotormodelid,Type,Active,MinValue,MaxValue,Factor)"
				+ " VALUES (?,?,?,?,?,?,?,?,?)";
		// Nine values bound in the column order of the statement; the timestamp falls back to now
		// without changing the field.
		Object[] param = new Object[9];
		param[0] = name;
		param[1] = description;
		if (timeStamp == null) {
			param[2] = new Date();
		} else {
			param[2] = timeStamp;
		}
		param[3] = dbMotorModelId;
		param[4] = type;
		param[5] = active;
		param[6] = minValue;
		param[7] = maxValue;
		param[8] = factor;
		return factory.executeInsert(this, stmnt, param);
	}

	@Override
	public long update() {
		String stmnt = "UPDATE " + getMainTable()
				+ " SET NAME=?,DESCRIPTION=?,TimeStamp=?,dbmotormodelid=?,Type=?,Active=?,MinValue=?,MaxValue=?,Factor=?"
				+ " WHERE " + getMainTable() + "ID=?";
		Object[] param = new Object[10];
		param[0] = name;
		param[1] = description;
		if (timeStamp == null) {
			param[2] = new Date();
		} else {
			param[2] = timeStamp;
		}
		param[3] = dbMotorModelId;
		param[4] = type;
		param[5] = active;
		param[6] = minValue;
		param[7] = maxValue;
		param[8] = factor;
		// The row id fills the tenth slot for the WHERE clause.
		param[9] = id;
		return factory.executeUpdate(stmnt, param);
	}
	
	/**
	 * Removes all register rows of the model.
	 */
	public static int delete(DBMotorModel dbMotorModel) {
		String deleteStmnt = "DELETE FROM " + mainTable + " WHERE "
				+ "dbmotormodelid=?";
		Object[] param = new Object[1];
		param[0] = dbMotorModel.getId();
		return dbMotorModel.getFactory()
				.executeUpdate(deleteStmnt, param);
	}

	public static ArrayList<DBMotorParaRegister> getAll(DBMotorModel dbMotorModel) {
		String stmnt = "SELECT * FROM " + mainTable
				+ " where dbmotormodelid=?";
		Object[] param = new Object[1];
		param[0] = dbMotorModel.getId();
		return dbMotorModel.getFactory().getSelect(DBMotorParaRegister.class,
				new DBMotorParaRegister(dbMotorModel), stmnt, param);
	}

	public static DBMotorParaRegister get(DBMotorModel dbMotorModel, String name) {
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE DBMOTORMODELID=? AND name=?";
		Object[] param = new Object[2];
		param[0] = dbMotorModel.getId();
		param[1] = name;
		// The prototype is built from the factory alone; getDBMotorModel can later load the model
		// from the stored id.
		return dbMotorModel.getFactory().getSelectObject(
				DBMotorParaRegister.class,
				new DBMotorParaRegister(dbMotorModel.getFactory()), stmntGet, param);
	}

	public void reload() {
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE " + mainTable
				+ "ID=?";
		Object[] param = new Object[1];
		param[0] = getId();
		factory.reloadObject(this, stmntGet, param);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public long getDBMotorModelId() {
		return dbMotorModelId;
	}

	public void setDBMotorModelId(long dbMotorModelId) {
		this.dbMotorModelId = dbMotorModelId;
	}

	public boolean isActive() {
		// Any nonzero stored value counts as active, while setActive(boolean) writes only 1 or 0.
		if(active == 0) return false;
		return true;
	}

	public void setActive(boolean act) {
		if(act){
			this.active = 1;
		}
		else {
			this.active = 0;
		}
	}

	/**
	 * Stores the raw value without mapping, so 5, for example, is kept and still reads as active.
	 */
	public void setActive(int act) {
		this.active = act;
	}
	
	/**
	 * Creates the named register for the model if it is missing, then writes the active value and
	 * stores the row.
	 */
	public static void setActive(DBMotorModel model, String name, int active){
		DBMotorParaRegister p = DBMotorParaRegister.get(model, name);
		if(p == null){
			p = new DBMotorParaRegister(model);
			p.setName(name);
		}
		p.setActive(active);
		
		p.store();
		
	}
	
	public long getMinValue() {
		return minValue;
	}

	public void setMinValue(long minValue) {
		this.minValue = minValue;
	}
	/**
	 * The int argument widens to the long field; the other fields of a newly created register keep
	 * their defaults, such as maxValue 65535.
	 */
	public static void setMinValue(DBMotorModel model, String name, int minValue){
		DBMotorParaRegister p = DBMotorParaRegister.get(model, name);
		if(p == null){
			p = new DBMotorParaRegister(model);
			p.setName(name);
		}
		p.setMinValue(minValue);
		
		p.store();
		
	}

	public long getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(long maxValue) {
		this.maxValue = maxValue;
	}
	public static void setMaxValue(DBMotorModel model, String name, int maxValue){
		DBMotorParaRegister p = DBMotorParaRegister.get(model, name);
		if(p == null){
			p = new DBMotorParaRegister(model);
			p.setName(name);
		}
		p.setMaxValue(maxValue);
		
		p.store();
		
	}

	public double getFactor() {
		return factor;
	}

	public void setFactor(double factor) {
		this.factor = factor;
	}
	/**
	 * Takes an int, so only whole factors can be set this way, and 2 is stored as 2.0; a
	 * fractional factor needs setFactor(double) on an instance.
	 */
	public static void setFactor(DBMotorModel model, String name, int factor){
		DBMotorParaRegister p = DBMotorParaRegister.get(model, name);
		if(p == null){
			p = new DBMotorParaRegister(model);
			p.setName(name);
		}
		p.setFactor(factor);
		
		p.store();
		
	}

	/**
	 * One of the TYPE_ codes above; the setter does not check the value.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


}
