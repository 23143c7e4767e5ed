/*
 * Runs a given SQL query and describes its result columns as ColumnObjects, then serves pages of
 * rows on request. The constructor runs the query once just to read its metadata. rows runs the
 * whole query again on every call and steps past the skipped rows on the client side. Exceptions
 * thrown during construction are printed, which can leave the column list empty or partial.
 */
package meltalin.Gui.DBView;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

import meltalin.Debug;
import meltalin.Derby.DerbyFactory;

public class SelectObject extends ViewObject
{
	String selectText = null;
	ArrayList<ColumnObject> columnList = null;
	DerbyFactory factory=null;
	
	public SelectObject(DerbyFactory factory,String  selectText){
		this.factory=factory;
		this.selectText = selectText;
		try
		{
			init();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public void init() throws Exception{
		String    select = null;
		
		select = selectText;
		columnList= new ArrayList<ColumnObject>();
		
		String    columnName = null;
		boolean   nullAble=false;
		boolean   primary=false;
		String    columnType = null;
		int       columnLength = 0;
		ColumnObject columnObject =null;
		
		PreparedStatement stmnt = factory.getConnection().prepareStatement(select);
		ResultSet rs=stmnt.executeQuery();

		ResultSetMetaData m = rs.getMetaData();
		for (int i = 1; i <= m.getColumnCount(); i++)
	    {
			columnName = m.getColumnName(i).toLowerCase();
			columnType = m.getColumnTypeName(i).toUpperCase();
			columnLength = m.getColumnDisplaySize(i);
			
			// JDBC isNullable gives 0 for columns that allow no nulls, so the unknown case counts
			// as nullable here.
			nullAble = m.isNullable(i) > 0;
			Debug.p("Name:" +columnName+" Type:"+columnType+" Length:"+columnLength+" Null:"+nullAble+" Primary:"+primary);
			// The ColumnObject index is 0-based while JDBC columns count from 1; primary is never
			// set in this loop and stays false.
			columnObject= new ColumnObject(i-1,columnName,Class.forName(m.getColumnClassName(i)),columnType,columnLength,nullAble,primary) ;
			columnList.add(columnObject);
					
	    }
		stmnt.close();
		
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<Object[]> rows(int from, int count) throws Exception{
		String select = null;
		String cols ="";
		int i=0;
		int size = columnList.size();
		for(ColumnObject c: columnList) {
			if(++i<size)
				cols+=c.getName()+",";
			else
				cols+=c.getName();
		}
		select = selectText;
		Debug.println("size" + size);
		ArrayList<Object[]> list = new ArrayList<Object[]>();

		PreparedStatement  stmnt = factory.getConnection().prepareStatement(select);
		ResultSet rs = stmnt.executeQuery();
		
		i=0;
		// Skips the first from rows, for example from=2 skips rows 1 and 2.
		while(i++<from){
			rs.next();
		}
		i=0;
		Object[] o=null;
		// rs.next() runs before the count check, so each call stops after at most count rows;
		// from=2 and count=3 gives rows 3 to 5.
		while(rs.next()&&i++<count){
			o = new Object[size];
			for(int k=0;k<size;k++){
				// Values are read by position, so o[k] holds the column whose ColumnObject index
				// is k.
				o[k]=rs.getObject(1+k);
			}
			list.add(o);
		}
		stmnt.close();
		
		return list;
	}
	@Override
	public ArrayList<ColumnObject> columns()
	{
		return columnList;
	}
	


}
