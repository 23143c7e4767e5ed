package meltalin.Derby.Creator;

/**
 * Class to store a foreign Key definition
 */
public class DerbyForeignKey {

	public boolean isCascade() {
		return cascade;
	}

	public void setCascade(boolean cascade) {
		this.cascade = cascade;
	}

	public DerbyTable getReferenceTable() {
		return referenceTable;
	}

	public void setReferenceTable(DerbyTable referenceTable) {
		this.referenceTable = referenceTable;
	}

	boolean cascade = false;
	
	DerbyTable referenceTable = null;
	
	/**
	 * Constructor
	 * @param referenceTable Table, which is referenced
	 * @param cascade Should the deletion cascade 
	 */
	public DerbyForeignKey(DerbyTable referenceTable, boolean cascade) {
		super();
		this.referenceTable = referenceTable;
		this.cascade = cascade;
	}
	
	
}
