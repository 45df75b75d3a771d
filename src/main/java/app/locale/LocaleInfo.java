package app.locale;

import com.stansassets.core.utility.i;

import java.util.Currency;
import java.util.Locale;

public class LocaleInfo {
    public String country;
    public String language;

    public String currencyCode;
    public String currencySymbol;

    public static String getLocaleInfoJson() {
        Locale locale = Locale.getDefault();

        LocaleInfo info = new LocaleInfo();
        // Three-letter codes, e.g. "USA" and "eng"; these calls throw MissingResourceException
        // when no such code exists.
        info.country = locale.getISO3Country();
        info.language = locale.getISO3Language();

        // Throws IllegalArgumentException when the locale's country is not a supported ISO 3166
        // code.
        Currency currency = Currency.getInstance(locale);
        info.currencyCode = currency.getCurrencyCode();
        info.currencySymbol = currency.getSymbol();

        return i.a(info);
    }
}
