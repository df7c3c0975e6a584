package app.extensions

/**
 *
 * Función de extensión que obtiene la instancia estática de SharedInstance.
 */
fun Provider.obtainInstance(): SharedInstance {

    // The receiver is not used; the result comes only from SharedInstance.getInstance().
    val sharedInstance = SharedInstance.getInstance()

    return sharedInstance
}
