/*
 * Settings screen that ties two switches to boolean preferences through Prefs and hands backup and
 * restore to BackupRestoreHelper. bindSwitch shows each key's stored value, defaulting to false,
 * and writes every toggle back at once, so the screen has no separate save step.
 */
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

    // Each switch has its own preference key; a key never written shows as off.
    bindSwitch(R.id.switch_horizontal, "scroll_horizontal");
    bindSwitch(R.id.switch_notifications, "disable_notifications");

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

  /**
   * The switch state is set before the listener is attached, so the initial setChecked does not
   * trigger a write. Every later toggle is stored immediately under the same key.
   */
  private void bindSwitch(int id, final String key) {
    SwitchCompat preference = (SwitchCompat) findViewById(id);
    preference.setChecked(Prefs.getBoolean(key, false));
    preference.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Prefs.putBoolean(key, isChecked);
      }
    });
  }
}
