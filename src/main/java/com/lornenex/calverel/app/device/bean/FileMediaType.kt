package com.lornenex.calverel.app.device.bean

/**
 * 用途:文件自定义注解
 */
@Retention(AnnotationRetention.SOURCE)
annotation class FileMediaType
