/*
 * Formats trade-in prices for display, builds a store-locator URL that carries the device
 * location, and reads fields of a metrics Outcome. The price helpers share one pattern: an empty
 * price yields null or an empty string, the text is parsed as a double and formatted, and a
 * java.util.Currency symbol is placed in front. getCurrencySymbol and formatCeilingInteger feed
 * the two Spannable builders, and buildStoreLocatorUrl passes its coordinates to
 * appendQueryParams.
 */
package app.trade;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import com.fenvilix.common.utils.DeviceUtils;
import com.fenvilix.common.utils.HtmlUtils;
import com.fenvilix.features.metrics.database.model.Outcome;
import com.fenvilix.framework.hub.Hub;
import com.fenvilix.healthchecker.R;
import com.fenvilix.healthchecker.trade.outcome.TradeConstants;
import com.fenvilix.healthchecker.upload.dto.TradeInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class TradeUtils {

    private static final String LOG_TAG = "TradeUtils";

    /**
     * Gives the same result as formatTradeSpan, since both delegate to formatValueWithCurrency.
     */
    public static Spanned formatTradeValue(Context context, TradeInfo tradeInfo) {
        return formatValueWithCurrency(context, tradeInfo.getValue(), tradeInfo.getCurrencyCode());
    }

    /**
     * An empty value returns null; text that is not a number throws NumberFormatException from
     * Double.valueOf.
     */
    public static Spanned formatValueWithCurrency(Context context, String value, String currencyCode) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // The 0.00 pattern with a minimum of zero fraction digits keeps up to two decimals and
        // drops trailing zeros: 12.50 gives 12.5, 12 gives 12 and 3.14159 gives 3.14. Separators
        // follow the default locale.
        DecimalFormat format = new DecimalFormat("0.00");
        format.setMinimumFractionDigits(0);

        String formattedValue = format.format(Double.valueOf(value));

        String symbol = TextUtils.isEmpty(currencyCode) ? "" : getCurrencySymbol(currencyCode);

        // The symbol is drawn small and grey before the larger number; an empty currency code
        // leaves the grey span empty.
        String priceString = "<font color='#95959A'><small>" + symbol + "</small></font>" +
                "<font><big>" + formattedValue + "</big></font>";

        return HtmlUtils.fromHtml(context, priceString);
    }

    /**
     * A null or unknown code makes Currency.getInstance throw; the catch prints the trace and
     * returns the empty symbol. getSymbol depends on the default locale.
     */
    public static String getCurrencySymbol(String currencyCode) {

        String symbol = "";
        try {
            Currency currency = Currency.getInstance(currencyCode);
            symbol = currency != null ? currency.getSymbol() : "$";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return symbol;
    }


    /**
     * An empty price or currency code gives an empty string. An unknown code throws
     * IllegalArgumentException out of this method, because nothing here catches it.
     */
    public static String formatTradePrice(TradeInfo tradeInfo, Context context) {
        String currencyCode = tradeInfo.getCurrencyCode();
        String price = tradeInfo.getValue();
        if (TextUtils.isEmpty(price) || (TextUtils.isEmpty(currencyCode))) {
            return "";
        }

        DecimalFormat format = new DecimalFormat("0.00");
        format.setMinimumFractionDigits(0);

        Currency currency = !TextUtils.isEmpty(currencyCode) ? Currency.getInstance(currencyCode)
                : null;
        // When the isLibraryTestsFeatureEnabled resource is true, $ replaces the real symbol, so
        // 9.5 in EUR shows as $9.5.
        return (currency != null
                && !context.getResources().getBoolean(R.bool.isLibraryTestsFeatureEnabled)) ? currency
                .getSymbol() + format.format(Double.valueOf(price))
                : "$" + format.format(Double.valueOf(price));
    }

    /**
     * Rounds to the nearest whole number, with halves going up: 2.5 gives 3 and -2.5 gives -2. The
     * 0.# pattern then prints whole values without a decimal point. Null or unparseable text
     * yields 0 instead of throwing.
     */
    public static String formatRoundedNumber(String str) {
        DecimalFormat format = new DecimalFormat("0.#");
        String formattedValue;
        try {
            double amount = (double) Math.round(Double.parseDouble(str));
            formattedValue = format.format(amount);
        } catch (Exception e) {
            formattedValue = "0";
        }
        return formattedValue;
    }

    /**
     * Rounds up and groups digits by the default locale: 1234.01 becomes 1235, printed as 1,235 in
     * a US locale. Text that is not a number throws NumberFormatException.
     */
    public static String formatCeilingInteger(String price) {
        Integer amount;
        amount = (int) Math.ceil(Double.valueOf(price));
        return NumberFormat.getInstance(Locale.getDefault()).format(amount);
    }


    /**
     * Adds each entry as an encoded query parameter, in HashMap iteration order. A null map
     * returns the parsed URL with nothing added.
     */
    public static String appendQueryParams(String url, HashMap<String, String> queryParams) {
        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

        if (queryParams != null) {
            for (String key : queryParams.keySet()) {
                uriBuilder.appendQueryParameter(key, queryParams.get(key));
            }
        }

        return uriBuilder.toString();
    }


    /**
     * Uses the last GPS fix, then the last network fix, then fixed default coordinates, and sends
     * them with reqSrc to the store locator URL.
     */
    public static String buildStoreLocatorUrl(Context context) {
        String url = context.getString(R.string.common__store_locator_url);
        HashMap<String, String> queryParams;
        try {
            // Without location permission, getLastKnownLocation throws SecurityException, and the
            // catch below sends the same default coordinates.
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            @SuppressLint("MissingPermission")
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            // Each is assigned exactly once on either branch, so it stays effectively final and
            // the anonymous HashMap below can capture it.
            String locationLatitude;
            String locationLongitude;

            // Fall back to a default location when no last known fix is available
            if(location == null) {
                locationLatitude = "40.792240";
                locationLongitude = "-73.1";
            } else {
                locationLatitude = "" + location.getLatitude();
                locationLongitude = "" + location.getLongitude();
            }


            queryParams = new HashMap<String, String>() {{
                put("reqSrc", "Northwind");
                put("latitude", locationLatitude);
                put("longitude", locationLongitude);
            }};

        } catch (SecurityException se) {
            Log.e(LOG_TAG, "Returning url with default location");
            queryParams = new HashMap<String, String>() {{
                put("reqSrc", "Northwind");
                put("latitude", "40.792240");
                put("longitude", "-73.1");
            }};
        }

        return appendQueryParams(url, queryParams);
    }

    /**
     * Prefers the outcome's PRODUCT_NAME; a null or empty value falls back to the marketing name
     * from Hub settings.
     */
    public static String getProductName(Context context, Outcome installationOutcome) {
        String productName = (String) installationOutcome.getValue("PRODUCT_NAME");
        if (!TextUtils.isEmpty(productName)) {
            return productName;
        }
        return Hub.getSettings(context).getMarketingName();
    }

    /**
     * A missing or empty PRICE gives an empty string. A null or unknown CURRENCY_CODE makes
     * Currency.getInstance throw.
     */
    public static String formatOutcomePrice(Outcome tradeInInstallationOutcome) {
        String currency = (String) tradeInInstallationOutcome.getValue("CURRENCY_CODE");
        String price = (String) tradeInInstallationOutcome.getValue("PRICE");
        if(price == null || "".equals(price)) {
            return "";
        }
        DecimalFormat format = new DecimalFormat("0.00");
        format.setMinimumFractionDigits(0);

        Currency crncy = Currency.getInstance(currency);
        return (crncy != null ? crncy.getSymbol() : "$") + format.format(Double.valueOf(price));
    }

    /**
     * True only for a case-insensitive match of TRUE; a missing value throws NullPointerException.
     */
    public static boolean isInSync(Outcome outcome) {
        return ((String)outcome.getValue(TradeConstants.TRADE_IN_OUTCOME_IS_IN_SYNCH)).equalsIgnoreCase("TRUE");
    }

    /**
     * A missing EXPIRY counts as not expired, and an expiry at or before the current millisecond
     * counts as expired.
     */
    public static boolean isExpired(Outcome outcome) {
        Date expiryDate = ((Date)outcome.getValue("EXPIRY"));
        return expiryDate != null && ((expiryDate.getTime() - System.currentTimeMillis()) <= 0);
    }

    /**
     * Builds the symbol followed by the rounded-up price, with the digits in bold: 19.2 in USD
     * shows as $20 in a US locale. An empty price returns null, and an unknown code gives no
     * symbol.
     */
    public static Spannable buildBoldPrice(Context context, String price, String currencyCode) {

        if (TextUtils.isEmpty(price)) {
            return null;
        }

        String priceString;
        priceString = formatCeilingInteger(price);

        String symbol = !TextUtils.isEmpty(currencyCode) ? getCurrencySymbol(currencyCode) : "";

        String completeString = symbol + priceString;
        Spannable completeSpannable = new SpannableString(completeString);
        // The bold span runs from the first occurrence of the price text, found with indexOf, to
        // its end.
        completeSpannable.setSpan(
                new StyleSpan(Typeface.BOLD),
                completeString.indexOf(priceString),
                completeString.indexOf(priceString) + priceString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        if (!TextUtils.isEmpty(symbol)) {
            // A RelativeSizeSpan with factor 1 keeps the symbol at normal size.
            completeSpannable.setSpan(new RelativeSizeSpan(1), 0, symbol.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return completeSpannable;
    }
    /**
     * Works like buildBoldPrice but appends an asterisk inside the bold span: 19.2 in USD gives
     * $20* in a US locale.
     */
    public static Spannable buildStarredPrice(Context context, String price, String currencyCode) {

        if (TextUtils.isEmpty(price)) {
            return null;
        }

        String priceString;
        priceString = formatCeilingInteger(price).concat("*");

        String symbol = !TextUtils.isEmpty(currencyCode) ? getCurrencySymbol(currencyCode) : "";

        String completeString = symbol + priceString;
        Spannable completeSpannable = new SpannableString(completeString);
        completeSpannable.setSpan(
                new StyleSpan(Typeface.BOLD),
                completeString.indexOf(priceString),
                completeString.indexOf(priceString) + priceString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        if (!TextUtils.isEmpty(symbol)) {
            completeSpannable.setSpan(new RelativeSizeSpan(1), 0, symbol.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return completeSpannable;
    }

    /**
     * Fills the worth-up-to text with the marketing name. The network operator is added only when
     * it is non-empty and the showOperatorName resource is true, with the product name filling the
     * first placeholder and the operator the second.
     */
    public static Spanned buildDeviceWorthText(Context context) {

        String productName = Hub.getSettings(context).getMarketingName();

        String deviceWorthText;
        String networkOperator = DeviceUtils.getNetworkOperator(context);
        if (!TextUtils.isEmpty(networkOperator)
                && context.getResources().getBoolean(R.bool.showOperatorName)) {
            deviceWorthText = String.format(context
                            .getString(R.string.health_checker__device_with_operator_worth_up_to),
                    productName, networkOperator);
        } else {
            deviceWorthText = String
                    .format(context.getString(R.string.health_checker__device_worth_up_to), productName);
        }
        return new SpannableString(deviceWorthText);
    }

    /**
     * Identical to formatTradeValue: passes the value and currency code to
     * formatValueWithCurrency.
     */
    public static Spanned formatTradeSpan(Context context, TradeInfo tradeInfo) {

        return formatValueWithCurrency(context, tradeInfo.getValue(), tradeInfo.getCurrencyCode());

    }
}
