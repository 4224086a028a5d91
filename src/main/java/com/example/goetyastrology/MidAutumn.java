/*
 * Decides whether today is the Mid-Autumn festival by looking up the current year in a fixed table
 * and comparing only the month and day.
 */
package com.example.goetyastrology;

import java.time.LocalDate;
import java.time.MonthDay;
import java.util.Map;

/**
 * The Mid-Autumn festival: the 15th day of the 8th month of the Chinese lunar calendar, when the
 * creative tab offers the mooncake and the moon.
 */
public final class MidAutumn {
    /**
     * The festival's Gregorian date by year. The lunar calendar cannot be reduced to a short rule
     * (2033 breaks the usual one), so the dates are listed; years past the table have no festival.
     */
    private static final Map<Integer, MonthDay> DATES = Map.ofEntries(
            Map.entry(2023, MonthDay.of(9, 29)),
            Map.entry(2024, MonthDay.of(9, 17)),
            Map.entry(2025, MonthDay.of(10, 6)),
            Map.entry(2026, MonthDay.of(9, 25)),
            Map.entry(2027, MonthDay.of(9, 15)),
            Map.entry(2028, MonthDay.of(10, 3)),
            Map.entry(2029, MonthDay.of(9, 22)),
            Map.entry(2030, MonthDay.of(9, 12)),
            Map.entry(2031, MonthDay.of(10, 1)),
            Map.entry(2032, MonthDay.of(9, 19)),
            Map.entry(2033, MonthDay.of(9, 8)),
            Map.entry(2034, MonthDay.of(9, 27)),
            Map.entry(2035, MonthDay.of(9, 16)));

    /**
     * Cannot be instantiated from outside; all use goes through isFestival.
     */
    private MidAutumn() {
    }

    /** Whether today, by the computer's own clock and time zone, is the festival. */
    public static boolean isFestival() {
        // Read once, so the year and the month-day come from the same instant even if the call
        // straddles midnight.
        LocalDate today = LocalDate.now();
        // A year with no entry gets null from the map, and equals against null is false, so that
        // year never counts as the festival.
        return MonthDay.from(today).equals(DATES.get(today.getYear()));
    }
}
