var localization = {
    currentLocale: '${CURRENT_LOCALE}',
    messages: ${LOCALIZATIONS},
    datepickerFormat: '${DATEPICKER_FORMAT}',
    datetimepickerFormat: '${DATETIMEPICKER_FORMAT}',
    decimalSeparator: '${DECIMAL_SEPARATOR}',
    firstDayOfWeek: ${FIRST_DAY_OF_WEEK}
};
