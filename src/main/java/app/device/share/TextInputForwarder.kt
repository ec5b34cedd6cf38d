/*
 * An adapter that passes each string unchanged to the view's showMessage.
 */
package app.device.share

/** 把文本转交给视图显示。 */
internal class TextInputForwarder(private val view: VideoTrimView) :
    Function1<String, Unit> {
    override fun invoke(msg: String) = view.showMessage(msg)
}
