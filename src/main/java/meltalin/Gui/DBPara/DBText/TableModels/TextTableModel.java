package meltalin.Gui.DBPara.DBText.TableModels;

import java.util.ArrayList;
import java.util.ResourceBundle;

import meltalin.Derby.DBText;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Gui.Common.MyTableModel;
import meltalin.Gui.DBPara.DBText.Tables.TextTable;

/**
 * Tabellenmodell für die Texttabelle.
 */
public class TextTableModel extends MyTableModel {
	private static final long serialVersionUID = -7967883135393302221L;
	ArrayList<DBText> valueList = null;
    TextTable userTable;
    /** Resource-Bundle */
    public ResourceBundle res = ResourceBundle.getBundle("res.Res");
    /**
     * Konstruktor.
     */
    public TextTableModel() {
 
    }
    /**
     * Konstruktor .
     * @param valueList Liste mit Daten
     * @param userTable TextTable
     */
    public TextTableModel(ArrayList<DBText> valueList, TextTable userTable) {
        // The list is stored, not copied, so edits and removals here change the caller's list.
        this.valueList = valueList;
        this.userTable = userTable;
        // Spaltennamen
    	 columnNames = new String[] {
    			 res.getString("name"),
    			 res.getString("deutsch"),
    			 res.getString("englisch"),
    			 res.getString("reserve1"),
    			 res.getString("reserve2")
    	 };                            
    	 // Spaltentypen
    	 columnTypes = new Class[] {
    			    String.class,
					String.class,
					String.class,
					String.class,
    			    String.class
    	 };
    }
    /**
     * Liste mit Daten.
     * @return Liste der Daten
     */
    public ArrayList<DBText> values() {
        if (valueList == null) {
            valueList = new ArrayList<DBText>();
        }

        return valueList;
    }

    /**
     * Anzahl von Zeilen.
     * @return Anzahl der Zeilen
     */
    public int getRowCount() {
        return values().size();
    }

    /**
     * Abfrage des Wertes in einer Zelle der Tabelle.
     * @param row Zeilennummer
     * @param column Spaltennummer
     * @return Wert, Object
     */
    public Object getValueAt(int row, int column) {
        // A row outside 0..size-1 throws IndexOutOfBoundsException from ArrayList.
        DBText r = values().get(row);
        Object ret = null;

        // Column indices other than 0 to 4 return null.
        switch (column) {
        case 0:
            ret = r.getName();
            break;

        case 1:
            ret = r.getGerman();
            break;

        case 2:
            ret = r.getEnglish();
            break;

        case 3:
            ret = r.getReserve1();
            break;

        case 4:
            ret = r.getReserve2();
            break;
        default:
            break;

        }

        return ret;
    }

    /**
     * Abfrage, ob Zelle veraenderbar ist.
     * @param row Zeilennummer
     * @param col Spaltennummer
     * @return editierbar
     */
    public boolean isCellEditable(int row, int col) {
        DBText r = values().get(row);
        boolean ret = true;

        return ret;
    }

    /**
     * Setzen eines neuen Wertes einer Zelle.
     * @param value Wert, Object
     * @param row Zeilennummer
     * @param column Spaltennummer
     */
    public void setValueAt(Object value, int row, int column) {
        DBText r = values().get(row);

        switch (column) {
        case 0:
        	// A value that is not a String throws ClassCastException here.
        	String name = (String) value;
        	// Namen auf Eindeutigkeit pruefen
        	if(checkName(name, row))
        	{
        	   // The description is always set to the same value as the name. If checkName rejects
        	   // the name, both keep their old values.
        	   r.setName(name);
        	   r.setDescription(name);
        	}
            break;

        case 1:
            r.setGerman((String) value);
            break;

        case 2:
            r.setEnglish((String) value);
            break;

        case 3:
            r.setReserve1((String) value);
            break;

        case 4:
            r.setReserve2((String) value);
            break;

        default:
            break;
        }
    }
   /**
    * Pruefen, ob der Name eindeutig ist.
    * @param newName neuer Name
    * @param row Zeilennummer
    * @return true, wenn Textname ok
    */
   public boolean checkName(String newName, int row)
   {
	   // Text gueltig?
	   if(newName.length() == 0){
			   // Fehlermeldung ueber nicht eingegebenen Namen
			   MyMessageBox.ShowErrorMessage(null, res.getString("ungueltig"),
					                              res.getString("fehler"));
			   // An empty name is rejected with an error box. A null name throws
			   // NullPointerException at the length check.
			   return false;
	   }
	   else
	   {
		   // Name auf doppelte Namen pruefen
	 	   for (int i = 0; i < values().size(); i++) {
	            // The edited row is skipped, so re-entering a row's own name is accepted.
	            if(i != row){
		            String name = values().get(i).getName();
		            // The comparison is exact and case-sensitive, so names differing only in case
		            // count as distinct.
		            if(name.compareTo(newName) == 0)
		            {
		            	// Fehlermeldung ueber vorhandenen Namen
		            	MyMessageBox.ShowErrorMessage(null, res.getString("dbtextvorhanden"),
                                        res.getString("fehler"));
		            	return false;
	                }
                 }
	        }
       }
	   return true;
   }
    /**
     * Abgeben des Objekts einer Zeile.
     * @param row Zeilennummer
     * @return Objekt der Zeile, DBText
     */
    public DBText getRow(int row) {
        return values().get(row);
    }


    /**
     * Entfernen einer Zeile in der Werte-Tabelle.
     * @param row Zeilennummer
     */
    public void removeRow(int row) {
        values().remove(row);
        // All rows are redrawn, because every row after the removed one moves up by one index.
        fireTableDataChanged();
    }

}
