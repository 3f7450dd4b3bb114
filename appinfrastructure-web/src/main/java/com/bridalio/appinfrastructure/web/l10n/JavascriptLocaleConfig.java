/*
 * Holds the four per-locale values that the localization controller substitutes verbatim into its
 * JavaScript template. Every value, including the first day of the week such as "0", "1" or "6",
 * is kept as a string so it can go straight into String.replace. The fields are final, so an
 * instance never changes after construction, and toString lists all four values for the debug log.
 */
package com.bridalio.appinfrastructure.web.l10n;

public class JavascriptLocaleConfig {
    private final String datePickerPattern;
    private final String dateTimePickerPattern;
    private final String decimalSeparator;
    private final String firstDayOfWeek;

    public JavascriptLocaleConfig(String datePickerPattern, String dateTimePickerPattern, String decimalSeparator, String firstDayOfWeek) {
        this.datePickerPattern = datePickerPattern;
        this.dateTimePickerPattern = dateTimePickerPattern;
        this.decimalSeparator = decimalSeparator;
        this.firstDayOfWeek = firstDayOfWeek;
    }

    public String getDatePickerPattern() {
        return datePickerPattern;
    }

    public String getDateTimePickerPattern() {
        return dateTimePickerPattern;
    }

    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    public String getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    @Override
    public String toString() {
        return "JavascriptLocaleConfig{" +
                "datePickerPattern='" + datePickerPattern + '\'' +
                ", dateTimePickerPattern='" + dateTimePickerPattern + '\'' +
                ", decimalSeparator='" + decimalSeparator + '\'' +
                ", firstDayOfWeek='" + firstDayOfWeek + '\'' +
                '}';
    }
}
