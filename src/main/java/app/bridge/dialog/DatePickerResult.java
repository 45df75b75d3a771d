/*
 * Result of a date pick: year, month and day as DatePickerDialog reports them, with month counted
 * from 0. The code and message constructor serves for cancel.
 */
package app.bridge.dialog;

import app.bridge.common.models.BaseResult;

public class DatePickerResult extends BaseResult{
    public int year;
    public int month;
    public int day;

    public DatePickerResult(int year, int month, int day){
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public DatePickerResult(int code, String message){
        super(code, message);
    }
}
