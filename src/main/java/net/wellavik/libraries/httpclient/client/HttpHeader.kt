/*
 * One header name and value; addHeader stores headers keyed by httpField.
 */
package net.wellavik.libraries.httpclient.client

data class HttpHeader(val httpField: String, val value: String)
