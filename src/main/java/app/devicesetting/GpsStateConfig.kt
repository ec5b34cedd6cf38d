/*
 * Holds a sentinel of -255 for an unknown GPS state and the key string gps_state.
 */
package app.devicesetting

object GpsStateConfig {
   const val GPS_UNKNOWN_STATE = -0xff
   const val GPS_STATE_KEY = "gps_state"
}
