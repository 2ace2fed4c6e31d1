/*
 * Runs the signed-in home screen, which has a fragment container showing Dashboard, a bottom bar
 * of shortcuts, and a side drawer. The drawer header holds the user's name, mobile, wallet points
 * and a menu that opens other activities. The user saved in SharedPrefrense fills the views at
 * once, and a server fetch then replaces the saved copy and redraws them. A second fetch loads the
 * admin's call and WhatsApp numbers, which the contact dialog uses. Both fetches and the Dashboard
 * reset run in onCreate and again in each onResume, and a "balance" broadcast repeats the user
 * fetch.
 */
package com.obrilia.shreeram1app.Activitys;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.obrilia.shreeram1app.Activitys.Fragments.Dashboard;
import com.obrilia.shreeram1app.Activitys.Login.LoginActivity;
import com.obrilia.shreeram1app.Activitys.Notificeboard.NoticeboardAndRulesActivity;
import com.obrilia.shreeram1app.Api.NetworkClient;
import com.obrilia.shreeram1app.BaseActivity;
import com.obrilia.shreeram1app.CallBacks.TestCallBack;
import com.obrilia.shreeram1app.Model.AdminInfoModel;
import com.obrilia.shreeram1app.Model.User;
import com.obrilia.shreeram1app.R;
import com.obrilia.shreeram1app.SpecialClesses.Variables;
import com.obrilia.shreeram1app.Storage.SharedPrefrense;
import com.obrilia.shreeram1app.Storage.SharedPrefrenseSystem;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    TextView user_info_name;
    DrawerLayout drawerLayout;
    ImageView imageView;
    TextView wlt_amt_tv;
    FrameLayout mainContainer;
    NavigationView navigationView;
    LinearLayout menuMb, menuPsb, menuFnd, menuSupport, btnHome;
    RelativeLayout menuHome;

    LinearLayout menu_mbd, menu_mpin, menu_stmt, menu_support, menu_fnd, menu_video, menu_notice_bord, menu_gm_rt,
            menu_chart, menu_submit_idea, menu_setting, menu_share_app, menu_logout;


    ImageView menuMbIcon, menuPsbIcon, menuFndIcon, menuSupportIcon;
    TextView menuMbTxt, menuPsbTxt, menuFndTxt, menuSupportTxt, appVersion;
    /**
     * Wallet points, parsed from the saved user's pnt string in setUserInfo; a pnt of "250"
     * becomes 250.0.
     */
    float wlt_amt = 0;
    TextView useridText, mobileText;
    SharedPrefrense sharedPrefrense;
    SharedPrefrenseSystem sharedPrefrenseSystem;
    User user;
    /**
     * Admin numbers filled by getAdminMobile: whatsapp_nos gets mobile_one and mobile_nos gets
     * mobile_two. Both stay null until the first response with a body arrives.
     */
    String mobile_nos, whatsapp_nos;
    /**
     * Parsed from the saved user's ur_id by setUserInfo; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    int ur_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must exist before setUserInfo, which reads the saved user through it.
        sharedPrefrense = new SharedPrefrense(this);
        // Views are bound before setUserInfo because it writes into them; with the order swapped,
        // those fields would still be null.
        init();
        setUserInfo();
        // Only this field keeps the user; setUserInfo and getUserInfo each read their own copy
        // from storage.
        user = sharedPrefrense.getUser();

		// The version shown in the drawer is this fixed string.
		String version = "1.0.0";
        appVersion.setText("App Version: " + version);

        btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(MainActivity.this, "Home Button Clicked !", Toast.LENGTH_SHORT).show();
				// Pushes a new Dashboard rather than resetting the stack, so Back returns to the
				// page that was showing before.
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				Fragment fragment = new Dashboard();
				// replace swaps whatever fragment is in main_containers, and addToBackStack(null)
				// lets Back restore the one it removed.
				transaction.replace(R.id.main_containers, fragment);
				transaction.addToBackStack(null);
				transaction.commit();
				// The drawer is open while its header is tapped, so this toggle closes it.
				checkDrawer();
			}
		});

        menu_mbd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each drawer entry starts an activity and then calls checkDrawer to close the
				// open drawer. Some entries pass a "title" extra, and this one passes none.
				Intent intent = new Intent(MainActivity.this, MbdActivity.class);
				startActivity(intent);
				checkDrawer();
			}
		});
        menu_mpin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, MpinActivity.class);
				intent.putExtra("title", "MPIN");
				startActivity(intent);
				checkDrawer();
			}
		});
        menu_stmt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkDrawer();
			}
		});
        menu_support.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is shown before the drawer closes; it cannot be cancelled, so only
				// its own buttons dismiss it.
				showContactDialog();
				checkDrawer();
			}
		});
        menu_fnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, FndActivity.class);
				intent.putExtra("title", "Fund");
				startActivity(intent);
				checkDrawer();
			}
		});
		menu_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, VideoActivity.class);
				startActivity(intent);
				checkDrawer();
			}
		});
        menu_notice_bord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, NoticeboardAndRulesActivity.class);
				intent.putExtra("title", "Noticeboard/Rules");
				startActivity(intent);
				checkDrawer();
			}
		});
        menu_gm_rt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, GmsRtActivity.class);
				intent.putExtra("title", "Game Rate");
				startActivity(intent);
				checkDrawer();
			}
		});
        menu_chart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkDrawer();
			}
		});
		menu_submit_idea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, SubmitIdeaActivity.class);
				intent.putExtra("title", "Submit Ideas");
				startActivity(intent);
				checkDrawer();
			}
		});
		menu_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
				startActivity(intent);
				checkDrawer();
			}
		});
		menu_share_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkDrawer();
			}
		});
		menu_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoLogout();
				checkDrawer();
			}
		});

        menuHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same replace-and-push as the drawer's Home button, but this one leaves the
                // drawer alone.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = new Dashboard();
                transaction.replace(R.id.main_containers, fragment);
                transaction.addToBackStack(null);
                transaction.commit();

                // "Home" matches no branch in setMenuSelected, so all four bottom-bar items end up
                // black.
                setMenuSelected("Home");

                //Post Event message
                EventBus.getDefault().post(new TestCallBack("Test Home Button Clicked !"));
            }
        });

        // Bottom-bar shortcuts open activities without calling setMenuSelected, so the highlight
        // stays as it was.
        menuMb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, MbdActivity.class);
				intent.putExtra("title", "My Bids");
				startActivity(intent);
			}
		});

        menuPsb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, PsbActivity.class);
				intent.putExtra("title", "Passbook");
				startActivity(intent);
			}
		});


        menuFnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MainActivity.this, FndActivity.class);
				intent.putExtra("title", "Funds");
				startActivity(intent);
			}
		});

        menuSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showContactDialog();
			}
		});

        imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The menu button toggles the drawer between open and closed.
				checkDrawer();
			}
		});

        // onResume runs right after onCreate and repeats these three calls. On first launch each
        // one therefore runs twice.
        setHomePage();
        getUserInfo();
        getAdminMobile();
    }

    private void gotoLogout(){
		// Saved data is cleared before LoginActivity starts, and finish removes this screen so
		// Back from login does not return to it.
		sharedPrefrense.clear();
		startActivity(new Intent(MainActivity.this, LoginActivity.class));
		finish();
	}

    /**
     * Clears the back stack and shows Dashboard as the root page, so Back from it leaves the
     * screen.
     */
    private void setHomePage() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new Dashboard();
        transaction.replace(R.id.main_containers, fragment);
        // popBackStack and this commit are both queued, and they run in that order, so the pop
        // happens before Dashboard is placed as the root.
        transaction.commit();
        setMenuSelected("Home");
    }

    public void setUserInfo() {
        // Reads from storage rather than from a response, which is why getUserInfo saves before
        // calling this. The name is shown in upper case.
        User user = sharedPrefrense.getUser();
        wlt_amt = Float.parseFloat(user.getPnt());
        ur_id = Integer.parseInt(user.getUr_id());
        // %s prints the float form, so a pnt of "250" displays as "250.0".
        wlt_amt_tv.setText(String.format("%s", wlt_amt));
        useridText.setText(user.getName().toUpperCase());
        mobileText.setText(user.getMobile());
    }

    public void showContactDialog() {

        // The dialog uses AlertDialogTheme, and its window is sized to wrap its content.
        Dialog sDialog = new Dialog(MainActivity.this, R.style.AlertDialogTheme);
        sDialog.setContentView(R.layout.contact_dialog);
        sDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        sDialog.setCancelable(false);//Dialog never cancel when press back or touch out side
        sDialog.setCanceledOnTouchOutside(false);

        sDialog.show();


        // These views are looked up inside the dialog's own content, not the activity layout.
        ImageView btnClose = sDialog.findViewById(R.id.btnClose);

        LinearLayout btn_call = sDialog.findViewById(R.id.btn_call);
        LinearLayout btn_whatsapp = sDialog.findViewById(R.id.btn_whatsapp);

        // Each action runs first and then dismisses the dialog.
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoForCall();
                sDialog.dismiss();
            }
        });

        btn_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoForWhatsapp();
                sDialog.dismiss();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sDialog.dismiss();
            }
        });
    }

    private void getAdminMobile() {
        // Requests the admin contact for Variables.app_id asynchronously; Retrofit on Android
        // delivers the callback on the main thread.
        Call<AdminInfoModel> adminInfoModelCall = NetworkClient
                .getmInstance()
                .getApi()
                .getAdminInfo(Variables.app_id);

        adminInfoModelCall.enqueue(new Callback<AdminInfoModel>() {
            @Override
            public void onResponse(Call<AdminInfoModel> call, Response<AdminInfoModel> response) {
                AdminInfoModel adminInfoModel = response.body();
                // A response without a body leaves the earlier numbers in place.
                if (adminInfoModel == null) {
                    return;
                }

                whatsapp_nos = adminInfoModel.getMobile_one();
                mobile_nos = adminInfoModel.getMobile_two();
            }

            // A network failure is ignored, and the fields keep their previous values, which are
            // null before the first success.
            @Override
            public void onFailure(Call<AdminInfoModel> call, Throwable t) {

            }
        });
    }

    public void gotoForCall() {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user must press
        // call. A null number gives "tel:" and an empty dialer.
        String number = mobile_nos == null ? "" : mobile_nos;
        Uri call = Uri.parse("tel:" + number);
        Intent dial = new Intent(Intent.ACTION_DIAL, call);
        startActivity(dial);
    }

    public void gotoForWhatsapp() {
        // Opens a wa.me chat to the admin WhatsApp number with "Hello Admin.." filled in. It tries
        // WhatsApp first, then WhatsApp Business, then any app that handles the https link.
        Log.d("TAG", "gotoForWhatsapp: " + whatsapp_nos);
        String rawNumber = whatsapp_nos;

        try {
            // Clean phone number
            String phone = rawNumber == null ? "" : rawNumber.replaceAll("[^0-9]", "");
            if (phone.isEmpty()) {
                Log.e("TAG", "WhatsApp: empty number");
                return;
            }
            // Ensure the 91 country code prefix
            if (!phone.startsWith("91")) {
                // The prefix is added to the digit string, so "12345" becomes "9112345", while
                // "9112345" stays as it is.
                phone = "91" + phone;
            }

            // Message
            String message = "Hello Admin..";

            // Primary: wa.me link opened in WhatsApp
            Uri waUniversal = new Uri.Builder()
                    .scheme("https")
                    .authority("wa.me")
                    .appendPath(phone)
                    .appendQueryParameter("text", message)
                    .build();

            Intent i = new Intent(Intent.ACTION_VIEW, waUniversal);
            // Because of setPackage, startActivity throws ActivityNotFoundException when that app
            // is missing, which moves control to the next fallback.
            i.setPackage("com.whatsapp"); // force personal WhatsApp
            startActivity(i);
            Log.d("TAG", "Opening WhatsApp: " + waUniversal.toString());

        } catch (ActivityNotFoundException e) {
            // First fallback: WhatsApp Business
            try {
                // rawNumber is non-null here, because a null or empty number returns before any
                // startActivity. This path repeats the digit cleaning and the 91 prefix on it.
                String message = "Hello Admin..";
                Uri waBizUri = new Uri.Builder()
                        .scheme("https")
                        .authority("wa.me")
                        .appendPath(rawNumber.replaceAll("[^0-9]","").startsWith("91")
                                ? rawNumber.replaceAll("[^0-9]","")
                                : "91" + rawNumber.replaceAll("[^0-9]",""))
                        .appendQueryParameter("text", message)
                        .build();

                Intent iBiz = new Intent(Intent.ACTION_VIEW, waBizUri);
                // Targets the WhatsApp Business package; if it is missing, the same exception
                // moves on to the last fallback.
                iBiz.setPackage("com.whatsapp.w4b");
                startActivity(iBiz);
                Log.d("TAG", "Opening WhatsApp Business");
            } catch (ActivityNotFoundException e2) {
                // Last fallback: open the link in any app that handles it, e.g. the browser
                Uri webUri = new Uri.Builder()
                        .scheme("https")
                        .authority("wa.me")
                        .appendPath(rawNumber.replaceAll("[^0-9]","").startsWith("91")
                                ? rawNumber.replaceAll("[^0-9]","")
                                : "91" + rawNumber.replaceAll("[^0-9]",""))
                        .appendQueryParameter("text", "Hello Admin..")
                        .build();

                // No package is set, so Android chooses among installed apps that handle this
                // https link.
                Intent browser = new Intent(Intent.ACTION_VIEW, webUri);
                startActivity(browser);
                Log.d("TAG", "Opening in browser: " + webUri.toString());
            }
        } catch (Exception ex) {
            // Any other exception from the first attempt is logged and dropped.
            Log.e("TAG", "WhatsApp error: ", ex);
        }
    }

    public void getUserInfo() {
        // Uses the saved userid to fetch a fresh user record, then saves it and redraws the views.
        User user = sharedPrefrense.getUser();

        Call<User> userCall = NetworkClient
                .getmInstance()
                .getApi()
                .getAllUser(user.getUserid(), Variables.app_id);

        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                // A missing body leaves both the saved user and the current views unchanged.
                if (user == null) {
                    return;
                }

                // Saved before setUserInfo, because setUserInfo reads from storage and not from
                // this response.
                sharedPrefrense.SaveUser(user);
                setUserInfo();
            }

            // On failure, the views keep the values last saved.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    public void init() {
        // Bottom-bar views come from the activity layout, and drawer views come from
        // NavigationView header 0. Scoping the lookup to the header picks the drawer copies of ids
        // such as menu_mbd, menu_fnd and menu_support that also appear in the bottom bar.
        drawerLayout = findViewById(R.id.drawer_layout);
        imageView = findViewById(R.id.btn_menu);
        mainContainer = findViewById(R.id.main_containers);
        navigationView = findViewById(R.id.nav_view);

        menuMb = findViewById(R.id.menu_mbd);
        menuPsb = findViewById(R.id.menu_psb);
        menuFnd = findViewById(R.id.menu_fnd);
        menuHome = findViewById(R.id.menu_home);
        menuSupport = findViewById(R.id.menu_support);
        btnHome = navigationView.getHeaderView(0).findViewById(R.id.btn_home);

        menu_mbd = navigationView.getHeaderView(0).findViewById(R.id.menu_mbd);
        menu_mpin = navigationView.getHeaderView(0).findViewById(R.id.menu_mpin);
        menu_stmt = navigationView.getHeaderView(0).findViewById(R.id.menu_stmt);
        menu_support = navigationView.getHeaderView(0).findViewById(R.id.menu_support);
        menu_fnd = navigationView.getHeaderView(0).findViewById(R.id.menu_fnd);
        menu_video = navigationView.getHeaderView(0).findViewById(R.id.menu_video);
        menu_notice_bord = navigationView.getHeaderView(0).findViewById(R.id.menu_notice_bord);
        menu_gm_rt = navigationView.getHeaderView(0).findViewById(R.id.menu_gm_rt);
        menu_chart = navigationView.getHeaderView(0).findViewById(R.id.menu_chart);
        menu_submit_idea = navigationView.getHeaderView(0).findViewById(R.id.menu_submit_idea);
        menu_setting = navigationView.getHeaderView(0).findViewById(R.id.menu_setting);
        menu_share_app = navigationView.getHeaderView(0).findViewById(R.id.menu_share_app);
        menu_logout = navigationView.getHeaderView(0).findViewById(R.id.menu_logout);

        menuMbIcon = findViewById(R.id.menu_mbd_icon);
        menuPsbIcon = findViewById(R.id.menu_psb_icon);
        menuFndIcon = findViewById(R.id.menu_fnd_icon);
        menuSupportIcon = findViewById(R.id.menu_support_icon);

        menuMbTxt = findViewById(R.id.menu_mbd_txt);
        menuPsbTxt = findViewById(R.id.menu_psb_txt);
        menuFndTxt = findViewById(R.id.menu_fnd_txt);
        menuSupportTxt = findViewById(R.id.menu_support_txt);

        wlt_amt_tv = findViewById(R.id.wlt_amt);

        appVersion = navigationView.getHeaderView(0).findViewById(R.id.version_code);
        useridText = navigationView.getHeaderView(0).findViewById(R.id.userid);
        mobileText = navigationView.getHeaderView(0).findViewById(R.id.mobile);
    }

    public void checkDrawer() {
        // Toggles the drawer on the start edge; menu listeners rely on it being open when tapped,
        // so the call closes it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Resets all four bottom-bar items to black, then colours the match "#FF5722". The keys are
     * "Mb", "Psb", "Fnd" and "Support", and any other string, such as "Home", leaves all four
     * black.
     */
    public void setMenuSelected(String string) {
        setMenuDeColor();
        if (string.equals("Mb")) {
            menuMbIcon.setColorFilter(Color.parseColor("#FF5722"));
            menuMbTxt.setTextColor(Color.parseColor("#FF5722"));
        } else if (string.equals("Psb")) {
            menuPsbIcon.setColorFilter(Color.parseColor("#FF5722"));
            menuPsbTxt.setTextColor(Color.parseColor("#FF5722"));
        } else if (string.equals("Fnd")) {
            menuFndIcon.setColorFilter(Color.parseColor("#FF5722"));
            menuFndTxt.setTextColor(Color.parseColor("#FF5722"));
        } else if (string.equals("Support")) {
            menuSupportIcon.setColorFilter(Color.parseColor("#FF5722"));
            menuSupportTxt.setTextColor(Color.parseColor("#FF5722"));
        } else {
            setMenuDeColor();
        }
    }

    public void setMenuDeColor() {
        menuMbIcon.setColorFilter(Color.parseColor("#000000"));
        menuPsbIcon.setColorFilter(Color.parseColor("#000000"));
        menuFndIcon.setColorFilter(Color.parseColor("#000000"));
        menuSupportIcon.setColorFilter(Color.parseColor("#000000"));

        menuMbTxt.setTextColor(Color.parseColor("#000000"));
        menuPsbTxt.setTextColor(Color.parseColor("#000000"));
        menuFndTxt.setTextColor(Color.parseColor("#000000"));
        menuSupportTxt.setTextColor(Color.parseColor("#000000"));
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // The sender must include forWhere, because equals is called on it directly; only
        // "balance" triggers a refresh.
        String kindOf = intent.getStringExtra("forWhere");
        if (kindOf.equals("balance")) {
            getUserInfo();
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. Because setHomePage clears pages pushed by the Home buttons,
        // coming back from another activity shows a fresh Dashboard.
        getUserInfo();
        setHomePage();
        getAdminMobile();
        super.onResume();
    }
}
