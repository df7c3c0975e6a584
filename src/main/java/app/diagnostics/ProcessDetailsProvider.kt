package app.diagnostics

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Process
import app.diagnostics.report.ReportModel.Session.Event.Processes.ProcessDetails

/**
 * A helper class that retrieves process details using [ActivityManager.getRunningAppProcesses]
 * and provides convenience methods for creating instances of [ProcessDetails].
 *
 */
internal object ProcessDetailsProvider {

  /**
   * Used only as a fallback when this pid is missing from the running list; below API 28 the name
   * is empty.
   */
  private fun getProcessName() = when {
    // Since 28 android.app.Application provided access to the current process name.
    VERSION.SDK_INT >= VERSION_CODES.TIRAMISU -> Process.myProcessName()
    // A null process name becomes an empty string, so the result is never null.
    VERSION.SDK_INT >= VERSION_CODES.P -> Application.getProcessName() ?: ""
    else -> ""
  }

  /**
   * Creates a new instance based on the input and default parameters.
   */
  fun createProcessDetails(
    processName: String,
    pid: Int,
    importance: Int,
  ) = buildProcessDetails(
    processName = processName,
    pid = pid,
    importance = importance
  )

  /**
   * Creates a new instance of [ProcessDetails] from any combination of given
   * [processName], [pid], [importance], or [isDefaultProcess] through the builder.
   */
  fun buildProcessDetails(
    processName: String,
    pid: Int = 0,
    importance: Int = 0,
    isDefaultProcess: Boolean = false,
  ): ProcessDetails = ProcessDetails.builder()
    .setProcessName(processName)
    .setPid(pid)
    .setImportance(importance)
    .setDefaultProcess(isDefaultProcess)
    .build()

  /**
   * Get all the [ActivityManager.RunningAppProcessInfo] and maps just the ones sharing the
   * calling application's uid to a [ProcessDetails].
   */
  fun getSameUidProcesses(context: Context): List<ProcessDetails> {
    val uid = context.applicationInfo.uid
    val processName = context.applicationInfo.processName
    // A missing service yields an empty list instead of an exception.
    val packageManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

    val runningProcesses = packageManager?.runningAppProcesses ?: emptyList()
    // Null entries are dropped; a process is marked default when its name equals the application's
    // manifest process name.
    return runningProcesses.filterNotNull().filter { it.uid == uid }.map {
      ProcessDetails.builder()
        .setProcessName(it.processName)
        .setPid(it.pid)
        .setImportance(it.importance)
        .setDefaultProcess(it.processName == processName)
        .build()
    }
  }

  /**
   * Get the current Process Details using ActivityManager or process pid
   */
  fun getCurrentProcess(context: Context): ProcessDetails {
    val currentPid = Process.myPid()
    // If this pid is not listed, a record is built with zero importance and not marked default.
    return getSameUidProcesses(context).find { it.pid == currentPid }
      ?: buildProcessDetails(processName = getProcessName(), pid = currentPid)
  }
}
