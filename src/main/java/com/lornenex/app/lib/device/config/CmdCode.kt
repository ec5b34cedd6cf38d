/*
 * Gathers the command words the app exchanges with the device as string constants, alongside
 * integer start values and string style values for picture-in-picture layouts. Two mutable flags
 * sit beside them as process-wide state that any caller can change at runtime. Everything is
 * reached through this singleton object, so no setup or call order is needed.
 */
package com.lornenex.app.lib.device.config

/**
 *  设备公共命令
 */
object CmdCode {

    /**
     * Starts false and, with the next flag, is the only changeable state here; because it is a var
     * on a singleton, a change made anywhere is seen by every later reader.
     */
    var supportSocketForSunMu = false
    /**
     * Has the same lifetime and false default as the flag above; the two are independent, and
     * neither is set within this object.
     */
    var supportJpKeywordForSunMu = false
    /**
     * 开机WiFi开关
     */
    const val CMD_SETTING_WIFI_WITH_POWER_ON = "2222"

    /**
     * F1 消息推送
     */
    const val CMD_F1_NOTIFY_DISABLE = "2223"

    /**
     * 低电量开关
     */
    const val CMD_SETTING_BATTERY_MANAGER = "2226"

    /**
     * 低电量电压档位
     */
    const val CMD_SETTING_BATTERY_VOLTAGE = "2227"

    /**
     * WiFi定时关闭开关
     */
    const val CMD_SETTING_WIFI_AUTO_OFF = "2225"

    /**
     * 停车监控
     */
    const val CMD_PARKING_MODE = "2101"

    /**
     * 延时拍摄
     */
    const val CMD_TIME_LAPSE = "2114"

    /**
     * WiFi 模式
     */
    const val CMD_SETTING_WIFI_MODE = "2212"

    /**
     * 后置摄像ＶＨＤＲ操作
     */
    const val CMD_SETTING_REAR_HDR = "2320"

    /**
     * Held as a String like the other command words, so comparing it with a code stored as a
     * number would need a conversion first.
     */
    const val CMD_MOVIE_FRONT_SIZE = "3122"

    const val CMD_SETTING_WIFI_INFO = "3029"

    const val CMD_SETTING_WIFI_MANAGER = "10011"

    /**
     * 移动双录大小
     */
    const val CMD_DUAL_MOVIE_SIZE = "2132"

    /**
     * 移动单录大小
     */
    const val CMD_MOVIE_FRONT_CABIN_SIZE = "3120"

    const val CMD_CHANGE_PIP_STYLE_DPI = "2002"

    /**
     * S2 状态
     */
    const val CMD_QUERY_MODE = "3037"

    /**
     * 切换机型关联码流发生改变命令字
     */
    const val CMD_PIP_STYLE_CHANGE = "3028"

    /**
     * 同步时区
     */
    const val CMD_S2_SYNC_TIME_ZONE = "3104"


    /**
     * 同步App状态
     */
    const val CMD_S2_SYNC_APP_STATE = "3117"

    /**
     * 分辨率
     */
    const val CMD_S2_MOVIE_REC_SIZE = "200201"
    /**
     * 分辨率
     */
    const val CMD_S2_Mul_MOVIE_REC_SIZE = "200202"

    /**
     * 后仓画中画
     */
    const val S2_CAM_PIP_FRONT_CABIN_START = 3

    /**
     * 双录画中画
     */
    const val S2_CAM_PIP_DUAL_START = 5

    /**
     * 前仓画中画
     */
    const val S2_CAM_PIP_FRONT_START = 0

    /**
     * 后仓画中画
     */
    const val S2_PIP_STYLE_FRONT_CABIN = "1"


    /**
     * 双录画中画
     */
    const val S2_PIP_STYLE_DUAL = "0"

    /**
     * 前仓画中画
     */
    const val S2_PIP_STYLE_FRONT = "2"

    /**
     * 查询参数
     */
    const val SUNMU_CMD_LIVE_VIEW_DPI = "6001"

    /**
     * 固件版本
     */
    const val SUNMU_CMD_BUILD_NUMBER = "6002"

    //命令字 前仓镜像开关
    const val CMD_N5_SETTING_MIRROR_CABIN_F = "2311"

    //命令字 后仓镜像开关
    const val CMD_N5_SETTING_MIRROR_CABIN_R = "2312"

    //命令字 前后仓镜像开关
    const val CMD_N5_SETTING_MIRROR = "10012"

    //命令字 前仓曝光
    const val CMD_N5_SETTING_EXPOSURE_CABIN_F = "2330"

    //命令字 后仓曝光
    const val CMD_N5_SETTING_EXPOSURE_CABIN_R = "2331"

    //命令字 组合仓镜头功能开关，1.后仓插入前仓开2.前仓插入后仓开
    const val CMD_N5_SETTING_FRONT_FCABIN_NO_REAR = "2363"
    /**
     * These three join 2363 in the combined-cabin lens switch group commented above; each is a
     * distinct code, so swapping two sends a different setting.
     */
    const val CMD_N5_SETTING_FRONT_FCABIN_REAR = "2361"
    const val CMD_N5_SETTING_FRONT_FCABIN_RCABIN_REAR = "2360"
    const val CMD_N5_SETTING_FRONT_FCABIN_INSERT_REAR = "2362"

    //命令字 镜头软件旋转
    const val CMD_N5_SETTING_ROTATE_FRONT_FCABIN = "2340" //前仓
    /**
     * Pairs with 2340: 2340 rotates the front-cabin image and 2341 the rear-cabin one.
     */
    const val CMD_N5_SETTING_ROTATE_RCABIN_REAR = "2341" //后仓

}
