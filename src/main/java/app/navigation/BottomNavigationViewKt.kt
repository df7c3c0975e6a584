package app.navigation

import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Lets callers wire this view to navController with a receiver-style call.
 */
fun BottomNavigationView.setupWithNavController(navController: NavController) {
    NavControllerSetup.setup(this, navController)
}
