/*
 * Maps one row of the dbtext table: a named text with German and English variants, two reserve
 * strings, a description and a timestamp. insert and update bind the fields in the statement's
 * column order, using the current time when timeStamp is null. get finds a row by name without
 * regard to case. reload re-reads this object's own row by id through the factory.
 */
package meltalin.Derby;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class DBText extends DBObject implements Serializable {
	static final long serialVersionUID = 8014238223822433112L;
	
	public final static String GERMAN="DE";
	public final static String ENGLISH="EN";
	/**
	 * Concatenated directly into every SQL statement below.
	 */
	public static String mainTable="dbtext";
	protected String name=null;
	protected String description=null;
	protected Date timeStamp=null;
	protected String german=null;
	protected String english=null;
	protected String reserve1=null;
	protected String reserve2=null;
	public DBText(DBFactory pFactory) {
		super(pFactory);
		
	}
	public DBText getNew() {
		return new DBText(factory);
	}
	public String getMainTable() {
		return mainTable;
	}
	/**
	 * A failed date read is logged and replaced by the current time, as in DBParaObject.init.
	 */
	public void init(ResultSet rs) throws SQLException {
		id=rs.getLong(getMainTable()+"ID");
		this.name = rs.getString("NAME");
		this.description = rs.getString("DESCRIPTION");
		try {
			this.timeStamp=getDATE(rs,"TimeStamp");
		}catch(Exception e) {e.printStackTrace();};
		if(this.timeStamp==null) this.timeStamp=new Date();
		this.german = rs.getString("GERMAN");
		this.english = rs.getString("ENGLISH");
		this.reserve1 = rs.getString("RESERVE1");
		this.reserve2 = rs.getString("RESERVE2");
	}
	/**
	 * TimeStamp is the third column here, so it binds at index 2; param indexes must follow the
	 * statement's column order.
	 */
	public long insert() {
		String stmnt="INSERT INTO "+getMainTable()+" (Name,Description,TimeStamp,German,English,Reserve1,Reserve2)" + 
				" VALUES (?,?,?,?,?,?,?)";
		Object param[]=new Object[7];
		param[0]=this.name;
		param[1]=this.description;
		if(this.timeStamp==null) param[2]=new Date(System.currentTimeMillis());
		else param[2]=this.timeStamp;
		param[3]=this.german;
		param[4]=this.english;
		param[5]=this.reserve1;
		param[6]=this.reserve2;
		
		return factory.executeInsert(this,stmnt, param);
	}
	/**
	 * Same order as insert, with the id bound last for the WHERE placeholder.
	 */
	public long update() {
		String stmnt="UPDATE "+getMainTable()+" SET "+ 
				"Name=?,Description=?,TimeStamp=?,German=?,English=?,Reserve1=?,Reserve2=?"+
				" WHERE "+getMainTable()+"ID=?";
		Object param[]=new Object[8];
		param[0]=this.name;
		param[1]=this.description;
		if(this.timeStamp==null) param[2]=new Date(System.currentTimeMillis());
		else param[2]=this.timeStamp;
		param[3]=this.german;
		param[4]=this.english;
		param[5]=this.reserve1;
		param[6]=this.reserve2;
		param[7]=this.id;
		return factory.executeUpdate(stmnt, param);
	}
	
	
	public static ArrayList<DBText> getAll(DBFactory pFactory){
		String stmnt="SELECT * FROM "+mainTable+" order by "+"NAME";
		Object param[]=new Object[0];
		ArrayList<DBText> list=pFactory.getSelect(DBText.class,new DBText(pFactory), stmnt, param);
		return list;
	}
	
	/**
	 * Case-insensitive LIKE, so % or _ in name act as wildcards.
	 */
	public static DBText get(DBFactory pFactory,String name){
		String stmntGet="SELECT * FROM "+mainTable+" WHERE upper(name) like upper(?)";
		Object param[]=new Object[1];
		param[0]=name;
		return pFactory.getSelectObject(DBText.class,new DBText(pFactory), stmntGet, param);
	}
	/**
	 * Uses the id set by an earlier load or insert; factory.reloadObject is given this object to
	 * refill from the row.
	 */
	public void reload() {
		String stmntGet="SELECT * FROM "+mainTable+" WHERE "+mainTable+"ID=?";
		Object param[]=new Object[1];
		param[0]=this.getId();
		factory.reloadObject(this,stmntGet, param);
	}
	public Date getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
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
	/**
	 * Null fields appear as the text "null".
	 */
	public String toString() {
		return this.name+" "+this.description+" "+this.timeStamp+" "+this.german+" "+this.english+" "+this.reserve1+" "+this.reserve2;
	}
	public String getGerman() {
		return german;
	}
	public void setGerman(String german) {
		this.german = german;
	}
	public String getEnglish() {
		return english;
	}
	public void setEnglish(String english) {
		this.english = english;
	}
	public String getReserve1() {
		return reserve1;
	}
	public void setReserve1(String reserve1) {
		this.reserve1 = reserve1;
	}
	public String getReserve2() {
		return reserve2;
	}
	public void setReserve2(String reserve2) {
		this.reserve2 = reserve2;
	}
}
