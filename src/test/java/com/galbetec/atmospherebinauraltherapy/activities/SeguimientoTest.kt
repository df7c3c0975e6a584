/*
 * Writes tracking rows straight into AtmosphereDbHelper, launches Seguimiento under Robolectric
 * and checks four things: the day, month and year figures, the week calendar's selection, its
 * activity dots, and the ad banner. Each test stores its rows before start(), because the activity
 * reads the database while it is set up. After a click the main looper is idled, so posted UI
 * updates land before the assertions. resetStatics runs before every test.
 */
package com.galbetec.atmospherebinauraltherapy.activities

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.database.AtmosphereDbHelper
import com.emc.verticalweekcalendar.VerticalWeekCalendar
import com.galbetec.atmospherebinauraltherapy.R
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import testing.onOneDay
import testing.resetStatics
import testing.reportPremiumPurchase
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class SeguimientoTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val db by lazy { AtmosphereDbHelper(app) }
    /**
     * today is read once per test instance, when the class is built. clicked is a copy moved back
     * seven days: with today on the 10th, clicked is the 3rd, or a day of the previous month when
     * today falls early in the month.
     */
    private val today = Calendar.getInstance()
    private val clicked = (today.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, -7) }
    /**
     * Dates are keyed as yyyy-MM-dd text, the same form used for every row stored here.
     */
    private fun iso(date: Calendar) = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date.time)

    @Before
    fun setUp() = resetStatics()

    /**
     * Each minutes value becomes one preset tracking row of that length in milliseconds, and each
     * exercise one breathing row of 60000 ms. So track(today, 2, 10) gives one 600000 ms session
     * and two exercises, read back as 1, 10' and 2.
     */
    private fun track(date: Calendar, exercises: Int, vararg minutes: Long) {
        minutes.forEach { db.addPresetTracking(iso(date), it * 60000) }
        repeat(exercises) { db.addBreathingTracking(iso(date), 60000L) }
    }

    /** The clicked day, another day of its month and a day of another month of its year. */
    private fun trackAroundClickedDay() {
        val year = clicked.get(Calendar.YEAR)
        val month = clicked.get(Calendar.MONTH)
        val day = clicked.get(Calendar.DAY_OF_MONTH)
        track(clicked, 1, 30, 15)
        // Moving 14 days toward the middle of the month keeps this day in clicked's month,
        // whatever the month's length: day 3 becomes 17 and day 20 becomes 6.
        track(GregorianCalendar(year, month, if (day <= 14) day + 14 else day - 14), 1, 5)
        // Six months ahead, wrapped with % 12, is never clicked's month but stays in its year,
        // since the year argument is unchanged; month 9 gives month 3.
        track(GregorianCalendar(year, (month + 6) % 12, 5), 1, 10)
    }

    /**
     * setup() takes the activity through create, start and resume; idling the main looper then
     * runs the work it posted while loading.
     */
    private fun start(): Seguimiento = Robolectric.buildActivity(Seguimiento::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun texts(activity: Seguimiento, vararg ids: Int) = ids.map { activity.findViewById<TextView>(it).text.toString() }

    private fun cell(calendar: RecyclerView, date: Calendar): View {
        val label = DateFormat.getDateInstance(DateFormat.FULL).format(date.time)
        // Only cells the RecyclerView has currently laid out are searched, and first throws if no
        // cell carries the date's full-format description.
        return (0 until calendar.childCount).map(calendar::getChildAt).first { it.contentDescription == label }
    }

    @Test
    fun showsTodaysFiguresOnStart() = onOneDay {
        track(today, 2, 10)
        val activity = start()
        assertEquals(listOf("1", "10'", "2"),
            texts(activity, R.id.tv_numero_sesion_dia, R.id.tv_minutos_sesion_dia, R.id.tv_ejercicios_respiracion_dia))
    }

    @Test
    fun clickingADayShowsItsDayMonthAndYearFigures() = onOneDay {
        trackAroundClickedDay()
        val activity = start()
        val calendar = activity.findViewById<RecyclerView>(R.id.verticalCalendar)
        cell(calendar, clicked).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(SimpleDateFormat("EEEE, d", Locale.getDefault()).format(clicked.time),
            texts(activity, R.id.tv_fecha_elegida)[0])
        // Sums traced from trackAroundClickedDay: the day has 30+15 = 45 minutes over two sessions
        // and one exercise. Its month adds the 5-minute day, giving 3 sessions, 50 minutes and 2
        // exercises. Its year adds the 10-minute day, giving 4, 60 and 3.
        assertEquals(listOf("2", "45'", "1", "3", "50'", "2", "4", "60'", "3"), texts(activity,
            R.id.tv_numero_sesion_dia, R.id.tv_minutos_sesion_dia, R.id.tv_ejercicios_respiracion_dia,
            R.id.tv_numero_sesion_mes, R.id.tv_minutos_sesion_mes, R.id.tv_ejercicios_respiracion_mes,
            R.id.tv_numero_sesion_ano, R.id.tv_minutos_sesion_ano, R.id.tv_ejercicios_respiracion_ano))
        // After the click the selection sits on the clicked cell, and today's cell is not
        // selected.
        assertTrue(cell(calendar, clicked).isSelected)
        assertFalse(cell(calendar, today).isSelected)
    }

    @Test
    fun aDayWithActivityShowsItsDotAndOneWithoutDoesNot() = onOneDay {
        trackAroundClickedDay()
        val calendar = start().findViewById<RecyclerView>(R.id.verticalCalendar)
        fun dot(date: Calendar) = (calendar.getChildViewHolder(cell(calendar, date)) as VerticalWeekCalendar.DayViewHolder).activityDot.visibility
        assertEquals(View.VISIBLE, dot(clicked))
        // The day after clicked has no rows, since the other tracked days are 14 days or six
        // months away from clicked.
        assertEquals(View.GONE, dot((clicked.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }))
    }

    @Test
    fun nonPremiumUsersGetTheBannerAndPremiumUsersNone() {
        val banner = start().findViewById<AdView>(R.id.adView)
        waitFor { banner.visibility == View.VISIBLE }
        // The same banner view must go from visible to gone once reportPremiumPurchase has run,
        // without restarting the activity.
        reportPremiumPurchase()
        waitFor { banner.visibility == View.GONE }
    }
}
