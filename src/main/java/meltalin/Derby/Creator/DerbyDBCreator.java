/*
 * Builds and upgrades a Derby schema through a shared DerbyFactory connection. myTables describes
 * the intended tables in memory. check compares the jar file's modification time with the newest
 * dbversion timestamp, both rounded up to whole seconds. When dbversion is missing or older than
 * the jar, check creates the missing tables with their indexes, adds missing columns through
 * compare, adds foreign keys for the tables it just created, and records a new version row. drop
 * removes tables and retries with the full table list when a drop fails, and main runs drop
 * followed by check.
 */
package meltalin.Derby.Creator;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import meltalin.Common.LicenceObject;
import meltalin.Derby.DerbyFactory;

public class DerbyDBCreator {
	
	/**
	 * Connection helper used for every existence check, statement and query here; main connects it
	 * before calling drop or check.
	 */
	DerbyFactory factory = null;
	public DerbyDBCreator(DerbyFactory factory) {
		super();
		this.factory = factory;
	}


	/**
	 * The table is dropped only when checkExists reports it, so a missing table is skipped instead
	 * of producing a failing statement.
	 */
	public void drop(String tableName) {
		String stmnt = null;
		if (factory.checkExists(tableName)) {
			stmnt = "drop table "+tableName;
			System.out.println(" Stmnt:"+stmnt);
			factory.executeStatement(stmnt);
		} 
	}	
	
	/**
	 * Returns freshly built table objects on every call; check calls this three times and matches
	 * the results by table name, never by object identity. Each table has one BIGINT identity
	 * primary key. Each table given a DerbyForeignKey also declares a NOT NULL BIGINT column named
	 * after the referenced table plus "ID", which is the column name check uses when it adds the
	 * key.
	 */
	public ArrayList<DerbyTable> myTables() {
		
		ArrayList<DerbyTable> list = new ArrayList<DerbyTable>();
		
		DerbyTable dbversion = new DerbyTable("dbversion");
		dbversion.add(new DerbyColumn("DBVersionID", "BIGINT", 0, false, true));
		dbversion.add(new DerbyColumn("Timestamp", "TIMESTAMP", 0, true, false));
		list.add(dbversion);

		DerbyTable dbuser = new DerbyTable("dbuser");
		dbuser.add(new DerbyColumn("DBUserID", "BIGINT", 0, false, true));
		dbuser.add(new DerbyColumn("Name", "VARCHAR", 200, true, false));
		dbuser.add(new DerbyColumn("Description", "VARCHAR", 200, true, false));
		dbuser.add(new DerbyColumn("Timestamp", "TIMESTAMP", 0, true, false));
		dbuser.add(new DerbyColumn("ManagerUser", "VARCHAR", 20, true, false));
		dbuser.add(new DerbyColumn("ManagerPassword", "VARCHAR", 20, true, false));
		// The index text is executed verbatim after the table is created; being unique on NAME, it
		// stops two dbuser rows from sharing a name.
		dbuser.indexes().add("create unique index uidbuser on dbuser (NAME)");
		list.add(dbuser);
		
		DerbyTable dbuserpara = new DerbyTable("dbuserpara");
		dbuserpara.add(new DerbyColumn("DBUserParaID", "BIGINT", 0, false, true));
		dbuserpara.add(new DerbyColumn("Name", "VARCHAR", 200, true, false));
		dbuserpara.add(new DerbyColumn("Description", "VARCHAR", 200, true, false));
		dbuserpara.add(new DerbyColumn("Timestamp", "TIMESTAMP", 0, true, false));
		dbuserpara.add(new DerbyColumn("DBUserID", "BIGINT", 0, false, false));
		dbuserpara.add(new DerbyColumn("Type", "INT", 0, true, false));
		dbuserpara.add(new DerbyColumn("ValueInt", "INT", 0, true, false));
		dbuserpara.add(new DerbyColumn("ValueLong", "BIGINT", 0, true, false));
		dbuserpara.add(new DerbyColumn("ValueDouble", "DOUBLE", 0, true, false));
		dbuserpara.add(new DerbyColumn("ValueString", "VARCHAR", 200, true, false));
		dbuserpara.add(new DerbyColumn("ValueBlob", "BLOB", 0, true, false));
		dbuserpara.add(new DerbyForeignKey(dbuser,true));
		list.add(dbuserpara);

		DerbyTable dbsyspara = new DerbyTable("dbsyspara");
		dbsyspara.add(new DerbyColumn("DBSysParaID", "BIGINT", 0, false, true));
		dbsyspara.add(new DerbyColumn("Name", "VARCHAR", 200, true, false));
		dbsyspara.add(new DerbyColumn("Description", "VARCHAR", 200, true, false));
		dbsyspara.add(new DerbyColumn("Timestamp", "TIMESTAMP", 0, true, false));
		dbsyspara.add(new DerbyColumn("Type", "INT", 0, true, false));
		dbsyspara.add(new DerbyColumn("ValueInt", "INT", 0, true, false));
		dbsyspara.add(new DerbyColumn("ValueLong", "BIGINT", 0, true, false));
		dbsyspara.add(new DerbyColumn("ValueDouble", "DOUBLE", 0, true, false));
		dbsyspara.add(new DerbyColumn("ValueString", "VARCHAR", 200, true, false));
		list.add(dbsyspara);
		
		DerbyTable dbmotortype = new DerbyTable("dbmotortype");
		dbmotortype.add(new DerbyColumn("DBMotorTypeID", "BIGINT", 0, false, true));
		dbmotortype.add(new DerbyColumn("Name", "VARCHAR", 200, true, false));
		dbmotortype.add(new DerbyColumn("Description", "VARCHAR", 200, true, false));
		dbmotortype.add(new DerbyColumn("Timestamp", "TIMESTAMP", 0, true, false));
		dbmotortype.add(new DerbyColumn("Type", "INT", 0, true, false));
		dbmotortype.indexes().add("create unique index uidbmotortype on dbmotortype (TYPE)");
		list.add(dbmotortype);
		
		DerbyTable dbmotormodel = new DerbyTable("dbmotormodel");
		dbmotormodel.add(new DerbyColumn("DBMotorModelID", "BIGINT", 0, false, true));
		dbmotormodel.add(new DerbyColumn("Name", "VARCHAR", 200, true, false));
		dbmotormodel.add(new DerbyColumn("Description", "VARCHAR", 200, true, false));
		dbmotormodel.add(new DerbyColumn("Timestamp", "TIMESTAMP", 0, true, false));
		dbmotormodel.add(new DerbyColumn("Model", "INT", 0, true, false));
		dbmotormodel.add(new DerbyColumn("DBMotorTypeID", "BIGINT", 0, false, false));
		// Unlike the other indexes this one is not unique, so several motor models may share a
		// MODEL value.
		dbmotormodel.indexes().add("create index uidbmotormodel on dbmotormodel (MODEL)");
		dbmotormodel.add(new DerbyForeignKey(dbmotortype,true));
		list.add(dbmotormodel);

		DerbyTable dbmotorpara = new DerbyTable("dbmotorpara");
		dbmotorpara.add(new DerbyColumn("DBMotorParaID", "BIGINT", 0, false, true));
		dbmotorpara.add(new DerbyColumn("Name", "VARCHAR", 200, true, false));
		dbmotorpara.add(new DerbyColumn("Description", "VARCHAR", 200, true, false));
		dbmotorpara.add(new DerbyColumn("Timestamp", "TIMESTAMP", 0, true, false));
		dbmotorpara.add(new DerbyColumn("DBMotorModelID", "BIGINT", 0, false, false));
		dbmotorpara.add(new DerbyColumn("Type", "INT", 0, true, false));
		dbmotorpara.add(new DerbyColumn("ValueInt", "INT", 0, true, false));
		dbmotorpara.add(new DerbyColumn("ValueLong", "BIGINT", 0, true, false));
		dbmotorpara.add(new DerbyColumn("ValueDouble", "DOUBLE", 0, true, false));
		dbmotorpara.add(new DerbyColumn("ValueString", "VARCHAR", 200, true, false));
		dbmotorpara.add(new DerbyColumn("ValueBlob", "BLOB", 0, true, false));
		dbmotorpara.add(new DerbyForeignKey(dbmotormodel,true));
		list.add(dbmotorpara);
		
		DerbyTable dbmotorpararegister = new DerbyTable("dbmotorpararegister");
		dbmotorpararegister.add(new DerbyColumn("DBMotorParaRegisterID", "BIGINT", 0, false, true));
		dbmotorpararegister.add(new DerbyColumn("Name", "VARCHAR", 200, true, false));
		dbmotorpararegister.add(new DerbyColumn("Description", "VARCHAR", 200, true, false));
		dbmotorpararegister.add(new DerbyColumn("Timestamp", "TIMESTAMP", 0, true, false));
		dbmotorpararegister.add(new DerbyColumn("DBMotorModelID", "BIGINT", 0, false, false));
		dbmotorpararegister.add(new DerbyColumn("Type", "INT", 0, true, false));
		dbmotorpararegister.add(new DerbyColumn("Active", "INT", 0, true, false));
		dbmotorpararegister.add(new DerbyColumn("MinValue", "BIGINT", 0, true, false));
		dbmotorpararegister.add(new DerbyColumn("MaxValue", "BIGINT", 0, true, false));
		dbmotorpararegister.add(new DerbyColumn("Factor", "DOUBLE", 0, true, false));
		dbmotorpararegister.add(new DerbyForeignKey(dbmotormodel,true));
		list.add(dbmotorpararegister);
		
		DerbyTable dbusermotormodelrel = new DerbyTable("dbusermotormodelrel");
		dbusermotormodelrel.add(new DerbyColumn("DBUserMotorModelRelID", "BIGINT", 0, false, true));
		dbusermotormodelrel.add(new DerbyColumn("Name", "VARCHAR", 200, true, false));
		dbusermotormodelrel.add(new DerbyColumn("Description", "VARCHAR", 200, true, false));
		dbusermotormodelrel.add(new DerbyColumn("Timestamp", "TIMESTAMP", 0, true, false));
		dbusermotormodelrel.add(new DerbyColumn("DBUserID", "BIGINT", 0, false, false));
		dbusermotormodelrel.add(new DerbyColumn("DBMotorTypeID", "BIGINT", 0, false, false));
		dbusermotormodelrel.add(new DerbyColumn("DBMotorModelID", "BIGINT", 0, false, false));
		dbusermotormodelrel.add(new DerbyForeignKey(dbuser,true));
		dbusermotormodelrel.add(new DerbyForeignKey(dbmotortype,true));
		dbusermotormodelrel.add(new DerbyForeignKey(dbmotormodel,true));
		list.add(dbusermotormodelrel);
		
		DerbyTable dbtext = new DerbyTable("dbtext");
		dbtext.add(new DerbyColumn("DBTextID", "BIGINT", 0, false, true));
		dbtext.add(new DerbyColumn("Name", "VARCHAR", 200, true, false));
		dbtext.add(new DerbyColumn("Description", "VARCHAR", 200, true, false));
		dbtext.add(new DerbyColumn("Timestamp", "TIMESTAMP", 0, true, false));
		dbtext.add(new DerbyColumn("German", "VARCHAR", 50, true, false));
		dbtext.add(new DerbyColumn("English", "VARCHAR", 50, true, false));
		dbtext.add(new DerbyColumn("Reserve1", "VARCHAR", 50, true, false));
		dbtext.add(new DerbyColumn("Reserve2", "VARCHAR", 50, true, false));
		dbtext.indexes().add("create unique index uidbtext on dbtext (NAME)");
		list.add(dbtext);
		
		return list;
	}

	
	/**
	 * The first pass tries only dbuserpara. If any drop throws, the list is replaced by every
	 * table name the factory reports and the whole pass repeats, so a table that failed in one
	 * pass can be dropped in a later one.
	 */
	public void drop() {
		String stmnt = null;
		// count++ compares before it increments, so if every pass fails the loop runs 11 times:
		// the first pass plus 10 retries.
		int count = 0;
		boolean ok = true;
		ArrayList<String> tables = new ArrayList<String>();
		
		tables.add("dbuserpara");
		do {
			try {
				ok = true;
				for (String table : tables) {
					if (factory.checkExists(table)) {
						stmnt = "drop table "+table;
						System.out.println("Stmnt:"+stmnt);
						factory.executeStatement(stmnt);
					} 
				}
		
			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
				try {
					tables = factory.tableNames();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} while (!ok && count++<10);
	}
	
	/**
	 * Test, if the database columns are equal to the table structure
	 * @param myTable
	 * @param dbTable 
	 */
	public void compare(DerbyTable myTable, DerbyTable dbTable) {
		
		try {
			// Existing columns are keyed by lowercase name, so a column is found whatever case the
			// database catalogue reports it in.
			HashMap<String, DerbyColumn> map = new HashMap<String, DerbyColumn>();
			for (DerbyColumn db : dbTable.columns()) {
				map.put(db.getName().toLowerCase(),db);
			}
			DerbyColumn d = null;
			String stmnt = null;
			for (DerbyColumn my : myTable.columns()) {
				d = map.get(my.getName().toLowerCase());
				// A column missing from the database is added with its full DerbyColumn text, e.g.
				// "ALTER TABLE dbuser ADD COLUMN Name VARCHAR(200)", since a nullable column gets
				// no NOT NULL suffix.
				if (d == null) {
					stmnt = "ALTER TABLE "+myTable.getName()+" ADD COLUMN "+my.toString();
					factory.executeStatement(stmnt);
				} else if (!d.isEqual(my)) {
					stmnt = "ALTER TABLE "+myTable.getName()+" MODIFY COLUMN "+my.toString();
					factory.executeStatement(stmnt);
				}
			}
		} catch (Exception ex) {
			// Any exception, including the one from a null dbTable when existingTables lacks the
			// table, ends the comparison for this table only; it is printed and not rethrown.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Brings the schema up to date when the jar is newer than the recorded version. Exceptions are
	 * printed rather than thrown.
	 */
	public void check() {
		
		File file = new File("meltalin.jar");
		try {
			long tFile = file.lastModified();
			long plus = 0;
			// Rounds milliseconds up to whole seconds: 1234567 ms gives 1234 + 1 = 1235, while
			// 1234000 gives exactly 1234.
			if (tFile%1000>0) {
				plus = 1;
			}
			tFile = tFile/1000+plus;
			long tVersion = factory.getSelectTime("select max(timestamp) from dbversion", new Object[0]);
			plus = 0;
			if (tVersion%1000>0) {
				plus = 1;
			}
			// The version time is rounded up in the same way, so both sides compare at one-second
			// precision.
			tVersion = tVersion/1000+plus;
			
			// Schema work runs when dbversion does not exist or the newest recorded version is
			// older than the jar.
			if (!factory.checkExists("dbversion")||tVersion<tFile) {
				ArrayList<String> created = new ArrayList<String>();
				for (DerbyTable myTable : myTables()) {
					if (!factory.checkExists(myTable.getName())) {
							created.add(myTable.getName());
							System.out.println("myTable.toString():"+myTable.toString());
							factory.executeStatement(myTable.toString());
							for (String index : myTable.indexes()) {
								// Each index runs in its own try, so a failing index neither stops
								// the other indexes nor the creation of later tables.
								try {
									factory.executeStatement(index);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
					}
					
				}
				HashMap<String, DerbyTable> map = new HashMap<String, DerbyTable>();
				for (DerbyTable table : factory.existingTables()) {
					map.put(table.getName().toLowerCase(), table);
				}
				// compare runs for every intended table, including ones created just above, so
				// columns missing from older tables get added.
				for (DerbyTable myTable : myTables()) {
					compare(myTable, map.get(myTable.getName().toLowerCase()));					
				}
				String stmnt = null;
				// add the foreign keys of the tables created above
				for (DerbyTable myTable : myTables()) {
					// Keys are added only after every table exists, so a referenced table is
					// always present. Only tables created in this run get keys, and tables that
					// already existed keep whatever keys they have.
					if (!created.contains(myTable.getName())) {
						continue;
					}
					for (DerbyForeignKey k : myTable.foreignKeys()) {
						// Example: dbuserpara referencing dbuser gives "ALTER TABLE dbuserpara ADD
						// FOREIGN KEY (dbuserID) REFERENCES dbuser (dbuserID) ON DELETE CASCADE".
						// Unquoted SQL identifiers ignore case, so dbuserID names the DBUserID
						// column.
						stmnt = "ALTER TABLE "+myTable.getName()+" ADD FOREIGN KEY ("+k.getReferenceTable().getName()+"ID) REFERENCES "+k.getReferenceTable().getName()+" ("+k.getReferenceTable().getName()+"ID)";
						if (k.isCascade()) {
							stmnt +=" ON DELETE CASCADE";
						}
						System.out.println(stmnt);
						factory.executeStatement(stmnt);
					}
				}
				
				Object[] o = new Object[1];
				// The stored time is one second past the jar's, e.g. jar 1234567 ms is stored as
				// 1235567, which rounds to 1236 and is not below 1235. The next check therefore
				// finds the schema current until the jar changes.
				o[0] = new Date(file.lastModified()+1000);
				factory.executeUpdate("insert into dbversion (timestamp) values (?)", o);
			}
			// The licence is read and its name printed on every call, whether or not the schema
			// changed.
			LicenceObject licence = LicenceObject.readLicence();
			System.out.println(licence.getName());
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}


		
	}
	
	/**
	 * Drops tables, lets check recreate whatever is missing, then closes and reconnects the
	 * factory; any exception is printed.
	 */
	public static void main(String[] args) {
	     
	     try {
	         DerbyFactory factory = new DerbyFactory();
	         factory.connect();
	         DerbyDBCreator creator = new DerbyDBCreator(factory);
	         creator.drop();
	         creator.check();
	         factory.close();
	         factory.connect();
	     } catch (Exception e) {
	         e.printStackTrace();
	     }

	}
}
