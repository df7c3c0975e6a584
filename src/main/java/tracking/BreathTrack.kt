package tracking

/** One breathing exercise: its date (yyyy-MM-dd) and its length in milliseconds. */
class BreathTrack(val fecha: String, val duracion: Int)
