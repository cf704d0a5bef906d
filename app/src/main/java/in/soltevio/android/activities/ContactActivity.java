/*
 * Runs the contact form. onCreate wires the views, records a timestamp and sets up the submit
 * handler, which checks the email and then the message. Once both pass, it shows a LoadingDialog
 * and posts a ContactFormRequest through the shared Volley queue, handing the activity itself and
 * the one dialog instance to the request and both listeners. Tapping an input clears its error,
 * and tapping the email text opens a mail app chooser.
 */
package in.soltevio.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import c.e.b.s.g_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.listeners.ContactErrorListener;
import app.ui.listeners.ContactFormRequest;
import app.ui.listeners.ContactResponseListener;

import app.dialogs.LoadingDialog;
import app.utils.LocaleContextWrapper;
import app.utils.AnalyticsTracker;

import in.soltevio.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ContactActivity extends AppCompatActivity {

  public Button btnSubmit;
  public TextInputLayout emailLayout, messageLayout;
  public TextInputEditText emailInput, messageInput;
  public ConstraintLayout askLayout;
  public String timestamp;
  public TextView emailTextView;
  public g_2 config;
  public Context context;
  public ImageView backBtn;

  @Override
  public void attachBaseContext(Context newBase) {
    SharedPreferences languageSharedPreference = newBase.getSharedPreferences("soltevio",
        Context.MODE_PRIVATE);
    // Read straight from the preferences: 0 selects English, and anything else, including the -1
    // default, selects Hindi (India).
    int languageID = languageSharedPreference.getInt("LANGUAGE_MODE", -1);
    Locale locale = languageID == 0 ? new Locale("en") : new Locale("hi", "IN");
    super.attachBaseContext(LocaleContextWrapper.wrap(newBase, locale));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact);

    btnSubmit = findViewById(R.id.btnsubmit);

    emailLayout = findViewById(R.id.tilemail);
    messageLayout = findViewById(R.id.tiltext);
    emailInput = findViewById(R.id.etemail);
    messageInput = findViewById(R.id.ettext);
    askLayout = findViewById(R.id.cl_ask);
    emailTextView = findViewById(R.id.tv_email);
    context = this;

    // HH is the 24-hour clock, e.g. "2024-01-05 13-30-00". Taken when the screen is created, and
    // again when the form is submitted.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    timestamp = dateFormat.format(new Date());
    config = g_2.a();

    SearchView searchView = findViewById(R.id.search_view);
    searchView.setVisibility(View.GONE);

    backBtn = findViewById(R.id.iv_back);

    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Checks run in order and stop at the first failure, so only one error shows at a time;
        // for example "a@b" passes the empty check but fails the pattern, which needs a dot in the
        // domain, giving "Invalid email address".
        if (emailInput.getText().toString().isEmpty()) {
          emailLayout.setError("Please enter email");
          emailInput.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
          emailLayout.setError("Invalid email address");
          emailInput.requestFocus();
        } else if (messageInput.getText().toString().isEmpty()) {
          messageLayout.setError("Please enter message");
          messageInput.requestFocus();
        } else {
          // The dialog is shown before the request is queued, and the same instance goes to both
          // the response and error listeners.
          LoadingDialog loadingDialog = new LoadingDialog(context);
          loadingDialog.dialog.show();
          timestamp = dateFormat.format(new Date());

          // POST request
          ContactFormRequest stringRequest = new ContactFormRequest(
              ContactActivity.this,
              Request.Method.POST,
              config.a("base_url") + "postcontactmail.php",
              new ContactResponseListener(ContactActivity.this, loadingDialog),
              new ContactErrorListener(ContactActivity.this, loadingDialog)
          );
          AnalyticsTracker.getInstance(ContactActivity.this).getRequestQueue().add(stringRequest);
        }
      }
    });

    emailInput.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An error stays on the field until the user taps it; a later setError call turns errors
        // back on when a check fails again.
        emailLayout.setErrorEnabled(false);
      }
    });

    messageInput.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        messageLayout.setErrorEnabled(false);
      }
    });

    emailTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // ACTION_SENDTO with a mailto address limits the chooser to apps that can send mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:contact@company.example"));
        startActivity(Intent.createChooser(intent, "Contact Us"));
      }
    });
  }

  @Override
  public void applyOverrideConfiguration(Configuration overrideConfiguration) {
    // A null override passes through; otherwise only the incoming uiMode is kept over the base
    // context's configuration.
    if (overrideConfiguration != null) {
      int uiMode = overrideConfiguration.uiMode;
      overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
      overrideConfiguration.uiMode = uiMode;
    }

    super.applyOverrideConfiguration(overrideConfiguration);
  }
}
