package meltalin.Gui.DBPara.DBMotor.Tables;

import java.util.ResourceBundle;

import meltalin.Derby.DBMotorModel;
import meltalin.Derby.DBMotorParaRegister;
import meltalin.Gui.Common.SaveableJTable;
import meltalin.Gui.DBPara.DBMotor.TableModels.MotorParaRegisterTableModel;

/**
 * public class: MotorParaRegisterTable extends SaveableJTable
 * ist die Motor Register Parameter Tabelle der Gui-Datenbank-Parameterdialoge.
 */
public class MotorParaRegisterTable extends SaveableJTable
{
	private static final long serialVersionUID = -3728723021249257007L;
	
  /** Resourcen für interne Languages (res.Res)
   */
  public ResourceBundle res = ResourceBundle.getBundle("res.Res");

  /**
   * DBMotorModel für die Register Parameter
   */
  DBMotorModel motorModel;

  /** nur bestimmte RegisterType-Werte zulassen
   */
  int type1 = -1;
  int type2 = -1;

  /** Konstruktor
   */
  public MotorParaRegisterTable(DBMotorModel motorModel, int type1, int type2)
  {
    // die Tabellen Werte Liste unbosonders erzeugen
    super(true);

    // den Motortyp für die Register-Parameter anmelden
    this.motorModel = motorModel;
    // Only registers whose type equals type1 or type2 are shown; passing the same value twice
    // limits the table to one type.
    this.type1 = type1;
    this.type2 = type2;

    // die aktuelle MotorParaRegister Liste von der DB holen
    if (motorModel != null && motorModel.getFactory() != null)
     for(DBMotorParaRegister motorParaRegisterListe : DBMotorParaRegister.getAll(motorModel))
     {
       // NUR DIE RICHTIGEN TYPEN IN IN DIE LISTE NEHMEN
       if (motorParaRegisterListe.getType() == type1 || motorParaRegisterListe.getType() == type2)
         list.add(motorParaRegisterListe);
     }

    // standard Tabellen Initialisierung aufrufen
    init();
  }

  /** standard Tabellen Initialisierung aufrufen
   */
  public void init()
  {
    // Tabellen-Model (read & write) für die Werte Liste anmelden
    model = new MotorParaRegisterTableModel(list, this);

    // TableModel in JTable einfügen und Tabelle optisch aufbauen
    initModel(model);

    // zeilenhöhe der Motor Register Parameter
    setRowHeight(20);

    // ColumnSizes in die Tabelle einstellen
    // Online Register haben nur drei Spalten
    if (isTypeOnline() == true)
      initColumnSizes(new Integer[] { 170, 220, 55});
    else
      initColumnSizes(new Integer[] { 170, 220, 55, 60, 70, 70});
  }

  /** einen Para explizit in die Tabelle einfügen -> nachher: init()
   */
  public void add(DBMotorParaRegister newMotorParaRegister)
  {
    invalidate();
    // The new entry goes in at index 0. init() does not select a row in this table, so row 0 is
    // selected here afterwards.
    list.add(0, newMotorParaRegister);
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

  /** RegisterPara Liste der Tabelle in der Datenbank speichern
   */
  public void save() throws Exception
  {
    boolean exist;
    DBMotorParaRegister listMotorParaRegister, tableMotorParaRegister = null;
    for(DBMotorParaRegister listElement : DBMotorParaRegister.getAll(motorModel))
    {
      exist = false;

      // NUR DIE RICHTIGEN TYPEN MIT DER LISTE VERGLEICHEN
      if (listElement.getType() == type1 || listElement.getType() == type2)
      {
        for(int j = 0; j < model.getRowCount(); j++)
        {
          tableMotorParaRegister = ((MotorParaRegisterTableModel)model).getRow(j);
          listMotorParaRegister = listElement;
          if (listMotorParaRegister.getId() == tableMotorParaRegister.getId())
          {
            exist = true;
            // An empty name deletes the register from the DB; any other name stores it.
            if (tableMotorParaRegister.getName().length() > 0)
              tableMotorParaRegister.store();
            else
              tableMotorParaRegister.delete();
            break;
          }
        }
        // A DB register of a shown type that has no table row was removed in the GUI and is
        // deleted.
        if (!exist)
          listElement.delete();
      }
      else
        exist = true;
	}

    // Table in der Gui wurde gespeichert
    dirty = false;
  }

  // Register vom Typ 4 sind Online-Parameter
  public boolean isTypeOnline()
  {
    boolean ret = false;
    // Online registers get 3 columns in init(), all others get 6.
    if (type1 == DBMotorParaRegister.TYPE_ONLINE || type2 == DBMotorParaRegister.TYPE_ONLINE)
      ret = true;
    return ret;
  }

}
