/*
 * Callback contract with one method; implementers react after the prompt closes.
 */
package callback

/** Told by ConnectPromptDialog when its start button closed it. */
interface ConnectCallback {
    fun onConnectDismissed()
}
