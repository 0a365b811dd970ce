/*
 * Two checks of the card library's GlobalFunctions period rules and Tarifa validity. One uses
 * fixed calendar dates; the other uses dates relative to the current day, so it holds whenever it
 * runs.
 */
package com.renvoza.lib;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The card library's date and tariff rules behind a title's state and "can travel". */
public class CardRulesTest {

    @Test
    public void datePartsTellMonthsAcrossAYearEndAndAfternoonHoursApart() {
        Date november = new GregorianCalendar(2025, Calendar.NOVEMBER, 20).getTime();
        Date januaryNextYear = new GregorianCalendar(2026, Calendar.JANUARY, 20).getTime();
        // Dates on the same day of the month, two months apart across a year end, are not in the
        // same monthly period.
        assertFalse(GlobalFunctions.isDatePartEquals(EnumPeriodos.Mensual, november, januaryNextYear));

        // For the hourly period, the date part is the hour of the day: 14 for a 14:30 time.
        assertEquals(14, GlobalFunctions.getDatePart(EnumPeriodos.Horario, new GregorianCalendar(2026, Calendar.MAY, 6, 14, 30).getTime()));
    }

    @Test
    public void aValidTariffAllowsTravelOnTheLastDayOfItsPeriod() {
        // Today is truncated to midnight, so the period's end equals the very start of today, the
        // boundary being tested.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DATE, -1);
        // A period with null start and end, used for the two period arguments that play no part
        // here.
        Tarifa.Periodo none = new Tarifa.Periodo(null, null);

        // valid from yesterday up to and including today
        Tarifa tarifa = new Tarifa(1, 100, none, none, new Tarifa.Periodo(yesterday.getTime(), today.getTime()), 10);

        // A period ending at today's midnight still counts as valid, so the end day is inclusive
        // and travel is allowed.
        assertEquals(Tarifa.EnumTarifaPeriodo.valida, tarifa.getPeriodo());
        assertTrue(tarifa.PermiteViajar());
    }
}
