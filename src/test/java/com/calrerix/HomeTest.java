/*
 * Robolectric tests for the home screen and its tabs, the advanced search dialog and screen, the
 * company list and the company detail page with its likes, ratings and inquiries, run against the
 * stub server. The helpers at the end do four jobs: open a company detail by id and wait until it
 * has loaded, look up likes stored on the server, open and fill the inquiry form, and tap a tab to
 * read the activity it starts. Result code 12 ties detail and list together: the detail sets it
 * after a like, and the list reloads when it receives it.
 */
package com.calrerix;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.calrerix.bottamCameraPick.ImagePickerDemo;
import com.calrerix.dialog.ChooseCategoryDialog;
import com.calrerix.dialog.CompanyDialog;
import com.calrerix.dialog.RatingDialog;
import com.calrerix.dialog.SearchAdvanceDialog;
import com.calrerix.fragment.AllPostFragment;
import com.calrerix.fragment.CompanyDetailFragment;
import com.calrerix.fragment.CompanyFragment;
import com.calrerix.model.CompanyModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, search and companies against stubs/server. */
public class HomeTest extends AppTestBase {

    @Test
    public void launcherShowsHomeScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof AllPostFragment);
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
        RecyclerView posts = list(page);
        // The home list holds the four seeded posts. Tapping row 0 starts the detail for a result
        // with type post and id 4.
        waitUntil(() -> posts.getAdapter().getItemCount() == 4);
        assertEquals("Samsung Galaxy S9", text(row(posts, 0), R.id.post_name));

        row(posts, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("post", detail.getStringExtra("type"));
        assertEquals("4", detail.getStringExtra("id"));
    }

    @Test
    public void homePageThatFailedLoadsOnTheNextScroll() throws Exception {
        // Twenty copies of post 2 with ids 10 to 29 bring the store to 24 posts. The first page
        // fills to 20 and the next page has 4 more.
        for (int i = 0; i < 20; i++) {
            server.posts.put(new JSONObject(server.posts.getJSONObject(2).toString()).put("id", "" + (10 + i)).put("name", "Post " + i));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView posts = list(activity.getSupportFragmentManager().findFragmentById(R.id.container));
        waitUntil(() -> posts.getAdapter().getItemCount() == 20);

        // The port is kept so the server can restart at the address the app was pointed at.
        int port = new URL(server.baseUrl()).getPort();
        // With the server down, scrolling to the end makes the next-page request fail.
        // waitForServer lets that failure reach the main looper.
        server.stop();
        scrollToEnd(posts);
        waitForServer();
        server.start(port);
        // After the restart, a second scroll must retry the same page and bring the count to 24.
        scrollToEnd(posts);
        waitUntil(() -> posts.getAdapter().getItemCount() == 24);
    }

    @Test
    public void homeTabsOpenTheirScreensAndPickedImagesChooseACategory() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(ChatRoomActivity.class.getName(), tap(activity, R.id.tab_chat).getComponent().getClassName());
        assertEquals(ProfileActivity.class.getName(), tap(activity, R.id.tab_profile).getComponent().getClassName());
        // The camera tab starts the image picker in multi mode. The intent is kept to answer it.
        Intent picker = tap(activity, R.id.tab_camera);
        assertEquals(ImagePickerDemo.class.getName(), picker.getComponent().getClassName());
        assertEquals("multi", picker.getStringExtra("picker"));

        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.parse("file:///sdcard/a.png"));
        // Result code 27, with a list of picked URIs under data, makes home show the category
        // chooser dialog.
        shadow.receiveResult(picker, 27, new Intent().putExtra("data", picked));
        shadowOf(getMainLooper()).idle();
        assertNotNull(find(activity, ChooseCategoryDialog.class));

        activity.findViewById(R.id.tab_search).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(find(activity, SearchAdvanceDialog.class));
    }

    @Test
    public void searchDialogHandsChoiceToAdvanceSearch() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tab_search).performClick();
        shadowOf(getMainLooper()).idle();
        View dialog = find(home, SearchAdvanceDialog.class).getView();
        // choose waits for 4 category rows and 3 subcategory rows (hint included) and picks row 0
        // of each, which it selects as spinner position 1. The search therefore carries cid 1, sid
        // 1 and an empty country.
        choose(dialog, R.id.category_spn, 4, 0);
        choose(dialog, R.id.subcategory_spn, 3, 0);
        dialog.findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(AdvanceSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("cid"));
        assertEquals("1", search.getStringExtra("sid"));
        assertEquals("", search.getStringExtra("country_id"));

        // Building the search screen from that intent loads both pages: one matching company and
        // two matching posts.
        AdvanceSearchActivity activity = Robolectric.buildActivity(AdvanceSearchActivity.class, search).setup().get();
        RecyclerView companies = list(find(activity, CompanyFragment.class));
        RecyclerView posts = list(find(activity, AllPostFragment.class));
        waitUntil(() -> companies.getAdapter().getItemCount() == 1 && posts.getAdapter().getItemCount() == 2);
        assertEquals("Rajkot Mobile Hub", text(row(companies, 0), R.id.company_name));
        assertEquals("Used iPhone 8", text(row(posts, 1), R.id.post_name));
    }

    @Test
    public void searchFromTheSearchScreenRebuildsItsPages() throws Exception {
        // Without extras, the search screen lists all 3 companies.
        AdvanceSearchActivity activity = Robolectric.buildActivity(AdvanceSearchActivity.class).setup().get();
        waitUntil(() -> list(find(activity, CompanyFragment.class)).getAdapter().getItemCount() == 3);
        activity.findViewById(R.id.tab_search).performClick();
        shadowOf(getMainLooper()).idle();
        View dialog = find(activity, SearchAdvanceDialog.class).getView();
        // Country row 1 becomes spinner position 2. Searching from the search screen starts no new
        // activity and instead reloads its own pages, which leaves one company.
        choose(dialog, R.id.country_spn, 3, 1);
        dialog.findViewById(R.id.btn_search).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        RecyclerView companies = list(find(activity, CompanyFragment.class));
        waitUntil(() -> companies.getAdapter().getItemCount() == 1);
        assertEquals("Texas Wood Works", text(row(companies, 0), R.id.company_name));
    }

    @Test
    public void companyListOpensDetailAndResult12Reloads() throws Exception {
        AdvanceSearchActivity activity = Robolectric.buildActivity(AdvanceSearchActivity.class).setup().get();
        RecyclerView companies = list(find(activity, CompanyFragment.class));
        waitUntil(() -> companies.getAdapter().getItemCount() == 3);
        // A company row starts its detail for a result, so the list can react to result 12.
        row(companies, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CompanyDetailActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<CompanyDetailActivity> controller = Robolectric.buildActivity(CompanyDetailActivity.class, open).setup();
        CompanyDetailActivity detail = controller.get();
        assertEquals("Rajkot Mobile Hub", detail.companyName.getText().toString());
        View page = find(detail, CompanyDetailFragment.class).getView();
        // The review count (1) appears once the details and reviews have arrived. The about text
        // and the average rating of 4 are read after that.
        waitUntil(() -> text(page, R.id.review_no).equals("(1)"));
        assertEquals("Phones and accessories since 2005.", text(page, R.id.company_aboutus));
        assertEquals(4f, detail.reviewRat.getRating(), 0f);
        final List<LatLng> marked = new ArrayList<>();
        // This GoogleMap records each marker position it is given, so the company's coordinates
        // can be compared.
        find(detail, CompanyDetailFragment.class).onMapReady(new GoogleMap() {
            @Override
            public void addMarker(MarkerOptions options) {
                marked.add(options.getPosition());
            }
        });
        assertEquals(22.2955, marked.get(0).latitude, 0);
        assertEquals(70.7925, marked.get(0).longitude, 0);
        // Pausing and resuming the detail must not open the search dialog. Only the search tab
        // does.
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertNull(find(detail, SearchAdvanceDialog.class));
        detail.findViewById(R.id.tab_search).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(find(detail, SearchAdvanceDialog.class));

        // A fourth company is added on the server. It shows up only after result 12 reaches the
        // list screen, which then reloads.
        server.companies.put(new JSONObject(server.companies.getJSONObject(2).toString()).put("id", "4").put("name", "New Co"));
        shadowOf(activity).receiveResult(open, 12, new Intent());
        waitUntil(() -> companies.getAdapter().getItemCount() == 4);
    }

    @Test
    public void likeTogglesOnServerAndSetsResult12() throws Exception {
        signIn();
        CompanyDetailActivity activity = detail("1");
        // Once signed in, the like goes to the server. The screen's like flag becomes 1, and its
        // result code is set to 12 for the list.
        activity.companyLikeImg.performClick();
        waitUntil(() -> activity.like.equals("1"));
        assertTrue(liked("1"));
        assertEquals(12, shadowOf(activity).getResultCode());
    }

    @Test
    public void ratingDialogAddsReviewAndUpdatesAverage() throws Exception {
        signIn();
        CompanyDetailActivity activity = detail("2");
        View page = find(activity, CompanyDetailFragment.class).getView();
        page.findViewById(R.id.review_edit).performClick();
        shadowOf(getMainLooper()).idle();
        View dialog = find(activity, RatingDialog.class).getView();
        // Submitting without a rating only shows a toast. With a rating of 4 but no review text,
        // the review field gets an error.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Select Rating", ShadowToast.getTextOfLatestToast());

        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter Review", ((EditText) dialog.findViewById(R.id.review_edt)).getError().toString());
        ((EditText) dialog.findViewById(R.id.review_edt)).setText("Quick repair");
        dialog.findViewById(R.id.btn_submit).performClick();
        // After a valid submit, the company's average becomes 4. The review is stored as the
        // server's second entry and shown on the page, and the dialog is removed.
        waitUntil(() -> activity.reviewRat.getRating() == 4f);
        assertEquals("Quick repair", server.reviews.getJSONObject(1).getString("review"));
        assertEquals("Quick repair", text(page, R.id.tv_review_review_content));
        assertNull(find(activity, RatingDialog.class));
    }

    @Test
    public void inquiryDialogSends() throws Exception {
        signIn();
        CompanyDetailActivity activity = detail("1");
        View form = openInquiry(activity);
        fill(form, "Asha", "asha@example.com", "9000000001", "Price list please");
        form.findViewById(R.id.submit).performClick();
        // The filled form reaches the server as one inquiry, and the dialog closes after the
        // answer.
        waitUntil(() -> server.inquiries.length() == 1);
        assertEquals("Price list please", server.inquiries.getJSONObject(0).getString("message"));
        waitUntil(() -> find(activity, CompanyDialog.class) == null);
    }

    @Test
    public void inquiryChecksFieldsInOrder() throws Exception {
        signIn();
        View form = openInquiry(detail("1"));
        // Each step fixes the field that failed in the step before and breaks the next one: blank
        // name, email asha@, five-digit mobile, then a message of one space. Step i must report
        // errors[i] on layouts[i].
        String[][] steps = {{"", "", "", ""}, {"Asha", "asha@", "", ""}, {"Asha", "asha@example.com", "12345", ""},
                {"Asha", "asha@example.com", "9000000001", " "}};
        int[] layouts = {R.id.name_layout, R.id.email_layout, R.id.mobile_layout, R.id.message_layout};
        String[] errors = {"Enter Name", "Enter Email", "Enter Mobile Number", "Enter Message"};
        for (int i = 0; i < 4; i++) {
            fill(form, steps[i][0], steps[i][1], steps[i][2], steps[i][3]);
            form.findViewById(R.id.submit).performClick();
            assertEquals(errors[i], ((TextInputLayout) form.findViewById(layouts[i])).getError().toString());
        }
        // After a short sleep and idle, the server must still hold no inquiry, so none of the
        // refused forms was sent.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, server.inquiries.length());
    }

    @Test
    public void signedOutReviewAndLikeOpenLogin() throws Exception {
        // Signed out, the review section is hidden, and both the review edit and the like button
        // start the login screen.
        CompanyDetailActivity activity = detail("1");
        View page = find(activity, CompanyDetailFragment.class).getView();
        assertEquals(View.GONE, page.findViewById(R.id.product_detail_review_linear).getVisibility());
        page.findViewById(R.id.review_edit).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.companyLikeImg.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private CompanyModel company(String id) {
        CompanyModel model = new CompanyModel();
        model.setId(id);
        return model;
    }

    /**
     * Passes a CompanyModel that holds only the id as companyData, then waits for the page to
     * load.
     */
    private CompanyDetailActivity detail(String id) throws Exception {
        Intent intent = new Intent().putExtra("companyData", company(id));
        return loaded(Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get());
    }

    /** Waits until the detail page shows the company's details and reviews. */
    private CompanyDetailActivity loaded(CompanyDetailActivity activity) throws Exception {
        View page = find(activity, CompanyDetailFragment.class).getView();
        waitUntil(() -> page.findViewById(R.id.tv_review_empty) != null);
        return activity;
    }

    /**
     * True when the server holds a like by user 1 of type company for this company id.
     */
    private boolean liked(String companyId) throws Exception {
        for (int i = 0; i < server.likes.length(); i++) {
            JSONObject like = server.likes.getJSONObject(i);
            if (like.getString("user_id").equals("1") && like.getString("type").equals("company") && like.getString("item_id").equals(companyId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clicking the inquiry row adds the form dialog. Idling the looper lets it attach before its
     * view is read.
     */
    private View openInquiry(CompanyDetailActivity activity) {
        activity.listInquiryMain.performClick();
        shadowOf(getMainLooper()).idle();
        return find(activity, CompanyDialog.class).getView();
    }

    private static void fill(View form, String name, String email, String mobile, String message) {
        ((EditText) form.findViewById(R.id.name_edt)).setText(name);
        ((EditText) form.findViewById(R.id.email_edt)).setText(email);
        ((EditText) form.findViewById(R.id.mobile_edt)).setText(mobile);
        ((EditText) form.findViewById(R.id.msg_edt)).setText(message);
    }

    /**
     * Clicks the tab and returns the activity it started, or null when the tab opened none.
     */
    private static Intent tap(AppCompatActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
