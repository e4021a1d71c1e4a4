package com.ixlalio.android;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.ixlalio.app.R;

/**
 * Shows the app's name over MainActivity for a moment, then closes itself.
 */
public class SplashScreenActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);

    // After 1500 milliseconds, 1.5 seconds, finish() uncovers the activity beneath instead of
    // starting a new one.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        finish();
      }
    }, 1500);
  }
}
