package com.lornenex.pro.dvr.vantrue.ui.album

import android.os.Bundle
import app.device.files.FolderPresenter
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseTimerActivity
import event.EventDispatcher

class AlbumManagerAct : BaseTimerActivity() {
    private var albumManagerFrag: AlbumManagerFrag? = null

    /**
     * The timer runs only for the remote (device) album, as chosen by the "is_remote" extra.
     */
    override fun isTimerEnabled(): Boolean {
        return intent.getBooleanExtra("is_remote", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventDispatcher.getInstance().register(this)
        setContentView(R.layout.act_content)
        // On recreation, the restored fragment is reused and none is added; albumManagerFrag
        // refers to it.
        albumManagerFrag = findFragment(AlbumManagerFrag::class.java)
        if (albumManagerFrag == null) {
            albumManagerFrag = AlbumManagerFrag()
            loadRootFragment(R.id.fl_content, albumManagerFrag!!)
        }
    }

    override fun onDestroy() {
        EventDispatcher.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Resume checks run on the album fragment, whether created here or restored.
     */
    override fun onAppResumed() {
        albumManagerFrag?.let {
            (it.presenter as FolderPresenter?)?.checkAppState2()
        }
    }
}
