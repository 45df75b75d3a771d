/*
 * Shows and hides alert dialogs built from a JSON config and reports which button was pressed
 * through a callback. showAlert takes its theme from ProgressDialogPlugin.getThemeResId, adds up
 * to three buttons and records the shown dialog in a static map under config.id. hideAlert looks
 * up that id to dismiss the dialog. The two calls share only that map, so a hide must use the same
 * id as its show.
 */
package app.bridge.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import app.bridge.common.callbacks.ContactsCallback;

import com.stansassets.core.utility.f_2;
import com.stansassets.core.utility.i;

import java.util.HashMap;
import java.util.List;

public class AlertDialogPlugin{

    public static void showAlert(String json,final ContactsCallback callback){
        final AlertConfig config = i.a(json, AlertConfig.class);
        int styleResId = ProgressDialogPlugin.getThemeResId(config.theme);
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(i.c, styleResId));
        builder.setTitle(config.title);
        builder.setMessage(config.message);
        builder.setCancelable(config.cancelable);
        // Returning false leaves every key event to the dialog's default handling, so Back still
        // cancels it when cancelable is true.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
                return false;
            }
        });
        // Each button type fills one of the builder's three slots, and a second button of the same
        // type replaces the first. A type outside 0 to 2 is skipped. A click sends a ButtonResult
        // holding only that button's buttonId.
        for(final AlertButton button : config.buttons){
            switch(button.type){
                case BUTTON_NEGATIVE:
                    builder.setNegativeButton(button.label, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            ButtonResult result = new ButtonResult();
                            result.buttonId = button.buttonId;
                            i.a(callback, result);
                        }
                    });
                    break;
                case BUTTON_POSITIVE:
                    builder.setPositiveButton(button.label, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            ButtonResult result = new ButtonResult();
                            result.buttonId = button.buttonId;
                            i.a(callback, result);
                        }
                    });
                    break;
                case BUTTON_NEUTRAL:
                    builder.setNeutralButton(button.label, new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            ButtonResult result = new ButtonResult();
                            result.buttonId = button.buttonId;
                            i.a(callback, result);
                        }
                    });
                    break;

            }
        }
        AlertDialog alert = builder.show();
        // A repeated config.id replaces the stored dialog, so hideAlert then reaches only the
        // latest one with that id.
        activeDialogs.put(config.id,alert);
    }

    /**
     * Only config.id is used; an id not in the map goes to f_2.c and nothing else happens.
     */
    public static void hideAlert(String json){
        AlertConfig config = i.a(json, AlertConfig.class);
        if(activeDialogs.containsKey(config.id)){
            AlertDialog dialog = activeDialogs.get(config.id);
            // Hiding dismisses the dialog and forgets its id.
            dialog.dismiss();
            activeDialogs.remove(config.id);
        }else{
            f_2.c("Alert Dialog with id: "+config.id+" is not on screen, Hide request is ignored");
        }
    }


    /**
     * Values that AlertButton.type is matched against in showAlert.
     */
    private static final int BUTTON_NEUTRAL = 0;
    private static final int BUTTON_POSITIVE = 1;
    private static final int BUTTON_NEGATIVE = 2;


    private static HashMap<String,AlertDialog> activeDialogs = new HashMap<String, AlertDialog>();


    /**
     * theme goes through getThemeResId, so 0 or any unknown value gives the device default dialog
     * theme.
     */
    public class AlertConfig{
        public String id;
        public String title;
        public String message;
        public boolean cancelable;
        public int theme;
        public List<AlertButton> buttons;
    }

    public class AlertButton{
        public String buttonId;
        public String label;
        public int type;
    }

    public class ActiveAlert{
        public AlertDialog dialog;
        public ContactsCallback callback;
    }
}
