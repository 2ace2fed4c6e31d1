/*
 * Trims the typed user id and sends it with Variables.app_id as the getAllUser query. The reply
 * comes back on the main thread through NetworkClient's executor, so the Toast and startActivity
 * calls can run directly in the callback. On a non-null body, SharedPrefrense stores the user
 * before MainActivity starts. finish then closes this screen, so back from the main screen does
 * not return here.
 */
package com.obrilia.shreeram1app.Activitys.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obrilia.shreeram1app.Activitys.MainActivity;
import com.obrilia.shreeram1app.Api.NetworkClient;
import com.obrilia.shreeram1app.Model.User;
import com.obrilia.shreeram1app.R;
import com.obrilia.shreeram1app.SpecialClesses.Variables;
import com.obrilia.shreeram1app.Storage.SharedPrefrense;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Asks the server for the entered user id; a user that comes back is stored and
 * MainActivity opens. An unknown id or a failed call keeps this screen and says so.
 */
public class LoginActivity extends AppCompatActivity {

    EditText useridEdit;
    SharedPrefrense sharedPrefrense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sharedPrefrense = new SharedPrefrense(this);
        useridEdit = findViewById(R.id.login_userid);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim drops surrounding spaces, so " 1002 " is sent as "1002"; an empty field
                // still sends an empty userid.
                login(useridEdit.getText().toString().trim());
            }
        });
    }

    /**
     * Returns at once; nothing further happens until the server answers or the call fails.
     */
    private void login(String userid) {
        Call<User> userCall = NetworkClient
                .getmInstance()
                .getApi()
                .getAllUser(userid, Variables.app_id);

        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                // Retrofit leaves the body null for a non-2xx status as well as for an empty
                // reply, so both cases show this Toast.
                if (user == null) {
                    Toast.makeText(LoginActivity.this, "Unknown user id", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The user is saved before MainActivity starts, so it is already stored when that
                // screen opens.
                sharedPrefrense.SaveUser(user);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Network errors and replies Gson cannot parse arrive here; the login screen stays
                // open for another try.
                Toast.makeText(LoginActivity.this, "Login failed: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
