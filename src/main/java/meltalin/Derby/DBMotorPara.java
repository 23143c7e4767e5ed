/*
 * Stores named, typed parameter values for one motor model in the dbmotorpara table, one row per
 * model and name, with separate columns for double, int, long, string and blob values. The static
 * setValue overloads look a row up by model id and name, create it when it is absent, set the type
 * tag and the matching value column, then store it. The getMotorPara readers do the same lookup
 * and fall back to a caller default when no row exists. Instance methods insert, update and reload
 * map the fields shared with DBParaObject to SQL parameters in column order, and init adds the
 * model id read from a result row.
 */
package meltalin.Derby;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class DBMotorPara extends DBParaObject implements Serializable {
    static final long serialVersionUID = 8014238223822433112L;

    public static String mainTable = "dbmotorpara";
    protected long dbMotorModelId = 0;
    /**
     * Cached model object; it can be null while dbMotorModelId is set, as after loading a row, and
     * is then fetched on demand by getDBMotorModel.
     */
    protected DBMotorModel dbMotorModel = null;

    public DBMotorPara(DBFactory factory) {
        super(factory);
    }

    public DBMotorPara(DBMotorModel dbMotorModel) {
        super(dbMotorModel.getFactory());
        this.dbMotorModel = dbMotorModel;
        dbMotorModelId = dbMotorModel.getId();
    }
    
    /**
     * Blank instance for the same owner: it keeps the model link when one is set, otherwise only
     * the factory.
     */
    public DBMotorPara getNew(){
    	if(dbMotorModel != null){
    		return new DBMotorPara(dbMotorModel);
    	}
    	return new DBMotorPara(factory);
    }

    public DBMotorModel getDBMotorModel() {
        // An id of 0 stands for no model, so nothing is fetched and null comes back; once loaded,
        // the model is reused on later calls.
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
        super.init(rs);
        dbMotorModelId = rs.getLong("DBMOTORMODELID");
    }

    @Override
    public long insert() {
        String stmnt = "INSERT INTO " + getMainTable()
                + " (Name,Description,TimeStamp,dbmotormodelid,Type,ValueDouble,ValueInt,ValueLong,ValueString,ValueBlob)"
                + " VALUES (?,?,?,?,?,?,?,?,?,?)";
        // Ten entries in the column order of the statement, so index 3 binds dbmotormodelid; a
        // null timestamp is sent as the current time without changing the field.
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
        param[5] = valueDouble;
        param[6] = valueInt;
        param[7] = valueLong;
        param[8] = valueString;
        param[9] = valueBlob;
        return factory.executeInsert(this, stmnt, param);
    }

    @Override
    public long update() {
        String stmnt = "UPDATE " + getMainTable()
                + " SET NAME=?,DESCRIPTION=?,TimeStamp=?,dbmotormodelid=?,Type=?,ValueDouble=?,ValueInt=?,ValueLong=?,ValueString=?,ValueBlob=?"
                + " WHERE " + getMainTable() + "ID=?";
        // The WHERE column is the table name plus ID, dbmotorparaID, bound from id in the last
        // slot, index 10.
        Object[] param = new Object[11];
        param[0] = name;
        param[1] = description;
        if (timeStamp == null) {
            param[2] = new Date();
        } else {
            param[2] = timeStamp;
        }
        param[3] = dbMotorModelId;
        param[4] = type;
        param[5] = valueDouble;
        param[6] = valueInt;
        param[7] = valueLong;
        param[8] = valueString;
        // image and file types keep their string content in the blob column as well
        if(type == TYPE_BLOB_IMAGE || type == TYPE_BLOB_FILE){
            setValueBlob(valueString);
        }
        // Read only after the copy above, so for image and file types the blob column receives the
        // current string value.
        param[9] = valueBlob;
        param[10] = id;
        return factory.executeUpdate(stmnt, param);
    }


    public static int delete(DBMotorModel dbMotorModel) {
        // Removes every parameter row of the given model and returns what executeUpdate returns.
        String deleteStmnt = "DELETE FROM " + mainTable + " WHERE " + "dbmotormodelid=?";
        Object[] param = new Object[1];
        param[0] = dbMotorModel.getId();
        return dbMotorModel.getFactory().executeUpdate(deleteStmnt, param);
    }

    public static ArrayList<DBMotorPara> getAll(DBMotorModel dbMotorModel) {
        String stmnt = "SELECT * FROM " + mainTable + " where dbmotormodelid=?";
        Object[] param = new Object[1];
        param[0] = dbMotorModel.getId();
        // Unlike get(), the prototype here is built with the model, so it and any copy from getNew
        // keep the model link without a further lookup.
        return dbMotorModel.getFactory().getSelect(DBMotorPara.class, new DBMotorPara(dbMotorModel), stmnt, param);
    }

    /**
     * Matches on both model id and name; setValue and the readers treat a null result as meaning
     * the parameter does not exist yet.
     */
    public static DBMotorPara get(DBMotorModel dbMotorModel, String name) {
        String stmntGet = "SELECT * FROM " + mainTable + " WHERE DBMOTORMODELID=? AND name=?";
        Object[] param = new Object[2];
        param[0] = dbMotorModel.getId();
        param[1] = name;
        return dbMotorModel.getFactory().getSelectObject(DBMotorPara.class,
                new DBMotorPara(dbMotorModel.getFactory()), stmntGet, param);
    }

    public void reload() {
        String stmntGet = "SELECT * FROM " + mainTable + " WHERE " + mainTable + "ID=?";
        Object[] param = new Object[1];
        param[0] = getId();
        factory.reloadObject(this, stmntGet, param);
    }


	/**
	 * Upsert for integers: an existing row is reused, otherwise a new one is bound to the model
	 * and name. Only the type tag and valueInt change, so the other value columns keep whatever
	 * they held.
	 */
	public static void setValue(DBMotorModel model, String name, int value){
		DBMotorPara p = DBMotorPara.get(model, name);
		if(p == null){
			p = new DBMotorPara(model);
			p.setName(name);
		}
		p.setType(TYPE_INTEGER);
		p.setValueInt(value);
		
		p.store();
	}
	/**
	 * Booleans share the int column: true is stored as 1 and false as 0, tagged TYPE_BOOL.
	 */
	public static void setValue(DBMotorModel model, String name, boolean value){
		DBMotorPara p = DBMotorPara.get(model, name);
		if(p == null){
			p = new DBMotorPara(model);
			p.setName(name);
		}
		p.setType(TYPE_BOOL);
		int boolValue = 0;
		if(value)
			boolValue = 1;
		p.setValueInt(boolValue);
		
		p.store();
	}
	public static void setValue(DBMotorModel model, String name, long value){
		DBMotorPara p = DBMotorPara.get(model, name);
		if(p == null){
			p = new DBMotorPara(model);
			p.setName(name);
		}
		p.setType(TYPE_LONG);
		p.setValueLong(value);
		
		p.store();
	}
	public static void setValue(DBMotorModel model, String name, double value){
		DBMotorPara p = DBMotorPara.get(model, name);
		if(p == null){
			p = new DBMotorPara(model);
			p.setName(name);
		}
		p.setType(TYPE_DOUBLE);
		p.setValueDouble(value);
		
		p.store();
	}
	public static void setValue(DBMotorModel model, String name, String value){
		DBMotorPara p = DBMotorPara.get(model, name);
		if(p == null){
			p = new DBMotorPara(model);
			p.setName(name);
		}
		p.setType(TYPE_STRING);
		p.setValueString(value);
		
		p.store();
	}

	/**
	 * The stored type tag is not checked: the valueInt column is returned whatever the row holds,
	 * and defVal only when no row exists.
	 */
	public static int getMotorParaInt(DBMotorModel model, String name, int defVal){
		int ret = defVal;
		DBMotorPara p = DBMotorPara.get(model, name);
		if(p != null){
			ret = p.getValueInt();
		}
		return ret;
	}
	public static int getMotorParaInt(DBMotorModel model, String name){
		return getMotorParaInt(model, name, 0);
	}
	public static boolean getMotorParaBool(DBMotorModel model, String name, boolean defVal){
		boolean ret = defVal;
		DBMotorPara p = DBMotorPara.get(model, name);
		if(p != null){
			// Any nonzero int reads as true, so a stored 2 yields true, which matches the 1 and 0
			// written by setValue.
			if(p.getValueInt() == 0)
				ret = false;
			else
				ret = true;
		}
		return ret;
	}
	public static boolean getMotorParaBool(DBMotorModel model, String name){
		return getMotorParaBool(model, name, false);
	}
	public static long getMotorParaLong(DBMotorModel model, String name, long defVal){
		long ret = defVal;
		DBMotorPara p = DBMotorPara.get(model, name);
		if(p != null){
			ret = p.getValueLong();
		}
		return ret;
	}
	public static long getMotorParaLong(DBMotorModel model, String name){
		return getMotorParaLong(model, name, 0L);
	}
	
	public static double getMotorParaDouble(DBMotorModel model, String name, double defVal){
		double ret = defVal;
		DBMotorPara p = DBMotorPara.get(model, name);
		if(p != null){
			ret = p.getValueDouble();
		}
		return ret;
	}
	public static double getMotorParaDouble(DBMotorModel model, String name){
		return getMotorParaDouble(model, name, 0d);
	}
	/**
	 * Returns the stored string even when it is null; defStr applies only when the row is missing.
	 */
	public static String getMotorParaString(DBMotorModel model, String name, String defStr){
		String ret = defStr;
		DBMotorPara p = DBMotorPara.get(model, name);
		if(p != null){
			ret = p.getValueString();
		}
		return ret;
	}
	public static String getMotorParaString(DBMotorModel model, String name){
		return getMotorParaString(model, name, null);
	}
}
