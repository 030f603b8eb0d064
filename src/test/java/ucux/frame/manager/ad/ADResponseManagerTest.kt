package ucux.frame.manager.ad

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ucux.app.TestSession
import ucux.app.TestSession.stub
import ucux.app.TestSession.waitFor
import ucux.frame.api.PublicApi

@RunWith(RobolectricTestRunner::class)
class ADResponseManagerTest {

    @Test
    fun aThirdPartyAdIsPingedOnceAndItsRecordsUploaded() {
        TestSession.login()
        val ad = PublicApi.getADByID(3).toBlocking().first()
        val pings = stub("adTracks").size
        ADResponseManager.tryResponseView(ad)
        waitFor("the view record") { ADResponseManager.queryADResponseDB(3, 1)!!.size == 1 }
        assertEquals(pings + 1, stub("adTracks").size)
        assertTrue(stub("adTracks").getJSONObject(pings).getString("Path").startsWith("/track/view?ad=3"))

        ADResponseManager.tryResponseView(ad)
        Thread.sleep(200)
        waitFor("no second ping") { true }
        assertEquals(pings + 1, stub("adTracks").size)

        val uploaded = stub("adHub").size
        ADResponseManager.uploadADResponseToServer()
        waitFor("the upload") { ADResponseManager.queryUnUploadADResponsesDB()!!.isEmpty() }
        assertEquals(uploaded + 1, stub("adHub").size)
        assertEquals(3L, stub("adHub").getJSONObject(uploaded).getLongValue("ADID"))
    }
}
