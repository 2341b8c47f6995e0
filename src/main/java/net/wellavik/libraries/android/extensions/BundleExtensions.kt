package net.wellavik.libraries.android.extensions

import android.os.Bundle
import java.io.Serializable

/** The event parameters as a Bundle for the analytics SDKs; null gives null. */
fun Map<String, Serializable>?.toBundle(): Bundle? = this?.let { map ->
    Bundle().apply { map.forEach { (key, value) -> putSerializable(key, value) } }
}
