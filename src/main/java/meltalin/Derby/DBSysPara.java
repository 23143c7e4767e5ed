/*
 * Stores system parameters in the dbsyspara table, looked up by name. The static setValue
 * overloads find a row by name and, when none matches, create one with the matching type, name and
 * description. They then set the value and call store. The getSysPara methods read a value by name
 * and fall back to a default when no row matches. insert and update never write the ValueBlob
 * column, so blob values are not saved by this class.
 */
package meltalin.Derby;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class DBSysPara extends DBParaObject implements Serializable {
	static final long serialVersionUID = 8014138223822433112L;
	public static String SYSPARA_LASTCHANGE="LASTCHANGE";
	
	/**
	 * Concatenated directly into every SQL statement below.
	 */
	public static String mainTable="dbsyspara";
	public DBSysPara(DBFactory pFactory) {
		super(pFactory);
	}
	public DBSysPara getNew() {
		return new DBSysPara(getFactory());
	}
	public String getMainTable() {
		return mainTable;
	}
	public void init(ResultSet rs) throws SQLException {
		super.init(rs);
	}
	/**
	 * Binds eight values in the column order of the statement; a null timeStamp is replaced by the
	 * current time. Returns whatever factory.executeInsert returns.
	 */
	public long insert() {
		String stmnt="INSERT INTO "+getMainTable()+" (TimeStamp," + 
				"Name,Description,Type,ValueDouble,ValueInt,ValueLong,ValueString)" + 
				" VALUES (?,?,?,?,?,?, ?,?)";
		Object param[]=new Object[8];
		if(this.timeStamp==null) param[0]=new Date(System.currentTimeMillis());
		else param[0]=this.timeStamp;
		param[1]=this.name;
		param[2]=this.description;
		param[3]=this.type;
		param[4]=this.valueDouble;
		param[5]=this.valueInt;
		param[6]=this.valueLong;
		param[7]=this.valueString;
		return factory.executeInsert(this,stmnt, param);
	}
	/**
	 * Same columns as insert, with the id bound last to match the WHERE placeholder; the parameter
	 * order must follow the placeholder order.
	 */
	public long update() {
		String stmnt="UPDATE "+getMainTable()+" SET "+ 
				" TimeStamp=?, Name=?,Description=?,Type=?,ValueDouble=?,ValueInt=?,ValueLong=?,ValueString=? WHERE "+
				getMainTable()+"ID=?";
		Object param[]=new Object[9];
		if(this.timeStamp==null) param[0]=new Date(System.currentTimeMillis());
		else param[0]=this.timeStamp;
		param[1]=this.name;
		param[2]=this.description;
		param[3]=this.type;
		param[4]=this.valueDouble;
		param[5]=this.valueInt;
		param[6]=this.valueLong;
		param[7]=this.valueString;
		param[8]=this.id;
		return factory.executeUpdate(stmnt, param);
	}
	public static ArrayList<DBSysPara> getAll(DBFactory pFactory){
		String stmnt="SELECT * FROM "+mainTable+" order by name";
		Object param[]=new Object[0];
		ArrayList<DBSysPara> list=pFactory.getSelect(DBSysPara.class,new DBSysPara(pFactory), stmnt, param);
		return list;
	}
	public static DBSysPara get(DBFactory pFactory,long pId){
		String stmntGet="SELECT * FROM "+mainTable+" WHERE "+mainTable+"ID=?";
		Object param[]=new Object[1];
		param[0]=Long.valueOf(pId);
		return pFactory.getSelectObject(DBSysPara.class,new DBSysPara(pFactory), stmntGet, param);
	}
	/**
	 * Upper-casing both sides makes the match case-insensitive, and LIKE lets % or _ in name act
	 * as wildcards. If several rows match, getSelectObject decides which one comes back.
	 */
	public static DBSysPara find(DBFactory pFactory,String name){
		String stmntGet="SELECT * FROM "+mainTable+" WHERE upper(name) like upper(?)";
		Object param[]=new Object[1];
		param[0]=name;
		return pFactory.getSelectObject(DBSysPara.class,new DBSysPara(pFactory), stmntGet, param);
	}
	/**
	 * An existing row keeps its type and description; only ValueInt changes. If that row is typed
	 * Long, getSysParaLong still returns its old ValueLong.
	 */
	public static void setValue(DBFactory pFactory, String name, String description,int value) {
		DBSysPara s=DBSysPara.find(pFactory, name);
		if(s==null) {
			s=new DBSysPara(pFactory);
			s.setName(name);
			s.setDescription(description);
			s.setType(DBParaObject.TYPE_INTEGER);
		}
		s.setValueInt(value);
		s.store();
	}
	public static void setValue(DBFactory pFactory, String name, String description,long value) {
		DBSysPara s=DBSysPara.find(pFactory, name);
		if(s==null) {
			s=new DBSysPara(pFactory);
			s.setName(name);
			s.setDescription(description);
			s.setType(DBParaObject.TYPE_LONG);
		}
		s.setValueLong(value);
		s.store();
	}
	public static void setValue(DBFactory pFactory, String name, String description,double value) {
		DBSysPara s=DBSysPara.find(pFactory, name);
		if(s==null) {
			s=new DBSysPara(pFactory);
			s.setName(name);
			s.setDescription(description);
			s.setType(DBParaObject.TYPE_DOUBLE);
		}
		s.setValueDouble(value);
		s.store();
	}
	public static void setValue(DBFactory pFactory, String name, String description,String value) {
		DBSysPara s=DBSysPara.find(pFactory, name);
		if(s==null) {
			s=new DBSysPara(pFactory);
			s.setName(name);
			s.setDescription(description);
			s.setType(DBParaObject.TYPE_STRING);
		}
		s.setValueString(value);
		s.store();
	}
	/**
	 * Stores true as 1 and false as 0 in ValueInt.
	 */
	public static void setValue(DBFactory pFactory, String name, String description,boolean value) {
		DBSysPara s=DBSysPara.find(pFactory, name);
		if(s==null) {
			s=new DBSysPara(pFactory);
			s.setName(name);
			s.setDescription(description);
			s.setType(DBParaObject.TYPE_BOOL);
		}
		if(value) {
			s.setValueInt(1);
		}
		else {
			s.setValueInt(0);
		}
		s.store();
	}
	/**
	 * defVal is returned only when no row matches; a matching row of another type still yields its
	 * ValueInt column.
	 */
	public static int getSysParaInt(DBFactory pFactory,String name,int defVal) {
		int ret=defVal;
		DBSysPara s=DBSysPara.find(pFactory, name);
		if(s!=null) {
			ret=s.getValueInt();
		}
		return ret;
	}
	public static int getSysParaInt(DBFactory pFactory,String name) {
		return getSysParaInt(pFactory, name, 0);
	}

	/**
	 * Any nonzero ValueInt counts as true here, including negatives, unlike getValueBool.
	 */
	public static boolean getSysParaBool(DBFactory pFactory,String name,boolean defVal) {
		boolean ret=defVal;
		DBSysPara s=DBSysPara.find(pFactory, name);
		if(s!=null) {
			if(s.getValueInt()==0) {
				ret=false;
			}
			else {
				ret=true;
			}
		}
		return ret;
	}
	public static boolean getSysParaBool(DBFactory pFactory,String name) {
		return getSysParaBool(pFactory, name, false);
	}
	
	public static long getSysParaLong(DBFactory pFactory,String name,long defVal) {
		long ret=defVal;
		DBSysPara s=DBSysPara.find(pFactory, name);
		if(s!=null) {
			ret=s.getValueLong();
		}
		return ret;
	}
	public static long getSysParaLong(DBFactory pFactory,String name) {
		return getSysParaLong(pFactory, name, 0);
	}
	public static double getSysParaDouble(DBFactory pFactory,String name,double defVal) {
		double ret=defVal;
		DBSysPara s=DBSysPara.find(pFactory, name);
		if(s!=null) {
			ret=s.getValueDouble();
		}
		return ret;
	}
	public static double getSysParaDouble(DBFactory pFactory,String name) {
		return getSysParaDouble(pFactory, name, 0);
	}
	public static String getSysParaString(DBFactory pFactory,String name, String defStr) {
		String ret=defStr;
		DBSysPara s=DBSysPara.find(pFactory, name);
		if(s!=null) {
			ret=s.getValueString();
		}
		return ret;
	}
	/**
	 * The null default appears only when no row matches, because getValueString turns a stored
	 * null into "".
	 */
	public static String getSysParaString(DBFactory pFactory,String name) {
		return getSysParaString(pFactory, name,null);
	}
}
