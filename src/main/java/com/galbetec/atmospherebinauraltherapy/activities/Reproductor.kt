package com.galbetec.atmospherebinauraltherapy.activities

import androidx.appcompat.app.AppCompatActivity

/**
 * The player screen (issue 5 writes it): plays the preset or session passed in the extras
 * "reproducible" and "isSesion".
 */
class Reproductor : AppCompatActivity()
