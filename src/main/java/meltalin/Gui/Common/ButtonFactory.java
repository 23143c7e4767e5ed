/*
 * Builds buttons of fixed kinds, selected by int constants, pairing each kind with an icon and a
 * label. The icons are loaded once per instance through Loader, and the labels come from the
 * res.Res bundle. getDefault lazily creates one shared instance. Each created button is also
 * recorded in a static list that add caps at 500 entries, dropping the oldest first.
 */
package meltalin.Gui.Common;

import java.awt.Insets;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class ButtonFactory {
	/**
	 * Button kinds accepted by getButton; INSERT, LEFT, RIGHT and DEL_BEN have no case there, so
	 * they produce a button with no text and no icon.
	 */
	public static final int SAVE=1,END=2,DELETE=3,NEW=4,INSERT=5,BACK=6,NEXT=7,CUT=8,PASTE=9,REMOVE=10,LEFT=11,RIGHT=12,START=13,RELOAD=14,PRINT=15,SEARCH=16,
	NEW_BEN=23,DEL_BEN=24,SAVE_BEN=25,UNDO=32,REORG=33;
	/**
	 * Labels come from this bundle; a missing key makes getString throw MissingResourceException.
	 */
	public  ResourceBundle res = ResourceBundle.getBundle("res.Res");
	ImageIcon imageEnd;
	ImageIcon imageSave;
	ImageIcon imageDelete;
	ImageIcon imageNew;
	ImageIcon imageCut;
	ImageIcon imageLeft;
	ImageIcon imageRight;
	ImageIcon imageStart;
	ImageIcon imageReload;
	ImageIcon imageUnDo;
	ImageIcon imagePrint;
	ImageIcon imageSearch;
	ImageIcon imagePaste;
	ImageIcon imageSelect;
	ImageIcon imageCal;

	static ButtonFactory buttonFactory = null;
	/**
	 * Static, so every instance shares it; it records the created buttons, with its size capped by
	 * add.
	 */
	static ArrayList<MyButton> list = new ArrayList<MyButton>();
	
	public ButtonFactory() {
		Loader loader = Loader.getDefault();
		
		imageEnd = loader.loadIcon("out");
		imageSave = loader.loadIcon("save");
		imageDelete = loader.loadIcon("del");
		imageCut = loader.loadPngIcon("cut");
		imageNew = loader.loadIcon("new");
		imageLeft = loader.loadPngIcon("left");
		imageRight = loader.loadPngIcon("right");
		imageStart = loader.loadPngIcon("start");
		imageReload = loader.loadPngIcon("reload");
		imageUnDo = loader.loadIcon("undo");
		imagePrint = loader.loadPngIcon("print");
		imagePaste = loader.loadPngIcon("paste");
		imageSearch = loader.loadPngIcon("search");
		imageSelect = loader.loadIcon("selected");
		imageCal= loader.loadIcon("calendar");
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Skips buttons already listed (by equals) and trims from the front, so after 501 distinct
	 * buttons the first is dropped and 500 remain.
	 */
	protected void add(MyButton b){
		if(!list.contains(b))
			list.add(b);
		while(list.size()>500)
			list.remove(0);
	}
	/**
	 * Creates the shared instance on the first call; later calls return the same one.
	 */
	public static ButtonFactory getDefault(){
		if(buttonFactory==null)
			buttonFactory = new ButtonFactory() ;
		
		return buttonFactory;
	}
	public JButton getButton(int type) {
		return getButton(type, true);
	}
	/**
	 * Several kinds share icons: REMOVE uses the delete icon, REORG the reload icon, and NEW_BEN
	 * and SAVE_BEN the new and save icons, each with its own label.
	 */
	public MyButton getButton(int type, boolean withText) {
		MyButton jButton = new MyButton(type, withText);
		add(jButton);
		String text = null;
		ImageIcon icon = null;
		
		switch (type) {
		
		case SAVE:
			icon = imageSave;
			text=res.getString("speichern");
			break;
		
		case END:
			icon = imageEnd;
			text=res.getString("beenden");
			break;
			
		case DELETE:
			icon = imageDelete;
			text=res.getString("loeschen");
			break;
			
		case NEW:
			icon = imageNew;
			text=res.getString("neu");
			break;
			
		case BACK:
			icon = imageLeft;
			text=res.getString("zurueck");
			break;
			
		case NEXT:			
			// Places the label left of the arrow icon, so the arrow points away from the text.
			jButton.setHorizontalTextPosition(SwingConstants.LEFT);
			icon = imageRight;
			text=res.getString("weiter");
			break;
			
		case CUT:
			icon = imageCut;
			text=res.getString("ausschneiden");
			break;
			
		case PASTE:
			icon = imagePaste;
			text=res.getString("einfuegen");
			break;
			
		case REMOVE:
			icon = imageDelete;
			text=res.getString("entfernen");
			break;
			
		case START:
			icon = imageStart;
			text=res.getString("start");
			break;
			
		case RELOAD:
			icon = imageReload;
			text=res.getString("reload");
			break;
			
		case PRINT:
			icon = imagePrint;
			text=res.getString("drucken");
			break;
			
		case SEARCH:
			icon = imageSearch;
			text=res.getString("suche");
			break;
			
		case UNDO:
			icon = imageUnDo;
			text=res.getString("undo");
			break;
			
		case REORG:
			icon = imageReload;
			text=res.getString("reorg");
			break;
			
		case NEW_BEN:
			icon = imageNew;
			text=res.getString("neu_benutzer");
			break;
			
		case SAVE_BEN:
			icon = imageSave;
			text=res.getString("speichern_ben_button");
			break;
		
		}
		if (withText){
			jButton.setText(text);
			jButton.setIcon(icon);
		}
		else {
			// Icon-only buttons get zero margins so they shrink to the icon; their text stays
			// unset.
			jButton.setIcon(icon);
			jButton.setMargin(new Insets(0, 0, 0, 0));
		}
		return jButton;
	}

	private void jbInit() throws Exception {
	}
	
}
