/*
 * Assembles an Android Intent from plain fields and can wrap it in a system chooser. build()
 * starts from either the Intent cast from d_2.b(intentRef) or a new Intent, then applies action,
 * MIME type, package, categories, flags and extras in that order. extraKeys and extraValues are
 * parallel lists: the key at index n pairs with the ExtraValue at index n, whose valueType picks
 * how its strings become an extra. When showChooser is set, each chooser initial-intent reference
 * is resolved into another IntentBuilder through i.a and built the same way.
 */
package app.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import app.util.UriBuilder;

import com.stansassets.core.utility.d_2;
import com.stansassets.core.utility.e_2;
import com.stansassets.core.utility.f_2;
import com.stansassets.core.utility.i;

import java.util.ArrayList;

public class IntentBuilder {

    /**
     * Codes compared against ExtraValue.valueType in build(); a value outside 0 to 5 adds no
     * extra.
     */
    private static final int TYPE_STRING = 0;
    private static final int TYPE_STRING_ARRAY = 1;
    private static final int TYPE_URI_ENCODED = 2;
    private static final int TYPE_URI_LIST_ENCODED = 3;
    private static final int TYPE_URI = 4;
    private static final int TYPE_PARCELABLE_LIST = 5;


    private String action;
    private String mimeType;
    private String dataUri;
    private String packageName;

    /**
     * Nonzero means build() starts from the existing Intent that d_2.b returns for it and adds the
     * other fields onto it; zero means a new Intent.
     */
    private int intentRef;

    private boolean showChooser;

    private ChooserOptions chooser;

    private ArrayList<String> categories = new ArrayList<>();
    private ArrayList<Integer> flags = new ArrayList<>();

    private ArrayList<String> extraKeys = new ArrayList<>();
    /**
     * Indexed in step with extraKeys, so it must be at least as long, or build() throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<ExtraValue> extraValues = new ArrayList<>();

    /**
     * With a non-empty dataUri the intent gets the action and parsed data here; without one a
     * blank Intent is returned and build() sets the action afterwards.
     */
    private Intent createBaseIntent() {
        if (this.intentRef != 0) {
            return (Intent) d_2.b(intentRef);
        }

        if (this.dataUri == null || this.dataUri.isEmpty()) {
            return new Intent();
        } else {
            Intent intent = new Intent(action, Uri.parse(dataUri));
            intent.setAction(action);
            return intent;
        }
    }


    public Intent build() {

        Intent intent = createBaseIntent();

        if (action != null && !action.isEmpty()) {
            intent.setAction(action);
            f_2.a("intent.setAction " + action);
        }

        if (mimeType != null && !mimeType.isEmpty()) {
            f_2.a("intent.setType " + mimeType);
            // setDataAndType passes the current data back in because plain setType would clear it.
            intent.setDataAndType(intent.getData(), mimeType);
        }
        if (packageName != null && !packageName.isEmpty()) {
            f_2.a("intent.setPackage " + packageName);
            intent.setPackage(packageName);
        }

        for (String category : categories) {
            intent.addCategory(category);
            f_2.a("intent.addCategory " + category);
        }

        for (Integer flag : flags) {
            intent.addFlags(flag);
            f_2.a("intent.addFlags " + flag);
        }

        // This int i obscures the class i inside the loop, so i.a cannot be called here; it is out
        // of scope again by the chooser code.
        for (int i = 0; i < extraKeys.size(); i++) {
            String name = extraKeys.get(i);

            ExtraValue ev = extraValues.get(i);
            f_2.a("extra type: " + ev.valueType);

            switch (ev.valueType) {
                case TYPE_STRING:
                    intent.putExtra(name, ev.value);
                    f_2.a("intent.putExtra: " + name + " / " + ev.value);
                    break;
                case TYPE_STRING_ARRAY:
                    // values is converted to String[] so the extra is a string array, not a list.
                    intent.putExtra(name, ev.values.toArray(new String[0]));
                    f_2.a("intent.putExtra: " + name + " / " + ev.values);
                    break;
                case TYPE_URI_ENCODED:
                    // Encoded URIs go through UriBuilder, while TYPE_URI below uses Uri.parse on
                    // the raw string.
                    Uri uri = new UriBuilder(ev.value).build();
                    intent.putExtra(name, uri);
                    f_2.a("intent.putExtra: " + name + " / " + uri);
                    break;
                case TYPE_URI_LIST_ENCODED:
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    for (String item : ev.values) {
                        uris.add(new UriBuilder(item).build());
                    }
                    intent.putParcelableArrayListExtra(name, uris);
                    f_2.a("intent.putParcelableArrayListExtra: " + name + " / " + uris);
                    break;
                case TYPE_URI:
                    intent.putExtra(name, Uri.parse(ev.value));
                    f_2.a("intent.putExtra: " + name + " / " + Uri.parse(ev.value));
                    break;
                case TYPE_PARCELABLE_LIST:
                    ArrayList<Parcelable> parcelables = new ArrayList<>();
                    // Each pid string is passed to e_2.a, and the returned Parcelables keep the
                    // order of values.
                    for (String pid : ev.values) {
                        parcelables.add(e_2.a(pid));
                    }

                    intent.putParcelableArrayListExtra(name, parcelables);
                    f_2.a("intent.putParcelableArrayListExtra: " + name + " / " + parcelables);
                    break;
                // Unknown valueType codes fall through silently and add no extra.
                default:

            }
        }

        // chooser must be set whenever showChooser is true, or reading chooser.title throws
        // NullPointerException.
        if (showChooser) {
            Intent chooserIntent = Intent.createChooser(intent , chooser.title);
            f_2.a("Intent.createChooser");
            if (chooser.initialIntents != null && chooser.initialIntents.size() > 0) {
                ArrayList<Intent> intents = new ArrayList<>();
                for (String ref : chooser.initialIntents) {
                    // Each reference becomes an IntentBuilder through i.a and is built in full, so
                    // a referenced builder with its own chooser yields a nested chooser intent.
                    intents.add(i.a(ref, IntentBuilder.class).build());
                }
                // EXTRA_INITIAL_INTENTS is stored as a Parcelable array, hence the conversion from
                // the list.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));
                f_2.a("chooser EXTRA_INITIAL_INTENTS");
            }
            return chooserIntent;
        } else {
            return intent;
        }
    }
}
