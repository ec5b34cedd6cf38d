package app.device.share

/**
 * 实时预览模块配置。
 */
object LivePreviewConfig {
    /** 实时预览日志标签。 */
    const val TAG = "LivePreviewPresenter"
}
