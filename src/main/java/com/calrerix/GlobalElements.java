/*
 * Application subclass that initialises the shared ImageLoader once at start. It also holds static
 * helpers the screens call: status and action bar setup, a connectivity check with its dialog, a
 * recursive font override, HTML parsing across API levels and a random integer. openTab routes
 * bottom-bar taps, and showUriList turns images picked from there into a new post.
 */
package com.calrerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrerix.bottamCameraPick.ImagePickerDemo;
import com.calrerix.custom.FontSource;
import com.calrerix.dialog.ChooseCategoryDialog;
import com.calrerix.dialog.SearchAdvanceDialog;
import com.calrerix.model.GeneralModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class GlobalElements extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Screens display images through ImageLoader without initialising it themselves
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public static void setStatusBar(Activity activity) {
        // Status bar colouring exists only from API 21; on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }

    public static void setActionBar(AppCompatActivity activity, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        // The action bar is null under a theme without one; the title and up arrow are then
        // skipped.
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Returns false when no network is active, and also when the active one is not
            // connected.
            return info != null && info.isConnected();
        }
        return false;
    }

    public static void showDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("You are not connected to the internet. Please check your connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Walks the view tree depth first. Every TextView, including subclasses such as Button and
     * EditText, gets the typeface FontSource returns for the given font.
     */
    public static void overrideFonts_all(Context context, View v, int font) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    overrideFonts_all(context, vg.getChildAt(i), font);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(FontSource.process(context, font));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Spanned fromHtml(String html) {
        // API 24 added the flags argument; legacy mode keeps the block spacing the one-argument
        // form gives on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static int randInt(int min, int max) {
        // Both bounds are inclusive: randInt(1, 6) calls nextInt(6) and adds 1, giving 1 to 6. A
        // max below min makes the bound zero or negative, and nextInt throws.
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Opens what a bottom-bar tab stands for and returns the search tab's flag. Search shows the
     * search dialog only when armed (onResume's reselect arms it, the next tap opens it); Sell
     * opens the image picker, whose result 27 goes to showUriList; Chat and Profile open their
     * screens and Home a fresh home screen.
     */
    public static boolean openTab(AppCompatActivity activity, int tabId, boolean armed) {
        try {
            if (tabId == R.id.tab_search) {
                // Not armed: report the tab as armed now and open nothing.
                if (!armed)
                    return true;
                SearchAdvanceDialog.newInstance().show(activity.getSupportFragmentManager(), "dialog");
                // Showing the dialog disarms the tab again.
                return false;
            } else if (tabId == R.id.tab_chat) {
                // Started for result with request code 0, so the calling screen's onActivityResult
                // receives what comes back.
                activity.startActivityForResult(new Intent(activity, ChatRoomActivity.class), 0);
            } else if (tabId == R.id.tab_camera) {
                Intent intent = new Intent(activity, ImagePickerDemo.class);
                intent.putExtra("picker", "multi");
                activity.startActivityForResult(intent, 0);
            } else if (tabId == R.id.tab_home) {
                Intent intent = new Intent(activity, MainActivity.class);
                // Clears the back stack so the new home screen is the only one left.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            } else if (tabId == R.id.tab_profile) {
                activity.startActivity(new Intent(activity, ProfileActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tabs other than search return the flag as it came in, even when starting a screen threw.
        return armed;
    }

    /**
     * Opens the category choice for the picked images, the first step of a new post.
     */
    public static void showUriList(AppCompatActivity activity, ArrayList<Uri> uriList) {
        ArrayList<GeneralModel> data = new ArrayList<>();
        for (Uri uri : uriList) {
            GeneralModel generalModel = new GeneralModel();
            try {
                // The File is built from the Uri's path. The name holds the same path, or "null"
                // when there is none.
                generalModel.setUri(new File(uri.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            generalModel.setName("" + uri.getPath());
            data.add(generalModel);
        }

        // An empty pick shows nothing. Otherwise the dialog's factory gets the first Uri, and the
        // full list goes along in the arguments under "data".
        if (uriList.size() > 0) {
            try {
                ChooseCategoryDialog dialogFragment = ChooseCategoryDialog.newInstance(uriList.get(0));
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(activity.getSupportFragmentManager(), "dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
