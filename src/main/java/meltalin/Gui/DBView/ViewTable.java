/*
 * Table for viewing query data with renderers and editors for BigDecimal, Date and Long values and
 * fixed 25-pixel rows. When it is given a ViewTableModel through setModel, it turns off
 * auto-resize and assigns fixed column widths by position.
 */
package meltalin.Gui.DBView;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import meltalin.Gui.Common.BDCellEditor;
import meltalin.Gui.Common.BDCellRenderer;
import meltalin.Gui.Common.DateCellRenderer;
import meltalin.Gui.Common.JXDateEditor;
import meltalin.Gui.Common.LongCellEditor;
import meltalin.Gui.Common.LongCellRenderer;
import meltalin.Gui.Common.SaveableJTable;

public final class ViewTable extends SaveableJTable
	{
	private static final long serialVersionUID = 449483096288628337L;
	ViewTableModel model = null;
	boolean isIn = true;
	JMenuItem m1 = null;
	JMenuItem m3 = null;
	
	public ViewTable()
		{
		try
			{
			setFont(new Font("Dialog", 0, 13));
			}		
		catch (Exception ex)
			{
		    ex.printStackTrace();
		    }

		// Standard Swing client property: a cell edit still open is stopped when focus leaves the
		// table.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// One format with grouping off is shared by the BigDecimal renderer and editor, so 12345
		// shows without a thousands separator in both.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		BDCellRenderer r = new BDCellRenderer(n);
		r.setHorizontalTextPosition(SwingConstants.RIGHT);					
		// Right text position plus right-to-left orientation keeps decimal values right-aligned.
		r.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class,r);
		BDCellEditor e = new BDCellEditor(n);
		e.setHorizontalAlignment(JTextField.RIGHT);
		e.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class,e);
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		setDefaultEditor(Long.class,new LongCellEditor());
		setDefaultRenderer(Long.class,new LongCellRenderer());
		setRowHeight(25);
		JXDateEditor jxDateEditor = new JXDateEditor();
		setDefaultEditor(Date.class,jxDateEditor);
		initPopup();
		addMouseListener(new MouseAdapter() 
			{
			public void mouseClicked(MouseEvent e) 
				{
				e.getClickCount();
				}
			});
		}
	
	public ViewTableModel getSourceTableModel()
		{
		return model;
		}

	public void showPopUpMenu(MouseEvent e)
		{
		}
	
	public void actionPerformed(ActionEvent e)
		{
		super.actionPerformed(e);
		String s = e.getActionCommand();
		s.equals("readData");
		}
	
	
	public void setModel(TableModel model)
		{
		super.setModel(model);
		// Widths are set only for ViewTableModel; any other model keeps JTable's default sizing.
		if (model instanceof ViewTableModel)
			initColumnSizes();
		}
	
	public void initColumnSizes()
		{
		// Auto-resize off keeps the fixed widths below rather than stretching columns to fill the
		// available width.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		int headerWidth = 0;
		int cellWidth = 0;

		for (int i = 0;i < getColumnModel().getColumnCount();i++)
			{
			column = getColumnModel().getColumn(i);

			{
			// Column 0 gets 130, column 1 gets 80, all others 100; the minimum is that plus 10,
			// and raising the minimum above the preferred width also lifts the preferred width, so
			// column 0 ends at 140.
			if (i < 1)
				{
				headerWidth = 130;
				cellWidth = 130;
				}
			else if (i < 2)
				{
				headerWidth = 80;
				cellWidth = 80;
				}
			else 
				{
				headerWidth = 100;
				cellWidth = 100;
				}
			column.setPreferredWidth(Math.max(headerWidth, cellWidth));
			column.setMinWidth(Math.max(headerWidth, cellWidth)+10);
			}
			}
		}
	
	}
