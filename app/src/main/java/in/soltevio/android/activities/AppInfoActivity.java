/*
 * Shows the app information screen. attachBaseContext picks the locale from the stored language
 * mode before any view exists, and applyOverrideConfiguration keeps that configuration while
 * honouring the incoming uiMode. onCreate fills in the version text and wires three developer
 * links to onClick, which passes each link's address to openUrl.
 */
package in.soltevio.android.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.utils.LocaleContextWrapper;

import in.soltevio.android.R;

import java.util.Locale;

public class AppInfoActivity extends AppCompatActivity implements View.OnClickListener {
  @Override
  public void attachBaseContext(Context newBase) {
    SharedPreferences languageSharedPreference = newBase.getSharedPreferences("soltevio",
        Context.MODE_PRIVATE);
    // Only mode 0 selects English; any other value, including the -1 default when nothing was ever
    // stored, selects Hindi (India).
    int languageID = languageSharedPreference.getInt("LANGUAGE_MODE", -1);
    Locale locale = languageID == 0 ? new Locale("en") : new Locale("hi", "IN");
    super.attachBaseContext(LocaleContextWrapper.wrap(newBase, locale));
  }


  /**
   * Hands the address to whichever app handles ACTION_VIEW; if none is installed, the exception is
   * swallowed and the tap does nothing.
   */
  public final void openUrl(final String url) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
    }
  }

  @Override
  public void applyOverrideConfiguration(Configuration overrideConfiguration) {
    // A null override passes straight through; otherwise every field is replaced by the base
    // context's configuration except uiMode, which is put back so the requested day/night mode
    // survives.
    if (overrideConfiguration != null) {
      int uiMode = overrideConfiguration.uiMode;
      overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
      overrideConfiguration.uiMode = uiMode;
    }
    super.applyOverrideConfiguration(overrideConfiguration);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_app_info);

    TextView appInfoVersion = findViewById(R.id.tv_app_info_version);

    TextView firstDevLink = findViewById(R.id.tv_dev_sourabh);
    firstDevLink.setOnClickListener(this);

    TextView secondDevLink = findViewById(R.id.tv_dev_rohit);
    secondDevLink.setOnClickListener(this);

    TextView thirdDevLink = findViewById(R.id.tv_dev_chaitanya);
    thirdDevLink.setOnClickListener(this);

    appInfoVersion.setText("v1.3.1");
  }

  @Override
  public void onClick(View view) {
    // Any id other than the three registered links falls through the switch and opens nothing.
    switch (view.getId()) {
      case R.id.tv_dev_chaitanya:
        openUrl("https://profiles.example/dev-three");
        break;
      case R.id.tv_dev_rohit:
        openUrl("https://profiles.example/dev-two");
        break;
      case R.id.tv_dev_sourabh:
        openUrl("https://profiles.example/dev-one");
        break;
    }
  }
}
