package country;

import app.di.CountryFlavor;

/**
 * The phone country code of the app's country flavor ("+371" for Latvia, "+370" for Lithuania).
 */
public class CountryCodePrefixProvider {

    private final CountryFlavor flavor;

    public CountryCodePrefixProvider(CountryFlavor flavor) {
        this.flavor = flavor;
    }

    public String getCountryCodePrefix() {
        return flavor == CountryFlavor.LT ? "+370" : "+371";
    }

    /**
     * The country's flag, as the pair of regional-indicator characters of its country code.
     */
    public String flag() {
        String code = flavor.getFlavorName().toUpperCase(java.util.Locale.ROOT);
        StringBuilder flag = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            flag.appendCodePoint(0x1F1E6 + code.charAt(i) - 'A');
        }
        return flag.toString();
    }
}
