/*
 * Shows a date picker seeded from JSON and reports either the picked date or a cancel result
 * through the callback. The static dateSet flag links the two listeners, so a dialog that closes
 * after a pick does not also report cancel.
 */
package app.bridge.dialog;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import app.bridge.common.callbacks.ContactsCallback;

import com.stansassets.core.utility.i;

import java.util.List;

public class DatePickerPlugin{

    public static void showDatePicker(String json,final ContactsCallback callback){
        // Reset on every show because the flag is shared by all calls.
        dateSet = false;
        final DatePickerConfig config = i.a(json, DatePickerConfig.class);
        DatePickerDialog dialog = new DatePickerDialog(i.c, new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth){
                dateSet = true;
                DatePickerResult result = new DatePickerResult(year, month, dayOfMonth);
                i.a(callback, result);
            }
        }, config.year, config.month, config.day);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog){
                // Pressing OK also dismisses the dialog, but onDateSet has set the flag by then.
                // So only closes without a pick send code 1 with "User canceled".
                if (!dateSet) {
                    DatePickerResult result = new DatePickerResult(1, "User canceled");
                    i.a(callback, result);
                }
            }
        });
        dialog.show();
    }

    private static boolean dateSet;

    public class DatePickerConfig{
        public int year;
        public int month;
        public int day;
        public List<AlertDialogPlugin.AlertButton> buttons;
    }
}
