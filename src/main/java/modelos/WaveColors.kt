package modelos

/**
 * A category as Listas holds it: the resource ids of its name, its description, its icon and its
 * colour.
 */
class WaveColors(val nameRes: Int, val timeRes: Int, val iconRes: Int, val accentColor: Int)
