/*
 * Shows and hides one modal progress dialog, a spinner beside a message. showProgress builds the
 * views and a builder on the calling thread. Both it and hideProgress then post messages to one
 * lazily made main-looper handler. Only that handler shows, replaces and dismisses the dialog held
 * in progressDialog. Because messages run in the order posted, a hide posted after a show closes
 * that show's dialog. getThemeResId is shared with AlertDialogPlugin to map a theme number to a
 * platform dialog style.
 */
package app.bridge.dialog;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.stansassets.core.utility.f_2;
import com.stansassets.core.utility.i;

public class ProgressDialogPlugin{

    /**
     * Touched only inside the handler, so it is read and written on the main thread.
     */
    private static AlertDialog progressDialog;


    /**
     * Posts rather than dismissing directly, so it queues behind any SHOW not yet handled.
     */
    public static void hideProgress(){
        Handler handler = getHandler();
        handler.sendEmptyMessage(HIDE);
    }

    public static void showProgress(String message){
        // Padding is in pixels and text size in scaled pixels, as setPadding and
        // setTextSize(float) take them.
        int default_margin = 30;
        int text_size = 20;
        LinearLayout ll = new LinearLayout(i.c);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setPadding(default_margin, default_margin, default_margin, default_margin);
        ll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ll.setLayoutParams(layoutParams);
        ProgressBar progressBar = new ProgressBar(i.c);
        progressBar.setIndeterminate(true);
        // Right padding on the spinner leaves a gap of default_margin before the text.
        progressBar.setPadding(0, 0, default_margin, 0);
        progressBar.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.gravity = Gravity.CENTER;
        TextView textView = new TextView(i.c);
        textView.setText(message);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTextSize(text_size);
        textView.setLayoutParams(tvParams);
        ll.addView(progressBar);
        ll.addView(textView);
        // Handed to the SHOW message, which shows this call's builder.
        AlertDialog.Builder progressBuilder= new AlertDialog.Builder(i.c);
        // Not cancelable, so Back can't close it; only a HIDE or a later SHOW does.
        progressBuilder.setCancelable(false);
        progressBuilder.setView(ll);
        Handler handler = getHandler();
        handler.sendMessage(handler.obtainMessage(SHOW, progressBuilder));
    }

    private static Handler handler;

    private static final int SHOW = 1;
    private static final int HIDE = 0;

    /**
     * Created on first use; the main looper makes every message run on the main thread, whichever
     * thread calls show or hide.
     */
    private static Handler getHandler(){
        if(handler == null){
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg){
                    switch (msg.what){
                        case SHOW:
                            // A second SHOW dismisses the dialog it replaces, so one HIDE closes
                            // what is shown.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            progressDialog = ((AlertDialog.Builder) msg.obj).show();
                            break;
                        case HIDE:
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            } else {
                                f_2.c("Progress Dialog wasn't present, call ignored");
                            }
                            break;
                    }
                }
            };
        }
        return handler;
    }

    /**
     * Theme 1 is the light device default on every API level. Themes 2 and 3 give Material dark
     * and light from API 21, and Holo dark and light below it. 0 and any other value keep
     * Theme_DeviceDefault_Dialog. Example: type 3 on API 19 gives Theme_Holo_Light_Dialog.
     */
    public static int getThemeResId(int type){
        int styleResId = android.R.style.Theme_DeviceDefault_Dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0+
            switch (type) {
                case 1:
                    styleResId = android.R.style.Theme_DeviceDefault_Light_Dialog;
                    break;
                case 2:
                    styleResId = android.R.style.Theme_Material_Dialog;
                    break;
                case 3:
                    styleResId = android.R.style.Theme_Material_Light_Dialog;
                    break;
            }
        } else {
            switch (type) {
                case 1:
                    styleResId = android.R.style.Theme_DeviceDefault_Light_Dialog;
                    break;
                case 2:
                    styleResId = android.R.style.Theme_Holo_Dialog;
                    break;
                case 3:
                    styleResId = android.R.style.Theme_Holo_Light_Dialog;
                    break;
            }

        }
        return styleResId;
    }

}
