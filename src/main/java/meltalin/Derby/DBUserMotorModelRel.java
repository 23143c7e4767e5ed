package meltalin.Derby;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

/**
 * A DBUserMotorModelRel links a user to a motor type and motor model in the database. The database fields
 * without id can be set with setter and received with getter methods.
 */
public class DBUserMotorModelRel extends DBObject implements Serializable {
	static final long serialVersionUID = 8014238223822433112L;
	/**name of the main table for database functions*/
	public static String			mainTable						= "dbusermotormodelrel";

	/**a short display name*/
	protected String				name							= null;

	/**a description*/
	protected String				description						= null;

	/**the time stamp*/
	protected Date					timeStamp						= null;

	/**the link*/
	protected long dbUserId = 0;
	protected long dbMotorTypeId = 0;
	protected long dbMotorModelId = 0;
	
	/**
	 * The constructor of a DBUserMotorModelRel without a DBFactory
	 */
	public DBUserMotorModelRel() {
		super(null);
	}
	
	/**
	 * The constructor of a DBUserMotorModelRel which is set only to the DBFactory
	 */
	public DBUserMotorModelRel(DBFactory f) {
		super(f);
	}

	public DBUserMotorModelRel getNew() {
		return new DBUserMotorModelRel(factory);
	}

	public String getMainTable() {
		return mainTable;
	}

	/**
	 * Loads a ResultSet into the DBUserMotorModelRel
	 */
	public void init(ResultSet rs) throws SQLException {
		id = rs.getLong(getMainTable() + "ID");
		name = rs.getString("NAME");
		description = rs.getString("DESCRIPTION");
		try {
			timeStamp = getDATE(rs, "TimeStamp");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (timeStamp == null) {
			timeStamp = new Date();
		}
		dbUserId = rs.getLong("DBUSERID");
		dbMotorTypeId = rs.getLong("DBMOTORTYPEID");
		dbMotorModelId = rs.getLong("DBMOTORMODELID");
	}

	/**
	 * Insert a new relation into database
	 */
	public long insert() {
		String stmnt = "INSERT INTO " + getMainTable() + " (Name,Description,TimeStamp,dbuserid,dbmotortypeid,dbmotormodelid)" + " VALUES (?,?,?,?,?,?)";
		Object[] param = new Object[6];
		param[0] = getName();
		param[1] = getDescription();
		if (timeStamp == null) {
			param[2] = new Date();
		} else {
			param[2] = getTimeStamp();
		}
		param[3] = getDbUserId();
		param[4] = getDbMotorTypeId();
		param[5] = getDbMotorModelId();
		return factory.executeInsert(this, stmnt, param);
	}

	/**
	 * Updates all data of this relation in database
	 */
	public long update() {
		String stmnt = "UPDATE " + getMainTable() + " SET " + "NAME=?,DESCRIPTION=?,TimeStamp=?,dbuserid=?,dbmotortypeid=?,dbmotormodelid=?" + " WHERE " + getMainTable() + "ID=?";
		Object[] param = new Object[7];
		param[0] = getName();
		param[1] = getDescription();
		if (timeStamp == null) {
			param[2] = new Date();
		} else {
			param[2] = getTimeStamp();
		}
		param[3] = getDbUserId();
		param[4] = getDbMotorTypeId();
		param[5] = getDbMotorModelId();
		param[6] = id;
		return factory.executeUpdate(stmnt, param);
	}
	
	public static ArrayList<DBUserMotorModelRel> getAll(DBUser dbUser) {
		String stmnt = "SELECT * FROM " + mainTable + " where DBUSERID=?";
		Object[] param = {dbUser.getId()};
		ArrayList<DBUserMotorModelRel> list = dbUser.getFactory().getSelect(DBUserMotorModelRel.class, new DBUserMotorModelRel(dbUser.getFactory()), stmnt, param);
		list = sortByType(list);
		return list;
	}

	public static ArrayList<DBUserMotorModelRel> getAll(DBUser dbUser, DBMotorType dbMotorType) {
		String stmnt = "SELECT * FROM " + mainTable + " where DBUSERID=? AND DBMOTORTYPEID=?";
		Object[] param = {dbUser.getId(), dbMotorType.getId()};
		ArrayList<DBUserMotorModelRel> list = dbUser.getFactory().getSelect(DBUserMotorModelRel.class, new DBUserMotorModelRel(dbUser.getFactory()), stmnt, param);
		list = sortByModel(list);
		return list;
	}
	
	/**
	 * Gets the relations of a user with one entry per motor type
	 * @return the list sorted by type, one entry per type
	 */
	public static ArrayList<DBUserMotorModelRel> getTypes(DBUser dbUser) {
		ArrayList<DBUserMotorModelRel> list = getAll(dbUser);
		list = packTypes(list);
		return list;
	}

	/**
	 * Sorts the list by type id
	 * @param list the list to sort
	 * @return the sorted list
	 */
	public static ArrayList<DBUserMotorModelRel> sortByType(ArrayList<DBUserMotorModelRel> list) {
		Comparator<DBUserMotorModelRel> myComparator = new Comparator<DBUserMotorModelRel>() {
			public int compare(DBUserMotorModelRel o1, DBUserMotorModelRel o2) {
				int result = 0;
				Long n1 = o1.getDbMotorTypeId();
				Long n2 = o2.getDbMotorTypeId();
				result = n1.compareTo(n2);
				return result;
			}

			public boolean equals(Object o) {
				return false;
			}

		};
		Collections.sort(list, myComparator);
		return list;
	}
	
	/**
	 * Sorts the list by model id
	 * @param list the list to sort
	 * @return the sorted list
	 */
	public static ArrayList<DBUserMotorModelRel> sortByModel(ArrayList<DBUserMotorModelRel> list) {
		Comparator<DBUserMotorModelRel> myComparator = new Comparator<DBUserMotorModelRel>() {
			public int compare(DBUserMotorModelRel o1, DBUserMotorModelRel o2) {
				int result = 0;
				Long n1 = o1.getDbMotorModelId();
				Long n2 = o2.getDbMotorModelId();
				result = n1.compareTo(n2);
				return result;
			}

			public boolean equals(Object o) {
				return false;
			}

		};
		Collections.sort(list, myComparator);
		return list;
	}

	/**
	 * Removes every entry whose motorTypeId equals the one of the entry before it
	 * @param list the list to proof 
	 * @return a packed list with the first entry of each motor type run
	 */
	public static ArrayList<DBUserMotorModelRel> packTypes(ArrayList<DBUserMotorModelRel> list) {
		DBUserMotorModelRel lastValue = null;
		for (Iterator<DBUserMotorModelRel> i = list.iterator(); i.hasNext();) {
			DBUserMotorModelRel currentValue = i.next();
			if ((lastValue != null) && (currentValue.getDbMotorTypeId() == lastValue.getDbMotorTypeId())) {
				i.remove();
			}
			lastValue = currentValue;
		}
		return list;
	}
	
	public static DBUserMotorModelRel get(DBUser dbUser, DBMotorModel dbMotorModel) {
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE DBUSERID=? AND DBMOTORMODELID=? ";
		Object[] param = {dbUser.getId(), dbMotorModel.getId()};
		return dbUser.getFactory().getSelectObject(DBUserMotorModelRel.class, new DBUserMotorModelRel(dbUser.getFactory()), stmntGet, param);
	}
	
	/**
	 * reads the object from db
	 * @param factory
	 * @param pId
	 */
	public static DBUserMotorModelRel get(DBFactory factory, long pId) {
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE " + mainTable + "ID=?";
		Object[] param = { new Long(pId) };
		return factory.getSelectObject(DBUserMotorModelRel.class, new DBUserMotorModelRel(factory), stmntGet, param);
	}
	
	public static DBUserMotorModelRel findByName(DBFactory factory, String name) {
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE upper(name) like upper(?)";
		Object[] param = { name };
		return factory.getSelectObject(DBUserMotorModelRel.class, new DBUserMotorModelRel(factory), stmntGet, param);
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

	public long getDbUserId() {
		return dbUserId;
	}

	public void setDbUserId(long dbUserId) {
		this.dbUserId = dbUserId;
	}

	public long getDbMotorModelId() {
		return dbMotorModelId;
	}

	public void setDbMotorModelId(long dbMotorModelId) {
		this.dbMotorModelId = dbMotorModelId;
	}

	public long getDbMotorTypeId() {
		return dbMotorTypeId;
	}

	public void setDbMotorTypeId(long dbMotorTypeId) {
		this.dbMotorTypeId = dbMotorTypeId;
	}
	
	
	
}
