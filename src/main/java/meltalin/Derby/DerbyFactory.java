/*
 * Manages one JDBC connection to an Apache Derby database and runs parameterized SQL through it.
 * connect opens an existing database, restoring it once from a saved copy directory if opening
 * fails. If the database does not exist yet, connect creates it and lets DerbyDBCreator check the
 * schema. executeInsert, executeUpdate, getSelect, getSelectObject and getSelectTime bind
 * parameters the same way and make up to three attempts, reconnecting after each failure. The
 * shared conn field is cleared by close and shutDown, and reConnect relies on that so connect
 * opens a fresh connection. The schema methods read Derby's system tables and result metadata to
 * describe the tables that exist.
 */
package meltalin.Derby;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLNonTransientConnectionException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import meltalin.Derby.Creator.DerbyColumn;
import meltalin.Derby.Creator.DerbyDBCreator;
import meltalin.Derby.Creator.DerbyTable;
import meltalin.Gui.Common.MyMessageBox;
import meltalin.Main;
import meltalin.Tools.Toolbox;

import org.apache.derby.tools.ij;

public class DerbyFactory extends DBFactory
{
  /**
   * Sets the driver class, the protocol and, on Linux only, the database name before calling init,
   * so init sees these values; on other systems dbName keeps whatever value it already had.
   */
  public DerbyFactory()
  {
    driver = "org.apache.derby.jdbc.ClientDriver";

    protocol = "jdbc:derby:";

    if (isLinux())
    {
      // Alternative für Linux
      dbName = "LogDB";
    }

    init();
  }

  /**
   Connection zur DB aufbauen
   */
  @Override
  public void connect()
  {
    // Does nothing if a connection is already open, so reConnect must close first to get a new
    // one.
    if (conn == null)
    {
      Properties props = new Properties(); // connection properties
      // providing a user name and password is optional in the embedded and derbyclient frameworks
      props.put("user", "Administrator");
      props.put("password", "admin");
      // Outside Eclipse, the Derby home and error log are placed under Main.DATA_PATH; this must
      // happen before the first getConnection, because Derby reads these settings when it starts.
      if (!Main.isEclipse)
      {
        System.setProperty("derby.system.home", Main.DATA_PATH);
        System.setProperty("derby.stream.error.file", Main.DATA_PATH + "derby.log");
      }
      try
      {
        int count = 0;
        // An existing database is opened without create=true, so a failure here means the files
        // could not be used, not that they were missing.
        if (dbExists())
        {
          boolean copied = false;
          // Name of the backup directory that is copied over dbName on the first failed open; it
          // is resolved relative to the working directory.
          String saveName = "LogDBSave";
          // count is capped at 100, but in practice the loop ends much sooner: the first failure
          // triggers a copy and a retry, and a later failure leads to the error dialog and
          // System.exit.
          while ((conn == null) && (count++ < 100))
          {
            try
            {
              conn = DriverManager.getConnection(protocol + dbName, props);
            }
            catch (SQLException e)
            {
              // The connection and the Derby engine are shut down before the copy, so the database
              // files are released before they are overwritten.
              close();
              shutDown();

              if ((!copied) && (!Main.isEclipse))
              {
                copied = true;
                try
                {
                  System.out.println("\n\n\ncopy...");
                  Toolbox.copyDirectory(new File(saveName), new File(dbName));
                  System.out.println("\n\n\nfinished");
                  // The copy also counts as an attempt, so a copy plus its retry uses two steps of
                  // the 100-step cap.
                  count++;
                }
                catch (IOException e1)
                {
                  e1.printStackTrace();
                }
              }
              else
              {
                try
                {
                  close();
                  e.printStackTrace();
                  System.out.println(e.getErrorCode() + " " + e.getSQLState() + "!!!!!!!!!!!!!!!!");
                  System.out.println(e.getNextException().getErrorCode() + " " + e.getNextException().getSQLState() + "!!!!!!!!!!!!!!!!");
                  // This SQL state is singled out to show the message that the program may already
                  // be running; any other state gets the generic message.
                  if (e.getNextException().getSQLState().compareTo("XSDB6") == 0)
                  {
                    MyMessageBox.ShowErrorMessage(null, "Datenbank konnte nicht geöffnet werden!\nProgramm ist evtl. bereits gestartet!", "Fehler");
                  }
                  else
                  {
                    MyMessageBox.ShowErrorMessage(null, "Datenbank konnte nicht geöffnet werden!", "Fehler");
                  }
                  // The program ends here, so connect never returns with a null connection on this
                  // path unless building the messages itself throws.
                  System.exit(0);
                }
                catch (Exception e1)
                {
                  e1.printStackTrace();
                }
              }

              // Clearing conn keeps the while condition true, so the loop tries again after a
              // restore.
              conn = null;
            }
          }
        }
        else
        {
          // create=true makes Derby create the database. DerbyDBCreator then runs against this
          // factory and uses the connection that was just set.
          conn = DriverManager.getConnection(protocol + dbName + ";create=true", props);
          DerbyDBCreator c = new DerbyDBCreator(this);
          c.check();
        }
        if (conn != null)
        {
        }
      }
      catch (SQLException e)
      {
        // Only failures of the create branch reach this point; afterwards conn may still be null.
        e.printStackTrace();
      }
    }
  }

  /**
   Prüft ob die DB existiert
   */
  @Override
  public boolean dbExists()
  {
    // dbName may contain '/', which is changed to the platform separator. The path is relative to
    // the working directory, not to derby.system.home.
    File f = new File(dbName.replace('/', File.separatorChar));
    return f.exists();
  }

  /**
   Connection zur DB schliessen
   */
  @Override
  public void close()
  {
    if (conn != null)
    {
      try
      {
        // conn is set to null only after a successful close; if close throws, the field keeps the
        // old connection.
        conn.close();
        conn = null;
      }
      catch (SQLException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Closes this factory's connection and then shuts down the Derby database itself, which releases
   * its files; connect calls this before copying the backup.
   */
  public void shutDown()
  {
    if (conn != null)
    {
      try
      {
        conn.close();
        conn = null;
      }
      catch (SQLException e)
      {
        e.printStackTrace();
      }
    }

    try
    {
      Properties props = new Properties(); // connection properties
      // providing a user name and password is optional in the embedded and derbyclient frameworks
      props.put("user", "Administrator");
      props.put("password", "admin");
      // Derby reports a successful shutdown by throwing an SQLException, so both SQL exception
      // types are swallowed silently below.
      DriverManager.getConnection(protocol + dbName + ";shutdown=true");
    }
    catch (SQLNonTransientConnectionException e)
    {
    }
    catch (SQLException e)
    {
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Runs whether or not the shutdown worked; conn is already null at this point if its close
    // succeeded.
    derbyFactory = null;
  }

  /* Die Anwendung prüft Anhand dieser Methode, ob die Tabelle existiert. */
  @Override
  public boolean checkExists(String tableName)
  {
    PreparedStatement stmnt = null;
    ResultSet rs;
    // Reads every table name, system tables included, because no TABLETYPE filter is applied.
    String s = "select tablename from sys.systables";
    String name = null;
    boolean ret = false;
    try
    {
      stmnt = getConnection().prepareStatement(s);
      rs = stmnt.executeQuery();
      // Stops at the first name that matches, ignoring case; for example, "logs" matches a stored
      // "LOGS".
      while (rs.next() && !ret)
      {
        name = rs.getString(1);
        if (name.equalsIgnoreCase(tableName))
        {
          ret = true;
        }
      }
    }
    catch (SQLException se) // query has failed
    {
      System.err.println("stmnt: " + s);
      se.printStackTrace();
    }
    finally
    {
      if (stmnt != null)
      {
        try
        {
          // Closing the statement also closes the ResultSet it produced, as JDBC requires.
          stmnt.close();
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
        stmnt = null;
      }
    }
    return ret;
  }

  // ------------------------------------------------------------------------------------------------------------------------------

  @Override
  public synchronized int executeInsert(DBObject derbyObject, String sqlStatement, Object[] paramArray)
  {
    PreparedStatement stmnt = null;
    int rowsAffected = 0;
    int tryCount = 0;
    boolean ok = false;
    // The loop condition allows up to three attempts: after failures tryCount goes 0→1 and 1→2,
    // both below 2, and the third failure stops the loop. The method then returns 0.
    do
    {
      try
      {
        Connection con = getConnection();
        stmnt = con.prepareStatement(sqlStatement, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < paramArray.length; i++)
        {
          Object obj = paramArray[i];
          // A null parameter is first bound as an INTEGER null; if the driver rejects that type
          // for the column, it falls back to a BLOB null.
          if (obj == null)
          {
            try
            {
              stmnt.setNull(i + 1, Types.INTEGER);
            }
            catch (Exception e)
            {
              stmnt.setNull(i + 1, Types.BLOB);
            }
          }
          else if (obj instanceof Date)
          {
            setTime(stmnt, i + 1, obj);
          }
          else
          {
            stmnt.setObject(i + 1, obj);
          }
        }
        rowsAffected = stmnt.executeUpdate();
        // Only the first generated key is read, as a long, and written into derbyObject; if the
        // statement generates no key, the object's id is left unchanged.
        ResultSet rs = stmnt.getGeneratedKeys();
        if ((rs != null) && (rs.next()))
        {
          derbyObject.setId(rs.getLong(1));
        }
        ok = true;
      }
      catch (SQLException se) // query has failed
      {
        System.err.println("Statement: " + sqlStatement);
        se.printStackTrace();
      }
      finally
      {
        if (stmnt != null)
        {
          try
          {
            stmnt.close();
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
          stmnt = null;
        }
        // Runs inside finally, so the connection is rebuilt after every failed attempt, including
        // the last one.
        if (!ok)
        {
          reConnect();
        }
      }
    } while (((!ok) && (tryCount++ < 2)));

    return rowsAffected;
  }

  /**
   * Formats the Date with a pattern that has no fractional seconds, so milliseconds are dropped;
   * for example, 10:15:30.750 is bound as "… 10:15:30". The method is static synchronized, so it
   * locks the class, not the factory instance.
   */
  public static synchronized void setTime(PreparedStatement stmnt, int pos, Object obj) throws SQLException
  {
    String time = Toolbox.getGMTTimeString("yyyy-MM-dd HH:mm:ss", ((Date) obj).getTime());
    stmnt.setString(pos, time);
  }

  /**
   * close must come first: connect does nothing while conn is not null.
   */
  public void reConnect()
  {
    try
    {
      close();
      connect();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   Fürt ein Update auf die Tabelle aus
   @param sqlStatement
   @param paramArray
   @return Anzahl der betroffenen Zeilen
   */
  @Override
  public synchronized int executeUpdate(String sqlStatement, Object[] paramArray)
  {
    PreparedStatement stmnt = null;
    int rowsAffected = 0;
    int tryCount = 0;
    boolean ok = false;
    do
    {
      try
      {
        Connection con = getConnection();
        stmnt = con.prepareStatement(sqlStatement);
        for (int i = 0; i < paramArray.length; i++)
        {
          Object obj = paramArray[i];
          if (obj == null)
          {
            try
            {
              stmnt.setNull(i + 1, Types.INTEGER);
            }
            catch (Exception e)
            {
              stmnt.setNull(i + 1, Types.BLOB);
            }
          }
          else if (obj instanceof Date)
          {
            setTime(stmnt, i + 1, obj);
          }
          else
          {
            stmnt.setObject(i + 1, obj);
          }
        }
        rowsAffected = stmnt.executeUpdate();
        ok = true;
      }
      catch (SQLException se) // query has failed
      {
        System.err.println("Statement: " + sqlStatement);
        se.printStackTrace();
      }
      finally
      {
        if (stmnt != null)
        {
          try
          {
            stmnt.close();
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
          stmnt = null;
        }
      }
      if (!ok)
      {
        reConnect();
      }
    } while ((!ok) && (tryCount++ < 2));
    // Returns 0 if all attempts failed, which looks the same as an update that matched no rows.
    return rowsAffected;
  }

  // ------------------------------------------------------------------------------------------------------------------------------

  /**
   Führt ein Select aus und gibt für jeden Eintrag im ResultSet ein neues Objekt vom Typ T des als Parameter übergebenen derbyObjekt zurück
   @param c Klasse der zu erzeugenden Objekte
   @param DerbyObject ein Objekt des Typs von welchem auf dem ArrayList gemacht werden soll
   @param pStmnt Select-Statement
   @param paramArray array mit Put-Werten für den Statement
   @return Liste mit Objekten
   */
  @Override
  public synchronized <T extends DBObject> ArrayList<T> getSelect(Class<T> c, DBObject DerbyObject, String pStmnt, Object[] paramArray)
  {
    PreparedStatement stmnt = null;
    ResultSet rs;
    ArrayList<T> list = new ArrayList<T>();
    int tryCount = 0;
    boolean ok = false;
    do
    {
      try
      {
        stmnt = getConnection().prepareStatement(pStmnt);
        for (int i = 0; i < paramArray.length; i++)
        {
          Object obj = paramArray[i];
          if (obj == null)
          {
            try
            {
              stmnt.setNull(i + 1, Types.INTEGER);
            }
            catch (Exception e)
            {
              stmnt.setNull(i + 1, Types.BLOB);
            }
          }
          else if (obj instanceof Date)
          {
            setTime(stmnt, i + 1, obj);
          }
          else
          {
            stmnt.setObject(i + 1, obj);
          }
        }
        T set;
        rs = stmnt.executeQuery();
        while (rs.next())
        {
          // Creates a fresh object per row through the prototype's getInstance, and each object
          // fills itself from the current row through init.
          set = DerbyObject.getInstance(c);
          set.init(rs);
          list.add(set);
        }
        ok = true;
      }
      catch (SQLException se) // query has failed
      {
        System.err.println("stmnt: " + pStmnt);
        se.printStackTrace();
      }
      finally
      {
        if (stmnt != null)
        {
          try
          {
            stmnt.close();
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
          stmnt = null;
        }
      }
      if (!ok)
      {
        reConnect();
      }
    } while ((!ok) && (tryCount++ < 2));
    // If no rows match, an empty list is returned, not null.
    return list;
  }

  // ------------------------------------------------------------------------------------------------------------------------------

  /**
   Führt ein Select aus und gibt ein Objekt vom Typ T des als Parameter übergebenen derbyObjekt zurück
   @param c Klasse des zu erzeugenden Objekts
   @param derbyObject ein Objekt des Typs, von welchem das Ergebnis erzeugt werden soll
   @param pStmnt Select-Statement
   @param paramArray array mit Put-Werten für den Statement
   @return das gefundene Objekt oder null
   */
  @Override
  public synchronized <T extends DBObject> T getSelectObject(Class<T> c, DBObject derbyObject, String pStmnt, Object[] paramArray)
  {
    PreparedStatement stmnt = null;
    ResultSet rs;
    T ret = null;
    int tryCount = 0;
    boolean ok = false;
    do
    {
      try
      {
        stmnt = getConnection().prepareStatement(pStmnt);
        for (int i = 0; i < paramArray.length; i++)
        {
          Object obj = paramArray[i];
          if (obj == null)
          {
            try
            {
              stmnt.setNull(i + 1, Types.INTEGER);
            }
            catch (Exception e)
            {
              stmnt.setNull(i + 1, Types.BLOB);
            }
          }
          else if (obj instanceof Date)
          {
            setTime(stmnt, i + 1, obj);
          }
          else
          {
            stmnt.setObject(i + 1, obj);
          }
        }
        rs = stmnt.executeQuery();
        if (rs.next())
        {
          ret = derbyObject.getInstance(c);
          ret.init(rs);
        }
        ok = true;
      }
      catch (SQLException se) // query has failed
      {
        System.err.println("stmnt: " + pStmnt);
        se.printStackTrace();
      }
      finally
      {
        if (stmnt != null)
        {
          try
          {
            stmnt.close();
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
          stmnt = null;
        }
      }
      if (!ok)
      {
        reConnect();
      }
    } while ((!ok) && (tryCount++ < 2));
    return ret;
  }

  // ------------------------------------------------------------------------------------------------------------------------------

  /**
   Führt ein Select aus, diese Select muss eine Zeit an erster Stelle holen, rückgabe in gettime, (getTimeInMillis).
   @param pStmnt Select
   @param paramArray Parameter in array
   @return Zeit als long, 0 wenn kein Wert gefunden wurde
   */
  public synchronized long getSelectTime(String pStmnt, Object[] paramArray)
  {
    PreparedStatement stmnt = null;
    ResultSet rs;
    long ret = 0;
    int tryCount = 0;
    boolean ok = false;
    do
    {
      try
      {
        stmnt = getConnection().prepareStatement(pStmnt);
        for (int i = 0; i < paramArray.length; i++)
        {
          Object obj = paramArray[i];
          if (obj == null)
          {
            try
            {
              stmnt.setNull(i + 1, Types.INTEGER);
            }
            catch (Exception e)
            {
              stmnt.setNull(i + 1, Types.BLOB);
            }
          }
          else if (obj instanceof Date)
          {
            setTime(stmnt, i + 1, obj);
          }
          else
          {
            stmnt.setObject(i + 1, obj);
          }
        }
        rs = stmnt.executeQuery();
        // The result is 0 both when no row is found and when the first column is SQL NULL.
        if (rs.next())
        {
          Date retD = getDATE(rs, 1);
          if (retD != null)
          {
            ret = retD.getTime();
          }
        }
        ok = true;
      }
      catch (SQLException se) // query has failed
      {
        System.err.println("stmnt: " + pStmnt);
        se.printStackTrace();
      }
      finally
      {
        if (stmnt != null)
        {
          try
          {
            stmnt.close();
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
          stmnt = null;
        }
      }
      if (!ok)
      {
        reConnect();
      }
    } while ((!ok) && (tryCount++ < 2));
    return ret;
  }

  /**
   * Reads the timestamp with a calendar fixed at GMT+01:00, so the stored wall-clock value is
   * taken as that offset when it is turned into an instant. The offset is fixed, so daylight
   * saving time is not applied.
   */
  public synchronized Date getDATE(ResultSet rs, int column) throws SQLException
  {
    Date ret = null;
    // A new Calendar is made on each call, because getTimestamp may change the calendar it is
    // given.
    Calendar gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"), Locale.GERMANY);
    Timestamp d = rs.getTimestamp(column, gmtCalendar);
    if (d != null)
    {
      ret = new Date(d.getTime());
    }
    return ret;
  }

  /**
   Führt ein Select aus und lädt die erste Zeile des Ergebnisses in das übergebene derbyObjekt
   @param derbyObject das neu zu ladende Objekt
   @param pStmnt Select-Statement
   @param paramArray array mit Put-Werten für den Statement
   */
  @Override
  public void reloadObject(DBObject derbyObject, String pStmnt, Object[] paramArray)
  {
    PreparedStatement stmnt = null;
    ResultSet rs;
    try
    {
      stmnt = getConnection().prepareStatement(pStmnt);
      for (int i = 0; i < paramArray.length; i++)
      {
        Object obj = paramArray[i];
        if (obj == null)
        {
          try
          {
            stmnt.setNull(i + 1, Types.INTEGER);
          }
          catch (Exception e)
          {
            stmnt.setNull(i + 1, Types.BLOB);
          }
        }
        else if (obj instanceof Date)
        {
          setTime(stmnt, i + 1, obj);
        }
        else
        {
          stmnt.setObject(i + 1, obj);
        }

      }
      rs = stmnt.executeQuery();
      if (rs.next())
      {
        // init receives the cursor on the first row, and the object overwrites its own fields from
        // it.
        derbyObject.init(rs);
      }
    }
    catch (SQLException se) // query has failed
    {
      System.err.println("stmnt: " + pStmnt);
      se.printStackTrace();
    }
    finally
    {
      if (stmnt != null)
      {
        try
        {
          stmnt.close();
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
        stmnt = null;
      }
    }
  }

  // ------------------------------------------------------------------------------------------------------------------------------
  @Override
  public ArrayList<String> tableNames() throws Exception
  {
    PreparedStatement stmnt = null;

    // TABLETYPE 'T' limits the result to user tables, which leaves out system tables and views.
    String s = "select TABLENAME from SYS.SYSTABLES where TABLETYPE='T'";
    ArrayList<String> tableList = new ArrayList<String>();
    try
    {
      stmnt = conn.prepareStatement(s);
      ResultSet rs = stmnt.executeQuery();
      while (rs.next())
      {
        tableList.add(rs.getString(1));
      }
    }
    catch (SQLException se) // query has failed
    {
      System.err.println("stmnt: " + s);
      se.printStackTrace();
    }
    finally
    {
      if (stmnt != null)
      {
        try
        {
          stmnt.close();
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
        stmnt = null;
      }
    }
    return tableList;
  }

  /**
   * Returns one DerbyColumn per column of the table, taken from the result metadata of a full
   * select; no rows are read. The table name is placed into the SQL text as given.
   */
  @Override
  public ArrayList<DerbyColumn> columns(String tableName)
  {
    ArrayList<DerbyColumn> list = new ArrayList<DerbyColumn>();
    PreparedStatement stmnt = null;
    String s = "select * from " + tableName;
    DerbyColumn col = null;
    try
    {
      stmnt = conn.prepareStatement(s);
      ResultSet rs = stmnt.executeQuery();
      ResultSetMetaData metaData = rs.getMetaData();
      int count = metaData.getColumnCount();
      String name = null;
      String typeText = null;
      int length = 0;
      boolean isNull = false;
      boolean isAuto = false;
      for (int i = 1; i <= count; i++)
      {
        name = metaData.getColumnName(i);
        typeText = metaData.getColumnTypeName(i);
        // Only columnNoNulls (0) counts as not nullable; columnNullableUnknown is treated as
        // nullable.
        isNull = (metaData.isNullable(i) == 0) ? false : true;
        // For character types the precision is the declared length, and for numeric types it is
        // the number of digits.
        length = metaData.getPrecision(i);
        isAuto = metaData.isAutoIncrement(i);
        col = new DerbyColumn(name, typeText, length, isNull, isAuto);
        list.add(col);
        System.out.println("columns:" + name + " " + typeText + " " + length + " " + isNull + " " + isAuto);
      }
    }
    catch (SQLException se) // query has failed
    {
      System.err.println("stmnt: " + s);
      se.printStackTrace();
    }
    finally
    {
      if (stmnt != null)
      {
        try
        {
          stmnt.close();
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
        stmnt = null;
      }
    }
    return list;
  }

  /**
   * Builds a DerbyTable for each user table and fills it with that table's columns. Because it
   * uses tableNames, it also needs an open conn.
   */
  @Override
  public ArrayList<DerbyTable> existingTables() throws Exception
  {
    ArrayList<DerbyTable> list = new ArrayList<DerbyTable>();
    ArrayList<DerbyColumn> cols;
    DerbyTable table = null;
    for (String tableName : tableNames())
    {
      table = new DerbyTable(tableName);
      cols = columns(tableName);
      for (DerbyColumn col : cols)
      {
        table.add(col);
      }
      list.add(table);
    }
    return list;
  }

  @Override
  public void runScript()
  {
    try
    {
      ByteArrayInputStream in = new ByteArrayInputStream("show INDEXES".getBytes());
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      // Feeds the ij command "show INDEXES" to the open connection and collects its text output in
      // b, which is then printed to the console.
      ij.runScript(conn, in, "utf-8", b, "utf-8");
      String result = b.toString();
      System.out.println(result);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Truncates the Date to whole seconds in the default time zone; for example, 12:00:00.789
   * becomes 12:00:00.000.
   */
  @Override
  public Timestamp getTimestamp(Date d)
  {
    Calendar c = Calendar.getInstance();
    c.setTime(d);
    c.set(Calendar.MILLISECOND, 0);
    return new Timestamp(c.getTimeInMillis());
  }

}
