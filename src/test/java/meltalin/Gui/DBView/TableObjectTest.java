package meltalin.Gui.DBView;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import meltalin.Derby.DBFactory;
import meltalin.Derby.DBUser;
import meltalin.Derby.DerbyFactory;
import meltalin.Motor.MotorDB;

class TableObjectTest {

	@Test
	void showsRowsAndWritesAnEditedCell() throws Exception {
		MotorDB.createUser("ViewTest", "vorher", "pw", "", false);
		// wie FOTablePanel.setTable nach der Auswahl von DBUSER in der Tabellenliste
		ViewTableModel model = new ViewTableModel(new TableObject(MotorDB.getFactory(), "DBUSER"));
		int name = model.findColumn("name");
		List<Object> names = new ArrayList<Object>();
		for (int row = 0; row < model.getRowCount(); row++)
			names.add(model.getValueAt(row, name));
		assertTrue(names.contains("Master"));

		// names was filled in row order, so indexOf gives the model row of ViewTest.
		model.setValueAt("nachher", names.indexOf("ViewTest"), model.findColumn("description"));
		// The value is read back through DBUser rather than the model, so a pass shows the edit
		// reached the database.
		assertEquals("nachher", DBUser.get(MotorDB.getFactory(), "ViewTest").getDescription());
	}

	@Test
	void closesItsQueries() throws Exception {
		// die Verbindung der Fabrik merkt sich jede Abfrage, die sie ausgibt
		DerbyFactory factory = MotorDB.getFactory();
		Connection connection = factory.getConnection();
		List<Statement> statements = new ArrayList<Statement>();
		// conn is declared on DBFactory and is not public, so reflection is needed to swap in the
		// recording proxy.
		Field conn = DBFactory.class.getDeclaredField("conn");
		conn.setAccessible(true);
		conn.set(factory, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					// Every call goes on to the real connection; the proxy only records the
					// Statements that calls return.
					Object result = method.invoke(connection, args);
					if (result instanceof Statement)
						statements.add((Statement) result);
					return result;
				}));
		// The real connection is put back in finally, so later tests never keep the proxy.
		try {
			// Spalten lesen und eine Seite aus einer Zeile holen, wie ">>" bei mehr Zeilen als eine Seite
			new TableObject(factory, "DBUSER").rows(0, 1);
			// ebenso ein Select im Editor (F9)
			new SelectObject(factory, "select name from DBUSER").rows(0, 1);
		} finally {
			conn.set(factory, connection);
		}
		// The two objects together open four statements; if the number of queries changes, this
		// count must change with it.
		assertEquals(4, statements.size());
		for (Statement statement : statements)
			assertTrue(statement.isClosed());
	}

	@Test
	void failedUpdateOrDeleteKeepsTheShownRow() throws Exception {
		MotorDB.createUser("ViewErster", "", "pw", "", false);
		MotorDB.createUser("ViewZweiter", "", "pw", "", false);
		ViewTableModel users = new ViewTableModel(new TableObject(MotorDB.getFactory(), "DBUSER"));
		int name = users.findColumn("name");
		int row = 0;
		// Finds the row of ViewZweiter, which the test created above.
		while (!"ViewZweiter".equals(users.getValueAt(row, name)))
			row++;
		// der Name ist eindeutig (uidbuser): die Änderung scheitert
		users.setValueAt("ViewErster", row, name);
		// After the failed update, the model must still show the old name.
		assertEquals("ViewZweiter", users.getValueAt(row, name));

		// eine Zeile, auf die noch eine andere Tabelle zeigt, bleibt
		Statement sql = MotorDB.getFactory().getConnection().createStatement();
		// FUSS goes first because it references KOPF; both may be left over from an earlier run.
		dropTable(sql, "FUSS");
		dropTable(sql, "KOPF");
		sql.execute("create table KOPF (KOPFID int primary key)");
		sql.execute("create table FUSS (FUSSID int, KOPFID int references KOPF (KOPFID))");
		sql.execute("insert into KOPF values (1)");
		sql.execute("insert into FUSS values (1, 1)");
		ViewTableModel kopf = new ViewTableModel(new TableObject(MotorDB.getFactory(), "KOPF"));
		// The foreign key from FUSS refuses the delete.
		kopf.delete(new int[] { 0 });
		// The refused row stays in the model.
		assertEquals(1, kopf.getRowCount());
		dropTable(sql, "FUSS");
		dropTable(sql, "KOPF");
	}

	/** loescht eine Tabelle eines frueheren Laufs */
	static void dropTable(Statement sql, String table) {
		// A missing table raises SQLException; it is ignored so the cleanup also works on a fresh
		// database.
		try {
			sql.execute("drop table " + table);
		} catch (SQLException e) {
			// gab es nicht
		}
	}
}
