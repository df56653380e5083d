/*
 * Checks where the cloud API's verifyToken settles and how the credential model clears stored
 * values. The awaited result of verifyToken is also kept in the API's state.value, and each state
 * names the QID the API was obtained for. The second test shows invalidate blanking both tokens
 * but keeping the fourth field, while remove blanks that too.
 */
package com.zendavel.cloud

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QnapCloudTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test
    fun verifyTokenEndsInTheStateCallersHandle() = runBlocking {
        val cloud = QnapCloud(ctx)
        // Nothing stored for the QID: the token is invalid, no call is made
        val none = cloud.getApi("a@example.com")
        assertEquals(CloudState.InvalidToken("a@example.com"), none.verifyToken(false).await())
        assertEquals(CloudState.InvalidToken("a@example.com"), none.state.value)

        // Stored tokens, but no cloud service to check them with
        QnapCloud.getCredentialModel(ctx).setCloudCredential("b@example.com", "at", "rt", "default")
        // Tokens are stored here, but no cloud service answers them, so the result is Error rather
        // than InvalidToken.
        assertEquals(CloudState.Error("b@example.com"), cloud.getApi("b@example.com").verifyToken(true).await())

        // No network at all
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With the active network cleared, the same stored QID ends in NoNetwork instead of Error,
        // so the network check comes before any call to the service.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals(CloudState.NoNetwork("b@example.com"), cloud.getApi("b@example.com").verifyToken(false).await())
    }

    @Test
    fun invalidateKeepsTheRefreshBehaviourRemoveForgetsIt() {
        val model = QnapCloud.getCredentialModel(ctx)
        model.setCloudCredential("q", "at", "rt", "biometric")
        model.invalidateCloudCredential("q")
        assertEquals(CloudCredential("q", "", "", "biometric"), model.getCredential("q"))
        model.removeCredential("q")
        assertEquals(CloudCredential("q", "", "", ""), model.getCredential("q"))
    }
}
