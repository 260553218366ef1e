/*
 * Tests the privacy consent popup. Agreeing stores privacy=true in MMKV, closes the popup and
 * keeps the activity, so a later start shows no popup. Declining finishes the activity and stores
 * nothing.
 */
package com.fentalio.yyemp

import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class PrivacyTest {
    @Test
    fun agreeIsStoredAndLaterStartsShowNoPopup() {
        val first = launchMain(privacyAgreed = false)
        assertTrue(popupTexts(first).contains(first.getString(R.string.agree)))
        // Taps the button whose text is the agree string, found by text in the shown popup.
        tapInPopup(first, first.getString(R.string.agree))
        assertTrue(MMKV.defaultMMKV().decodeBool("privacy"))
        assertEquals(emptyList<String>(), popupTexts(first))
        assertFalse(first.isFinishing)

        // privacyAgreed = false only skips writing the flag, so the value stored by the tap above
        // decides whether the popup shows.
        val next = launchMain(privacyAgreed = false)
        assertEquals(emptyList<String>(), popupTexts(next))
    }

    @Test
    fun declineFinishesTheActivity() {
        val activity = launchMain(privacyAgreed = false)
        tapInPopup(activity, activity.getString(R.string.turnDown))
        assertTrue(activity.isFinishing)
        // Declining must not store consent, so the next start asks again.
        assertFalse(MMKV.defaultMMKV().decodeBool("privacy"))
    }
}
