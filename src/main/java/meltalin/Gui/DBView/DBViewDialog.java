/*
 * Dialog whose content pane holds a single ViewPanel, with its title taken from the resource
 * bundle. Construction sets the close behaviour, lays out the panel, packs the dialog and then
 * sets the title. Any exception during construction is printed and not rethrown, so a dialog may
 * still be returned after a failure.
 */
package meltalin.Gui.DBView;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import meltalin.Gui.Common.SelectListener;
import meltalin.Gui.MainFrame;

public class DBViewDialog extends JDialog implements SelectListener
{

	private static final long serialVersionUID = 7126514476501532886L;
	public ResourceBundle res = ResourceBundle.getBundle("res.Res");

	private JPanel		contentPane;
	ViewPanel viewPanel;
	
	
	/**
	 * Set only when the owner frame is a MainFrame; any other owner leaves it null.
	 */
	MainFrame owner =null;

	public DBViewDialog()
	{
		// With no argument a fresh Frame becomes the owner, so owner stays null.
		this(new Frame(), "DB-Parametrierung", false);
	}

	public DBViewDialog(Frame owner, String title, boolean modal)
	{

		super(owner, title, modal);
		this.owner=owner instanceof MainFrame ? (MainFrame) owner : null;
	
		try
		{
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			jbInit();
			pack();
			init();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	

	public void init()
	{
		// invalidate and validate around the title change make the layout be recomputed.
		invalidate();

		setTitle("MeltaLin - " + res.getString("dbparametrierung"));

		validate();
	}

	private void jbInit() throws Exception
	{
		// These bounds are set before pack in the constructor, which then resizes the dialog to
		// fit the panel.
		setBounds(100, 100, 850, 600);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getViewPanel(), BorderLayout.CENTER);
	}

	
	public static void main(String[] args)
	{
		
		DBViewDialog dbParaDialog = new DBViewDialog(null, "parametrierung", true);
		dbParaDialog.setBounds(100, 20, 900, 600);
		dbParaDialog.setVisible(true);
	}

	@Override
	public void save(){

	}
	@Override
	public void selected(Object o){
	
	}

	
	
	/**
	 * Creates the panel on the first call and returns that same instance afterwards.
	 */
	protected ViewPanel getViewPanel(){
		if (viewPanel == null)
		{
			viewPanel= new ViewPanel();
		}
		return viewPanel;
	}
	
	
}
