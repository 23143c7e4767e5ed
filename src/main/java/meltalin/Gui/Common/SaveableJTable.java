/*
 * Extends JTable so a table's full model contents can be copied to the system clipboard or written
 * to a text file, and so columns can be sized and the rows sorted in place. The TableModel and
 * boolean constructors wire the C key and a right-click popup ("Kopieren", "Speichern") to
 * copyToClipboard and saveToFile. saveToFile asks for a path and hands it to writeFile. Both sort
 * methods classify the column with getColType and reorder by calling swap, which exchanges whole
 * rows through the model's setValueAt. Copy, save and sorting all read the model in model order,
 * not view order.
 */
package meltalin.Gui.Common;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
	die Klasse SavableJTable bietet die Moeglichkeit eine JTable zu sortieren und
	die Tabelle zu kopieren. Das Kopieren wird durch Druecken der Taste C ausgeloest.
	
*/

public class SaveableJTable extends javax.swing.JTable implements java.awt.datatransfer.ClipboardOwner , java.awt.event.KeyListener, java.awt.event.ActionListener{
	
	private static final long serialVersionUID = -7220465780219829356L;
	
	/**
	 * Built by initPopup; stays null when the no-argument constructor is used.
	 */
	public JPopupMenu popUpMenu = null;
	public MyTableModel model = null;
	
	/**
	 * Codes returned by getColType; 0 means no name matched, and the sort methods then never swap.
	 */
	public static final int STRING     = 1;
	public static final int DATE       = 2;
	public static final int TIMESTAMP  = 3;
	public static final int BIGDECIMAL = 4;
	public static final int DOUBLE	   = 5;
	
	public ArrayList list = new ArrayList();
	/**
	 * Only read and written through getDirty and setDirty; nothing in this class changes it.
	 */
	public boolean dirty = false;
	
	/**
	 * Installs the copy key, the popup, and a BigDecimal renderer and editor with grouping off, so
	 * 1234.5 shows without a thousands separator.
	 */
	public SaveableJTable(TableModel model){
		super(model);
		// Commits a pending cell edit when focus leaves the table, so the typed value reaches the
		// model.
		this.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
		addKeyListener(this);
		initPopup();
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		this.setDefaultRenderer(BigDecimal.class,new BDCellRenderer(n));
		this.setDefaultEditor(BigDecimal.class,new BDCellEditor(n));
		this.setDefaultEditor(String.class,new TextCellEditor());
	}
	
	/**
	 * Sets only the focus property: no key listener or popup, so the C key and right-click do
	 * nothing here.
	 */
	public SaveableJTable() {
		super();
		this.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
	}
	
	/**
	 * The parameter is unused; this matches the TableModel constructor except for the empty
	 * default model and the missing String editor.
	 */
	public SaveableJTable(boolean t) {
		super();
		this.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
		addKeyListener(this);
		initPopup();
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		this.setDefaultRenderer(BigDecimal.class,new BDCellRenderer(n));
		this.setDefaultEditor(BigDecimal.class,new BDCellEditor(n));
		
	}

/**Die Methode initColumnSizes berechnet die
	Groesse der Spaltenrahmen entsprechend dem Inhalt
    und den Spaltentiteln.
	*/
	public void initColumnSizes() {
		
		// Turning auto-resize off keeps the preferred widths below instead of squeezing columns
		// into the viewport.
		setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		
		TableColumn column = null;
		Component comp = null;
		int headerWidth = 0;
		int cellWidth = 0;
		TableCellRenderer headerRenderer =
			this.getTableHeader().getDefaultRenderer();
		
		for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
			column = this.getColumnModel().getColumn(i);
			
			comp = headerRenderer.getTableCellRendererComponent(
					null, column.getHeaderValue(),
					false, false, 0, 0);
			headerWidth = comp.getPreferredSize().width;
			Class columnClass = getModel().getColumnClass(i);
			// A column class whose name contains "blob" is measured with the String renderer, and
			// the component it returns is also set as that class's default renderer.
			if( columnClass.getName().toLowerCase().indexOf("blob")>=0) {
				comp = getDefaultRenderer(String.class).getTableCellRendererComponent(
						this, 
						getModel().getColumnName(i),
						false, false, 0, i);
				setDefaultRenderer(columnClass,(TableCellRenderer) comp);
			}
			else {
				// Width comes from rendering the column name with the column's renderer, not from
				// any data row, so long cell values do not widen the column.
				comp = getDefaultRenderer(columnClass).getTableCellRendererComponent(
						this, 
						getModel().getColumnName(i),
						false, false, 0, i);
			}
			cellWidth = comp.getPreferredSize().width;

			// Names with "date" after the first character, such as java.util.Date, get at least
			// 100 px; java.sql.Timestamp has no "date" and only gets the 50 px floor.
			if( this.getModel().getColumnClass(i).getName().toLowerCase().indexOf("date")>0 ){
				if( cellWidth < 100 ){
					cellWidth = 100;
				}
			}
			if (cellWidth < 50)
				cellWidth = 50;
			// Example: header 40, cell 30 is raised to 50, so preferred width is 50 and minimum
			// width is 60.
			column.setPreferredWidth(Math.max(headerWidth, cellWidth));
			column.setMinWidth(Math.max(headerWidth, cellWidth)+10);
		}
	}
/**
 * Width i goes to view column i, and a width of 0 or less hides that column by pinning its minimum
 * and maximum to 0.
 */
public void initColumnSizes(Integer [] width) {
		setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		
		TableColumn column = null;
		for (int i = 0; i < width.length; i++) {
			column = this.getColumnModel().getColumn(i);
			
			column.setPreferredWidth(width[i].intValue());
			column.setResizable(true);
			if(width[i].intValue()<=0){
				column.setMinWidth(0);
				column.setMaxWidth(0);
			}				
			
		}
	}
	
	public void initModel(TableModel model) {
		// The cast comes before setModel, so a model that is not a MyTableModel throws before
		// anything changes.
		final MyTableModel mod = (MyTableModel) model;
		this.setModel(model);
		this.setRowHeight(this.getRowHeight());
		
		//====================================================
		// dieser Bereich laedt die Tooltipps in die Tabellen
		this.setTableHeader(new javax.swing.table.JTableHeader(this.getColumnModel()) {
			private static final long serialVersionUID = -5694184966937017654L;
			
					// The view index under the mouse is mapped to the model index, so tooltips
					// follow columns the user has dragged elsewhere.
					public String getToolTipText( MouseEvent e )  {
						java.awt.Point p = e.getPoint();
						int ix = getColumnModel().getColumnIndexAtX( p.x );
						// getColumnIndexAtX gives -1 past the last column; an empty tooltip is
						// returned then.
						if (ix>=0) {
							int realIndex =
								getColumnModel().getColumn( ix ).getModelIndex();
							return mod.getColumnToolTip( realIndex );
						}
						return "";
					}
				});
		//========================================================
	}
	
	/**
	 * Diese Methode stellt die Vorraussetzungen fuer das Copy & Paste zur
	 * Verfuegung.
	 */
	
	public void lostOwnership( Clipboard c, Transferable t ) {
	}

	/**
	 * Writes a header line and then every model row, tab-separated with a newline after each.
	 * Dates use dd.MM.yyyy HH:mm:ss and nulls become empty, so a row "A", null, 5 becomes
	 * "A\t\t5\n". The selection is ignored.
	 */
	public void copyToClipboard() {
		
		java.awt.datatransfer.Clipboard c = this.getToolkit().getSystemClipboard();
		String text = "";
		String t = null;
		String subText = "";
		javax.swing.table.TableModel model = this.getModel();
		
		SimpleDateFormat sdf = getSimpleDateFormat("dd.MM.yyyy HH:mm:ss");
		
		
		for (int k = 0; k < model.getColumnCount(); k++) {
			
			if (k <model.getColumnCount()-1)
				text +=model.getColumnName(k)+ "\t";
			else
				text +=model.getColumnName(k) + "\n";	
		}
		
		Object o = null;
		int count = model.getColumnCount();
		for (int i = 0; i < model.getRowCount(); i++) {
			for (int k = 0; k < count; k++) {
				o = model.getValueAt(i, k);
				if (o != null) {
					if( o instanceof java.util.Date ){
						t = sdf.format((java.util.Date)o);
					}
					else{
						t = o.toString();
					}
				}
				else{
					t = "";
				}
				
				
				if (k < count-1)
					subText += t + "\t";
				else
					subText += t + "\n";
			}
			// Rows gather in subText and move into text once it passes 5000 characters; the check
			// after the loop adds the remainder.
			if (subText.length() > 5000) {
				text += subText;
				subText = "";
			}
		}
		if(subText.length() > 0)
			text += subText;
		java.awt.datatransfer.StringSelection s = new java.awt.datatransfer.StringSelection(text);
		
		// The table registers as owner, and its lostOwnership does nothing.
		c.setContents(s, this);
	}
	
/**
	 * Diese Methode gibt ein Objekt vom Typ SimpleDateFormat zurueck.
	 * 
	 * 
	 */
	
	protected static SimpleDateFormat getSimpleDateFormat(String format){
		// Each call builds a new formatter on the default Calendar.
		SimpleDateFormat simpleDateFormat = null;
		simpleDateFormat = new SimpleDateFormat(format);
		simpleDateFormat.setCalendar(Calendar.getInstance());	
		return simpleDateFormat;
	}
	
	public void initPopup(){
		
		popUpMenu = new JPopupMenu();
		JMenuItem m1 = null;
		JMenuItem m2 = null;
		
		m1 = new JMenuItem("Kopieren");
		m1.setActionCommand("copy");
		m1.addActionListener(this);
		
		m2 = new JMenuItem("Speichern");
		m2.addActionListener(this);
		m2.setActionCommand("save");
		
		popUpMenu.add(m1);
		popUpMenu.add(m2);
		
		this.add(popUpMenu);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Only a press with the right (third) button opens the menu, at the click point
				// inside the table.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) ==
					InputEvent.BUTTON3_MASK){
					popUpMenu.show(
							(Component) e.getSource(),
							e.getX(),
							e.getY());
				}
			}
		});
		
	}
	
	public void keyPressed(KeyEvent e) {
		// Any press of C, with or without modifiers, copies the whole table.
		if( e.getKeyCode() == KeyEvent.VK_C ){
			copyToClipboard();
		}
	}
	
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
	
	public void actionPerformed(ActionEvent e) {
		// The commands "copy" and "save" come from initPopup; other commands are ignored.
		String s = e.getActionCommand();
		
		if( s.equals("copy") ){
			copyToClipboard();
		}
		else if( s.equals("save") ){
			saveToFile();
		}
		
	}
	
	
public void saveToFile() {
		
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Speichern");
		RTFileFilter filter = new RTFileFilter();
		chooser.setFileFilter(filter);
		int returnVal = chooser.showSaveDialog(this);
		// The path is used as entered, so the extension the user types decides the delimiter in
		// writeFile.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			writeFile(chooser.getSelectedFile().getAbsolutePath());
		}
		
	}
	
	/**
	 * Writes the header and then all model rows. Columns are split by ";" when the name ends in
	 * .csv or .cvs, ignoring case, and by a tab otherwise. Dates go through Toolbox.getTimeString
	 * with their millisecond value. Any exception is printed and its message shown in an error
	 * box.
	 */
	protected void writeFile(String fileName) {
		try {
			FileWriter f = new FileWriter(fileName);
			String text = "";
			String t = null;
			TableModel model = this.getModel();
			String delemiter = "\t";
			if (fileName.toLowerCase().endsWith(".csv") || fileName.toLowerCase().endsWith(".cvs")) {
				delemiter = ";";
			}
			// Every header name but the last is written directly with the delimiter; the last name
			// and the newline go through text.
			for (int k = 0; k < model.getColumnCount(); k++) {
				if (k < model.getColumnCount() - 1) {
					f.write(model.getColumnName(k)+delemiter);
				}
				else {
					text += (model.getColumnName(k) + "\n");
					f.write(text);
				}
			}
			
			Object o = null;
			int count = model.getColumnCount();
			for (int i = 0; i < model.getRowCount(); i++) {
				for (int k = 0; k < count; k++) {
					o = model.getValueAt(i, k);
					if (o != null) {
						if (o instanceof java.util.Date) {
							t = meltalin.Tools.Toolbox.getTimeString(((java.util.Date) o).getTime());
						}
						else {
							t = o.toString();
						}
					}
					else {
						t = "";
					}
					if (k < count - 1) {
						f.write(t+delemiter);
					}
					else {
						f.write(t + "\n");
					}
				}	
				
			}
			
			// Adds one empty line after the last row.
			f.write("\n");
			f.flush();
			f.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			MyMessageBox.ShowErrorMessage(this, e.getMessage(), "Speichern");
		}	
	}
	//=================================================================================
	// gibt den Datatyp der betreffenden Spalte zurueck.
	public int getColType(int col){
		// Matches substrings of the lowercased class name. The test is > 0 rather than >= 0, which
		// works for package-qualified names like java.lang.String. java.sql.Date contains "date"
		// and maps to DATE, java.sql.Timestamp maps to TIMESTAMP, and Integer yields 0.
		int colType = 0;
		TableModel model = this.getModel();
		if(model.getColumnClass(col).getName().toLowerCase().indexOf("string")>0){
			colType = STRING;
		}
		else if( model.getColumnClass(col).getName().toLowerCase().indexOf("date")>0 ){
			colType = DATE;
		}
		else if( model.getColumnClass(col).getName().toLowerCase().indexOf("timestamp")>0 ){
			colType = TIMESTAMP;
		}
		else if( model.getColumnClass(col).getName().toLowerCase().indexOf("bigdecimal")>0 ){
			colType = BIGDECIMAL;
		}
		else if( model.getColumnClass(col).getName().toLowerCase().indexOf("double")>0 ){
			colType = DOUBLE;
		}
		return colType;
	}
	/**
	 * Diese Methode sortiert die Tabelle nach einer
	 * bestimmten Spalte
	 */
	public synchronized void sortByColumn(int col){
		
		// Ascending sort: for each position s, the remaining rows are scanned and swapped into s
		// whenever the value at s is larger, and o1 tracks the new value at s. Example 3,1,2: with
		// s=0, 3>1 swaps to 1,3,2. With s=1 the scan runs backward and 3>2 swaps to 1,2,3.
		TableModel model = this.getModel();
		
		int colType = getColType(col);
		
		Object o1 = null;
		Object o2 = null;
		int k = model.getRowCount();
		int startValue = 0;
		int endValue = 0;
		int direction = 1;	
		for (int s = 0; s < k - 1; s++) {
			o1 = model.getValueAt(s,col);
			// A null String counts as empty, so it sorts before any text.
			if( colType == STRING && o1 == null ){
				o1 = "";
			}
			if (direction == 1) {
				startValue = s + 1;
				endValue = k;
			}
			else {
				startValue = k - 1;
				endValue = s;
			}
			for (int v = startValue; v != endValue;
			v += direction) {
				o2 = model.getValueAt(v,col);
				if( colType == STRING && o2 == null ){
					o2 = "";
				}
				// For non-String types a null on either side skips the comparison, so null rows
				// move only when swapped away.
				if( o1 != null && o2 != null ){
					if( colType == STRING ){
						if( ((String)o1).compareToIgnoreCase((String)o2) > 0 ){
							swap(s,v);
							o1 = o2;
						}
					}
					else if( colType == DATE ){
						if( ((java.util.Date)o1).compareTo((java.util.Date)o2) > 0 ){
							swap(s,v);
							o1 = o2;
						}
					}
					
					else if( colType == DOUBLE ){
						if( ((Double)o1).compareTo((Double)o2) > 0 ){
							swap(s,v);
							o1 = o2;
						}
					}
					
					else if( colType == BIGDECIMAL ){
						if( ((BigDecimal)o1).compareTo((BigDecimal)o2) > 0 ){
							swap(s,v);
							o1 = o2;
						}
					}
					else if( colType == TIMESTAMP ){
						if( ((java.sql.Timestamp)o1).compareTo((java.sql.Timestamp)o2) > 0 ){
							swap(s,v);
							o1 = o2;
						}
					}
					
					
				}
			}
			// Passes alternate between forward and backward scans; both cover rows s+1 to k-1.
			direction *= -1;
		}
		this.repaint();
	}
	
	// Diese Methode sortiert in Dezernder wiese.
public void sortByColumnDec(int col){
		// Descending twin of sortByColumn using < comparisons; direction never flips, so every
		// pass scans forward. Example 1,3,2: s=0 gives 3,1,2, then s=1 gives 3,2,1.
		TableModel model = this.getModel();
		int colType = getColType(col);
		
		Object o1 = null;
		Object o2 = null;
		int k = model.getRowCount();
		int startValue = 0;
		int endValue = 0;
		int direction = 1;
		
		for (int s = 0; s < k - 1; s++) {
			o1 = model.getValueAt(s,col);
			if( colType == STRING && o1 == null ){
				o1 = "";
			}
			if (direction == 1) {
				startValue = s + 1;
				endValue = k;
			}
			else {
				startValue = k - 1;
				endValue = s + 1;
			}
			for (int v = startValue; v != endValue;
			v += direction) {
				o2 = model.getValueAt(v,col);
				if( colType == STRING && o2 == null ){
					o2 = "";
				}
				if( o1 != null && o2 != null ){
					if( colType == STRING ){
						if( ((String)o1).compareToIgnoreCase((String)o2) < 0 ){
							swap(s,v);
							o1 = o2;
						}
					}
					else if( colType == DATE ){
						// A Timestamp held in a DATE column is compared as a Timestamp.
						if( o1 instanceof java.sql.Timestamp ){
							if( ((java.sql.Timestamp)o1).compareTo((java.sql.Timestamp)o2) < 0 ){
								swap(s,v);
								o1 = o2;
							}
						}
						else{
						if( ((java.util.Date)o1).compareTo(((java.util.Date)o2)) < 0 ){
							swap(s,v);
							o1 = o2;
						}
						}
						
					}
					else if( colType == DOUBLE ){
						if( ((Double)o1).compareTo((Double)o2) < 0 ){
							swap(s,v);
							o1 = o2;
						}
					}
					else if( colType == BIGDECIMAL ){
						if( ((BigDecimal)o1).compareTo((BigDecimal)o2) < 0 ){
							swap(s,v);
							o1 = o2;
						}
					}
					else if( colType == TIMESTAMP ){
						if( ((java.sql.Timestamp)o1).compareTo((java.sql.Timestamp)o2) < 0 ){
							swap(s,v);
							o1 = o2;
						}
					}
					
				}
			}
		}
		this.repaint();
	}
	/**
	 * Exchanges rows i and k in every column through setValueAt, so rows move only if the model
	 * stores what setValueAt receives.
	 */
	protected void swap(int i,int k){
		Object b = null;
		TableModel model = this.getModel();
		System.out.println("SWAP");
		for (int j = 0; j < model.getColumnCount(); j++) {
			b = model.getValueAt(i,j);
			model.setValueAt(model.getValueAt(k,j),i,j);
			model.setValueAt(b,k,j);
		}
	}
	
	public void initColumnSizesData(){
		// Resizing a column then takes width from, or gives it to, the column next to it.
		setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
	}

	public int getRealSelectedRow(){
		// Maps the selected view row to its model row for sorted or filtered views; -1 for no
		// selection is returned unchanged.
		if( getSelectedRow() >=0 ){ 
			int i = convertRowIndexToModel(getSelectedRow());
			return i;
		}
		else 
			return getSelectedRow();
	}
	
	public int [] getRealSelectedRows(){
		// The array from getSelectedRows is converted to model indices in place; an empty
		// selection returns an empty array.
		int [] selection = getSelectedRows();
		if(selection !=null){
			for (int i = 0; i < selection.length; i++) {
				selection[i] = convertRowIndexToModel(selection[i]);
			}
			return selection;
		}
		else{
		return selection;
		}
	}
	

	public boolean getDirty(){
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}


}
