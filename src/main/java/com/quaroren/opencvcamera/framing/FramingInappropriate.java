package com.quaroren.opencvcamera.framing;

/**
 * Reasons a frame is judged unfit for a photo; comments give each meaning.
 */
public enum FramingInappropriate {
    FACE_NOTFOUND,//未发现人脸
    FACE_OUTOF_OUTLINE,//头部缩略图超出线范围
    FACE_SHAKING,//头部缩略图位置抖动
    EYE_LINE_ANGLE_INAPPROPRIATE,//双眼连线偏离水平参考线
    DISTANCE,//头部缩略图偏大/偏小
    DEVICE_ORIENT_INCLINED,//设备方向倾斜
    @Deprecated
    DEVICE_SHAKE,//设备晃动
    ENV_LUM,//环境亮度过亮或过暗
    PIC_BRIGHTNESS,//整体亮度过亮或过暗
    PIC_COLOR_EXCEPTION,//色偏
    PIC_SHARPNESS_INAPPROPRIATE,//整体锐度过高或过低
    @Deprecated
    BACKGROUND_MESS,//背景过于杂乱
    FACE_SKIN_BRIGHTNESS,//脸部肤色差
}
