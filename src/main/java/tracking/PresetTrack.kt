package tracking

/** One listened preset or session: its date (yyyy-MM-dd) and its length in milliseconds. */
class PresetTrack(val fecha: String, val duracion: Int)
