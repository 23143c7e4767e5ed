package meltalin.Derby;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import meltalin.Common.LicenceObject;

/**
 * A DBUser holds a user record of the database, so a user can be saved to the database and loaded from the database. The database fields
 * without id can be set with setter and received with getter methods.
 */
public class DBUser extends DBObject implements Serializable {
	static final long	serialVersionUID			= 8014238223822433112L;

	/**
	 * Bitset for a the feature with no licence
	 */
	public static final int LICENCE_NO  			= 0;

	/**
	 * Bitset for a the feature view motors from catalogue
	 */
	public static final int LICENCE_MOTOR  			= 1;
	
	/**
	 * Bitset for a the feature translation...
	 */
	public static final int LICENCE_TEXT  			= 2;

	/**
	 * Bitset for a the feature view and modify user parameters
	 */
	public static final int LICENCE_USER  			= 4;

	/**
	 * Bitset for a the feature view and modify program and motor parameters in database system parameters table
	 */
	public static final int LICENCE_SYSPARA  		= 8;

	/**
	 * Bitset for a derby licence
	 */
	public static final int LICENCE_DERBY			= 1 << 12;


	/**name of the main table for database functions*/
	public static String mainTable = "dbuser";

	/**a short display name*/
	protected String name = null;

	/**a description*/
	protected String description = null;

	/**the time stamp*/
	protected Date timeStamp = null;

	/**the user name as store to db*/
	protected String managerUser = null;

	/**the password as store to db*/
	protected String managerPassword = null;

	/**
	 * The constructor of a DBUser which is set only to the DBFactory
	 */
	public DBUser(DBFactory f) {
		super(f);
	}

	public DBUser getNew() {
		return new DBUser(factory);
	}

	/**
	 * @return the mainTable
	 */
	public String getMainTable() {
		return mainTable;
	}

	@Override
	public void init(ResultSet rs) throws SQLException {
		// The id column name is the table name plus "ID", so for "dbuser" it reads column
		// "dbuserID".
		id = rs.getLong(getMainTable() + "ID");
		name = rs.getString("NAME");
		description = rs.getString("DESCRIPTION");
		// A timestamp that cannot be read is only printed, and loading the row goes on.
		try {
			timeStamp = getDATE(rs, "TimeStamp");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing or unreadable timestamp loads as the current time, so getTimeStamp never
		// returns null right after init.
		if (timeStamp == null) {
			timeStamp = new Date();
		}
		managerUser = rs.getString("MANAGERUSER");
		managerPassword = rs.getString("MANAGERPASSWORD");
	}

	@Override
	public long insert() {
		// The param indexes must follow the column order here; a null timestamp is stored as the
		// time of insert.
		String stmnt = "INSERT INTO " + getMainTable() + " (Name,Description,TimeStamp,ManagerUser,ManagerPassword)" + " VALUES (?,?,?,?,?)";
		Object[] param = new Object[5];
		param[0] = name;
		param[1] = description;
		if (timeStamp == null) {
			param[2] = new Date();
		} else {
			param[2] = timeStamp;
		}
		param[3] = managerUser;
		param[4] = managerPassword;
		return factory.executeInsert(this, stmnt, param);
	}

	@Override
	public long update() {
		// The id fills the last placeholder in the WHERE clause, so it must stay at param[5] after
		// the five SET values.
		String stmnt = "UPDATE " + getMainTable() + " SET " + "Name=?,Description=?,TimeStamp=?,MANAGERUSER=?,MANAGERPASSWORD=?" + " WHERE " + getMainTable() + "ID=?";
		Object[] param = new Object[6];
		param[0] = name;
		param[1] = description;
		if (timeStamp == null) {
			param[2] = new Date();
		} else {
			param[2] = timeStamp;
		}
		param[3] = managerUser;
		param[4] = managerPassword;
		param[5] = id;
		return factory.executeUpdate(stmnt, param);
	}

	/**
	 * Reads all users which are stored in the database, ordered by name
	 */
	public static ArrayList<DBUser> getAll(DBFactory factory) {
		String stmnt = "SELECT * FROM " + mainTable + " order by " + "NAME";
		Object[] param = {};
		return factory.getSelect(DBUser.class, new DBUser(factory), stmnt, param);
	}
	
	public static DBUser get(DBFactory factory, String name) {
		// Matches the name ignoring case; as a LIKE pattern, % and _ in the given name act as
		// wildcards.
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE upper(name) like upper(?)";
		Object[] param = { name };
		return factory.getSelectObject(DBUser.class, new DBUser(factory), stmntGet, param);
	}

	public static DBUser findByIUser(DBFactory factory, String user) {
		// Matches the manager user the same way, ignoring case, with % and _ as wildcards.
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE upper(manageruser) like upper(?)";
		Object[] param = { user };
		return factory.getSelectObject(DBUser.class, new DBUser(factory), stmntGet, param);
	}
	
	/**
	 * reads the object from db
	 * @param factory
	 * @param pId
	 */
	public static DBUser get(DBFactory factory, long pId) {
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE " + mainTable + "ID=?";
		Object[] param = { new Long(pId) };
		return factory.getSelectObject(DBUser.class, new DBUser(factory), stmntGet, param);
	}

	/**
	 * reloads the object from db
	 */
	public void reload() {
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE " + mainTable + "ID=?";
		Object[] param = { getId() };
		factory.reloadObject(this, stmntGet, param);
	}
	
	/**
	 * Creates a new user parameter linked to this user
	 */
	public DBUserPara createDBUserPara() {
		// The parameter copies this user's id when it is built, so create it after the user has
		// been inserted.
		DBUserPara dbUserPara = new DBUserPara(this);
		return dbUserPara;
	}
	
	/**
	 * Returns all user parameters
	 */
	public ArrayList<DBUserPara> dbUserPara() {
		return DBUserPara.getAll(this);
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getManagerUser() {
		return managerUser;
	}

	public void setManagerUser(String managerUser) {
		this.managerUser = managerUser;
	}

	public String getManagerPassword() {
		return managerPassword;
	}

	public void setManagerPassword(String managerPassword) {
		this.managerPassword = managerPassword;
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

	@Override
	public String toString() {
		return name + " " + description + " " + timeStamp + " " + managerUser + " " + managerPassword;
	}

	/**
	 * Creates a Licence for this object and store it to the path file
	 * @param path the path and file to store the licence
	 */
	public void createLicence(String path) {
		// Only the user name goes into the licence file.
		LicenceObject licence = new LicenceObject();
		licence.setName(name);
		LicenceObject.writeLicence(licence, path);
	}

	/**
	 * Reads from user parameters a boolean type value.
	 * @param paraName
	 */
	public boolean getUserParaBool(String paraName) {
		// Expects the parameter to exist for this user; the setValue methods of DBUserPara create
		// it.
		return DBUserPara.get(this, paraName).getValueBool();
	}

	public String getUserParaString(String paraName) {
		return DBUserPara.get(this, paraName).getValueString();
	}

}
