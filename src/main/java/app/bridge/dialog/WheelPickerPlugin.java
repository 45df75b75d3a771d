/*
 * Shows a scrolling wheel of strings from JSON in an OK/Cancel dialog and reports values through
 * one callback. Wheel index n maps to config.values.get(n), and the list is read again on each
 * report. Scroll changes, OK and Cancel all send WheelPickerResult objects to that same callback.
 * setDividerColor uses reflection on NumberPicker to recolor the selection line.
 */
package app.bridge.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import app.bridge.common.callbacks.ContactsCallback;

import com.stansassets.core.utility.f_2;
import com.stansassets.core.utility.i;

import java.lang.reflect.Field;
import java.util.List;

public class WheelPickerPlugin{

    public static void showWheelPicker(String json, final ContactsCallback callback){
        final WheelPickerConfig config = i.a(json, WheelPickerConfig.class);
        final NumberPicker picker = new NumberPicker(i.c);
        // A range of 0 to size-1 combined with setDisplayedValues makes the wheel's value an index
        // into config.values. For three values, the wheel runs 0 to 2 and shows the strings in
        // list order.
        picker.setMinValue(0);
        picker.setMaxValue(config.values.size() - 1);
        picker.setDisplayedValues(config.values.toArray(new String[config.values.size()]));
        // Wrapping lets the wheel scroll from the last entry back to the first.
        picker.setWrapSelectorWheel(true);
        setDividerColor(picker, 0xffcccccc);
        // Blocks focus from reaching the picker's child views, so its text field doesn't take
        // keyboard input.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener(){
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal){
                // Every scroll reports at once.
                WheelPickerResult result = new WheelPickerResult(config.values.get(numberPicker.getValue()));
                i.a(callback, result);
            }
        });
        FrameLayout layout = new FrameLayout(i.c);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        layout.addView(picker, params);
        new AlertDialog.Builder(i.c)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        // OK sends the value the wheel shows, the first entry without a scroll.
                        WheelPickerResult result = new WheelPickerResult(config.values.get(picker.getValue()));
                        i.a(callback, result);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        // Cancel sends code 1 with a message. Closing the dialog any other way
                        // sends nothing, since no cancel or dismiss listener is set.
                        WheelPickerResult result = new WheelPickerResult(1, "User canceled");
                        i.a(callback, result);
                    }
                })
                .show();
    }

    /**
     * Looks up the private field by name. If no declared field has that name, the loop ends
     * without change and the default divider stays. When found, the field is made accessible and
     * set to a ColorDrawable of color. The caught failures go to f_2.b, and the loop stops after
     * the first match.
     */
    private static void setDividerColor(NumberPicker picker,int color){
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields){
            if (pf.getName().equals("mSelectionDivider")){
                pf.setAccessible(true);
                try{
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                }catch (IllegalArgumentException e){
                    f_2.b("Error at AN_WheelPickerDialog get NumberPicker Divider"
                            + e.getMessage());
                }catch (Resources.NotFoundException e){
                    f_2.b("Error at AN_WheelPickerDialog get NumberPicker Divider"
                            + e.getMessage());
                }catch (IllegalAccessException e){
                    f_2.b("Error at AN_WheelPickerDialog get NumberPicker Divider"
                            + e.getMessage());
                }
                break;
            }
        }
    }

    public class WheelPickerConfig{
        public List<String> values;
    }
}
