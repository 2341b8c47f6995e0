/*
 * Contract for remote country lookups and city searches, each reporting either the data or a
 * CustomError through a Result inside a Single.
 */
package net.wellavik.core.core_domain_locations.data.datasources.remotelocations

import io.reactivex.Single

import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface RemoteLocationsDataSource {
    fun getCountries(): Single<Result<List<RemoteCountryEntity>, CustomError>>
    /**
     * Both arguments are passed through unchanged to the remote search.
     */
    fun getCities(searchText: String, countryId: String): Single<Result<List<RemoteCityEntity>, CustomError>>
}
