/*
 * Lets callers start, finish or background Android activities by passing a bridge and an intent
 * builder as strings. Each static entry point obtains an ActivityBridge through i.a, plus an
 * IntentBuilder for starts. It then reaches the target activity with withActivity or getActivity.
 * Activities sit in one static map keyed by instanceKey and shared by every bridge, so a key keeps
 * its activity across calls. Each entry point catches any Exception and returns false instead of
 * throwing.
 */
package app.bridge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import app.share.IntentBuilder;

import app.bridge.common.callbacks.ActivityCallback;
import app.bridge.common.callbacks.ActivityResultListener;
import app.bridge.common.callbacks.ContactsCallback;
import app.bridge.common.callbacks.ResultActivity;

import com.stansassets.core.utility.AN_ProxyActivity;
import com.stansassets.core.utility.f_2;
import com.stansassets.core.utility.i;

import java.util.HashMap;

public class ActivityBridge{


    /**
     * True only means withActivity returned without throwing. In MODE_PROXY the start happens
     * whenever AN_ProxyActivity.a runs the callback. Failures go to f_2.a and printStackTrace.
     */
    public static boolean startActivity(String instanceJson, String intentBuilderJson){
        try{
            final IntentBuilder builder = i.a(intentBuilderJson, IntentBuilder.class);
            final ActivityBridge instance = i.a(instanceJson, ActivityBridge.class);
            instance.withActivity(new ActivityCallback<Activity>(){
                @Override
                public void accept(Activity activity){
                    activity.startActivity(builder.build());
                }
            });
            return true;
        }catch(Exception ex){
            f_2.a(ex.getMessage());
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * Activities that implement ResultActivity get a listener that wraps each result in an
     * ActivityResult and hands it with callback to i.a. Other activities are still started but
     * report nothing. Failures return false and the exception is not passed on.
     */
    public static boolean startActivityForResult(String instanceJson, String intentBuilderJson,final ContactsCallback callback){
        try{
            final IntentBuilder builder = i.a(intentBuilderJson, IntentBuilder.class);
            final ActivityBridge instance = i.a(instanceJson, ActivityBridge.class);
            instance.withActivity(new ActivityCallback<Activity>(){
                @Override
                public void accept(Activity activity){
                    f_2.a("activity started");
                    if (activity instanceof ResultActivity) {
                        ResultActivity resultActivity = (ResultActivity) activity;
                        // Set before the start below so it is ready when the result arrives;
                        // requestCode is ignored.
                        resultActivity.setActivityResultListener(new ActivityResultListener(){
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data){
                                ActivityResult result = new ActivityResult(resultCode, data);
                                i.a(callback, result);
                            }
                        });
                    }
                    activity.startActivityForResult(builder.build(), 1);
                }
            });
            return true;
        }catch(Exception ex){
            return false;
        }
    }

    /**
     * Skips finish when the activity is already finishing or destroyed, yet still drops
     * instanceKey from the map and returns true.
     */
    public static boolean finishActivity(String bridgeJson){
        try{
            ActivityBridge bridge = i.a(bridgeJson, ActivityBridge.class);
            Activity activity = bridge.getActivity();
            // isDestroyed needs API 17, so older devices check isFinishing alone.
            if(!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())){
                bridge.getActivity().finish();
            }
            activities.remove(bridge.instanceKey);
            return true;
        }catch(Exception ex){
            return false;
        }
    }

    /**
     * destroy is passed as moveTaskToBack's nonRoot flag: with false the task moves only when this
     * activity is the task's root. A false return can mean either no move or an exception.
     */
    public static boolean moveToBack(String bridgeJson, boolean destroy){
        try{
            ActivityBridge bridge = i.a(bridgeJson, ActivityBridge.class);
            Activity activity = bridge.getActivity();
            return activity.moveTaskToBack(destroy);
        }catch(Exception ex){
            return false;
        }
    }


    /**
     * Falls back to i.c when instanceKey has no stored activity.
     */
    public Activity getActivity(){
        return activities.containsKey(instanceKey) ? activities.get(instanceKey) : i.c;
    }

    /**
     * Key into activities; bridges carrying the same key share one stored activity.
     */
    private String instanceKey;
    private int mode = BridgeModes.MODE_DEFAULT;

    /**
     * Entries are removed when finishActivity finishes them or a later call finds them finishing.
     */
    private static HashMap<String, Activity> activities = new HashMap<String, Activity>();

    /**
     * A stored activity is reused unless it is finishing. Otherwise the mode decides, and
     * MODE_DEFAULT or an unknown mode throws, so the caller reports that nothing was started.
     */
    private void withActivity(final ActivityCallback<Activity> callback){
        // A finishing entry is dropped so the mode below supplies another activity instead.
        if(activities.containsKey(instanceKey) && activities.get(instanceKey).isFinishing()){
            activities.remove(instanceKey);
        }
        if(activities.containsKey(instanceKey)){
            callback.accept(activities.get(instanceKey));
        }else{
            switch(mode){
                case BridgeModes.MODE_SINGLE:
                    // Not stored, so each later call with this key takes this branch again.
                    callback.accept(i.c);
                    break;
                case BridgeModes.MODE_PROXY:
                    AN_ProxyActivity.a(new ActivityCallback<AN_ProxyActivity>(){
                        @Override
                        public void accept(AN_ProxyActivity activity){
                            // Stored before the callback runs, so later calls with this key reuse
                            // it.
                            activities.put(instanceKey, activity);
                            callback.accept(activity);
                        }
                    });
                    break;
                default:
                    throw new IllegalStateException("No activity for " + instanceKey);
            }
        }
    }
}
