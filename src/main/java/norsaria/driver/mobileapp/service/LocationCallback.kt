/*
 * Holds only one private nullable field of its own type, initially null.
 */
package norsaria.driver.mobileapp.service

class LocationCallback {

    private var locationCallback: LocationCallback? = null

}
