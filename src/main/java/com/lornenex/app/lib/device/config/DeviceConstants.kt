package com.lornenex.app.lib.device.config

/**
 * Every event and command code here is a String, so callers compare against the device's text
 * field, not a parsed number.
 */
object DeviceConstants {

    //服务
    const val ACTION_DOWNLOAD_SERVICE = "android.intent.action.download.service"
    const val ACTION_SOCKET_SERVICE = "android.intent.action.SocketService"

    /**
     * The SUNMU_ event codes reuse values from the WIFIAPP_ set with other meanings ("1" here is
     * sensor change, "1" there is record start), so the device family must be known before mapping
     * a code.
     */
    const val SUNMU_WIFIAPP_RET_SENSOR_NUM_CHANGED = "1"

    const val SUNMU_WIFIAPP_RET_EMERGENCY_REC_STARTED = "2"//sunmu应急录像开始

    const val SUNMU_WIFIAPP_RET_EMERGENCY_REC_STOPPED = "3"//sunmu应急录像停止

    const val SUNMU_WIFIAPP_RET_RECORD_STARTED = "4"//sunmu录像开始

    const val SUNMU_WIFIAPP_RET_RECORD_STOPPED = "5"//sunmu录像停止

    const val SUNMU_WIFIAPP_RET_DISCONNECT = "6"//sunmu断开连接

    // ============================== event ==========================
    const val WIFIAPP_RET_RECORD_STARTED = "1"//录像开始

    const val WIFIAPP_RET_RECORD_STOPPED = "2"//录像停止

    const val WIFIAPP_RET_DISCONNECT = "3"//断开连接

    const val WIFIAPP_RET_CARD_INSERT = "9"//TF卡插入

    const val WIFIAPP_RET_CARD_REMOVE = "10"//TF卡拔出

    /**
     * Event codes are not sequential: "6" is power off, "3" disconnect, and "4", "5", "7" are
     * unused in this set.
     */
    const val WIFIAPP_RET_POWER_OFF = "6"

    const val WIFIAPP_RET_SENSOR_NUM_CHANGED = "8"

    const val WIFIAPP_RET_EMERGENCY_REC_STARTED = "11"//紧急录像开始

    const val WIFIAPP_RET_EMERGENCY_REC_STOPPED = "12"//紧急录像停止

    /**
     * Negative codes report storage failures rather than state changes.
     */
    const val WIFIAPP_RET_MOVIE_FULL = "-7"//存储空间不够不能录像

    const val WIFIAPP_RET_MOVIE_WR_ERROR = "-8"//存储空间错误

    const val KEY_MENU_INFO = "menu_info"
    const val PREFERENCE_DEVICE = "device_info"

    /**
     * These vars are process-wide mutable state shared by every caller of this object.
     */
    var isMulCam = false//是否是双镜头模式

    var DVR_VERSION = ""//记录连接的DVR版本

    var isStartGuideByAddDevice = false//气泡引导是否由添加设备结束主动打开
    //接口url
    var BASE_URL = "http://192.168.1.254/"

    /** TCP port of the camera's command/notification socket (on the host of BASE_URL). */
    @JvmField
    var SOCKET_PORT = 3333

    /** Host part of BASE_URL, for socket connects to the same camera. */
    @JvmStatic
    fun deviceHost(): String = java.net.URI(BASE_URL).host
    const val WEB_VANTRUE = "www.dashcam.example"
    /**
     * 设备相关指令
     */

    const val CMD_CERTIFICATION = "2221"

    // 水印品牌
    const val CMD_STAMP_BRAND = "2109"

    const val DISABLE_AUTO_BITRATE = "8000"
    const val ENABLE_AUTO_BITRATE = "8001"

    // 分辨率
    const val CMD_RESOLUTION_E3 = "10008"
    const val CMD_DEF_DISK = "8020"
    const val CMD_RECEIVE_PROGRESS = "8015"
    const val CMD_SD_SIZE = "8018"
    const val CMD_AUDIO = "2007"

    const val CMD_GPS_AUTO = "2213"

    const val CMD_DATE_FORMAT = "2214"
    const val CMD_GET_GPS_INFO = "2217"
    const val APP_DEVICE_CERTIFICATION = "certification"


    const val MAP_SWITCH = "map_key"//地图key

    const val CMD_GPS = "3115"//gps

    const val CMD_FORMAT_SD = "3010"

    const val CMD_PIP_STYLE_CHANGE = "3028"

    const val HEARD_DECODE = "11001"

    const val CMD_RESOLUTION_F1 = "10010"
    //视频码率
    const val CMD_RECORD_DPI = "2002"
    //设置时间
    const val CMD_MANUALLY_SET_DATE_TIME = "3005"
    //重置行车记录仪
    const val CMD_RESET_DVR = "3011"
    //修改语言
    const val CMD_LANGUAGE = "3008"
    //修改 wifi 名称
    const val CMD_SET_SSID = "3003"
    //修改 wifi 密码
    const val CMD_SET_SSID_PWD = "3004"
    const val CMD_SET_PLATE_NUMBER = "2104"

    //系统信息
    const val CMD_SYSTEM_INFO = "3012"

    //车速单位
    const val CMD_SPEED_UNIT = "3105"//公制 英制

    const val CMD_AUTO_SYNC_TIME_SWITCH = "3116"

    const val CMD_GPS_INFO = "10009"
    const val CMD_ROTATION = "10003"
}
