/*
 * Chooser title plus string references IntentBuilder resolves into extra initial intents.
 */
package app.share;

import java.util.ArrayList;

public class ChooserOptions {
    public String title;
    public ArrayList<String> initialIntents;
}
