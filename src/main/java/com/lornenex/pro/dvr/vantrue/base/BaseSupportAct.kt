package com.lornenex.pro.dvr.vantrue.base

import me.yokeyword.fragmentation.SupportActivity

/**
 * Base of the activities that only host fragments (OTA update, device choice, Wi-Fi list).
 */
abstract class BaseSupportAct : SupportActivity()
