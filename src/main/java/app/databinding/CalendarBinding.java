/*
 * Abstract data-binding holder for the calendar screen: the constructor takes the ad view, app
 * bar, toolbar, vertical week calendar and twelve AppCompatTextView instances already found by the
 * implementation, and stores each in a public final field for callers to use directly. A
 * CardViewModel can be attached through the protected viewModel field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.emc.verticalweekcalendar.VerticalWeekCalendar;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;

import app.viewmodels.CardViewModel;

public abstract class CalendarBinding extends androidx.databinding.ViewDataBinding {

  /**
   * Nullable; it is assigned by the subclass's setViewModel and stays null until then.
   */
  @Nullable
  protected CardViewModel viewModel;

  @NonNull
  public final AdView adView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView yearText;

  @NonNull
  public final AppCompatTextView yearExercisesText;

  @NonNull
  public final AppCompatTextView dayExercisesText;

  @NonNull
  public final AppCompatTextView monthExercisesText;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView monthText;

  @NonNull
  public final AppCompatTextView yearMinutesText;

  @NonNull
  public final AppCompatTextView dayMinutesText;

  @NonNull
  public final AppCompatTextView monthMinutesText;

  @NonNull
  public final AppCompatTextView yearSessionsText;

  @NonNull
  public final AppCompatTextView daySessionsText;

  @NonNull
  public final AppCompatTextView monthSessionsText;

  @NonNull
  public final VerticalWeekCalendar calendar;

  /**
   * super runs before any field is assigned, so the views must be passed in rather than looked up.
   * CalendarBindingImpl supplies them from fixed slots of its bindings array, and each argument's
   * position must match the field it fills.
   */
  protected CalendarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, AppBarLayout appBarLayout, Toolbar toolbar, AppCompatTextView yearText,
      AppCompatTextView yearExercisesText, AppCompatTextView dayExercisesText,
      AppCompatTextView monthExercisesText, AppCompatTextView dateText,
      AppCompatTextView monthText, AppCompatTextView yearMinutesText,
      AppCompatTextView dayMinutesText, AppCompatTextView monthMinutesText,
      AppCompatTextView yearSessionsText, AppCompatTextView daySessionsText,
      AppCompatTextView monthSessionsText, VerticalWeekCalendar calendar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.yearText = yearText;
    this.yearExercisesText = yearExercisesText;
    this.dayExercisesText = dayExercisesText;
    this.monthExercisesText = monthExercisesText;
    this.dateText = dateText;
    this.monthText = monthText;
    this.yearMinutesText = yearMinutesText;
    this.dayMinutesText = dayMinutesText;
    this.monthMinutesText = monthMinutesText;
    this.yearSessionsText = yearSessionsText;
    this.daySessionsText = daySessionsText;
    this.monthSessionsText = monthSessionsText;
    this.calendar = calendar;
  }
}
