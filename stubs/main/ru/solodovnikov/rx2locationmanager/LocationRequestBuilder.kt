// Stand-in for the RxLocationManager library (ru.solodovnikov:rx2locationmanager), which Maven does
// not serve: the request builder the app uses, over the platform's LocationManager.
package ru.solodovnikov.rx2locationmanager

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import java.util.concurrent.TimeUnit

/** How old a last known location may be, or how long to wait for a new one. */
data class LocationTime(val time: Long, val timeUnit: TimeUnit)

/** Turns the listed errors (every error when null) into "no location", so the next request runs. */
class IgnoreErrorTransformer(private val errorsToIgnore: List<Class<out Throwable>>?) :
    MaybeTransformer<Location, Location>, SingleTransformer<Location, Location> {
    private fun ignored(e: Throwable) = errorsToIgnore == null || errorsToIgnore.any { it.isInstance(e) }

    override fun apply(upstream: Maybe<Location>): MaybeSource<Location> =
        upstream.onErrorResumeNext { e: Throwable -> if (ignored(e)) Maybe.empty() else Maybe.error(e) }

    override fun apply(upstream: Single<Location>): SingleSource<Location> =
        upstream.toMaybe().compose(this as MaybeTransformer<Location, Location>).toSingle()
}

/**
 * Tries the requests in the order they were added — a last known location no older than asked, a
 * new fix within its time-out — and gives the first location found, else the default location.
 */
@SuppressLint("MissingPermission")
class LocationRequestBuilder(context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val requests = mutableListOf<Maybe<Location>>()
    private var defaultLocation: Location? = null

    fun addLastLocation(provider: String, howOldCanBe: LocationTime?, transformer: IgnoreErrorTransformer?) = apply {
        var request = Maybe.defer {
            val location = locationManager.getLastKnownLocation(provider)
            val maxAge = howOldCanBe?.let { it.timeUnit.toMillis(it.time) }
            if (location == null || (maxAge != null && System.currentTimeMillis() - location.time > maxAge)) Maybe.empty()
            else Maybe.just(location)
        }
        if (transformer != null) request = request.compose(transformer)
        requests += request
    }

    fun addRequestLocation(provider: String, timeOut: LocationTime?, transformer: IgnoreErrorTransformer?) = apply {
        var request = Single.create<Location> { emitter ->
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) = emitter.onSuccess(location)
                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                override fun onProviderEnabled(provider: String) {}
                override fun onProviderDisabled(provider: String) {}
            }
            emitter.setCancellable { locationManager.removeUpdates(listener) }
            @Suppress("DEPRECATION")
            locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper())
        }
        if (timeOut != null) request = request.timeout(timeOut.time, timeOut.timeUnit)
        if (transformer != null) request = request.compose(transformer)
        requests += request.toMaybe()
    }

    fun setDefaultLocation(location: Location?) = apply { defaultLocation = location }

    /** Emits the first location found; fails with NoSuchElementException when none and no default. */
    fun create(): Single<Location> {
        val found = Maybe.concat(requests).firstElement()
        return defaultLocation?.let { found.defaultIfEmpty(it).toSingle() } ?: found.toSingle()
    }
}
