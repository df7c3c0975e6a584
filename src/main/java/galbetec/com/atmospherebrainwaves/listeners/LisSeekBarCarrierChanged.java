/*
 * Writes seek bar progress into an EditText as a carrier frequency, offset by 2100 and divided by
 * 100.
 */
package galbetec.com.atmospherebrainwaves.listeners;

import android.widget.EditText;
import android.widget.SeekBar;

public class LisSeekBarCarrierChanged implements SeekBar.OnSeekBarChangeListener {

    private EditText et;

    public LisSeekBarCarrierChanged(EditText et) {
        this.et = et;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 yields 21.0, and each step adds 0.01; for example, progress 100 gives 22.0.
        float progressChanged = progress+2100;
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
