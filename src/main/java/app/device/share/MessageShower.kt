/*
 * Wraps a VideoTrimView so a message can be passed as a function value; invoke forwards to
 * showMessage.
 */
package app.device.share

import kotlin.jvm.internal.Lambda

/**
 * 界面提示信息
 */
internal class MessageShower(private val view: VideoTrimView) : Lambda<Unit>(1), Function1<String, Unit> {
    fun showMessage(message: String) {
        view.showMessage(message)
    }

    override fun invoke(p: String): Unit = showMessage(p)
}
