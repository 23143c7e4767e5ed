package meltalin.Derby.Creator;

import java.util.ArrayList;

/**
 * Class to store a table definition
 */
public class DerbyTable {
	
	String name = null;
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	ArrayList<DerbyColumn> columnList = new ArrayList<DerbyColumn>();
	ArrayList<DerbyForeignKey> foreignKeyList = new ArrayList<DerbyForeignKey>();
	ArrayList<String> indexList = new ArrayList<String>();
	
	/**
	 * Constructor
	 * @param name Name of the table
	 */
	public DerbyTable(String name) {
		super();
		this.name = name;
	}
	
	/**
	 * Add a new column
	 * @param c
	 */
	public void add(DerbyColumn c) {
		columnList.add(c);
	}
	
	/**
	 * Add a new foreign key
	 * @param f
	 */
	public void add(DerbyForeignKey f) {
		foreignKeyList.add(f);
	}
	
	public ArrayList<DerbyColumn> columns() {
		return columnList;
	}
	public ArrayList<DerbyForeignKey> foreignKeys() {
		return foreignKeyList;
	}
	/**
	 * 
	 * @return List of index definitions
	 */
	public ArrayList<String> indexes() {
		return indexList;
		
	}
	
	/**
	 * @return The string definition of the table, including all its columns
	 */
	@Override
	public String toString() {
		String ret = "Create TABLE "+name+" (";
		DerbyColumn p = null;
		for (DerbyColumn c : columns()) {
			ret += c+",";
			if (c.isPrimary()) {
				p = c;
			}
		}
		if (p != null) {
			ret += "PRIMARY KEY("+p.getName()+")";
		}
		ret += ")";
		return(ret);
	}
	

}
