/*
 * Shows a maintenance notice, filling two text views with the reason and date passed as the
 * "resan" and "date" intent extras; Back closes it.
 */
package com.obrilia.shreeram1app.Activitys;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrilia.shreeram1app.R;

public class MaintainanceActivity extends AppCompatActivity {

    TextView resan, date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintainance);

        resan = findViewById(R.id.resan);
        date = findViewById(R.id.date);

        // A missing extra gives null, which TextView shows as empty text.
        resan.setText(getIntent().getStringExtra("resan"));
        date.setText(getIntent().getStringExtra("date"));

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
