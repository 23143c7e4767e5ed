/*
 * Combo box with helpers that fill it from an integer range, from numbered resource-bundle keys or
 * from table rows, and that find items by their text. When built with a MyComboBoxTableCellEditor,
 * choosing an item calls that editor's fireEditingStopped and losing focus calls its
 * stopCellEditing. Resource entries are first gathered into a fixed 50-slot array and then added.
 */
package meltalin.Gui.Common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JTable;

public class MyComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;
	/**
	 * Loaded on every construction; a missing bundle throws MissingResourceException from the
	 * constructor.
	 */
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");
	/**
	 * Holds at most 50 resource entries per ReadResourceAddToCombo call.
	 */
	String[] items = new String[50];
	MyComboBoxTableCellEditor tableCellEdit = null;
	public MyComboBox() {
	}

	public MyComboBox(MyComboBoxTableCellEditor tableCellEdit) {
		super();
		this.tableCellEdit = tableCellEdit;
		this.addActionListener(
		      new ActionListener() {
		        public void actionPerformed(ActionEvent e) {
		          MyComboBox.this.tableCellEdit.fireEditingStopped();
		        }
		      }
		    );
		try {
		      jbInit();
		    }
		    catch(Exception e) {
		      e.printStackTrace();
		    }
	}
	
	public void IntegerToCombo(int min, int max, int step) {
		// Example: (0, 10, 5) adds 0, 5 and 10. step must be positive for the loop to end.
		for (int i=min; i<=max; i+=step) {
			addItem(new Integer(i));
		}
	}

	public void addIntegerElement(int element) {
		addItem(element);
	}
	
	/**
	 * Reads key0, key1 and so on until a key is missing or 50 entries are kept. Keys listed in
	 * except are skipped but still advance the suffix, so except {"k1"} keeps k0, k2, k3 and so
	 * on.
	 */
	public void ReadResourceAddToCombo(String key, Boolean last, String[] except) {
		int icount = 0;
		int icountKey = 0;
		 do {
			try {
				boolean save = true;
				if (except != null) {
					for (int j=0; j<except.length; j++) {
						if ((new String(key + icountKey)).compareTo(except[j]) == 0) {
							save = false;
							break;
						}
					}
				}
				if (save) {
				items[icount] = res.getString(key + (icountKey));
				icount++;
				}
				icountKey++;
			} catch (Exception ex) {
				break;
			}
		} while (icount < items.length);
		 // Drops the last kept entry; e.g. 5 read with last true adds only 4.
		 if (last) {
			 icount--;
		 }
		 // stops at the first empty entry
		 for (int i=0; i < icount && items[i].length() > 0; i++ ) {
			 addItem(items[i]);
		 }
	}

	/**
	 * Rebuilds the list with one item per row, numbered from 1, as "n: first column". value is the
	 * 1-based row to select, and an out-of-range value selects nothing.
	 */
	public void AddTableToCombo(JTable myTable, Integer value) {
		removeAllItems();
        for (int i=0; i<myTable.getRowCount();i++) {
        	addItem(new String((i+1) + ": " + myTable.getValueAt(i, 0).toString()));
        }
        if (value.intValue() > 0 && value.intValue() <= myTable.getRowCount()) {
        	setSelectedIndex(value.intValue() - 1);
        }
	}

	public String[] getItems() {
		return items;
	}

	/**
	 * Reverses AddTableToCombo, e.g. "3: Foo" gives 3; it needs a selected item that contains ':'.
	 */
	public Integer SelectedStringToInteger() {
		int index = getSelectedIndex();
		String cValue = getItemAt(index).toString();
		index = cValue.indexOf(':');
		return new Integer(cValue.substring(0, index));		 
	}
	
	public Integer SelectedIntegerToInteger() {
		int index = getSelectedIndex();
		return new Integer(getItemAt(index).toString());		 
	}
	
	/**
	 * null maps to index 0; otherwise items are matched by text, and -1 means no match.
	 */
	public int getSelectedIntIndex(Integer item) {
		if (item == null ) {
			return 0;
		} 
		for (int i=0; i<this.getItemCount(); i++) {
			if (this.getItemAt(i).toString().equals(item.toString())) {
				return i;
			}
		}
		return -1;
	}

	public  int getSelectedStringIndex(String item) {
		if (this.getItemCount() > 0) {
			for (int i=0; i<this.getItemCount(); i++) {
				if (this.getItemAt(i).toString().compareTo(item) == 0) {
					return i;
				}
			}
			return -1;
		}else {
			return -1;
		}
	}
	
	/**
	 * Matches only the text before the first separator, e.g. "3" with ':' finds "3: Foo"; items
	 * without the separator are skipped.
	 */
	public int getSelectedStringIndex(String item, char separator) {
		if (this.getItemCount() > 0) {
			for (int i=0; i<this.getItemCount(); i++) {
				int index = this.getItemAt(i).toString().indexOf(separator);
				if (index != -1) {
					if (this.getItemAt(i).toString().substring(0, index).equals(item)) {
						return i;
					}
				}
			}
			return -1;
		} else {
			return -1;
		}
	}	 

	private void jbInit() throws Exception{
		this.addFocusListener(new MyComboBox_this_focusAdapter(this));
	}

	void this_focusLost(FocusEvent e) {
		tableCellEdit.stopCellEditing();		
	}
}
