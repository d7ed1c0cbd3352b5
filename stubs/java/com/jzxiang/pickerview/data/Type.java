// Stand-in for TimePickerDialog (jzxiang; not served on Maven Central): only the members this app calls.
package com.jzxiang.pickerview.data;

/**
 * Which wheels the picker shows.
 */
public enum Type {
    ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR
}
