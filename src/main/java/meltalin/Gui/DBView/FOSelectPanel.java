/*
 * Lets the user type an SQL statement in an editor and shows its result in a table below it.
 * Pressing F9 or F5 in the editor, or the start button, runs start, which wraps text beginning
 * with "select" in a SelectObject and any other text in an UpdateObject. Both kinds are shown
 * through a new ViewTableModel that replaces the previous table. The << and >> buttons forward to
 * back and next of the current model.
 */
package meltalin.Gui.DBView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import meltalin.Common.Loader;
import meltalin.Derby.DerbyFactory;
import meltalin.Motor.MotorDB;

public class FOSelectPanel extends JPanel
{
	ViewPanel panel = null;

	private JScrollPane		scrollPane;
	private JButton			btnNewButton;
	private JButton			btnNewButton_1;

	ViewTableModel model = null;
	private JPanel				panel_2;
	private JEditorPane			editorPane;
	private JPanel				panel_3;
	private JButton				bStart;

	/**
	 * The factory is read once at construction and handed to every statement object this panel
	 * creates.
	 */
	DerbyFactory factory=null;
	
	public FOSelectPanel(ViewPanel panel)
	{
		this.panel = panel;
		factory = MotorDB.getFactory();
		jbInit();
	}

	private void jbInit()
	{
		setLayout(new BorderLayout(0, 0));
		add(getScrollPane(), BorderLayout.CENTER);
		add(getPanel_2(), BorderLayout.NORTH);
	}

	protected JScrollPane getScrollPane()
	{
		if (scrollPane == null)
		{
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}

	protected JButton getBtnNewButton()
	{
		if (btnNewButton == null)
		{
			btnNewButton = new JButton("<<");
			// Absolute bounds are needed because the button row uses a null layout.
			btnNewButton.setBounds(130, 5, 89, 23);
			btnNewButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					back();
				}
			});
		}
		return btnNewButton;
	}

	protected JButton getBtnNewButton_1()
	{
		if (btnNewButton_1 == null)
		{
			btnNewButton_1 = new JButton(">>");
			btnNewButton_1.setBounds(229, 5, 89, 23);
			btnNewButton_1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					next();
				}
			});
		}
		return btnNewButton_1;
	}

	public void setSelect(SelectObject selectObject)
	{
		invalidate();
		// The old view is removed before the new table is built, and invalidate and validate
		// around the swap make the layout recompute.
		getScrollPane().getViewport().removeAll();
		
		ViewTable viewTable = new ViewTable();
		
		try
		{
			// If the model constructor throws, the stack trace is printed, the viewport stays
			// empty and the model field keeps the previous model, which back and next then keep
			// using.
			model = new ViewTableModel(selectObject);
			viewTable.setModel(model);
			getScrollPane().setViewportView(viewTable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		validate();
	}

	public void setUpdate(UpdateObject updateObject)
	{
		invalidate();
		getScrollPane().getViewport().removeAll();
		
		ViewTable viewTable = new ViewTable();
		
		try
		{
			model = new ViewTableModel(updateObject);
			viewTable.setModel(model);
			getScrollPane().setViewportView(viewTable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		validate();
	}
	
	
	/**
	 * model is null until a statement has run successfully, so back and next need a prior
	 * successful start.
	 */
	public void back(){
		model.back();
	}
	public void next(){
		model.next();
	}
	
	protected JPanel getPanel_2()
	{
		if (panel_2 == null)
		{
			panel_2 = new JPanel();
			// In the NORTH slot of a BorderLayout only the preferred height of 100 counts; the
			// width is stretched to the panel.
			panel_2.setPreferredSize(new Dimension(10, 100));
			panel_2.setLayout(new BorderLayout(0, 0));
			panel_2.add(getEditorPane(), BorderLayout.CENTER);
			panel_2.add(getPanel_3(), BorderLayout.NORTH);
		}
		return panel_2;
	}

	protected JEditorPane getEditorPane()
	{
		if (editorPane == null)
		{
			editorPane = new JEditorPane();
			editorPane.addKeyListener(new KeyAdapter()
			{

				@Override
				public void keyPressed(KeyEvent e)
				{
					// Function keys produce no character, so the key char is CHAR_UNDEFINED and
					// the key code decides; F9 and F5 both run the statement.
					if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED && (e.getKeyCode() == KeyEvent.VK_F9 || e.getKeyCode() == KeyEvent.VK_F5))
					{
						start();
					}
				}

			});
		}
		return editorPane;
	}

	protected JPanel getPanel_3()
	{
		if (panel_3 == null)
		{
			panel_3 = new JPanel();
			// The button row is 35 pixels high, enough for the 23-pixel buttons placed at y 5.
			panel_3.setPreferredSize(new Dimension(10, 35));
			panel_3.setLayout(null);
			panel_3.add(getBStart());
			panel_3.add(getBtnNewButton());
			panel_3.add(getBtnNewButton_1());
		}
		return panel_3;
	}

	protected JButton getBStart()
	{
		if (bStart == null)
		{
			bStart = new JButton();
			bStart.setText("F9");
			bStart.setIcon(Loader.getDefault().loadPngIcon("start"));
			bStart.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					start();
				}
			});
			bStart.setBounds(10, 5, 74, 23);
		}
		return bStart;
	}

	public void start(){
		// Leading blanks and letter case are ignored: "  SELECT * FROM t" trims and lowercases to
		// text starting with "select" and becomes a SelectObject, while empty text or anything
		// else becomes an UpdateObject.
		String text = getEditorPane().getText().trim();
		if(text.toLowerCase().startsWith("select")) {
			
			SelectObject selectObject =new SelectObject(factory,text);
			setSelect(selectObject);
		}
		else {
			UpdateObject updateObject =new UpdateObject(factory,text);
			setUpdate(updateObject);
			
		}
	}
}
