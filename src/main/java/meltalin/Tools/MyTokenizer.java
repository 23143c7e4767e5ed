/*
 * Splits a string into fields on one delimiter character, a semicolon by default, with an optional
 * filter character acting like a quote: delimiters between a pair of filter characters stay inside
 * the field, and the filter characters are kept. Constructors append a trailing delimiter when
 * missing so that parse emits the last field. Typed getters then read fields by index, with ""
 * standing in for an index past the end.
 */
package meltalin.Tools;

import java.util.ArrayList;

public class MyTokenizer {

    String text = null;
    ArrayList<String> values = new ArrayList<String>();
    char delemiter = ';';
    /**
     * Zero means no filter is set.
     */
    char filter = 0;


    public MyTokenizer(String text) {

        this.text = text;
        if (text != null) {
            // Text already ending in ";" is left alone, so "a;;" yields "a" and ""; an empty text
            // becomes ";" and yields one empty field.
            if (!text.endsWith(";")) this.text += ";";

            parse();
        }
    }

    public MyTokenizer(String text, String delemiter) {
        this.text = text;
        this.delemiter = delemiter.charAt(0);
        if (text != null) {
            if (!text.endsWith(delemiter)) this.text += delemiter;
            parse();
        }
    }

    public MyTokenizer(String text, String delemiter, String filter) {
        this.text = text;
        this.delemiter = delemiter.charAt(0);
        this.filter = filter.charAt(0);
        if (text != null) {
            if (!text.endsWith(delemiter)) this.text += delemiter;
            parse();
        }
    }

    public ArrayList<String> values() {
        return values;
    }

    public String get(int index) {
        String ret;
        if (values != null && values.size() > index) ret = values.get(index);
        else ret = "";
        return ret;
    }

    public Integer getInt(int index) {
        Integer ret = null;
        try {
            ret = Integer.parseInt(get(index).trim());
        } catch (Exception e) {
            // Unparsable or missing fields give 0 here and in getDouble, whereas getLong, getChar
            // and getBoolean return null after printing the trace.
            ret = new Integer(0);
        }
        return ret;
    }

    public Long getLong(int index) {
        Long ret = null;
        try {
            ret = Long.parseLong(get(index).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public Character getChar(int index) {
        Character ret = null;
        try {
            // The field holds a numeric code, so "65" gives 'A'.
            ret = (char) Integer.parseInt(get(index).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public Boolean getBoolean(int index) {
        Boolean ret = null;
        try {
            ret = Boolean.parseBoolean(get(index).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public Double getDouble(int index) {
        Double ret = null;
        try {
            ret = Double.parseDouble(get(index).trim());
        } catch (Exception e) {
            ret = new Double(0);
        }
        return ret;
    }

    public void parse() {
        String value = "";
        char c = 0;
        boolean isFilter = false;
        for (int i = 0; i < text.length(); i++) {
            c = text.charAt(i);
            if (isFilter && c == filter) isFilter = false;
            else if (!isFilter && c == filter) isFilter = true;
            // With filter '\'' the text "a;'b;c';d;" gives "a", "'b;c'" and "d".
            if (isFilter || c != delemiter) value += c;
            else {
                values.add(value);
                value = "";
            }
        }
    }
}
