/*
 * Result of a wheel pick: the chosen string, or a code and message for cancel.
 */
package app.bridge.dialog;

import app.bridge.common.models.BaseResult;

public class WheelPickerResult extends BaseResult{
    public String value;

    public WheelPickerResult(String string){
        this.value = string;
    }

    public WheelPickerResult(int code, String message){
        super(code, message);
    }

}
