package meltalin.Gui.DBPara.DBMotor.Tables;

import javax.swing.event.ListSelectionEvent;

import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorType;
import meltalin.Gui.Common.SaveableJTable;
import meltalin.Gui.Common.SelectListener;
import meltalin.Gui.DBPara.DBMotor.TableModels.MotorModelTableModel;
import meltalin.Motor.MotorDB;

/**
 * public class: MotorModelTable extends SaveableJTable
 * ist die Modelltabelle der Gui-Datenbank-Parameterdialoge.
 */
public class MotorModelTable extends SaveableJTable
{
	private static final long serialVersionUID = -3728723021249257007L;
	
  /** Aktuelle Motortype -> Modelltabelle
   */
  DBMotorType motorType;

  /** Listener für Motorauswahl - an anderes Tabellen Liste
   * System Parameter Tabelle muss angemeldet werden - der Index wird weitergeleitet
   */
  SelectListener selectMotorListener = null;

  /** Konstruktor
   */
  public MotorModelTable(DBMotorType motorType, SelectListener listener)
  {
    // die Tabellen Werte Liste unbosonders erzeugen
    super(true);

    // den Motortyp für die Modelltabelle anmelden
    // und den Listener für die Motorauswahl
    this.motorType = motorType;
    this.selectMotorListener = listener;

    // die aktuelle Modell Tabellen Liste von der DB holen und in die Werte Liste einfügen
    if (motorType != null)
     for(DBMotorModel modelListe : DBMotorModel.getAll(motorType))
       list.add(modelListe);

    // standard Tabellen Initialisierung aufrufen
    init();
  }

  /** standard Tabellen Initialisierung aufrufen
   */
  public void init()
  {
    // Tabellen-Model (read & write) für die Werte Liste anmelden
    model = new MotorModelTableModel(list, this);

    // TableModel in JTable einfügen und Tabelle optisch aufbauen
    initModel(model);

    // ColumnSizes in die Tabelle einstellen
    initColumnSizes(new Integer[] { 40, 80, 160});

    // Autowahl der ersten Zeile
    getSelectionModel().setSelectionInterval(0, 0);

    // Übergabe an den Auswahldialog - in eine eigene Funktion aus(ver)gelagert
    transferSelected();
  }

  /** Übergabe des neuen Modells an den Auswahldialog Listener
   */
  public void transferSelected()
  {
	  // an den Auswahldialog Listener weitergeleiten
	  if (selectMotorListener != null)
	  {
		  if (list.size() > 0)
		  {
			  // bei nicht selektierter Zeile wird die 1. zum Motorwechel verwendet
			  // es muss auch die Selektion als "geklickt" angemeldet werden
			  int indexRow = Math.max(getSelectedRow(), 0);
    		  // getSelectedRow() gives -1 when nothing is selected, so Math.max falls back to row
    		  // 0; the list is non-empty here, so row 0 exists.
    		  DBMotorModel selectedMotorModel = (DBMotorModel)list.get(indexRow);
  			  // The row that is handed to the listener is also marked as selected, so the table
  			  // and the listener show the same model.
  			  getSelectionModel().setSelectionInterval(indexRow, indexRow);
			  selectMotorListener.selected(selectedMotorModel);
		  }
		  // keine Eintraege in der Liste - leeres Model zum Loeschen weiterreichen
		  else
		  {
 			  // With an empty list the listener is still called, with a fresh DBMotorModel, so
 			  // dependent tables do not keep showing the previous type's model.
 			  DBMotorModel selectedMotorModel = new DBMotorModel();
			  selectMotorListener.selected(selectedMotorModel);
		  }
	  }
  }

  /** einen neuen Motor explizit in die DBMotorTable einfügen -> anschliessend: init()
   */
  public void add(DBMotorModel motor)
  {
    // The new model goes in at index 0 and init() rebuilds the table model and selects row 0, so
    // the new entry is selected and passed on right away.
    invalidate();
    list.add(0, motor);
    init();
  }

  /** Rückgabe des MotorType
   */
  public DBMotorType getDBMotorType()
  {
    return motorType;
  }

  /** Motormodell Liste der Tabelle in der Datenbank speichern
   *  wenn die Motorparameter selber nicht gespeichert sind, muss
   *  man das Speichern über die SaveableTable-Schnittstelle auslösen
   */
  public void save() throws Exception
  {
    // The loop runs over the rows in the DB for this type, not over the table rows, so only models
    // already in the DB are stored or deleted here.
    boolean exist;
    DBMotorModel listMotor, tableMotor = null;

    // Liste durchlaufen und Normalmodelle in die DB speichern
    for(DBMotorModel listElement : DBMotorModel.getAll(motorType))
    {
      exist = false;
      for(int j = 0; j < model.getRowCount(); j++)
      {
        tableMotor = ((MotorModelTableModel)model).getRow(j);
        listMotor = listElement;
        if (listMotor.getId() == tableMotor.getId())
        {
          exist = true;
          // A model number above 0 keeps the row; 0 or less deletes it from the DB.
          if (tableMotor.getModel() > 0)
          {
            tableMotor.store();

            // Neuer Motor (Modell in der DB noch 0): Motor Paras werden erst
            // nach dem store des Modells geschrieben
            if (listMotor.getModel() == 0)
            {
              // Motor Parameter und Register Parameter initialisieren
              MotorDB.initMotorPara(tableMotor);
              // These run only after tableMotor.store(), because the parameters are written for
              // the model that was just stored.
              MotorDB.initMotorParaRegister(tableMotor);

              // Aktuelle Selektion zurückmelden
              transferSelected();
            }
          }
          else
            tableMotor.delete();
          // Ids are matched one to one, so the search stops at the first hit.
          break;
        }
      }
      // A DB row with no matching table row was removed in the GUI and is deleted.
      if (!exist)
        listElement.delete();
    }

    // Table in der Gui wurde gespeichert
    dirty = false;
  }

  /** bei einer abgeschlossenen Änderung der Selektion (Maus oder Tastatur)
   * wird das ausgewählte Modell an den Listener übergeben
   */
  @Override
  public void valueChanged(ListSelectionEvent e) 
  {
  	super.valueChanged(e);
  	// Only the final selection is passed on, not every row passed while dragging with the mouse.
  	if (!e.getValueIsAdjusting())
  	{
  	  transferSelected();
  	}
  }

}
