/*
 * Passes a small CSV text to parseTestSet and checks which rows it keeps and which errors it
 * reports.
 */
package com.lanmetro.base.uiv2.aichat

import com.lanmetro.base.wrapper2.aichat.test.QBW_AiChatRegressionFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The pasted regression set: rows, quoted inputs, comments and the lines that cannot be read. */
@RunWith(RobolectricTestRunner::class)
class RegressionTestSetTest {
    @Test
    fun rowsCommentsAndErrors() {
        // Quoted fields may hold commas and doubled quotes. r3 has too few fields and r4 has
        // params that cannot be parsed, so two errors result and only r1 and r2 remain.
        val (rows, errors) = QBW_AiChatRegressionFragment.parseTestSet(
            """
            # id,input,action,params
            r1,"restart now, please",restart,
            r2,shut down at 23:00,shutdown,"{""schedule_time"":""23:00""}"
            r3,missing action
            r4,bad params,shutdown,{oops
            """.trimIndent()
        )
        assertEquals(listOf("r1", "r2"), rows.map { it.id })
        assertEquals("restart now, please", rows[0].input)
        assertEquals(mapOf("schedule_time" to "23:00"), rows[1].expectedParams)
        assertEquals(2, errors.size)
        assertEquals(true, errors[0].startsWith("line 4"))
    }
}
