package meltalin.Derby;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * A DBUserPara holds a parameter of a user in the database, so it can be saved to the database and loaded from the database. The database fields
 * without id can be set with setter and received with getter methods.
 */
public class DBUserPara extends DBParaObject implements Serializable {
	static final long		serialVersionUID	= 8014238223822433112L;

	/** name of the main table for database functions */
	public static String	mainTable			= "dbuserpara";

	/** a link to the dbUser */
	protected long			dbUserId			= 0;

	/** the linked dbUser */
	protected DBUser		dbUser				= null;

	/**
	 * The constructor of a DBUserPara which is set only to the DBFactory
	 */
	public DBUserPara(DBFactory f) {
		super(f);
	}

	/**
	 * The constructor of a DBUserPara which is linked to the user
	 */
	public DBUserPara(DBUser dbUser) {
		// The user id is copied now, so later changes to the user's id do not reach this
		// parameter.
		super(dbUser.getFactory());
		this.dbUser = dbUser;
		dbUserId = dbUser.getId();
	}

	/**
	 * Makes a new empty object, linked to the same dbUser if one is set
	 */
	public DBUserPara getNew() {
		// Keeps the link to the same user, so rows loaded through getAll(DBUser) already know
		// their user.
		if (dbUser != null) {
			return new DBUserPara(dbUser);
		} else {
			return new DBUserPara(factory);
		}
	}

	public DBUser getDBUser() {
		// Loads the user once on first use; a dbUserId of 0 or less means no link, and null is
		// returned.
		if (dbUser == null && dbUserId > 0) {
			dbUser = DBUser.get(getFactory(), dbUserId);
		}
		return dbUser;
	}

	/**
	 * @return the mainTable
	 */
	public String getMainTable() {
		return mainTable;
	}

	/**
	 * Loads a ResultSet into the DBUserPara
	 */
	public void init(ResultSet rs) throws SQLException {
		// The common parameter fields are read by the parent class, and only the user link is read
		// here.
		super.init(rs);
		dbUserId = rs.getLong("DBUSERID");
	}

	/**
	 * Insert a new user parameter into database
	 */
	public long insert() {
		String stmnt = "INSERT INTO " + getMainTable() + " (Name,Description,TimeStamp,dbuserid,Type,ValueDouble,ValueInt,ValueLong,ValueString,ValueBlob)" + " VALUES (?,?,?,?,?,?,?,?,?,?)";
		Object[] param = new Object[10];
		param[0] = name;
		param[1] = description;
		if (timeStamp == null) {
			param[2] = new Date();
		} else {
			param[2] = timeStamp;
		}
		param[3] = dbUserId;
		param[4] = type;
		param[5] = valueDouble;
		param[6] = valueInt;
		param[7] = valueLong;
		param[8] = valueString;
		param[9] = valueBlob;
		return factory.executeInsert(this, stmnt, param);
	}

	/**
	 * Updates all data of this user parameter in database
	 */
	public long update() {
		String stmnt = "UPDATE " + getMainTable() + " SET " + "NAME=?,DESCRIPTION=?,TimeStamp=?,dbuserid=?,Type=?,ValueDouble=?,ValueInt=?,ValueLong=?,ValueString=?,ValueBlob=?" + " WHERE " + getMainTable() + "ID=?";
		Object[] param = new Object[11];
		param[0] = name;
		param[1] = description;
		if (timeStamp == null) {
			param[2] = new Date();
		} else {
			param[2] = timeStamp;
		}
		param[3] = getDBUserId();
		param[4] = type;
		param[5] = valueDouble;
		param[6] = valueInt;
		param[7] = valueLong;
		param[8] = valueString;
		// image and file types keep their content in the blob
		if (type == TYPE_BLOB_IMAGE || type == TYPE_BLOB_FILE) {
			setValueBlob(valueString);
		}
		// setValueBlob runs before this read, so image and file types write the current
		// valueString into the blob.
		param[9] = valueBlob;
		param[10] = id;
		return factory.executeUpdate(stmnt, param);
	}

	/**
	 * Deletes all user parameters for a DBUser from DB
	 * 
	 * @return the number of deleted informations
	 */
	public static int delete(DBUser dbUser) {
		// Removes every parameter row of the user and returns how many rows were deleted.
		String deleteStmnt = "DELETE FROM " + mainTable + " WHERE " + "dbuserid=?";
		Object[] param = { dbUser.getId() };
		return dbUser.getFactory().executeUpdate(deleteStmnt, param);
	}

	public static ArrayList<DBUserPara> getAll(DBUser dbUser) {
		String stmnt = "SELECT * FROM " + mainTable + " where dbuserid=?";
		Object[] param = { dbUser.getId() };
		return dbUser.getFactory().getSelect(DBUserPara.class, new DBUserPara(dbUser), stmnt, param);
	}

	public static DBUserPara get(DBUser dbUser, String name) {
		// Unlike DBUser.get, the name must match exactly, including case.
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE DBUSERID=? AND name=?";
		Object[] param = { dbUser.getId(), name };
		// The result is built without a user object, so getDBUser loads the user again from
		// dbUserId.
		return dbUser.getFactory().getSelectObject(DBUserPara.class, new DBUserPara(dbUser.getFactory()), stmntGet, param);
	}

	/**
	 * reloads the object from db
	 */
	public void reload() {
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE " + mainTable + "ID=?";
		Object[] param = { getId() };
		factory.reloadObject(this, stmntGet, param);
	}

	public long getDBUserId() {
		return dbUserId;
	}

	public void setDBUserId(long dbUserId) {
		this.dbUserId = dbUserId;
	}

	/**
	 * Updates the parameter with this name if it exists, otherwise creates it for the user; the
	 * type is always overwritten, so a name can change its type.
	 */
	public static void setValue(DBUser user, String name, int value) {
		DBUserPara p = DBUserPara.get(user, name);
		if (p == null) {
			p = new DBUserPara(user);
			p.setName(name);
		}
		p.setType(TYPE_INTEGER);
		p.setValueInt(value);
		p.store();
	}

	public static void setValue(DBUser user, String name, boolean value) {
		DBUserPara p = DBUserPara.get(user, name);
		if (p == null) {
			p = new DBUserPara(user);
			p.setName(name);
		}
		p.setType(TYPE_BOOL);
		// A boolean is kept in ValueInt as 1 for true and 0 for false.
		int boolValue = 0;
		if (value)
			boolValue = 1;
		p.setValueInt(boolValue);
		p.store();
	}

	public static void setValue(DBUser user, String name, long value) {
		DBUserPara p = DBUserPara.get(user, name);
		if (p == null) {
			p = new DBUserPara(user);
			p.setName(name);
		}
		p.setType(TYPE_LONG);
		p.setValueLong(value);
		p.store();
	}

	public static void setValue(DBUser user, String name, double value) {
		DBUserPara p = DBUserPara.get(user, name);
		if (p == null) {
			p = new DBUserPara(user);
			p.setName(name);
		}
		p.setType(TYPE_DOUBLE);
		p.setValueDouble(value);
		p.store();
	}

	public static void setValue(DBUser user, String name, String value) {
		DBUserPara p = DBUserPara.get(user, name);
		if (p == null) {
			p = new DBUserPara(user);
			p.setName(name);
		}
		p.setType(TYPE_STRING);
		p.setValueString(value);
		p.store();
	}
}
