package meltalin.Gui.DBPara.DBMotor.Tables;

import javax.swing.event.ListSelectionEvent;

import meltalin.Derby.DBMotorType;
import meltalin.Gui.Common.SaveableJTable;
import meltalin.Gui.Common.SelectListener;
import meltalin.Gui.DBPara.DBMotor.TableModels.MotorTypeTableModel;
import meltalin.Motor.MotorDB;

/**
 * public class: MotorTypeTable
 * ist die Motor Typ Tabelle
 * in den Gui-Datenbank-Parameterdialogen.
 */
public class MotorTypeTable extends SaveableJTable
{
	private static final long serialVersionUID = -3728723021249257007L;
	
  /** Listener für Motorauswahl - an anderes Tabellen Liste
   */
  SelectListener selectMotorListener = null;

  /** Konstruktor
   */
  public MotorTypeTable(SelectListener listener)
  {
    // die Tabellen Werte Liste unbosonders erzeugen
    super(true);

    // den Listener für die Motorauswahl
    this.selectMotorListener = listener;

    // die aktuelle Motor Typen List aufbauen
    for(DBMotorType typElement : DBMotorType.getAll(MotorDB.getFactory()))
        list.add(typElement);

    // standard Tabellen Initialisierung aufrufen
    init();
  }

  /** standard Tabellen Initialisierung aufrufen
   */
  public void init()
  {
    // Tabellen-Model (read & write) für die Werte Liste anmelden
    model = new MotorTypeTableModel(list, this);

    // TableModel in JTable einfügen und Tabelle optisch aufbauen
    initModel(model);

    // ColumnSizes in die Tabelle einstellen
    initColumnSizes(new Integer[] { 40, 80, 160});

    // Autowahl der ersten Zeile
    getSelectionModel().setSelectionInterval(0, 0);

    // den ersten Typen an den Dialog zurückmelden
    transferSelected();
  }

  /** den ausgewählten Motortyp an den Listener übergeben
   */
  public void transferSelected()
  {
  	// With an empty list the listener is not called at all.
  	if (list.size() > 0)
  	{
  		// bei nicht selektierter Zeile wird die 1. zum Motorwechel verwendet
  		// es muss auch die Selektion als "geklickt" angemeldet werden
  	  int indexRow = Math.max(getSelectedRow(), 0);
  	  // The row that is passed on is also set as the selection, so an unselected table shows row 0
  	  // as chosen.
  	  DBMotorType motorTypen = (DBMotorType)list.get(indexRow);
  		getSelectionModel().setSelectionInterval(indexRow, indexRow);
  		// an den Auswahldialog Listener weiterleiten
  		if (selectMotorListener != null)
  		  selectMotorListener.selected(motorTypen);
  	}
  }

  /** einen neuen Motortyp explizit in die Tabelle einfügen -> anschliessend: init()
   */
  public void add(DBMotorType motorTyp)
  {
    invalidate();
    // New types go in at index 0; init() selects row 0 and reports it to the listener.
    list.add(0, motorTyp);
    init();
  }

  /** Motortyp Liste der Tabelle in der Datenbank speichern
   *  Motortypen werden dabei nicht gelöscht
   */
  public void save() throws Exception
  {
    boolean exist;
    DBMotorType listMotor, tableMotor = null;

    // Liste durchlaufen und Motortypen in die DB speichern
    for(DBMotorType listElement : DBMotorType.getAll(MotorDB.getFactory()))
    {
      exist = false;
      for(int j = 0; j < model.getRowCount(); j++)
      {
        tableMotor = ((MotorTypeTableModel)model).getRow(j);
        listMotor = listElement;
        if (listMotor.getId() == tableMotor.getId())
        {
      	  exist = true;
      	  if (tableMotor.getType()>0)
      		  tableMotor.store();
          // Ids are matched one to one, so the search stops at the first hit.
          break;
        }
      }
    }

    // Table in der Gui wurde gespeichert
    dirty = false;
  }

  /** bei einer abgeschlossenen Änderung der Selektion (Maus oder Tastatur)
   *  wird der ausgewählte Motortyp an den Listener übergeben
   */
  @Override
  public void valueChanged(ListSelectionEvent e) 
  {
  	super.valueChanged(e);
  	// Only the final selection is passed on, not each row passed while dragging.
  	if (!e.getValueIsAdjusting())
  	{
  		transferSelected();
  	}
  }

}
