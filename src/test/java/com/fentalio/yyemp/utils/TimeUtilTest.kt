/*
 * Checks the date and number extension functions of this package under a fixed GMT+8 zone and US
 * locale. setUp installs these and tearDown restores the machine's own, so results do not depend
 * on where the tests run.
 */
package com.fentalio.yyemp.utils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import java.util.Locale
import java.util.TimeZone

class TimeUtilTest {
    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()

    @Before
    fun setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"))
        Locale.setDefault(Locale.US)
    }

    @After
    fun tearDown() {
        TimeZone.setDefault(zone)
        Locale.setDefault(locale)
    }

    @Test
    fun datesAndNumbersConvert() {
        val date = "2024-03-05".toDate()
        assertEquals(date.time, "2024-03-05".toDateTimestamp())
        assertEquals("2024-03-05", date.time.toDateString())
        // 37,200,000 ms is 10 h 20 min, so the custom pattern lands at 10:20 on the same date.
        assertEquals(date.time + 37_200_000, "05/03/2024 10:20".toDate("dd/MM/yyyy HH:mm").time)
        // 01:20 UTC is 09:20 in GMT+8, still 5 March.
        assertEquals("2024/03/05", "2024-03-05T01:20:30.000+0000".formatDate("yyyy/MM/dd"))
        assertEquals("3.14", 3.14159.toFloat2())
        assertEquals("0.00", (null as Double?).toFloat2())
    }

    @Test
    fun emptyAndMalformedInput() {
        assertEquals("", "".formatDate())
        assertThrows(RuntimeException::class.java) { "2024/03/05".toDate() }
        assertThrows(java.text.ParseException::class.java) { "2024-03-05".formatDate() }
    }
}
