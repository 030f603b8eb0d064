package ucux.app

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.io.File

/**
 * The host's part of a start (Robolectric stands in for the device): the back-end stand-in starts, the
 * manifest's application is created and its launcher activity started; the main looper runs and each screen
 * the app opens is printed and saved under target/screens; the services the app starts are run, as Android
 * would. On the login screen it signs in as the seed user; then it starts the launcher again.
 * Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {

    @Test
    fun start() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        println("STARTED: ${app.javaClass.name}, ${app.getString(R.string.app_name)}")
        val main = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        follow(main)
        println("STARTED AGAIN")
        follow(main)
    }

    private fun follow(main: Intent) {
        var intent: Intent? = main
        var step = 0
        while (intent != null && step++ < 6) {
            val cls = try { Class.forName(intent.component!!.className) } catch (e: ClassNotFoundException) {
                println("SCREEN: ${intent.component!!.className} (not in this build)"); return
            }
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get()
            idle(30)
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog != null && dialog.isShowing) {
                save("${cls.simpleName}-dialog", dialog.window!!.decorView)
                dialog.findViewById<View>(R.id.btn_close)?.performClick()
                idle(10)
            }
            save(cls.simpleName, activity.window.decorView)
            activity.findViewById<View>(R.id.btn_start)?.performClick()
            if (activity.findViewById<View>(R.id.btn_login) != null) {
                activity.findViewById<EditText>(R.id.et_user_code).setText("10001")
                activity.findViewById<EditText>(R.id.et_password).setText("123456")
                activity.findViewById<View>(R.id.btn_login).performClick()
            }
            idle(40)
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    private fun idle(times: Int) = repeat(times) {
        while (true) {
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(started.component!!.className) as Class<Service>, started).create().startCommand(0, 1)
        }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    private fun save(name: String, view: View) {
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREEN: $name -> target/screens/$name.png")
    }
}
