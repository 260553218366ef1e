/*
 * Extensions that parse and format dates with SimpleDateFormat and print doubles with two
 * decimals.
 */
package com.fentalio.yyemp.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

//字符串时间转Date
fun String.toDate(format: String = "yyyy-MM-dd"): Date {
    var formatter = SimpleDateFormat(format) // 注意月份是MM
    var date: Date
    try {
        // A string that doesn't match the pattern throws a RuntimeException wrapping the
        // ParseException, so callers never get null.
        date = formatter.parse(this)!!
    } catch (e: ParseException) {
        throw RuntimeException(e)
    }
    return date
}

/**
* 接口格式化时间
* */
fun String.formatDate(format: String = "yyyy-MM-dd") : String? {
    return if (this.isEmpty()) {
        ""
    } else {
        // Input is read as an API timestamp with milliseconds and a zone, then printed again in
        // format.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz")
        sdf.parse(this)?.let {
            SimpleDateFormat(format).format(it)
        }
    }
}

/**
 * 转时间戳
 * */
fun String.toDateTimestamp() : Long {
    val sdf = SimpleDateFormat("yyyy-MM-dd")
    return sdf.parse(this)?.time ?: System.currentTimeMillis()
}

/**
 * 转成 YYYY-MM-DD 格式
 * */
fun Long.toDateString() : String {
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return sdf.format(Date(this))
}

/**
 * 保留两位小数点
 * */
fun Double?.toFloat2(): String {
    var format = "0.00"
    this?.let {
        // Null gives "0.00" and 3.14159 gives "3.14". The default locale decides the decimal
        // separator.
        format = String.format("%.2f", it)
    }
    return format
}
