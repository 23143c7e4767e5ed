/*
 * Holds the metadata of one database column: its position, name, Java class, type name, length,
 * nullability and primary-key flag. Only the index and the class can be changed after
 * construction.
 */
package meltalin.Gui.DBView;

public class ColumnObject
{
	int index = 0;
	String name = null;
	boolean nullAble=false;
	boolean primary=false;
	String columnType = null;
	int columnLength = 0;
	Class columnClass = null;
	
	
	/**
	 * The argument order differs from the field order, so callers must pass the class before the
	 * type name and the length.
	 */
	public ColumnObject(int index,String name,Class columnClass,String columnType,int columnLength, boolean nullAble,boolean primary){
		this.index=index;
		this.name = name;
		this.columnClass = columnClass;
		this.columnType = columnType;
		this.columnLength = columnLength;
		this.nullAble=nullAble;
		this.primary=primary;
	}


	public String getName()
	{
		return name;
	}


	public boolean isNullable()
	{
		return nullAble;
	}


	public String getColumnType()
	{
		return columnType;
	}


	public int getColumnLength()
	{
		return columnLength;
	}


	public boolean isPrimary()
	{
		return primary;
	}


	public Class getColumnClass()
	{
		return columnClass;
	}

	public void setColumnClass(Class columnClass)
	{
		this.columnClass = columnClass;
	}


	public int getIndex()
	{
		return index;
	}


	public void setIndex(int index)
	{
		this.index = index;
	}
	
}
