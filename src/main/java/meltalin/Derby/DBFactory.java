/*
 * Provides a process-wide default access object for an embedded Derby database, plus the helpers
 * every concrete backend inherits. getDefault creates a DerbyFactory singleton on first use, and
 * reload replaces it with a fresh one. getConnection opens the connection on first use through the
 * subclass's connect. Subclasses supply the query, insert, update and schema operations that
 * record classes call with SQL text and positional parameter arrays.
 */
package meltalin.Derby;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import meltalin.Derby.Creator.DerbyColumn;
import meltalin.Derby.Creator.DerbyDBCreator;
import meltalin.Derby.Creator.DerbyTable;

public abstract class DBFactory {
	protected String driver = "org.apache.derby.jdbc.EmbeddedDriver";
	protected String protocol="jdbc:derby:";
	protected String dbName="LogDB";
	
	/**
	 * Cached connection; getConnection calls connect only while this is null.
	 */
	Connection conn=null;
	/**
	 * Shared default instance, created on demand by getDefault and replaced by reload.
	 */
	static DBFactory derbyFactory=null;
	
	long creationTime=0L;
	public long getCreationTime() {
		return creationTime;
	}
	
	/**
	 * Records the construction moment in epoch milliseconds for getCreationTime.
	 */
	protected DBFactory(){
		creationTime=System.currentTimeMillis();
	}

	protected void init(){
		loadDriver();
	}
	
	/**
	 * Opens the connection on first use; if connect leaves conn null, callers receive null.
	 */
	public Connection getConnection(){
		if (conn==null){
			connect();
		}
		return conn;
	}

	public static DBFactory getDefault(){
		if (derbyFactory==null){
			derbyFactory=new DerbyFactory();
		}
		return derbyFactory;
	}
	/**
	 * Closes the current default instance before replacing it, so getDefault must have produced
	 * one first; the new instance is built directly rather than through getDefault.
	 */
	public static void reload(){
		System.err.println("RELOAD FACTORY");
		derbyFactory.close();
		derbyFactory=null;
		System.gc();
		derbyFactory=new DerbyFactory();
	}
	
	/**
	 * Case-insensitive substring match on os.name, so a value such as "Linux" yields true.
	 */
	public static boolean isLinux(){
		boolean ret=false;
		String s=System.getProperty("os.name");
		if (s.toLowerCase().indexOf("linux")>=0){
			ret=true;
		}
		
		return ret;
	}
	
	/**
	 * Loads the class named by driver through reflection; each failure is printed to standard
	 * error and swallowed, so init returns normally even without the driver.
	 */
	private void loadDriver() {
		try {
			Class.forName(driver).newInstance();
			System.out.println("Loaded the appropriate driver");
		} catch (ClassNotFoundException cnfe) {
			System.err.println("\nUnable to load the JDBC driver " + driver);
			System.err.println("Please check your CLASSPATH.");
			cnfe.printStackTrace(System.err);
		} catch (InstantiationException ie) {
			System.err.println(
						"\nUnable to instantiate the JDBC driver " + driver);
			ie.printStackTrace(System.err);
		} catch (IllegalAccessException iae) {
			System.err.println(
						"\nNot allowed to access the JDBC driver " + driver);
			iae.printStackTrace(System.err);
		} 
	}
	public abstract void connect();
	public abstract boolean dbExists();
	public abstract void close();
	
	/**
	 * Runs a single statement with no parameters; any exception is printed rather than thrown, and
	 * the statement is closed in every case.
	 */
	public void executeStatement(String stmnt) {
		Statement s=null;
		try {
			s = getConnection().createStatement();
	        s.execute(stmnt);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (s!=null){
				try {
					s.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

	}
	public abstract boolean checkExists(String name);
	
	public abstract int executeInsert(DBObject obj, String stmnt,Object[] param);
	public abstract int executeUpdate(String stmnt,Object[] param);
	
	public abstract <T extends DBObject> ArrayList<T> getSelect(Class<T> cls, DBObject obj, String stmnt,
			Object[] param);

	public abstract <T extends DBObject> T getSelectObject(Class<T> cls, DBObject obj, String stmnt, Object[] param);

	public abstract void reloadObject(DBObject obj, String stmnt, Object[] param);

	
	
	/**
	 * Truncates to whole seconds in the default time zone calendar, e.g. 10:15:30.789 becomes
	 * 10:15:30.000.
	 */
	public Timestamp getTimestamp(Date d){
		Calendar c=Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.MILLISECOND,0);

		return new Timestamp(c.getTimeInMillis());
	}
	
	
	public ArrayList<DBMotorType> dbDevices(){
		return DBMotorType.getAll(this);
	}
	
	public ArrayList<DBMotorType> dbDevices(int portType,String portName){
		return DBMotorType.getAll(this);
	}
	
	public abstract  ArrayList<String> tableNames() throws Exception;
	public abstract ArrayList<DerbyColumn> columns(String tableName);
	public abstract  ArrayList<DerbyTable> existingTables() throws Exception;
	public abstract  void runScript();
	
	/**
	 * Closes and reconnects the default factory, runs the schema creator's check when the backend
	 * is Derby, then closes and reconnects again.
	 */
	public static void main(String[] args) {
		try {
			DBFactory factory=DBFactory.getDefault();
			factory.close();
			factory.connect();
			
			if (factory instanceof DerbyFactory){
				DerbyDBCreator creator=new DerbyDBCreator((DerbyFactory)factory);
				creator.check();
		}
		factory.close();
		factory.connect();
			} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
}
