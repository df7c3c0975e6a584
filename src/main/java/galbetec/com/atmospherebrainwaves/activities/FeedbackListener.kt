/*
 * Receives text from the rating dialog and logs it as an Answers "Feedback" event under the
 * attribute "Comentario".
 */
package galbetec.com.atmospherebrainwaves.activities

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent

import d.b.a.g

object FeedbackListener : g.c_2.a_2 {

    override fun a(comentario: String) {
        Answers.getInstance().logCustom(CustomEvent("Feedback").putCustomAttribute("Comentario",
            comentario
        ))
    }
}
