/*
 * Wraps the single accessToken string a login call yields.
 */
package com.melrira.prophet.network.bean

data class LoginData(
    var accessToken: String
)
