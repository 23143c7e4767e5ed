/*
 * Manual check against the MotorDB database. Finds the table dblog, prints up to two of its rows
 * starting at offset 111111 through TableObject, and prints two rows through a SelectObject on
 * "select * from dblog".
 */
package meltalin.Gui.DBView;

import java.sql.Connection;

import meltalin.Debug;
import meltalin.Derby.DerbyFactory;
import meltalin.Motor.MotorDB;

public class ViewTest
	{
	DerbyFactory factory = null;
	Connection connection = null;
	public ViewTest(DerbyFactory factory)
		{
		this.factory = factory;
		try
			{
			connection = factory.getConnection();
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		}
	
	public static void main(String[] args)
		{
		Debug.init();
		TableObject tableObject = null;
		String r = "";
		try
			{
			DerbyFactory factory = MotorDB.getFactory();
			ViewTest test = new ViewTest(factory);
			for (String table:factory.tableNames())
				{
				if (table.equalsIgnoreCase("dblog"))
					{
					Debug.println("Table:"+table);
					tableObject = new TableObject(factory,table);
					for (Object[] o:tableObject.rows(111111, 2))
						{
						r = "";
						for(int i= 0;i < o.length ;i++) 
							r += " "+ o[i];
						Debug.p("Row:" +r);
						}
					}
				}
			SelectObject selectObject = new SelectObject(factory, "select * from dblog");
			for (Object[] o: selectObject.rows(0, 2))
				{
				r = "";
				for(int i= 0;i < o.length ;i++) 
					r += " "+ o[i];
				Debug.p("Row:" +r);
				}
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		// Ends the JVM even if other non-daemon threads are still running.
		System.exit(0);
		}
	}
