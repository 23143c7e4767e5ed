/*
 * Shows the text table inside a titled panel and handles the Save, New and Delete actions for its
 * entries. init builds the table and hands it to the base panel, and the action handlers then work
 * on that same table. New appends an empty entry, and Delete asks for confirmation before it
 * removes the row and saves. Errors in each handler are only printed.
 */
package meltalin.Gui.DBPara.DBText.TablePanels;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import meltalin.Derby.DBText;
import meltalin.Gui.Common.MyTablePanel;
import meltalin.Gui.DBPara.DBText.TableModels.TextTableModel;
import meltalin.Gui.DBPara.DBText.Tables.TextTable;
import meltalin.Motor.MotorDB;

/**
 * Das Anzeigepanel der Texttabelle.
 */

public class TextPanel extends MyTablePanel {
	private static final long serialVersionUID = -6063436367599067131L;
	/**
	 * Created in init; every action handler depends on it.
	 */
	TextTable textTable = null;

	/**
	 * Konstruktor
	 */
    public TextPanel() {
       try {
    	   // Any exception from init or jbInit is caught and printed, so the panel is still
    	   // constructed even if setup fails.
    	   this.init();
           jbInit();
       } catch (Exception exception) {
           exception.printStackTrace();
       }
    }
    /**
     * Initialisieren
     * @throws Exception bei Fehlern der Initialisierung
     */
    private void jbInit() throws Exception {

    }
    /**
     * Initialiseren 
     */
    public void init(){
    	 // Panel
    	textTable = new TextTable();
    	// This is the preferred size of the scroll viewport (700 by 480 pixels), not the size of
    	// the table's data.
    	textTable.setPreferredScrollableViewportSize(new Dimension(700, 480));
    	// Title
    	String title = res.getString("text");
    	this.setBorder(BorderFactory.createTitledBorder(title));
        setTable(textTable);
    }
    /**
     * Stringrepraesentaion
     * @return res.getString("text")
     */
    public String toString(){
    	// Uses the same resource key as the border title, so the panel's string form matches its
    	// caption.
    	return res.getString("text");
    }
    
    /**
     * Abspeichern aller Daten.
     * @param e Ereignis
     */
    public void jBSave_actionPerformed(ActionEvent e){
        try {
        	textTable.save();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    }
    /**
     * Neuen Eintrag erzeugen.
     * @param e Ereignis
     */
    public void jBNew_actionPerformed(ActionEvent e){
       try {
          // The new entry starts with six empty strings. No save call follows here.
          DBText dbText = MotorDB.createText("","","","","","");
          textTable.add(dbText);
 		} catch (Exception e1) {
 			e1.printStackTrace();
 		}
    }
    /**
     * Loeschen eines Eintrags.
     * @param e Ereignis
     */
    public void jBDelete_actionPerformed(ActionEvent e){
      try {
    	  // getSelectedRow gives -1 when no row is selected, and then nothing happens.
    	  int selected = textTable.getSelectedRow();
          if (selected >= 0) {
        	  TextTableModel m = (TextTableModel)textTable.getModel();
              DBText p= m.values().get(selected);

              // The prompt reads as name, then " / ", then description, then the localized delete
              // word and a question mark. Only OK leads to removal.
              if (JOptionPane.showConfirmDialog(this,
          		  p.getName() + " / " + p.getDescription() +  "  "
                      + res.getString("loeschen") + "?", "",
                      JOptionPane.OK_CANCEL_OPTION,
                      JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
                  // The row is removed from the model before the save, so the deletion is stored
                  // at once.
                  m.removeRow(selected);
                  textTable.save();
              }
           }

		} catch (Exception ex) {
			ex.printStackTrace();
		}
     	}
}
