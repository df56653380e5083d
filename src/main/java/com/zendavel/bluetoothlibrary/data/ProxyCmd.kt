/*
 * Bundles a URL path, a method defaulting to GET and optional extras; only verifyID can change
 * after construction.
 */
package com.zendavel.bluetoothlibrary.data

data class ProxyCmd(
    val urlPath: String,
    val method: String = "GET",
    val postData: String? = null,
    val property: HashMap<String, String>? = null,
    val needHeader: Int? = null,
    var verifyID: String? = null,
    val boundaryBody: String? = null
)
