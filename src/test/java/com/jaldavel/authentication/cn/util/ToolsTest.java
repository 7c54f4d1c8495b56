package com.jaldavel.authentication.cn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The rules of the CN real-name dialog: the ID number's check code, and adult or minor by birth date. */
public class ToolsTest {

    @Test
    public void idNumberNeedsItsShapeAndCheckCode() {
        assertTrue(Tools.idCardNumberVerification("110101199001011237"));
        assertTrue(Tools.idCardNumberVerification("11010519491231002X"));
        assertTrue(Tools.idCardNumberVerification("11010519491231002x"));
        assertFalse(Tools.idCardNumberVerification("110101199001011238")); // wrong check code
        assertFalse(Tools.idCardNumberVerification("110105194912310021")); // X expected
        assertFalse(Tools.idCardNumberVerification("11010119900101123"));  // 17 characters
        assertFalse(Tools.idCardNumberVerification("110101199013011234")); // month 13, check code right
    }

    @Test
    public void ageCountsWholeYearsToTheBirthday() {
        DateTimeFormatter yyyyMMdd = DateTimeFormatter.BASIC_ISO_DATE;
        LocalDate today = LocalDate.now();
        assertEquals(18, Tools.ageWithDateOfBirth(today.minusYears(18).format(yyyyMMdd)));
        assertEquals(17, Tools.ageWithDateOfBirth(today.minusYears(18).plusDays(1).format(yyyyMMdd)));
        assertEquals(10, Tools.ageWithDateOfBirth(today.minusYears(10).minusDays(1).format(yyyyMMdd)));
    }
}
