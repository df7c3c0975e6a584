/*
 * Holds the app's fixed lookup data: plain string constants for actions, tab tags and broadcast
 * names, a list of background tracks, and five categories of presets. Each preset pairs a
 * localized title and description with two float values. The track and preset lists are filled
 * when the companion object holding them is first initialized, and they read their text through
 * AtmosphereBrainwavesApplication.context, so that context must already be set. Three functions
 * map a category number from 1 to 5 to a preset list and to one of two drawable sets, with a
 * default for any other number. Callers receive the same shared list instances, so any change to a
 * list is seen everywhere.
 */
package galbetec.com.atmospherebrainwaves.utils

import galbetec.com.atmospherebrainwaves.AtmosphereBrainwavesApplication
import galbetec.com.atmospherebrainwaves.R
import galbetec.com.atmospherebrainwaves.pojo.PoMusica
import galbetec.com.atmospherebrainwaves.pojo.PoPreset

/**
 * Constantes has no members of its own and only groups the nested interfaces, whose companion
 * objects carry the actual values.
 */
class Constantes {

    /**
     * All six action strings share one prefix and differ only by their final segment, so a new
     * action needs a segment not already used here to stay distinguishable.
     */
    interface ACTION {
        companion object {
            val MAIN_ACTION = "galbetec.com.atmospherebiservice.action.main"

            val PLAY_ACTION = "galbetec.com.atmospherebiservice.action.play"

            val PLAY_MUSIC = "galbetec.com.atmospherebiservice.action.playmusic"

            val INIT_ACTION = "galbetec.com.atmospherebiservice.action.init"

            val STARTFOREGROUND_ACTION =
                "galbetec.com.atmospherebiservice.action.startforeground"

            val STOPFOREGROUND_ACTION =
                "galbetec.com.atmospherebiservice.action.stopforeground"
        }
    }

    interface MUSICA {
        companion object {

            /**
             * Built in an anonymous ArrayList subclass whose init block adds the entries in order.
             * Index 0 is the localized "no song" entry with resource id -1 instead of a raw
             * resource, and indexes 1 to 4 pair a display name with an R.raw audio file.
             */
            val ARRAY_MUSICA_FONDO: ArrayList<PoMusica> = object : ArrayList<PoMusica>() {
                init {

                    // This is the only entry that needs the application context, because its name
                    // is localized while the others are literal strings.
                    add(PoMusica(AtmosphereBrainwavesApplication.context.getString(R.string.menu_ninguna_cancion), -1))

                    add(PoMusica("Neptune", R.raw.neptune))

                    add(PoMusica("Music for manatees", R.raw.musicformanateees))

                    add(PoMusica("Garden Music", R.raw.gardenmusic))

                    add(PoMusica("Organic Meditation", R.raw.organicmeditationsthree))

                }
            }

            /**
             * Titles are copied from ARRAY_MUSICA_FONDO by fixed positions 0 to 4, so both
             * collections must keep the same order. A track appended to the list gets no title
             * here, and removing one makes this initializer throw IndexOutOfBoundsException. The
             * list is declared first in the same companion, so it is already filled when this
             * runs.
             */
            val NOMBRE_TITULOS_CANCIONES: Array<CharSequence> = arrayOf(
                    ARRAY_MUSICA_FONDO[0].nombreMusica,
                    ARRAY_MUSICA_FONDO[1].nombreMusica,
                    ARRAY_MUSICA_FONDO[2].nombreMusica,
                    ARRAY_MUSICA_FONDO[3].nombreMusica,
                    ARRAY_MUSICA_FONDO[4].nombreMusica)
        }
    }

    /**
     * Tag strings for the three tabs: home, creator and library.
     */
    interface tagTabs{
        companion object {
            val TAG_TAB_HOME = "HOME"
            val TAG_TAB_CREADOR = "CREADOR"
            val TAG_TAB_BIBLIOTECA = "BIBLIOTECA"
        }
    }

    /**
     * Two broadcast name strings, one for the timer and one for the timer view.
     */
    interface Broadcast{
        companion object {
            val BROADCAST_TEMPORIZADOR = "temporizadorIntentBinaural"
            val BROADCAST_TEMPORIZADOR_VIEW = "temporizadorViewIntentBinaural"
        }
    }

    /**
     * Every preset receives an integer equal to its position in its list, a localized title and
     * description, and two floats. Adding or reordering entries means renumbering that integer to
     * keep it matched to the index.
     */
    interface PRESET{
        companion object {

            /**
             * Sleep category with three presets, numbered 0 to 2. This list is also what
             * obtenerArraySegunCategoria returns for any unknown category.
             */
            val ARRAY_PRESET_SLEEP: ArrayList<PoPreset> = object : ArrayList<PoPreset>() {
                init {

                    add(PoPreset(0,
                            AtmosphereBrainwavesApplication.context.getString(R.string.sleep_sleep_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.sleep_sleep_desc),
                            55.00f,
                            2.00f))

                    add(PoPreset(1,
                            AtmosphereBrainwavesApplication.context.getString(R.string.sleep_deepsleep_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.sleep_deepsleep_desc),
                            211.44f,
                            3.9f))

                    add(PoPreset(2,
                            AtmosphereBrainwavesApplication.context.getString(R.string.sleep_lucid_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.sleep_lucid_desc),
                            136.1f,
                            1.5f))


                }
            }

            /**
             * Brain category with five presets, numbered 0 to 4. Intuition shares its first float,
             * 211.44f, with the deep sleep preset.
             */
            val ARRAY_PRESET_BRAIN: ArrayList<PoPreset> = object : ArrayList<PoPreset>() {
                init {

                    add(PoPreset(0,
                            AtmosphereBrainwavesApplication.context.getString(R.string.brain_intelligence_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.brain_intelligence_desc),
                            492.00f,
                            15.4f))

                    add(PoPreset(1,
                            AtmosphereBrainwavesApplication.context.getString(R.string.brain_creativity_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.brain_creativity_desc),
                            183.58f,
                            10.6f))

                    add(PoPreset(2,
                            AtmosphereBrainwavesApplication.context.getString(R.string.brain_relaxation_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.brain_relaxation_desc),
                            136.1f,
                            6f))

                    add(PoPreset(3,
                            AtmosphereBrainwavesApplication.context.getString(R.string.brain_euphoria_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.brain_euphoria_desc),
                            210.42f,
                            20f))

                    add(PoPreset(4,
                            AtmosphereBrainwavesApplication.context.getString(R.string.brain_intuition_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.brain_intuition_desc),
                            211.44f,
                            5.5f))


                }
            }

            /**
             * Study category with three presets, numbered 0 to 2.
             */
            val ARRAY_PRESET_STUDY: ArrayList<PoPreset> = object : ArrayList<PoPreset>() {
                init {

                    add(PoPreset(0,
                            AtmosphereBrainwavesApplication.context.getString(R.string.study_memory_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.study_memory_desc),
                            90.0f,
                            4.00f))

                    add(PoPreset(1,
                            AtmosphereBrainwavesApplication.context.getString(R.string.study_focus_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.study_focus_desc),
                            263.00f,
                            14.00f))

                    add(PoPreset(2,
                            AtmosphereBrainwavesApplication.context.getString(R.string.study_ayuda_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.study_ayuda_desc),
                            528.00f,
                            12.00f))


                }
            }

            /**
             * Body category with four presets, numbered 0 to 3. Presets 1 and 2 share the first
             * float, 144.72f, and differ only in the second value, 8.0f against 20.0f.
             */
            val ARRAY_PRESET_BODY: ArrayList<PoPreset> = object : ArrayList<PoPreset>() {
                init {

                    add(PoPreset(0,
                            AtmosphereBrainwavesApplication.context.getString(R.string.body_healing_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.body_healing_desc),
                            150.0f,
                            1.5f))

                    add(PoPreset(1,
                            AtmosphereBrainwavesApplication.context.getString(R.string.body_adiccion_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.body_adiccion_desc),
                            144.72f,
                            8.0f))

                    add(PoPreset(2,
                            AtmosphereBrainwavesApplication.context.getString(R.string.body_fatiga_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.body_fatiga_desc),
                            144.72f,
                            20.0f))

                    add(PoPreset(3,
                            AtmosphereBrainwavesApplication.context.getString(R.string.body_vibes_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.body_vibes_desc),
                            727.00f,
                            20.0f))


                }
            }

            /**
             * Spirit category with five presets, numbered 0 to 4.
             */
            val ARRAY_PRESET_SPIRIT: ArrayList<PoPreset> = object : ArrayList<PoPreset>() {
                init {

                    add(PoPreset(0,
                            AtmosphereBrainwavesApplication.context.getString(R.string.spirit_trance_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.spirit_trance_desc),
                            172.06f,
                            5.5f))

                    add(PoPreset(1,
                            AtmosphereBrainwavesApplication.context.getString(R.string.spirit_astraltravel_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.spirit_astraltravel_desc),
                            63.00f,
                            7.0f))

                    add(PoPreset(2,
                            AtmosphereBrainwavesApplication.context.getString(R.string.spirit_chanting_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.spirit_chanting_desc),
                            432.00f,
                            4.5f))

                    add(PoPreset(3,
                            AtmosphereBrainwavesApplication.context.getString(R.string.spirit_solfeggio_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.spirit_solfeggio_desc),
                            528.00f,
                            7.83f))

                    add(PoPreset(4,
                            AtmosphereBrainwavesApplication.context.getString(R.string.spirit_3rdeye_titulo),
                            AtmosphereBrainwavesApplication.context.getString(R.string.spirit_3rdeye_desc),
                            221.23f,
                            13.0f))


                }
            }

            /**
             * Maps a category number to its preset list. For example, cat 2 returns
             * ARRAY_PRESET_SPIRIT, while 0, 6 or a negative number falls to else and returns
             * ARRAY_PRESET_SLEEP, the same as cat 3. The live shared list is returned, not a copy,
             * so a caller that edits it changes the presets for every later caller.
             */
            fun obtenerArraySegunCategoria(cat: Int): ArrayList<PoPreset> {
                when (cat) {
                    1 -> return ARRAY_PRESET_STUDY
                    2 -> return ARRAY_PRESET_SPIRIT
                    3 -> return ARRAY_PRESET_SLEEP
                    4 -> return ARRAY_PRESET_BODY
                    5 -> return ARRAY_PRESET_BRAIN
                    else -> return ARRAY_PRESET_SLEEP
                }
            }

            /**
             * Uses the same numbering as obtenerArraySegunCategoria: 1 blue, 2 purple, 3 green, 4
             * orange, 5 red. An unknown category gets gradient_azul_reef_preset instead of a
             * circle button. Unlike the preset lookup, this fallback differs from the result for
             * cat 3.
             */
            fun obtenerGradienteSegunCategoria(cat: Int): Int {
                when (cat) {
                    1 -> return R.drawable.custom_circle_blue_button
                    2 -> return R.drawable.custom_circle_purple_button
                    3 -> return R.drawable.custom_circle_green_button
                    4 -> return R.drawable.custom_circle_orange_button
                    5 -> return R.drawable.custom_circle_red_button
                    else -> return R.drawable.gradient_azul_reef_preset
                }
            }

            /**
             * Flat-background counterpart of obtenerGradienteSegunCategoria, with the same
             * number-to-colour mapping and the same fallback drawable. As a result, both functions
             * return identical resources for any number outside 1 to 5.
             */
            fun obtenerGradienteFlatSegunCategoria(cat: Int): Int {
                when (cat) {
                    1 -> return R.drawable.custom_circle_flat_background_blue
                    2 -> return R.drawable.custom_circle_flat_background_purple
                    3 -> return R.drawable.custom_circle_flat_background_green
                    4 -> return R.drawable.custom_circle_flat_background_orange
                    5 -> return R.drawable.custom_circle_flat_background_red
                    else -> return R.drawable.gradient_azul_reef_preset
                }
            }
        }
    }

}
