package meltalin.Gui.DBView;

/**
 * Eintrag der Tabellenliste im DB-Viewer
 */
public class FOTable
{
	String name = null;

	public FOTable(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public String toString()
	{
		return name;
	}
}
