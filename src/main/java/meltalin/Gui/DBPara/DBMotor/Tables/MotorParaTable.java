package meltalin.Gui.DBPara.DBMotor.Tables;

import java.util.ResourceBundle;

import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorPara;
import meltalin.Gui.Common.MyComboBoxTableCellEditor;
import meltalin.Gui.Common.SaveableJTable;
import meltalin.Gui.DBPara.DBMotor.TableModels.MotorParaTableModel;

/**
 * public class: MotorParaTable extends SaveableJTable
 * ist die Parameter Tabelle der Gui-Datenbank-Parameterdialoge.
 */
public class MotorParaTable extends SaveableJTable
{
	private static final long serialVersionUID = -3728723021249257007L;
	
  /**
   * DBMotorModel für die Motor-Parameter
   */
  DBMotorModel motorModel;

  /** Resourcen für interne Languages (res.Res)
   */
  public ResourceBundle res = ResourceBundle.getBundle("res.Res");

  /** Konstruktor
   */
  public MotorParaTable(DBMotorModel motorModel)
  {
    // die Tabellen Werte Liste unbosonders erzeugen
    super(true);

    // den Motortyp für die Motor-Parameter anmelden
    this.motorModel = motorModel;

    // die aktuelle MotorPara Liste von der DB holen
    if (motorModel != null && motorModel.getFactory() != null)
     for(DBMotorPara motorParaListe : DBMotorPara.getAll(motorModel))
       list.add(motorParaListe);

    // standard Tabellen Initialisierung aufrufen
    init();
  }

  /** standard Tabellen Initialisierung aufrufen
   */
  public void init()
  {
    // Tabellen-Model (read & write) für die Werte Liste anmelden
    model = new MotorParaTableModel(list, this);

    // TableModel in JTable einfügen und Tabelle optisch aufbauen
    initModel(model);

    // zeilenhöhe der Motor Parameter
    setRowHeight(20);

    // CellEditor als ComboBox für die Typ Spalte
    getColumn(res.getString("typ")).setCellEditor(new MyComboBoxTableCellEditor(java.lang.String.class, "typ"));

    // ColumnSizes in die Tabelle einstellen
    initColumnSizes(new Integer[] { 80, 170, 75, 50, 170, 50, 50, 50});
  }

  /** einen Para explizit in die Tabelle einfügen -> nachher: init()
   */
  public void add(DBMotorPara newMotorPara)
  {
    invalidate();
    list.add(0, newMotorPara);
    init();
    // Autowahl der ersten Zeile
    getSelectionModel().setSelectionInterval(0, 0);
  }

  /** Rückgabe des MotorModels
   */
  public DBMotorModel getDBMotorModel()
  {
    return motorModel;
  }

  /** MotorPara Liste der Tabelle in der Datenbank speichern
   *  wenn die Motorparameter selber nicht gespeichert sind, muss
   *  man das Speichern über die SaveableTable-Schnittstelle auslösen
   */
  public void save() throws Exception
  {
    boolean exist;
    DBMotorPara listMotorPara, tableMotorPara = null;
    for(DBMotorPara listElement : DBMotorPara.getAll(motorModel))
    {
      exist = false;
      for(int j = 0; j < model.getRowCount(); j++)
      {
        tableMotorPara = ((MotorParaTableModel)model).getRow(j);
        listMotorPara = listElement;
        if (listMotorPara.getId() == tableMotorPara.getId())
        {
          exist = true;
          if (tableMotorPara.getName().length() > 0)
            tableMotorPara.store();
          else
            tableMotorPara.delete();
          break;
        }
      }
      if (!exist)
        listElement.delete();
    }

    // Table in der Gui wurde gespeichert
    dirty = false;
  }

}
