package gdprdata

/**
 * Whether the device is in the European Economic Area, where consent is asked.
 */
class LocationResult(val isEea: Boolean)
