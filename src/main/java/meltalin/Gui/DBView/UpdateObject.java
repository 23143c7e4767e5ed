/*
 * Runs one SQL update once, at construction, and presents its outcome as a table with one column
 * and one row through the ViewObject contract. The constructor calls init, which executes the text
 * on the factory's connection, closes the statement, then builds a "Result" Integer column and a
 * row holding the affected-row count. Exceptions from init are only printed, so on failure
 * columns() may be empty and rows() null.
 */
package meltalin.Gui.DBView;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import meltalin.Debug;
import meltalin.Derby.DerbyFactory;

public class UpdateObject extends ViewObject
	{
	String updateText = null;
	ArrayList<ColumnObject> columnList = null;
	DerbyFactory factory = null;
	ArrayList<Object[]> resultList = null;

	public UpdateObject(DerbyFactory factory, String updateText)
		{
		this.factory = factory;
		this.updateText = updateText;
		try
			{
			init();
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		}
	 
	public void init() throws Exception
		{
		columnList = new ArrayList<ColumnObject>();
		String columnName = null;
		boolean nullAble = false;
		boolean primary = false;
		String columnType = null;
		int columnLength = 0;
		ColumnObject columnObject = null;
		PreparedStatement stmnt = null;
		Integer rowsAffected = 0;
		
		try{
			stmnt = factory.getConnection().prepareStatement(updateText);
			rowsAffected = stmnt.executeUpdate();}
		catch (SQLException se)
			{ 
			// Error code 1062 is swallowed, leaving rowsAffected at 0, so the result row reads 0;
			// any other code is logged with the statement text and rethrown.
			if (se.getErrorCode() != 1062)
				{
				Debug.pe("Statement: " + updateText);
				throw se;
				}
			}
		catch (Exception sex)
			{
			// Non-SQL failures are printed and the result is still built, again showing 0 rows
			// affected.
			sex.printStackTrace();
			}
		finally
			{
			if(stmnt != null)
				{
				try
					{stmnt.close();}
				catch (Exception ex)
					{ex.printStackTrace();}
				stmnt = null;
				}
			}
		
		columnObject = new ColumnObject(0, "Result", Class.forName("java.lang.Integer"), "java.lang.Integer", 1, false,false);
		columnList.add(columnObject);
		resultList = new ArrayList<Object[]>();
		resultList.add(new Object[] {rowsAffected});
		}

	/**
	 * from and count are ignored; the single prebuilt row is returned whatever window is asked
	 * for.
	 */
	public ArrayList<Object[]> rows(int from, int count) throws Exception
		{
		return resultList;
		}

	public ArrayList<ColumnObject> columns()
		{
		return columnList;
		}
	}
