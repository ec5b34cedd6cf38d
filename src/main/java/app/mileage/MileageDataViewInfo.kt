package app.mileage

data class MileageDataViewInfo //里程查看数据
    (
    val model: String,//型号
    val startTime: String,//开始时间
    val endTime: String,//结束时间
    val restTime: String,//休息时间
    val drivingTime:String,//驾驶时间
    val totalTime:String,//总时间
    val averageSpeed:String,//平均速度
    val maxSpeed:String,//最大速度
    val totalMileage:String,//总行驶里程
    val totalAltitude:String,//总上升海拔
    val maxAltitude:String,//最大海拔高度
    val createTime:String,//创建日期
    val fileName:String//文件名称
)
