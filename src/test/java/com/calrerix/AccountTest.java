/*
 * Robolectric tests for the login, sign-up, forgot-password, profile hub and my-profile screens,
 * run against the stub server that AppTestBase starts for each test. Each test builds its activity
 * and fills or clicks its views, then waits with waitUntil for the asynchronous answer. It then
 * checks three things: the user records held in server.users, the values saved through
 * MyPreferences, and which activity was started next. Small helpers type text, click a view, read
 * the next started activity and find a server user by one field.
 */
package com.calrerix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Returns the class name of the activity the screen started next, or null when nothing was
     * started. Each test reads it right after the click that should start it.
     */
    private static String next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Scans the stub server's users array in order and returns the first record whose field equals
     * the value, or null when none does. optString gives an empty string for a missing key, so a
     * record without that key never matches a non-empty value.
     */
    private JSONObject user(String key, String value) throws Exception {
        for (int i = 0; i < server.users.length(); i++) {
            if (server.users.getJSONObject(i).optString(key).equals(value)) {
                return server.users.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * A new wrapper on the application context on each call, so the test reads the values the
     * activity under test saved, not a cached copy.
     */
    private MyPreferences preferences() {
        return new MyPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginStoresUserAndOpensMain() throws Exception {
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.input_mobile, StubServer.DEMO_MOBILE);
        type(a, R.id.input_password, StubServer.DEMO_PASSWORD);
        click(a, R.id.login_sumbit);
        // The login call is asynchronous. The test idles the main looper until the activity
        // finishes, and only then checks the stored user and the next screen.
        waitUntil(a::isFinishing);

        MyPreferences p = preferences();
        assertEquals(StubServer.DEMO_USER_ID, p.getPreferences(MyPreferences.id));
        assertEquals("Demo User", p.getPreferences(MyPreferences.name));
        assertEquals("demo@example.com", p.getPreferences(MyPreferences.email));
        assertEquals("Rajkot", p.getPreferences(MyPreferences.city));
        assertEquals("mobile", p.getPreferences(MyPreferences.loginType));
        assertEquals(MainActivity.class.getName(), next(a));
        // The password travels in the body, not in the URL that logs keep.
        assertNull(RetrofitClient.getClient().create(RequestInterface.class)
                .loginUser(StubServer.DEMO_MOBILE, StubServer.DEMO_PASSWORD, "", "").request().url().queryParameter("password"));
    }

    @Test
    public void loginChecksFieldsAndRefusesWrongPassword() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Submitting with both fields empty sets the mobile error at once, with no server answer
        // to wait for, so the check runs right after the click.
        click(a, R.id.login_sumbit);
        assertEquals("Enter Mobile Number", a.inputLayoutMobile.getError());

        type(a, R.id.input_mobile, StubServer.DEMO_MOBILE);
        type(a, R.id.input_password, "wrong");
        click(a, R.id.login_sumbit);
        // A wrong password only brings up the toast. The screen stays open and the stored id
        // remains an empty string, so no user was saved.
        waitUntil(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("", preferences().getPreferences(MyPreferences.id));

        // The sign-up and forgot-password links start their screens directly from the click, so
        // next() can read them without waiting.
        click(a, R.id.login_signup);
        assertEquals(SignupActivity.class.getName(), next(a));
        click(a, R.id.login_forgot);
        assertEquals(ForgotPasswordActivity.class.getName(), next(a));
    }

    @Test
    public void signupRegistersNewUser() throws Exception {
        final SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
        a.inputName.setText("Asha");
        a.inputEmail.setText("asha@example.com");
        a.inputPhone.setText("9000000001");
        a.inputPassword.setText("asha123");
        a.inputconPassword.setText("asha123");
        // All five fields hold valid values with matching passwords, so the form goes to the
        // server. The screen finishes once the registration answer arrives.
        a.signupSumbit.performClick();
        waitUntil(a::isFinishing);

        // The new record is found on the server by the typed mobile. Its first_name and password
        // hold exactly what was typed.
        JSONObject u = user("mobile_no", "9000000001");
        assertEquals("Asha", u.getString("first_name"));
        assertEquals("asha123", u.getString("password"));
        assertEquals("Registration successful", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signupValidatesInOrderAndRefusesTakenMobile() throws Exception {
        SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
        a.inputName.setText("Asha");
        // A bad email stops validation before the phone field is checked. That is why the email
        // layout shows its error while the phone layout's error stays null.
        a.inputEmail.setText("not-an-email");
        a.signupSumbit.performClick();
        assertEquals("Enter Valid Email Address", a.inputLayoutEmail.getError());
        assertNull(a.inputLayoutPhone.getError());

        a.inputEmail.setText("asha@example.com");
        a.inputPhone.setText(StubServer.DEMO_MOBILE);
        a.inputPassword.setText("asha123");
        // Confirmation asha124 differs from asha123, so the confirm layout reports the mismatch
        // before anything is sent.
        a.inputconPassword.setText("asha124");
        a.signupSumbit.performClick();
        assertEquals("Password Miss Matched", a.input_layout_conPassword.getError());

        // Counting users before the retry proves that the refusal of a taken mobile added no
        // record.
        int before = server.users.length();
        a.inputconPassword.setText("asha123");
        a.signupSumbit.performClick();
        waitUntil(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(before, server.users.length());

        // The login link finishes the sign-up screen instead of starting a new one.
        a.signupLogin.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void forgotPasswordResetsWithTheSentCode() throws Exception {
        final ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(a, R.id.signup_mobile, StubServer.DEMO_MOBILE);
        click(a, R.id.btn_find_account);
        // Once the server answers, finding the account hides the first card (c1) and shows the
        // code card (c2).
        waitUntil(() -> a.c2.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.c1.getVisibility());

        // The code is read from the server's record for user id 1, so the test types whatever code
        // the stub server generated.
        type(a, R.id.edt_security_code, user("id", "1").getString("otp"));
        click(a, R.id.btn_continue);
        waitUntil(() -> a.c3.getVisibility() == View.VISIBLE);

        // After the code is accepted, the third card (c3) takes the new password twice. The screen
        // finishes once the server has stored it.
        type(a, R.id.signup_new_password, "fresh456");
        type(a, R.id.signup_new_password_retype, "fresh456");
        click(a, R.id.btn_change_password);
        waitUntil(a::isFinishing);
        assertEquals("fresh456", user("id", "1").getString("password"));
    }

    @Test
    public void forgotPasswordFlagsUnknownMobileAndWrongCode() throws Exception {
        final ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(a, R.id.signup_mobile, "9999999999");
        click(a, R.id.btn_find_account);
        // An unknown mobile gets its error on the mobile field from the server's answer, so the
        // test waits for the error to appear.
        waitUntil(() -> a.edt_mobile.getError() != null);
        assertEquals("No account found with this mobile number", a.edt_mobile.getError().toString());

        type(a, R.id.signup_mobile, StubServer.DEMO_MOBILE);
        click(a, R.id.btn_find_account);
        waitUntil(() -> a.c2.getVisibility() == View.VISIBLE);
        String otp = user("id", "1").getString("otp");
        // Picks a code that always differs from the stored one: 1111 when the stored code is 0000,
        // and 0000 otherwise.
        type(a, R.id.edt_security_code, otp.equals("0000") ? "1111" : "0000");
        click(a, R.id.btn_continue);
        waitUntil(() -> a.edt_security_code.getError() != null);
        assertEquals("Invalid verification code", a.edt_security_code.getError().toString());
        // The wrong code leaves the password card hidden. The server record's otp_ok flag stays
        // false.
        assertEquals(View.GONE, a.c3.getVisibility());
        assertFalse(user("id", "1").getBoolean("otp_ok"));
    }

    @Test
    public void forgotPasswordListensForTheCodeOnlyWhileResumed() throws Exception {
        ActivityController<ForgotPasswordActivity> screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        // Pause, resume, pause leaves the screen paused. Zero receivers means the pause undid the
        // registration made by the resume between them.
        screen.pause().resume().pause();
        assertEquals(0, codeReceivers());
        screen.resume();
        // Exactly one receiver after the next resume: the resume registers it again without adding
        // a duplicate.
        assertEquals(1, codeReceivers());
    }

    /**
     * Counts every receiver registered on the application whose filter includes the chat message
     * action, whatever registered it.
     */
    private static int codeReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            n += wrapper.getIntentFilter().hasAction("com.calrerix.onMessageReceived") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void profileHubNeedsSignInAndOpensItsScreens() throws Exception {
        ProfileActivity out = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // When signed out, the profile hub starts the login screen and finishes itself.
        assertEquals(LoginActivity.class.getName(), next(out));
        assertTrue(out.isFinishing());

        // signIn writes the demo user's preferences, so the second profile screen stays open and
        // its rows start their screens.
        signIn();
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        click(a, R.id.profile_my_profile);
        assertEquals(MyProfileActivity.class.getName(), next(a));
        click(a, R.id.profile_privacy);
        assertEquals(PrivacySettingActivity.class.getName(), next(a));
    }

    /**
     * Returns only after the state spinner has selected position 1, the sign in these tests that
     * the loaded profile has been applied to the spinners.
     */
    private MyProfileActivity openMyProfile() throws Exception {
        final MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        waitUntil(() -> a.stateSpn.getSelectedItemPosition() == 1);
        return a;
    }

    @Test
    public void myProfileLoadsThenUpdatesAndBlocksEmptyField() throws Exception {
        signIn();
        final MyProfileActivity a = openMyProfile();
        assertEquals("Demo", a.inputFirstName.getText().toString());
        assertEquals(1, a.countrySpn.getSelectedItemPosition());
        // Loading the profile also saves its zip code to preferences.
        assertEquals("360001", preferences().getPreferences(MyPreferences.zip));

        // An empty last name is refused before sending, and the screen stays open.
        a.inputLastName.setText("");
        a.profileSumbit.performClick();
        assertEquals("Enter Last Name", a.inputLayoutLast.getError());
        assertFalse(a.isFinishing());

        a.inputLastName.setText("Shah");
        a.inputCity.setText("Surat");
        a.profileSumbit.performClick();
        waitUntil(a::isFinishing);
        JSONObject u = user("id", "1");
        assertEquals("Shah", u.getString("last_name"));
        assertEquals("Surat", u.getString("city"));
        // The state was left as loaded, so the saved record keeps Gujarat next to the edited last
        // name and city.
        assertEquals("Gujarat", u.getString("state"));
    }

    @Test
    public void myProfileUploadsCroppedPhoto() throws Exception {
        signIn();
        final MyProfileActivity a = openMyProfile();
        // The crop must write to the activity's croppedFile. Submit uploads that file.
        Intent crop = pickPhoto(a);
        assertEquals(Uri.fromFile(a.croppedFile), crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // what CropImageActivity writes (its preview needs an image decoder that legacy graphics lacks)
        byte[] png = server.uploads.get("seed.png");
        // Puts the server's seed image bytes into the crop output, as a finished crop would.
        Files.write(a.croppedFile.toPath(), png);

        a.profileSumbit.performClick();
        waitUntil(a::isFinishing);
        String stored = user("id", "1").getString("image_path");
        // The upload is stored under a new name, so image_path must change. The server must hold
        // the same bytes under that name.
        assertFalse(stored.equals("seed.png"));
        assertArrayEquals(png, server.uploads.get(stored));
    }

    /** Picks a photo on the profile screen and returns the crop that it starts. */
    private Intent pickPhoto(MyProfileActivity a) {
        // Tapping the photo starts a picker for a result. Answering it with RESULT_OK and a
        // content URI makes the activity start the crop, which is the next started-for-result
        // intent.
        a.profileImage.performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo/7")));
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    @Test
    public void myProfileKeepsItsPhotoWhenTheCropIsCancelled() throws Exception {
        signIn();
        final MyProfileActivity a = openMyProfile();
        Intent crop = pickPhoto(a);
        // A cancelled crop leaves croppedFile unwritten. Submit then keeps the image path the
        // server already had.
        shadowOf(a).receiveResult(crop, Activity.RESULT_CANCELED, null);

        a.profileSumbit.performClick();
        waitUntil(a::isFinishing);
        assertEquals("seed.png", user("id", "1").getString("image_path"));
    }

    @Test
    public void myProfileAsksForAStateOfTheNewCountry() throws Exception {
        signIn();
        final MyProfileActivity a = openMyProfile();
        a.countrySpn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // choose waits for 3 country rows (hint included) and picks row 1, which it selects as
        // spinner position 2.
        choose(a.getWindow().getDecorView(), R.id.country_spn, 3, 1);
        // Changing the country reloads the state list. The test waits for the two states of the
        // new country, with California first.
        waitUntil(() -> a.statetList.size() == 2 && a.statetList.get(0).getName().equals("California"));

        a.profileSumbit.performClick();
        // No state has been picked for the new country. Row 0 of the state adapter still shows the
        // Select State prompt, and the screen does not finish.
        assertEquals("Select State", ((TextView) a.stateSpn.getAdapter().getView(0, null, a.stateSpn)).getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void changePasswordNeedsMatchingConfirmation() throws Exception {
        signIn();
        final MyProfileActivity a = openMyProfile();
        a.changeOldPassword.setText(StubServer.DEMO_PASSWORD);
        a.changeNewPassword.setText("new789");
        a.changeConPassword.setText("new788");
        a.changePasswordSubmit.performClick();
        // new788 differs from new789, so the confirm field reports the mismatch and nothing is
        // sent.
        assertEquals("Password Miss Matched", a.changeLayoutCon.getError());

        a.changeConPassword.setText("new789");
        a.changePasswordSubmit.performClick();
        waitUntil(a::isFinishing);
        // With matching passwords the change reaches the server, and user 1's stored password
        // becomes new789.
        assertEquals("new789", user("id", "1").getString("password"));
    }

    @Test
    public void socialLoginHidesPasswordCard() throws Exception {
        // signIn returns its preferences, so the login type can be overridden to google before the
        // screen is built.
        signIn().setPreferences(MyPreferences.loginType, "google");
        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        assertEquals(View.GONE, a.cardviewChangePassword.getVisibility());
    }
}
