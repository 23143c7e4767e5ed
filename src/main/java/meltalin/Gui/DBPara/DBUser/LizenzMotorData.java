package meltalin.Gui.DBPara.DBUser;

import meltalin.Derby.DBMotorModel;

/**
 * Eine Zeile der Lizenztabelle: ein Motormodell und ob es dem Benutzer freigegeben ist.
 */
public class LizenzMotorData {
	boolean active = false;
	DBMotorModel dbMotorModel = null;

	/**
	 * Konstruktor
	 * @param active Modell freigegeben
	 * @param dbMotorModel das Motormodell
	 */
	public LizenzMotorData(boolean active, DBMotorModel dbMotorModel) {
		this.active = active;
		this.dbMotorModel = dbMotorModel;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public DBMotorModel getMotorModel() {
		return dbMotorModel;
	}

	/**
	 * @return Bezeichnung des Motortyps des Modells
	 */
	public String getType() {
		return dbMotorModel.getDBMotorType().getDescription();
	}

	/**
	 * @return Bezeichnung des Modells
	 */
	public String getModel() {
		return dbMotorModel.getDescription();
	}
}
