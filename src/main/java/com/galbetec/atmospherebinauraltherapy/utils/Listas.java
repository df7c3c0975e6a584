/*
 * Holds the app's fixed catalogue as static lists built once when the class loads: five
 * categories, eight raw sound resource ids and five groups of presets. A single shared instance
 * exposes them through getters that return the raw ArrayList type, so callers must cast elements
 * to WaveColors, Integer or PoPreset themselves.
 */
package com.galbetec.atmospherebinauraltherapy.utils;

import modelos.WaveColors;

import com.galbetec.atmospherebinauraltherapy.R;
import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset;

import java.util.ArrayList;

public final class Listas{
    /**
     * This is the only instance because the constructor is private, and every list the getters
     * return is static.
     */
    public static final Listas INSTANCE=new Listas();

    /**
     * Built by double-brace initialization, which makes an anonymous ArrayList subclass and fills
     * it in its instance initializer; the order of the add calls is the order callers see.
     */
    private static ArrayList categories =new ArrayList<WaveColors>(){{
        add(new WaveColors(R.string.estudio,R.string.estudio_desc,R.drawable.ic_estudiar, R.color.delta));
        add(new WaveColors(R.string.espiritu,R.string.espiritu_desc,R.drawable.ic_espitiru, R.color.theta));
        add(new WaveColors(R.string.dormir,R.string.dormir_desc,R.drawable.ic_dormir, R.color.alpha));
        add(new WaveColors(R.string.cuerpo,R.string.cuerpo_desc,R.drawable.ic_cuerpo, R.color.beta));
        add(new WaveColors(R.string.mente,R.string.mente_desc,R.drawable.ic_mente, R.color.gamma));  }};
    /**
     * Audio resource ids from the raw folder, boxed as Integer, in a fixed order of eight entries.
     */
    private static final ArrayList sounds=new ArrayList<Integer>(){{
        add(R.raw.ruido_blanco);add(R.raw.ruido_marron);add(R.raw.ruido_rosa);add(R.raw.musicformanateees);
        add(R.raw.organicmeditationsthree);add(R.raw.cleansoul);add(R.raw.gardenmusic);add(R.raw.neptune);  }};
    /**
     * Every preset list numbers its entries from 0 in list order, so each entry's first PoPreset
     * argument matches its index; here that runs 0 to 2.
     */
    private static final ArrayList sleepPresets =new ArrayList<PoPreset>(){{
       add(new PoPreset(0,R.string.sleep_sleep_titulo,R.string.sleep_sleep_desc,55.0F,2.0F));
       add(new PoPreset(1,R.string.sleep_deepsleep_titulo,R.string.sleep_deepsleep_desc,211.44F,3.9F));
       add(new PoPreset(2,R.string.sleep_lucid_titulo,R.string.sleep_lucid_desc,136.1F,1.5F));
    }};
    /**
     * Five brain presets, numbered 0 to 4; any new entry must carry the next index to keep the
     * numbering in step with its position.
     */
    private static final ArrayList brainPresets =new ArrayList<PoPreset>(){{
       add(new PoPreset(0,R.string.brain_intelligence_titulo,R.string.brain_intelligence_desc,492.0F, 15.4F));
       add(new PoPreset(1,R.string.brain_creativity_titulo,R.string.brain_creativity_desc,183.58F, 10.6F));
       add(new PoPreset(2,R.string.brain_relaxation_titulo,R.string.brain_relaxation_desc,136.1F, 6.0F));
       add(new PoPreset(3,R.string.brain_euphoria_titulo,R.string.brain_euphoria_desc,210.42F, 20.0F));
       add(new PoPreset(4,R.string.brain_intuition_titulo,R.string.brain_intuition_desc,211.44F, 5.5F));
    }};
    private static final ArrayList studyPresets =new ArrayList<PoPreset>(){{
       add(new PoPreset(0,R.string.study_memory_titulo,R.string.study_memory_desc,90.0F,4.0F));
       add(new PoPreset(1,R.string.study_focus_titulo,R.string.study_focus_desc,263.0F,14.0F));
       add(new PoPreset(2,R.string.study_ayuda_titulo,R.string.study_ayuda_desc,528.0F,12.0F));
    }};
    private static final ArrayList bodyPresets =new ArrayList<PoPreset>(){{
       add(new PoPreset(0,R.string.body_healing_titulo,R.string.body_healing_desc,150.0F,1.5F));
       add(new PoPreset(1,R.string.body_adiccion_titulo,R.string.body_adiccion_desc,144.72F, 8.0F));
       add(new PoPreset(2,R.string.body_fatiga_titulo,R.string.body_fatiga_desc,144.72F, 20.0F));
       add(new PoPreset(3,R.string.body_vibes_titulo,R.string.body_vibes_desc,727.0F, 20.0F));
    }};
    private static final ArrayList spiritPresets =new ArrayList<PoPreset>(){{
        add(new PoPreset(0,R.string.spirit_trance_titulo,R.string.spirit_trance_desc,172.06F,5.5F));
        add(new PoPreset(1,R.string.spirit_astraltravel_titulo,R.string.spirit_astraltravel_desc,63.0F,7.0F));
        add(new PoPreset(2,R.string.spirit_chanting_titulo,R.string.spirit_chanting_desc,432.0F,4.5F));
        add(new PoPreset(3,R.string.spirit_solfeggio_titulo,R.string.spirit_solfeggio_desc,528.0F,7.83F));
        add(new PoPreset(4,R.string.spirit_3rdeye_titulo,R.string.spirit_3rdeye_desc,221.23F,13.0F));
    }};

    /**
     * Private so no second object can be created.
     */
    private Listas(){}


    /**
     * Each getter hands out the shared static list itself, so a caller that adds or removes items
     * changes what every later caller gets.
     */
    public final ArrayList getSounds(){ return sounds; }
    public final ArrayList getBodyPresets(){ return bodyPresets; }
    public final ArrayList getBrainPresets(){ return brainPresets; }
    public final ArrayList getSleepPresets(){ return sleepPresets; }
    public final ArrayList getSpiritPresets(){ return spiritPresets; }
    public final ArrayList getStudyPresets(){ return studyPresets; }
    public final ArrayList getCategories(){
        return categories;
    }
}
