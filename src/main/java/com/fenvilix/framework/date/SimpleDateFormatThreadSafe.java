package com.fenvilix.framework.date;

import java.text.AttributedCharacterIterator;
import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * SimpleDateFormatThreadSafe extends SimpleDateFormat but add thread safe behavior
 * using ThreadLocalStorage.
 */
public class SimpleDateFormatThreadSafe extends SimpleDateFormat {
    private static final long serialVersionUID = 5448371898056188202L;
    /**
     * Each thread lazily gets its own SimpleDateFormat, built from the constructor arguments.
     * Every overridden method reads or changes only the calling thread's copy, never the inherited
     * superclass state.
     */
    ThreadLocal<SimpleDateFormat> localSimpleDateFormat;

    /**
     * Initialize with defaults
     */
    public SimpleDateFormatThreadSafe() {
        // Each per-thread copy uses the default pattern and locale in effect when that thread
        // first touches the format.
        localSimpleDateFormat = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat();
            }
        };
    }

    /**
     * Initialize with pattern and locale
     *
     * @param pattern Pattern for date format
     * @param locale  Locale for object
     */
    public SimpleDateFormatThreadSafe(final String pattern, final Locale locale) {
        super(pattern, locale);
        localSimpleDateFormat = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat(pattern, locale);
            }
        };
    }

    /**
     * Initialize with pattern
     *
     * @param pattern Pattern for date format
     */
    public SimpleDateFormatThreadSafe(final String pattern) {
        super(pattern);
        localSimpleDateFormat = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat(pattern);
            }
        };
    }

    /**
     * Initialize with pattern and symbols
     *
     * @param pattern Pattern for date format
     * @param symbols Symbols for local and day/month names and such
     */
    public SimpleDateFormatThreadSafe(final String pattern, final DateFormatSymbols symbols) {
        super(pattern, symbols);
        localSimpleDateFormat = new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat(pattern, symbols);
            }
        };
    }

    /**
     * Apply a language specific pattern
     *
     * @param pattern The user defined pattern for date format
     */
    @Override
    public void applyLocalizedPattern(String pattern) {
        // Only the calling thread's copy changes. Other threads, and threads that start using the
        // format later, keep the pattern given at construction.
        localSimpleDateFormat.get().applyLocalizedPattern(pattern);
    }

    /**
     * Apply a non-localized pattern
     *
     * @param pattern The user defined pattern for date format
     */
    @Override
    public void applyPattern(String pattern) {
        // As with applyLocalizedPattern, a thread that has not called this yet still parses and
        // formats with the construction pattern.
        localSimpleDateFormat.get().applyPattern(pattern);
    }

    /**
     * Clone the date format of the current thread
     */
    @Override
    public Object clone() {
        // The copy is a plain SimpleDateFormat taken from this thread's instance, not a per-thread
        // wrapper.
        return localSimpleDateFormat.get().clone();
    }

    /**
     * Compare if another objects is the same as this this
     *
     * @param that Another object to compare to this
     */
    @Override
    public boolean equals(Object that) {
        // Equality and hashCode both delegate to the current thread's instance, so they agree with
        // each other for that thread.
        if (that instanceof SimpleDateFormatThreadSafe) {
            that = ((SimpleDateFormatThreadSafe) that).localSimpleDateFormat.get();
        }
        return localSimpleDateFormat.get().equals(that);
    }

    /**
     * Format the date provided into the StringBuffer with FieldPosition provided
     *
     * @param date     Date to format to string
     * @param toAppendTo StringBuffer object
     * @param field FieldPosition used to inform where string starts&ends
     */
    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition field) {
        return localSimpleDateFormat.get().format(date, toAppendTo, field);
    }

    /**
     * Format an object to character iterator
     *
     * @param obj Object to format
     */
    @Override
    public AttributedCharacterIterator formatToCharacterIterator(Object obj) {
        return localSimpleDateFormat.get().formatToCharacterIterator(obj);
    }

    /**
     * Get the start date of 2 digit year
     */
    @Override
    public Date get2DigitYearStart() {
        return localSimpleDateFormat.get().get2DigitYearStart();
    }

    /**
     * Get the current calendar in use
     */
    @Override
    public Calendar getCalendar() {
        // Returns the calendar held by this thread's instance, not a copy from the superclass.
        return localSimpleDateFormat.get().getCalendar();
    }

    /**
     * Get date format symbols
     */
    @Override
    public DateFormatSymbols getDateFormatSymbols() {
        return localSimpleDateFormat.get().getDateFormatSymbols();
    }

    /**
     * Get the number format
     */
    @Override
    public NumberFormat getNumberFormat() {
        return localSimpleDateFormat.get().getNumberFormat();
    }

    /**
     * Get the current time zone in use
     */
    @Override
    public TimeZone getTimeZone() {
        return localSimpleDateFormat.get().getTimeZone();
    }

    /**
     * Get the current hash code used for object
     */
    @Override
    public int hashCode() {
        return localSimpleDateFormat.get().hashCode();
    }

    /**
     * Is the date format system using lenient or strict patterns
     */
    @Override
    public boolean isLenient() {
        return localSimpleDateFormat.get().isLenient();
    }

    /**
     * Parse the test to date object
     *
     * @param text Text to parse to date object
     */
    @Override
    public Date parse(String text) throws ParseException {
        // need to check for milliseconds
        if (localSimpleDateFormat.get().toPattern().equals("yyyy-MM-dd HH:mm:ss.SSS") && !text.contains(".")) {
            // Only for this exact pattern string and only when the text contains no '.' at all. A
            // time such as "12:30:05" then becomes "12:30:05.000", so the SSS field finds digits
            // instead of failing to parse.
            text += ".000";
        }
        return localSimpleDateFormat.get().parse(text);
    }

    /**
     * Parse the text to date object at the parse position given
     *
     * @param text     Text to parse to date object
     * @param position Parse position to start parsing from
     */
    @Override
    public Date parse(String text, ParsePosition position) {
        // No millisecond padding here; text without ".SSS" is parsed as given.
        return localSimpleDateFormat.get().parse(text, position);
    }

    /**
     * Parse the object to Date object
     *
     * @param source Source object to parse to date
     */
    @Override
    public Object parseObject(String source) throws ParseException {
        // Parsing runs directly on the per-thread instance, so the millisecond padding of
        // parse(String) does not apply.
        return localSimpleDateFormat.get().parseObject(source);
    }

    /**
     * Parse the object to Date object at the parse position given
     *
     * @param source Source object to parse to date
     * @param pos    Parse position to start parsing from
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        return localSimpleDateFormat.get().parseObject(source, pos);
    }

    /**
     * set   the date where 2 digit year should start from
     */
    @Override
    public void set2DigitYearStart(Date startDate) {
        // Setters from here on affect only the calling thread; other threads keep the values from
        // construction.
        localSimpleDateFormat.get().set2DigitYearStart(startDate);
    }

    /**
     * Set the calendar to use for formatting
     *
     * @param newCalendar Calendar to set parse to use
     */
    @Override
    public void setCalendar(Calendar newCalendar) {
        localSimpleDateFormat.get().setCalendar(newCalendar);
    }

    /**
     * Set the date format symbols object to use for this parsing/formatting
     *
     * @param newFormatSymbols Symbols to map month names and such
     */
    @Override
    public void setDateFormatSymbols(DateFormatSymbols newFormatSymbols) {
        localSimpleDateFormat.get().setDateFormatSymbols(newFormatSymbols);
    }

    /**
     * Set if format system should be lenient or strict for patterns
     *
     * @param lenient Is lenient parsing done
     */
    @Override
    public void setLenient(boolean lenient) {
        localSimpleDateFormat.get().setLenient(lenient);
    }

    /**
     * Set the current number format to use
     *
     * @param newNumberFormat Number format to you for parsing
     */
    @Override
    public void setNumberFormat(NumberFormat newNumberFormat) {
        localSimpleDateFormat.get().setNumberFormat(newNumberFormat);
    }

    /**
     * Set the time zone to use for parsing
     *
     * @param zone TimeZone for parsing
     */
    @Override
    public void setTimeZone(TimeZone zone) {
        // Changing the zone on one thread leaves formatting on other threads in their original
        // zone.
        localSimpleDateFormat.get().setTimeZone(zone);
    }

    /**
     * Get the current localized pattern
     */
    @Override
    public String toLocalizedPattern() {
        return localSimpleDateFormat.get().toLocalizedPattern();
    }

    /**
     * Get the current pattern for date format
     */
    @Override
    public String toPattern() {
        return localSimpleDateFormat.get().toPattern();
    }

    /**
     * Get the string representation of this object
     */
    @Override
    public String toString() {
        return localSimpleDateFormat.get().toString();
    }
}
