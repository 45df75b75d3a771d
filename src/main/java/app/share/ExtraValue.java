/*
 * One intent extra; valueType selects whether IntentBuilder reads value or values.
 */
package app.share;

import java.util.ArrayList;

public class ExtraValue {
    public ArrayList<String> values;
    public String value;
    public int valueType;
}
