/*
 * Checks getLocaleInfoJson under two default locales, expecting three-letter country and language
 * codes together with the currency code and symbol.
 */
package app.locale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleInfoTest {

    @Test
    public void reportsThreeLetterCodesAndCurrency() {
        // The default locale is global, so it is restored in finally for the tests that run after
        // this one.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            assertEquals("{\"country\":\"DEU\",\"language\":\"deu\",\"currencyCode\":\"EUR\",\"currencySymbol\":\"€\"}",
                    LocaleInfo.getLocaleInfoJson());
            // A language with no country has no currency: the rest is still sent.
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("{\"country\":\"\",\"language\":\"eng\"}", LocaleInfo.getLocaleInfoJson());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
