package meltalin.Gui.DBPara.DBText.Tables;

import java.util.ResourceBundle;

import meltalin.Derby.DBText;
import meltalin.Gui.Common.SaveableJTable;
import meltalin.Gui.DBPara.DBText.TableModels.TextTableModel;
import meltalin.Motor.MotorDB;

/**
 * Die Tabelle fuer die DBText-Werte.
 */
public class TextTable extends SaveableJTable {
	private static final long serialVersionUID = -3728723021249257007L;
	/** Resource-Bundle */
    public ResourceBundle res = ResourceBundle.getBundle("res.Res");

    /**
     * Konstruktor.
     */
    public TextTable() {
        super(true);

        for (final DBText text : DBText.getAll(MotorDB.getFactory())) {
            list.add(text);
        }
        init();
    }

    /**
     * Grundliche Initialisierung der TabellenSpalten.
     */
    public void init() {
        model = new TextTableModel(list, this);
        initModel(model);
        this.setRowHeight(26);

        // Spaltenbreiten setzen
        initColumnSizes( new Integer[] {200,200,200,200,200});
    }

/**
 * Add an dbText-Object at the top and select it.
 * @param dbText dbText
 */
   public void add(DBText dbText){
	   this.invalidate();
	   list.add(0, dbText);  
	   this.init();
	   this.getSelectionModel().setSelectionInterval(0, 0);
   }
   /**
    * Abspeichern der Daten.
    * @throws Exception bei Fehlern beim Speichern
    */
    public void save() throws Exception{
    	DBText dbText = null;
  	    for (final DBText listElement : DBText.getAll(MotorDB.getFactory())) {
            boolean found = false;
            for (int j = 0; j < model.getRowCount(); j++) {
              	dbText =   ((TextTableModel)model).getRow(j);
                if (listElement.getId() == dbText.getId()) {
                    found = true;
                    if(dbText.getName().length() > 0){
                       dbText.store();
                    }
                    else{
                    	// Name  has length 0, dbText will be deleted
                        dbText.delete();
                    }
                    break;
                }
            }

            // Objekt in der Tabelle nicht mehr vorhanden -> loeschen
           if (!found) {
                listElement.delete();
            }
        }

        dirty = false;
    }
}
