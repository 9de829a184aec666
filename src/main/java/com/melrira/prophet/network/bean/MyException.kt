/*
 * Runtime exception carrying a numeric error code beside its message.
 */
package com.melrira.prophet.network.bean

class MyException(code: Int, message: String) : RuntimeException(message) {
    val errorCode: Int = code
}
