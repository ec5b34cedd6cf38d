/*
 * Shows one request's progress and outcome in a dialog that back and outside touches cannot close.
 * Two fields hold the state: result (none, 0 or 1) and closed. showResult sets result and renders
 * it. close schedules dismissWith on a main-thread handler. dismissWith runs once, dismisses the
 * fragment and picks the callback from the state. close and closeNow choose between showing a
 * result first and closing directly, depending on which texts newInstance was given. render is a
 * no-op before the view exists, and onCreateView renders again, so a result set early still
 * appears.
 */
package com.lornenex.pro.dvr.vantrue.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lornenex.pro.dvr.vantrue.databinding.DialogLoadingBinding

/**
 * Loading dialog for one request: shows the hint text while loading, then a success or failure
 * state with its text, and closes itself after the dismiss delay, telling the callback the
 * outcome. The three texts are string resources, -1 for none.
 */
class LoadingDialog : DialogFragment() {

    private var binding: DialogLoadingBinding? = null
    private var callback: LoadingCallback? = null
    /**
     * Changed by setDismissDelay and read each time close schedules, so a change affects only
     * later closes.
     */
    private var dismissDelay = DEFAULT_DISMISS_DELAY
    /**
     * Runs the delayed dismiss on the UI thread. Every close clears it before posting, so at most
     * one dismiss is pending.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** RESULT_NONE while loading, else the result state shown (0 success, 1 failure). */
    private var result = RESULT_NONE
    /**
     * Makes dismissWith run at most once, so the callback fires once even if a delayed and a
     * direct close both arrive.
     */
    private var closed = false

    companion object {
        private const val KEY_HINT = "hint_res"
        private const val KEY_SUCCESS = "success_res"
        private const val KEY_FAILURE = "failure_res"
        private const val DEFAULT_DISMISS_DELAY = 1000L
        private const val RESULT_NONE = -1

        /**
         * Passing -1 in a slot leaves that stage without text; argument() also gives -1 for a
         * missing key.
         */
        fun newInstance(hintRes: Int, successRes: Int, failureRes: Int): LoadingDialog {
            val fragment = LoadingDialog()
            fragment.arguments = Bundle().apply {
                putInt(KEY_HINT, hintRes)
                putInt(KEY_SUCCESS, successRes)
                putInt(KEY_FAILURE, failureRes)
            }
            return fragment
        }
    }

    fun setLoadingCallback(callback: LoadingCallback?) {
        this.callback = callback
    }

    /** How long a result stays on screen before the dialog closes, in milliseconds. */
    fun setDismissDelay(delayMillis: Long) {
        dismissDelay = delayMillis
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The transparent window background leaves only the layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Closed only through a result or the host, not by back or an outside touch.
        isCancelable = false
        val binding = DialogLoadingBinding.inflate(inflater, container, false)
        this.binding = binding
        setText(binding, argument(KEY_HINT))
        // Render runs after the hint is set: while loading the hint stays, and if showResult ran
        // before the view existed, its text replaces the hint here.
        render()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the view is gone render returns early; result and closed are kept.
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending dismiss so it cannot run, or call the callback, after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /** Shows the result (0 success, anything else failure) and closes after the dismiss delay. */
    fun showResult(state: Int) {
        // Example: state 5 becomes 1, which is shown as failure.
        result = if (state == 0) 0 else 1
        render()
        close()
    }

    fun showSuccess() = showResult(0)

    fun showFailure() = showResult(1)

    /**
     * Closes after the dismiss delay, so a result on screen can be read first. A failed load
     * (BaseMVPFragment.hideLoading on an error) with no result shown shows the failure text first.
     */
    fun close() {
        // Example: close while still loading with a failure text turns into showResult(1), which
        // calls close again with result 1 and schedules. Without a failure text it schedules
        // dismissWith(-1), which calls dismissLoading.
        if (result == RESULT_NONE && argument(KEY_FAILURE) != -1) {
            return showResult(1)
        }
        handler.removeCallbacksAndMessages(null)
        // dismissWith receives result as it is when the delay ends, not as it was when close was
        // called.
        handler.postDelayed({ dismissWith(result) }, dismissDelay)
    }

    /**
     * Closes after the loading went through (BaseMVPFragment.hideLoading on a completed request):
     * a result already shown, or the request's success text, stays for the dismiss delay first;
     * without either it closes at once. The callback hears onSuccess unless a failure is shown.
     */
    fun closeNow() = when {
        // Example: success is showing, so close keeps it for the delay and then calls onSuccess;
        // failure showing leads to onCancel.
        result != RESULT_NONE -> close()
        argument(KEY_SUCCESS) != -1 -> showResult(0)
        else -> dismissWith(0)
    }

    /** Closes and tells the callback how: onSuccess, onCancel, or dismissLoading without a result. */
    private fun dismissWith(state: Int) {
        handler.removeCallbacksAndMessages(null)
        if (closed) {
            return
        }
        closed = true
        if (isAdded) {
            // Runs only while the fragment is added. State loss is allowed because this can run
            // from the handler after the host has saved its state.
            dismissAllowingStateLoss()
        }
        // The callback is told even when the fragment was no longer added.
        when (state) {
            0 -> callback?.onSuccess()
            1 -> callback?.onCancel()
            else -> callback?.dismissLoading()
        }
    }

    /** The loading ended without a result to show. */
    fun finishLoading() = dismissWith(result)

    private fun render() {
        val binding = binding ?: return
        if (result == RESULT_NONE) {
            binding.ivLoading.visibility = View.VISIBLE
            binding.ivLoadingState.visibility = View.GONE
        } else {
            binding.ivLoading.visibility = View.GONE
            binding.ivLoadingState.visibility = View.VISIBLE
            // Selected marks success, for a state drawable.
            binding.ivLoadingState.isSelected = result == 0
            // Swaps the hint for the success or the failure text, or hides the text when that slot
            // is -1.
            setText(binding, argument(if (result == 0) KEY_SUCCESS else KEY_FAILURE))
        }
    }

    private fun setText(binding: DialogLoadingBinding, res: Int) {
        if (res == -1) {
            binding.tvLoadingTitle.visibility = View.GONE
        } else {
            binding.tvLoadingTitle.visibility = View.VISIBLE
            binding.tvLoadingTitle.setText(res)
        }
    }

    /**
     * Missing arguments or a missing key both read as -1, meaning no text.
     */
    private fun argument(key: String): Int = arguments?.getInt(key, -1) ?: -1
}
