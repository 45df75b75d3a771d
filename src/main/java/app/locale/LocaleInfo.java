package app.locale;

import com.stansassets.core.utility.i;

import java.util.Currency;
import java.util.Locale;
import java.util.MissingResourceException;

public class LocaleInfo {
    public String country;
    public String language;

    public String currencyCode;
    public String currencySymbol;

    public static String getLocaleInfoJson() {
        Locale locale = Locale.getDefault();

        LocaleInfo info = new LocaleInfo();
        // Three-letter codes, e.g. "USA" and "eng"; where no such code exists the field is left
        // out.
        try {
            info.country = locale.getISO3Country();
        } catch (MissingResourceException e) {
        }
        try {
            info.language = locale.getISO3Language();
        } catch (MissingResourceException e) {
        }

        // Left out when the locale has no country or one that is not a supported ISO 3166 code.
        try {
            Currency currency = Currency.getInstance(locale);
            info.currencyCode = currency.getCurrencyCode();
            info.currencySymbol = currency.getSymbol();
        } catch (IllegalArgumentException e) {
        }

        return i.a(info);
    }
}
