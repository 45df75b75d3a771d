/*
 * Carries an activity's result code and its Intent, as toString text, back to a callback; a null
 * Intent leaves data null.
 */
package app.bridge.activity;

import android.content.Intent;

import app.bridge.common.models.BaseResult;

public class ActivityResult extends BaseResult{
    private int resultCode;
    private String data;

    public ActivityResult(int resultCode, Intent data){
        this.resultCode = resultCode;
        if(data != null){
            this.data = data.toString();
        }
    }
}
