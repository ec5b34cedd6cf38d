/*
 * Loads the GPS track points for a recorded video file, caches them in a local database, then
 * returns the map view built by the subclass's initMap. getTrackInfo finds or creates a
 * parse-state record for the file. It then reads points stored earlier, reuses the in-memory list,
 * or parses the file, smooths latitude jumps and saves the result. All three paths fill and emit
 * the one shared mTrackList, and subclasses keep their drawn lines in mPolyLines. On its first
 * call playTrace opens a position channel and calls moveMarker, then sends each position through
 * that channel; onDestroy closes it and resets that state.
 */
package com.lornenex.app.lib.vantrue.control.impl.map

import android.util.Log
import android.widget.FrameLayout
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.vantrue.control.bean.VideoParseStateInfo
import com.lornenex.app.lib.vantrue.control.bean.VideoTrackInfo
import com.lornenex.app.lib.vantrue.control.db.DaoMaster
import com.lornenex.app.lib.vantrue.control.db.DaoSession
import com.lornenex.app.lib.vantrue.control.db.TrackSQLiteHelper
import com.lornenex.app.lib.vantrue.control.db.VideoParseStateInfoDao
import com.lornenex.app.lib.vantrue.control.db.VideoTrackInfoDao
import com.lornenex.app.lib.vantrue.control.impl.VantrueVideoInfo
import com.lordenor.lib.net.AbNetDelegate
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import app.network.NetworkManager
import com.sanjiang.vantruecam.R

const val TAG = "BaseMapManager"

// 地图加载 成功
const val MAP_LOAD_TAG_SUCCESS = 0

// 地图加载 失败
const val MAP_LOAD_TAG_FAILED = 1
/**
 * 用途:地图功能管理基类
 */
abstract class BaseMapManager<T>(private val builder: AbNetDelegate.Builder) :
    AbNetDelegate(builder), IMapManager {

    /**
     * Track parser, created on first use; exit() is called on it both in onDestroy and when
     * parsing fails.
     */
    private val mYQVideoInfo: VantrueVideoInfo by lazy {
        VantrueVideoInfo()
    }

    /**
     * The writable database and session are opened on the first query, not when the manager is
     * built.
     */
    private val mDaoSession: DaoSession by lazy {
        TrackSQLiteHelper(builder.mContext, "vantrue_track_db", null).writableDatabase.run {
            DaoMaster(this).newSession()
        }
    }

    /**
     * One shared buffer that every loading path clears and refills; the list itself is emitted,
     * not a copy, so later loads change what subscribers received.
     */
    val mTrackList: MutableList<VideoTrackInfo> = mutableListOf()
    /**
     * Stays -1 until setMarker is called.
     */
    var mIconMarker = -1
    var mLineColor = R.color.track_color
    /**
     * Filled by subclasses; playTrace uses its size to decide when playback is over.
     */
    val mPolyLines: MutableList<T> = mutableListOf()

    private fun checkState(fileInfo: DeviceFileInfo): Observable<VideoParseStateInfo> {
        return createObservableOnSubscribe {
            try {
                // Any exception from the lookup lands in the catch, including a null result being
                // assigned to this non-null type. In that case a new record is inserted with parse
                // state -1, which marks the file as not yet parsed.
                val videoParse: VideoParseStateInfo = try {
                    mDaoSession.videoParseStateInfoDao.queryBuilder().where(
                        VideoParseStateInfoDao.Properties.V_name.eq(fileInfo.name),
                        VideoParseStateInfoDao.Properties.V_path.eq(fileInfo.localPath)
                    ).unique()
                } catch (e: Exception) {
                    VideoParseStateInfo().apply {
                        v_name = fileInfo.name
                        v_path = fileInfo.localPath
                        v_parse_state = -1
                        v_id = mDaoSession.videoParseStateInfoDao.insert(this)
                    }
                }
                it.onNext(videoParse)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    e.printStackTrace()
                } else {
                    it.onError(e)
                }
            }
        }
    }

    private fun getTrackInfoById(videoId: Long): Observable<List<VideoTrackInfo>> {
        return createObservableOnSubscribe {
            try {
                mTrackList.clear()
                // Clearing the session's identity cache makes the query return fresh rows instead
                // of entities cached from an earlier read.
                mDaoSession.clear()
                val queryBuilder: List<VideoTrackInfo> =
                    mDaoSession.videoTrackInfoDao.queryBuilder()
                        .where(VideoTrackInfoDao.Properties.Video_id.eq(videoId)).list()
                mTrackList.addAll(queryBuilder)
                it.onNext(mTrackList)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    e.printStackTrace()
                } else {
                    it.onError(e)
                }
            }
        }
    }

    private fun parseVideoInfo(stateInfo: VideoParseStateInfo): Observable<List<VideoTrackInfo>> {
        return createObservableOnSubscribe<List<VideoTrackInfo>>({
            try {
                // mTrackList is emptied, then parsed points are added and tagged with this video's
                // id, so they can be found again in the database.
                mTrackList.clear()
                mYQVideoInfo.getTrackInfoByPath(stateInfo.v_path)?.forEach { trackInfo ->
                    trackInfo.video_id = stateInfo.v_id
                    mTrackList.add(trackInfo)
                }
                //####################修正纬度跳变过大的点
                var nextIndex = -1
                var hasData = false
                val size = mTrackList.size
                var j = 0
                while (j < size) {
                    if (j == -1) {
                        j = nextIndex
                        nextIndex = -1
                    }
                    val last = mTrackList[j]
                    // The final point is only ever read as next, so it is never tested for
                    // coordinates; a one-point list therefore always ends up empty.
                    if (j + 1 >= size) break
                    val next = mTrackList[j + 1]
                    // A track counts as having coordinates once any point has a non-zero latitude
                    // or longitude. Otherwise the list is emptied below.
                    if (last.latitude != 0f || last.longitude != 0f) {
                        //标记已经获取到了坐标信息
                        hasData = true
                    }
                    val offsetUp = if (last.latitude > next.latitude) {
                        last.latitude - next.latitude
                    } else {
                        -1f
                    }
                    val offsetDown = if (last.latitude < next.latitude) {
                        next.latitude - last.latitude
                    } else {
                        -1f
                    }
                    if (offsetUp >= 20f) {
                        // last and next are the list's own objects, so these writes change the
                        // stored points in place.
                        mTrackList[j + 1].longitude = last.longitude
                        mTrackList[j + 1].latitude = last.latitude
                    } else if (offsetDown >= 20f) {
                        if (nextIndex == -1) {
                            nextIndex = j + 1
                        }
                        mTrackList[j].longitude = next.longitude
                        mTrackList[j].latitude = next.latitude
                        // Stepping back makes the loop test the pair ending at j, so the copied
                        // coordinates spread backwards through a run of low points.
                        j -= 1
                        continue
                    }
                    j++
                }
                if (!hasData) {
                    mTrackList.clear()
                }
                // Points are saved and the record is marked parsed (state 0) only on the first
                // parse, so the next getTrackInfo reads them from the database.
                if (stateInfo.v_parse_state == -1) {
                    mDaoSession.videoTrackInfoDao.insertOrReplaceInTx(mTrackList)
                    stateInfo.v_parse_state = 0
                    mDaoSession.videoParseStateInfoDao.update(stateInfo)
                    Log.d("BaseMapManager", "轨迹信息插入成功,数量为:${mTrackList.size}")
                }
                it.onNext(mTrackList)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    e.printStackTrace()
                } else {
                    it.onError(e)
                }
            }
        }, 2L)
            .onErrorReturn {
                // On failure, whatever points were parsed so far are saved and the file is marked
                // parsed, so it is not parsed again. The parser is stopped and the partial list is
                // emitted in place of the error; errors while saving are swallowed.
                try {
                    mDaoSession.videoTrackInfoDao.insertOrReplaceInTx(mTrackList)
                    stateInfo.v_parse_state = 0
                    mDaoSession.videoParseStateInfoDao.update(stateInfo)
                    mYQVideoInfo.exit()
                } catch (e: Exception) {
                }
                Log.d("BaseMapManager", "轨迹信息解析失败")
                mTrackList
            }
    }

    override fun getTrackInfo(fileInfo: DeviceFileInfo): Observable<FrameLayout> {
        // With no local file, no track is loaded and the map is built directly.
        return if (fileInfo.localPath == null) {
            initMap()
        } else {
            checkState(fileInfo).flatMap {
                // State 0 reads the stored points and state 1 emits the current list without a
                // query. Any other value, including the -1 of a new record, parses the file.
                when (it.v_parse_state) {
                    0 -> {
                        getTrackInfoById(it.v_id)
                    }
                    1 -> {
                        Observable.just(mTrackList)
                    }
                    else -> {
                        parseVideoInfo(it)
                    }
                }
            }.flatMap {
                // The transport is connected only when there are at least two points, the least
                // that can form a line.
                if (mTrackList.size > 1) {
                    NetworkManager.getInstance().connectTransport(1)
                        .flatMap { initMap() }
                } else {
                    initMap()
                }
            }
        }
    }

    override fun onDestroy() {
        Log.d("BaseMapManager", "onDestroy: ")
        try {
            // The channel is nulled even if closing throws, so a later playTrace starts a new
            // channel.
            mPositionChannel?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mPositionChannel = null
        }
        mTrackList.clear()
        mPolyLines.clear()
        isExit = true
        isStart = false
        mYQVideoInfo.exit()
    }

    abstract fun moveMarker()

    var mPositionChannel: Channel<Int>? = null
    var isExit = false
    private var isStart = false

    override fun playTrace(position: Int) {
        if (mPolyLines.isEmpty()) {
            return
        }
        // Reaching the last polyline ends playback: with 5 lines, positions 0 to 3 are sent and
        // position 4 stops it.
        if (position + 1 >= mPolyLines.size) {
            try {
                isExit = true
                isStart = false
                mPositionChannel?.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                mPositionChannel = null
            }
            return
        }
        if (!isStart) {
            isExit = false
            isStart = !isStart
            // A rendezvous channel: each send suspends until moveMarker's side receives it, so
            // positions are delivered one at a time and in order.
            mPositionChannel = Channel(0)
            moveMarker()
        }
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            // The channel is read when the coroutine runs, so if playback has already ended and it
            // is null, the position is dropped.
            mPositionChannel?.send(position)
        }
    }

    var failedContentLayoutRes = -1
    var messageViewId = -1
    /**
     * Stores the layout and view ids as given; both stay -1 until this is called.
     */
    override fun setFailedMap(failedContentLayoutRes: Int, messageViewId: Int) {
        this.failedContentLayoutRes = failedContentLayoutRes
        this.messageViewId = messageViewId
    }

    /**
     * Replaces the default track colour resource with the given value.
     */
    override fun setLineColor(color: Int) {
        mLineColor = color
    }

    override fun setMarker(res: Int) {
        mIconMarker = res
    }
}
