/*
 * Base for database records that keep their own numeric key, where an id of 0 or less means the
 * row is not stored yet. Subclasses supply the table name, row mapping, insert and update, while
 * store picks insert or update from the id and delete builds its SQL from the table name.
 */
package meltalin.Derby;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import meltalin.Tools.Toolbox;

public abstract class DBObject {
    DBFactory factory = null;
    protected Calendar gmtCalendar = null;

    /**
     * Set to a positive value once the row exists; store and exists read that as persisted.
     */
    long id = 0;

    public abstract String getName();

    public abstract void setName(String name);

    public abstract String getDescription();

    public abstract void setDescription(String description);

    public DBObject(DBFactory factory) {
        this.factory = factory;
    }
    
    public abstract DBObject getNew();
    
    /**
     * The class argument is ignored; getNew's result is cast unchecked, so a wrong type fails only
     * at the caller.
     */
    public <T extends DBObject> T getInstance(Class<T> c){
    	T o = (T)this.getNew();
    	return o;
    }

    public abstract String getMainTable();

    public DBFactory getFactory() {
        return factory;
    }

    public void setFactory(DBFactory factory) {
        this.factory = factory;
    }

    public int delete() {
        // Assumes the key column is the table name plus ID, e.g. table Person gives DELETE FROM
        // Person WHERE PersonID=?.
        String deleteStmnt = "DELETE FROM " + getMainTable() + " WHERE " + getMainTable() + "ID=?";
        Object[] param = new Object[1];
        param[0] = id;
        return factory.executeUpdate(deleteStmnt, param);
    }

    public abstract void init(ResultSet rs) throws SQLException;

    public abstract long insert();

    public abstract long update();

    public synchronized java.util.Date getDATE(ResultSet rs, String column) throws SQLException {
        Date ret = null;
        long t = Toolbox.getUCTGMT(rs.getString(column), "yyyy-MM-dd HH:mm:ss");
        ret = new Date(t);
        return ret;
    }


    public Calendar getGMTCalendar() {
        if (gmtCalendar == null) {
            gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"), Locale.GERMANY);
        }
        return gmtCalendar;
    }


    /**
     * The object's id wins; with no object, a positive id is boxed, otherwise null.
     */
    public static Long readID(DBObject obj, long id) {
        Long ret = null;
        if (obj != null) {
            ret = obj.getId();
        } else if (id > 0) {
            ret = new Long(id);
        }
        return ret;
    }

    public void store() {
        if (id > 0) {
            update();
        } else {
            insert();
        }
    }

    public boolean exists(){
    	if(id > 0)
    		return true;
    	return false;
    }

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
