/*
 * Holds one name and value pair from a submitted form body.
 */
package net.wellavik.libraries.httpclient.client

data class FormParam(
    val key: String, val value: String
)
