/*
 * Checks that customerAdvisePush, once the app is initialised against BackendRule's server,
 * reports success through its listener. It also checks that the request reaching the push endpoint
 * carries the feedback text unchanged in its content field.
 */
package com.garvera.webservice

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garvera.GarveRaListener
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BackendRule
import server.awaitMain

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerWebServiceTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun feedbackTextArrivesAtTheServer() {
        backend.initApp(ApplicationProvider.getApplicationContext())
        val text = "vip:否, 联系方式:13800000000, 反馈内容:空调遥控没反应"
        // The listener sets this; null means no answer yet, which awaitMain waits out.
        var result: Boolean? = null
        CustomerWebService.customerAdvisePush("", text, object : GarveRaListener<Boolean?> {
            override fun onSuccess(b: Boolean?) {
                result = b
            }

            // Any failure callback fails the test with the code and message.
            override fun onFail(code: String?, msg: String?) = fail("$code $msg")
        })
        awaitMain { result != null }

        assertEquals(true, result)
        assertEquals(text, backend.server.received("paydszs/app/advise/push").single()["content"].asString)
    }
}
