package com.ixlalio.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.ixlalio.android.utils.BackupRestoreHelper;
import com.ixlalio.app.R;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Hosts SettingsFragment and wires its reader and notification switches and the backup and
 * restore buttons.
 */
public class SettingsActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    setTitle("Settings");

    SwitchCompat horizontal = (SwitchCompat) findViewById(R.id.switch_horizontal);
    horizontal.setChecked(Prefs.getBoolean("scroll_horizontal", false));
    horizontal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.putBoolean("scroll_horizontal", isChecked);
      }
    });

    SwitchCompat notifications = (SwitchCompat) findViewById(R.id.switch_notifications);
    notifications.setChecked(Prefs.getBoolean("disable_notifications", false));
    notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.putBoolean("disable_notifications", isChecked);
      }
    });

    Button backup = (Button) findViewById(R.id.button_backup);
    backup.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BackupRestoreHelper.safeDoBackup(SettingsActivity.this);
      }
    });

    Button restore = (Button) findViewById(R.id.button_restore);
    restore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BackupRestoreHelper.safeDoRestore(SettingsActivity.this);
      }
    });
  }
}
