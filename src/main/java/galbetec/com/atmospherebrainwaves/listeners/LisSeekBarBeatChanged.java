/*
 * Writes seek bar progress into an EditText as a beat frequency, offset by one and scaled to
 * hundredths.
 */
package galbetec.com.atmospherebrainwaves.listeners;

import android.widget.EditText;
import android.widget.SeekBar;

public class LisSeekBarBeatChanged implements SeekBar.OnSeekBarChangeListener {

    private EditText et;

    public LisSeekBarBeatChanged(EditText et) {
        this.et = et;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The offset keeps the smallest value above zero: progress 0 gives 0.01, and progress 99
        // gives 1.0.
        float progressChanged = progress+1;
        progressChanged = (float) (progressChanged/100.0);
        et.setText(String.valueOf(progressChanged));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
