/*
 * Describes one database table and gives row access to it. init runs "select * from <name>" only
 * to read the result set metadata, turning each column into a ColumnObject with its zero-based
 * position, type, display size, nullability and a primary flag. A column is primary only when its
 * name equals the table name plus "id". rows() pages through an ordered select. update() and
 * delete() build parameterized statements whose WHERE clause matches the primary columns, with
 * values taken from a cached row array by each column's index.
 */
package meltalin.Gui.DBView;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import meltalin.Debug;
import meltalin.Derby.DerbyFactory;

public class TableObject extends ViewObject
	{
	String name = null;
	/**
	 * Kept in result-set order, so a ColumnObject's index is also its slot in the arrays returned
	 * by rows.
	 */
	ArrayList<ColumnObject> columnList = null;
	DerbyFactory factory = null;
	
	public TableObject(DerbyFactory factory, String name)
		{
		this.factory = factory;
		this.name = name;
		try
			{
			init();
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		}
	 
	/**
	 * Rows of the full select are never read; only its metadata is used.
	 */
	public void init() throws Exception
		{
		String select = null;

		select = "select * from " + name;
		columnList = new ArrayList<ColumnObject>();
		String columnName = null;
		boolean nullAble = false;
		boolean primary = false;
		String columnType = null;
		int columnLength = 0;
		ColumnObject columnObject = null;

		PreparedStatement stmnt = factory.getConnection().prepareStatement(select);
		ResultSet rs = stmnt.executeQuery();
		ResultSetMetaData m = rs.getMetaData();

		for (int i = 1; i <= m.getColumnCount(); i++)
			{
			columnName = m.getColumnName(i).toLowerCase();
			columnType = m.getColumnTypeName(i).toUpperCase();
			columnLength = m.getColumnDisplaySize(i);
			// isNullable returns 0 for no nulls, 1 for nullable and 2 for unknown, so unknown also
			// counts as nullable.
			nullAble = m.isNullable(i) > 0 ? true : false;
			primary = isPrimary(columnName);

			Debug.p("Name:" + columnName + " Type:" + columnType + " Length:" + columnLength + " Null:" + nullAble +" Primary:" + primary);
			// i - 1 turns JDBC's 1-based column number into a zero-based index; Class.forName
			// loads the class the driver reports, such as java.lang.Integer for an INTEGER column.
			columnObject = new ColumnObject(i - 1, columnName, Class.forName(m
					.getColumnClassName(i)), columnType, columnLength, nullAble,primary);
			columnList.add(columnObject);
			}
		stmnt.close();
		}
	
	// a column counts as primary key when it is named "<table>id"
	public boolean isPrimary(String column)
		{
		boolean ret = false;
		
		// The match ignores case, so for table "dblog" both "dblogid" and "DBLOGID" count.
		if ((name+"id").equalsIgnoreCase(column))
			ret = true;
		return ret;
		}
	
	public ArrayList<ColumnObject> primarys()
		{
		ArrayList<ColumnObject> l = new ArrayList<ColumnObject>();
		for (ColumnObject c:columnList)
			if (c.isPrimary())
				l.add(c);
		return l;
		}

	/**
	 * Lists the columns explicitly, e.g. columns id and msg give "select id,msg from t order by
	 * ...". The sort is on the single primary column, or on the first column when there is none.
	 */
	public ArrayList<Object[]> rows(int from, int count) throws Exception
		{
		String select = null;
		ArrayList<ColumnObject> primarys = primarys();
		String cols = "";
		int i = 0;
		int size = columnList.size();
		for (ColumnObject c:columnList)
			{
			i++;
			if (i < size)
				cols += c.getName() + ",";
			else
				cols += c.getName();
			}
		select = "select " + cols + " from " + name + " order by ";

		if (primarys.size() == 0)
			select += columnList.get(0).getName();
		else if (primarys.size() == 1)
			select += primarys.get(0).getName();
		else if (primarys.size() == 2)
			select += primarys.get(0).getName() + "," + primarys.get(0).getName();
		Debug.println("Cols:"+select);
		Debug.println("size" +size);
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		PreparedStatement stmnt = factory.getConnection().prepareStatement(select);
		ResultSet rs = stmnt.executeQuery();
		
		i = 0;
		// Paging happens on the client: the cursor advances from times before any row is kept, so
		// from = 10 drops the first 10 rows, and an offset past the end leaves nothing to read.
		while (i++ < from)
			rs.next();
		
		i = 0;
		Object[] o = null;
		
		// rs.next() is checked before the counter, so with count = 2 at most two rows are copied,
		// each from 1-based JDBC columns into a 0-based array.
		while (rs.next() && i++ < count )
			{
			
			o = new Object[size];
			for (int k = 0;k < size;k++)
				o[k] = rs.getObject(1 + k);
			list.add(o);
			}
		stmnt.close();
		return list;
		}

	public ArrayList<ColumnObject> columns()
		{
		return columnList;
		}

	/**
	 * Builds "Update t set col=? where pk=?", binding the new value as parameter 1 and the primary
	 * values from sourceRow from parameter 2 on. Because sourceRow still holds the old values, the
	 * row is found by its old key even when the key column itself is being edited. Any exception
	 * is printed and 0 is returned.
	 */
	public int update(int index,Object[] sourceRow, Object object)
		{
		ColumnObject o = columns().get(index);
		String sqlStatement = "Update " + name + " set " + o.getName()+ "=? where ";
		int count = 0;
		for (ColumnObject co:primarys()) {

			count++;
			if (count == 1) 
				sqlStatement += co.getName() + "=?";
			else
				sqlStatement += " and " + co.getName() + "=?";
		}
			
		Debug.println(sqlStatement);

		PreparedStatement stmnt = null;
		int rowsAffected = 0;
		try{
			stmnt = factory.getConnection().prepareStatement(sqlStatement);
			stmnt.setObject(1, object);
			int param = 2;
			for (ColumnObject co:primarys())
				stmnt.setObject(param++, sourceRow[co.getIndex()]);
			rowsAffected = stmnt.executeUpdate();
			}
		catch (SQLException se)
			{ 
			se.printStackTrace();
			// Error code 1062 only skips the extra statement log line; the stack trace is printed
			// for every SQLException.
			if (se.getErrorCode() != 1062)
				Debug.pe("Error Statement: " + sqlStatement);
			}
		catch (Exception sex)
			{
			sex.printStackTrace();
			}
		finally
			{
			// Closing in finally releases the statement on success and on failure alike.
			if(stmnt != null)
				{
				try
					{stmnt.close();}
				catch (Exception ex)
					{ex.printStackTrace();}
				stmnt = null;
				}
			}
		return rowsAffected;
		}
	
	/**
	 * Uses the same primary-key WHERE clause as update, with parameters starting at 1 because
	 * there is no SET value. Returns the number of deleted rows, or 0 after a printed error.
	 */
	public int delete(Object[] sourceRow)
		{
		String sqlStatement = "delete from " + name + " where ";
		int count = 0;
		for (ColumnObject co:primarys()) {

			count++;
			if (count == 1) 
				sqlStatement += co.getName() + "=?";
			else
				sqlStatement += " and " + co.getName() + "=?";
		}
			
		Debug.println(sqlStatement);

		PreparedStatement stmnt =null;
		int rowsAffected = 0;
		try
			{
			stmnt = factory.getConnection().prepareStatement(sqlStatement);
			int param = 1;
			for (ColumnObject co:primarys())
				stmnt.setObject(param++, sourceRow[co.getIndex()]);
			rowsAffected = stmnt.executeUpdate();
			}
		catch (SQLException se)
			{
			se.printStackTrace();
			if (se.getErrorCode() != 1062)
				Debug.pe("Error Statement: " + sqlStatement);
			}
		catch (Exception sex)
			{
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
		return rowsAffected;
		}
	}
