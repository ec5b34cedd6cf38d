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
        // On recreation, the restored fragment is reused and none is added, so albumManagerFrag
        // stays null.
        if (findFragment(AlbumManagerFrag::class.java) == null) {
            albumManagerFrag = AlbumManagerFrag()
            loadRootFragment(R.id.fl_content, albumManagerFrag!!)
        }
    }

    override fun onDestroy() {
        EventDispatcher.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Resume checks run only if this instance created the fragment, since the field is null after
     * restore.
     */
    override fun onAppResumed() {
        albumManagerFrag?.let {
            (it.presenter as FolderPresenter?)?.checkAppState2()
        }
    }
}
