package meltalin.Derby.Creator;

/**
 * Create a derby column 
 */
public class DerbyColumn {

	String name = null;
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @return the isNull
	 */
	public boolean isNull() {
		return isNull;
	}

	/**
	 * @return the isPrimary
	 */
	public boolean isPrimary() {
		return isPrimary;
	}

	String type = null;
	int size = 0;
	boolean isNull = false;
	boolean isPrimary = false;

	/**
	 * Constructor
	 * @param name Name of the column
	 * @param type Type of the column
	 * @param size Maximal size of the column
	 * @param isNull Can the column be null
	 * @param isPrimary Is the column a primary key
	 */
	public DerbyColumn(String name, String type, int size, boolean isNull, boolean isPrimary) {
		super();
		this.name = name;
		this.type = type.toUpperCase();
		this.size = size;
		this.isNull = isNull;
		this.isPrimary = isPrimary;
	}
	
	/**
	 * 
	 * @param o The other object
	 * @return true, if the other is equal to this column
	 */
	public boolean isEqual(DerbyColumn o) {
		boolean ret = false;
		if (name.equalsIgnoreCase(o.getName())) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * @return The database representation
	 */
	@Override
	public String toString() {
		String ret = name+" "+type;
		if (size >0) {
			ret += "("+size+")";
		}
		if (isNull) {
			ret += "";
		} else {
			ret += " NOT NULL";
		}
		if (isPrimary) {
			ret += " generated always as identity";
		}

		return ret;
	}


}
