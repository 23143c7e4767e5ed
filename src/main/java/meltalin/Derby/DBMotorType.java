/*
 * Maps rows of the dbmotortype table, each a motor type with an integer code, name, description
 * and timestamp. It offers lookups by code, database id, name pattern or description pattern.
 * Motor models belong to a type: createDBMotorModel builds one for this type, and dbMotorModel
 * lists the stored ones through DBMotorModel.getAll.
 */
package meltalin.Derby;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class DBMotorType extends DBObject implements Serializable {
	static final long serialVersionUID = 8014238223822433112L;

	public static String mainTable = "dbmotortype";
	
	protected Integer type = 0;
	protected String name = null;
	protected String description = null;
	protected Date timeStamp = null;
	public DBMotorType(DBFactory factory) {
		super(factory);
	}
	
	public DBMotorType getNew(){
		return new DBMotorType(factory);
	}

	@Override
	public String getMainTable() {
		return mainTable;
	}


	@Override
	public void init(ResultSet rs) throws SQLException {
		id = rs.getLong(getMainTable() + "ID");
		type = rs.getInt("TYPE");
		name = rs.getString("NAME");
		description = rs.getString("DESCRIPTION");
		// A timestamp read failure is printed and ignored, and a missing value becomes the current
		// time, so a loaded object does not start with a null timestamp.
		try{
			timeStamp = getDATE(rs, "TimeStamp");
		}
		catch(Exception e){e.printStackTrace();}
		if(timeStamp == null){
			timeStamp = new Date();
		}
	}
	@Override
	public long insert() {
		String stmnt = "INSERT INTO " + getMainTable() +
				" (Type,Name,Description,TimeStamp)" +
				" VALUES (?,?,?,?)";
		// Binds type, name, description and timestamp in the column order of the statement; a null
		// timestamp is sent as the current time.
		Object[] param = new Object[4];
		param[0] = type;
		param[1] = name;
		param[2] = description;
		if(timeStamp == null){
			param[3] = new Date();
		}
		else{
			param[3] = timeStamp;
		}
		return factory.executeInsert(this, stmnt, param);
	}
	@Override
	public long update() {
		String stmnt = "UPDATE " + getMainTable() +
				" SET TYPE=?,NAME=?,DESCRIPTION=?,TimeStamp=?"+
				" WHERE " + getMainTable() +"ID=?";
		Object[] param = new Object[5];
		param[0] = type;
		param[1] = name;
		param[2] = description;
		if(timeStamp == null){
			param[3] = new Date();
		}
		else{
			param[3] = timeStamp;
		}
		param[4] = id;
		return factory.executeUpdate(stmnt, param);
	}

    public static ArrayList<DBMotorType> getAll(DBFactory factory){
		// Sorted by the type code, not by id or name.
		String stmnt = "SELECT * FROM "+mainTable+" order by "+"TYPE";
		Object[] param = new Object[0];
		return factory.getSelect(DBMotorType.class,
				new DBMotorType(factory), stmnt, param);
	}
    
    /**
     * The overload is chosen by argument type: an int such as 3 matches the TYPE column, while
     * get(factory, 3L) goes to the long overload below and matches the row id.
     */
    public static DBMotorType get(DBFactory factory, int type){
		String stmntGet = "SELECT * FROM "+mainTable+" WHERE TYPE=?";
		Object[] param = new Object[1];
		param[0] = type;
		return factory.getSelectObject(DBMotorType.class,
                new DBMotorType(factory), stmntGet, param);
	}

    public static DBMotorType findByName(DBFactory factory, String name){
        // Case-insensitive LIKE, so % and _ in the argument act as wildcards; "ac%" matches any
        // name starting with AC.
        String stmntGet = "SELECT * FROM "+mainTable+" WHERE upper(name) like upper(?)";
        Object[] param = new Object[1];
        param[0] = name;
        return factory.getSelectObject(DBMotorType.class,
                new DBMotorType(factory), stmntGet, param);
    }

    public static DBMotorType findByDescription(DBFactory factory, String description){
        // Same pattern matching as findByName, applied to the description column.
        String stmntGet = "SELECT * FROM "+mainTable+" WHERE upper(description) like upper(?)";
        Object[] param = new Object[1];
        param[0] = description;
        return factory.getSelectObject(DBMotorType.class,
                new DBMotorType(factory), stmntGet, param);
    }

	public static DBMotorType get(DBFactory factory, long pId){
		String stmntGet = "SELECT * FROM "+mainTable+" WHERE "+mainTable+"ID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		return factory.getSelectObject(DBMotorType.class,
                new DBMotorType(factory), stmntGet, param);
	}

	public void reload(){
		String stmntGet = "SELECT * FROM "+mainTable+" WHERE "+mainTable+"ID=?";
		Object[] param = new Object[1];
		param[0] = getId();
		factory.reloadObject(this, stmntGet, param);
	}

    public DBMotorModel createDBMotorModel() {
        // This method itself stores nothing; the new model is only returned.
        DBMotorModel dbMotorModel = new DBMotorModel(this);
        return dbMotorModel;
    }

    /**
     * Queries the database on every call rather than caching the list.
     */
    public ArrayList<DBMotorModel> dbMotorModel() {
        return DBMotorModel.getAll(this);
    }


	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}

}
