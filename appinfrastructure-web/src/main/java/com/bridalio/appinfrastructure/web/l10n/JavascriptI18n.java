package com.bridalio.appinfrastructure.web.l10n;

import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date picker formats, decimal separator and first day of the week of a locale, as
 * JavascriptLocaleCacheGenerator prints them for the JavaScript template.
 */
public class JavascriptI18n {

    private static final String STYLES = "SMLF";
    private static final int[] DATE_FORMAT_STYLES = {DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL};
    private static final Pattern MONTH_PATTERN = Pattern.compile("M+");
    /**
     * Date picker month tokens by the length of the java.text token: M gives m, MM mm, MMM M and
     * MMMM MM.
     */
    private static final String[] DATEPICKER_MONTHS = {"m", "mm", "M", "MM"};

    private final Locale locale;
    private final String datePattern;

    /**
     * @param dateTimeStyle Date style then time style, each S, M, L or F, e.g. "MS".
     */
    public JavascriptI18n(String dateTimeStyle, Locale locale) {
        this.locale = locale;
        int dateStyle = DATE_FORMAT_STYLES[STYLES.indexOf(dateTimeStyle.charAt(0))];
        this.datePattern = ((SimpleDateFormat) DateFormat.getDateInstance(dateStyle, locale)).toPattern();
    }

    public String getDatepickerPattern() {
        Matcher matcher = MONTH_PATTERN.matcher(datePattern);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, DATEPICKER_MONTHS[Math.min(matcher.group().length(), DATEPICKER_MONTHS.length) - 1]);
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public String getDatetimepickerPattern() {
        return datePattern.replace('d', 'D').replace('y', 'Y');
    }

    public String getDecimalSeparator() {
        return String.valueOf(DecimalFormatSymbols.getInstance(locale).getDecimalSeparator());
    }

    /**
     * @return The first day of the week counted from Sunday as "0".
     */
    public String firstDayOfWeek() {
        return String.valueOf(Calendar.getInstance(locale).getFirstDayOfWeek() - Calendar.SUNDAY);
    }
}
