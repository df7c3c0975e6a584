package app.viewmodels

import com.galbetec.atmospherebinauraltherapy.pojo.PoWave

/**
 * What the player layout shows: the title, the session's waves, and whether a session is playing
 * (the timeline and the segmented progress show only then).
 */
class PlayerViewModel(val title: String, val frequencies: ArrayList<PoWave>?, val isActive: Boolean)
