/*
 * Maps one row of the dbmotormodel table to an object holding a model number, name, description,
 * timestamp and the id of its parent DBMotorType. Static finders build parameterised SELECT text
 * and hand it, with a prototype instance, to the factory's getSelect or getSelectObject, which
 * fill results through init(ResultSet). insert and update write the same five columns back through
 * the factory. The parent type is loaded lazily from its id, and child parameter and register
 * lists are fetched on demand.
 */
package meltalin.Derby;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class DBMotorModel extends DBObject implements Serializable {

	static final long serialVersionUID = 8014238223822433112L; 
	public static String mainTable = "dbmotormodel"; 
	/**
	 * Model number within the parent type; used as the sort key and, together with the type id, as
	 * a lookup key.
	 */
	protected int model=0;

	
	protected String name = null;
	protected String description = null;
	protected Date timeStamp = null;
	protected long dbMotorTypeId = 0;
	/**
	 * Cached parent; may be null while dbMotorTypeId is set, until getDBMotorType loads it.
	 */
	protected DBMotorType dbMotorType=null;

	public DBMotorModel(){
		super(null);
	}
	public DBMotorModel(DBFactory f){
		super(f);
	}

	/**
	 * Takes the factory and id from the parent, so the parent must be non-null.
	 */
	public DBMotorModel(DBMotorType dbMotorType) {
		super(dbMotorType.getFactory());
		this.dbMotorType = dbMotorType;
		this.dbMotorTypeId=dbMotorType.getId();
	}
	@Override
	public DBMotorModel getNew() {
		if (dbMotorType!=null){
			return new DBMotorModel(dbMotorType);
		}else{
			return new DBMotorModel(this.factory);
		}
	}
	public DBMotorType getDBMotorType(){
		// Loads and caches the parent only for a positive id; with id 0 and no cached parent it
		// returns null.
		if (dbMotorType == null && dbMotorTypeId > 0) {
			dbMotorType = DBMotorType.get(getFactory(), dbMotorTypeId);
		}
		return dbMotorType;
	}

	/**
	 * Get the main table where these objects are saved to the database.
	 * 
	 * @return main table name to store the data.
	 */
	@Override
	public String getMainTable() {
		return mainTable;
	}

	/**
	 * Get object data from the current provided resultset. No need to call
	 * rs.next(); in this method. This is done by the caller.
	 * 
	 * @param rs
	 */
	@Override
	public void init(ResultSet rs) throws SQLException {
		// The key column is the table name plus ID, i.e. dbmotormodelID.
		id = rs.getLong(getMainTable() + "ID");
		model=rs.getInt("MODEL");
		name = rs.getString("NAME");
		description = rs.getString("DESCRIPTION");
		try {
			// A failed date read is printed and, like a null value, leaves the timestamp set to
			// the current time.
			timeStamp = getDATE(rs, "TimeStamp");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (timeStamp == null) {
			timeStamp = new Date();
		}
		dbMotorTypeId = rs.getLong("DBMOTORTYPEID");
	}

	
	@Override
	public long insert() {
		// Parameter order must match the column list; a null timestamp is sent as the current time
		// without changing the field.
		String stmnt = "INSERT INTO " + getMainTable()
				+ " (Model,Name,Description,TimeStamp,dbmotortypeid)"
				+ " VALUES (?,?,?,?,?)";
		Object[] param = new Object[5];
		param[0] = model;
		param[1] = name;
		param[2] = description;
		if (timeStamp == null) {
			param[3] = new Date();
		} else {
			param[3] = timeStamp;
		}
		param[4]=this.dbMotorTypeId;
		return factory.executeInsert(this, stmnt, param);
	}
	@Override
	public long update() {
		// Same five columns as insert, with this object's id as the sixth parameter for the WHERE
		// clause.
		String stmnt = "UPDATE " + getMainTable() + " SET "
				+ "MODEL=?,NAME=?,DESCRIPTION=?,TimeStamp=?,dbmotortypeid=?"
				+ " WHERE " + getMainTable() + "ID=?";
		Object[] param = new Object[6];
		param[0] = model;
		param[1] = name;
		param[2] = description;
		if (timeStamp == null) {
			param[3] = new Date();
		} else {
			param[3] = timeStamp;
		}
		param[4]=this.dbMotorTypeId;
		param[5] = this.id;
		return factory.executeUpdate(stmnt, param);
	}



	public static ArrayList<DBMotorModel> getAll(DBMotorType dbMotorType) {
		String stmnt = "SELECT * FROM " + mainTable+" where DBMOTORTYPEID=?";
		Object[] param = new Object[1];
		param[0]=dbMotorType.getId();
	
		ArrayList<DBMotorModel> list = dbMotorType.getFactory().getSelect(
				DBMotorModel.class, new DBMotorModel(dbMotorType), stmnt, param);
		// Rows are returned in ascending model order.
		list=sortByModel(list);
	
		return list;
	}
	/**
	 * Sorts the given list in place and returns that same list; e.g. models 3, 1, 2 come out as 1,
	 * 2, 3, and equal models keep their order because Collections.sort is stable.
	 */
	public static ArrayList<DBMotorModel> sortByModel(ArrayList<DBMotorModel> list) {
		Comparator<DBMotorModel> myComparator= new Comparator<DBMotorModel>()
		{ 
			@Override
		    public int compare(DBMotorModel o1, DBMotorModel o2){
		        int result=0;
		        Integer n1=o1.getModel();
		        Integer n2=o2.getModel();
		        result=n1.compareTo(n2);
		        return result;
		    }
		    @Override
		    public boolean equals(Object o){
		        return false;
		    }
		} ;
		Collections.sort(list,myComparator);
		
		return list;
	}
	/**
	 * Looks up by parent type id and model number and returns a single object, unlike getList,
	 * which returns every matching row and logs the count.
	 */
	public static DBMotorModel get(DBMotorType dbMotorType,int model) {
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE DBMOTORTYPEID=? AND MODEL=?";
		Object[] param = new Object[2];
		param[0] = dbMotorType.getId();
		param[1] = model;
		
		return dbMotorType.getFactory().getSelectObject(DBMotorModel.class,
				new DBMotorModel(dbMotorType.getFactory()), stmntGet, param);
	}
	public static ArrayList<DBMotorModel> getList(DBMotorType dbMotorType,int model) {
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE DBMOTORTYPEID=? AND MODEL=?";
		Object[] param = new Object[2];
		param[0] = dbMotorType.getId();
		param[1] = model;
		ArrayList<DBMotorModel> list = dbMotorType.getFactory().getSelect(
				DBMotorModel.class, new DBMotorModel(dbMotorType.getFactory()), stmntGet, param);
		System.out.println("DBMotorModel:"+list.size()+" "+ dbMotorType.type+" "+model);
		return list ;		
	}

	public static DBMotorModel get(DBFactory factory, long pId) {
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE "
				+ mainTable + "ID=?";
		Object[] param = new Object[1];
		param[0] = new Long(pId);
		
		return factory.getSelectObject(DBMotorModel.class,
				new DBMotorModel(factory), stmntGet, param);
	}

	public static DBMotorModel findByName(DBFactory factory, String name) {
		// Matching is a case-insensitive LIKE, so the argument may carry % or _ wildcards, e.g.
		// "%servo%"; a single object is returned.
		String stmntGet = "SELECT * FROM " + mainTable
				+ " WHERE upper(name) like upper(?)";
		Object[] param = new Object[1];
		param[0] = name;		
		return factory.getSelectObject(DBMotorModel.class,
				new DBMotorModel(factory), stmntGet, param);
	}
	public static DBMotorModel findByDescription(DBFactory factory, String description) {
		String stmntGet = "SELECT * FROM " + mainTable
				+ " WHERE upper(description) like upper(?)";
		Object[] param = new Object[1];
		param[0] = description;
		return factory.getSelectObject(DBMotorModel.class,
				new DBMotorModel(factory), stmntGet, param);
	}

	/**
	 * Refreshes this instance's fields from its row, located by its current id.
	 */
	public void reload() {
		String stmntGet = "SELECT * FROM " + mainTable + " WHERE "
				+ mainTable + "ID=?";
		Object[] param = new Object[1];
		param[0] = getId();
		factory.reloadObject(this, stmntGet, param);

	}
	
	/**
	 * Builds a DBMotorPara linked to this model; nothing here stores it.
	 */
	public DBMotorPara createDBMotorPara() {
		DBMotorPara dbMotorPara = new DBMotorPara(this);
		return dbMotorPara;
	}

	public ArrayList<DBMotorPara> dbMotorPara() {
		return DBMotorPara.getAll(this);
	}
	/**
	 * Builds a DBMotorParaRegister linked to this model; nothing here stores it.
	 */
	public DBMotorParaRegister createDBMotorParaRegister() {
		DBMotorParaRegister dbMotorParaRegister = new DBMotorParaRegister(this);
		return dbMotorParaRegister;
	}

	public ArrayList<DBMotorParaRegister> dbMotorParaRegister() {
		return DBMotorParaRegister.getAll(this);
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
	public long getDBMotortypeid() {
		return dbMotorTypeId;
	}
	public void setDBMotortypeid(long dbmotortypeid) {
		this.dbMotorTypeId = dbmotortypeid;
	}
	public int getModel() {
		return model;
	}
	public void setModel(int model) {
		this.model = model;
	}

	

}
