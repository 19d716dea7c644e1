/*
 * Drives the posting screens under Robolectric. It covers the image picker's permission request
 * and the file list it returns, the category chooser and the add-post form with its order of
 * checks, the finish dialog that restarts the main screen, and the my-posts screens for editing,
 * deleting, paging and managing images. All tests share the base class's `server` object: they
 * read its posts, postImages and uploads arrays after each action to see what the app sent.
 * Loading is asynchronous, so assertions come after waitUntil on a view condition. The private
 * helpers build the common starting state: openAddPost walks from the home screen to the open
 * form, fill completes that form, and image writes a cache file whose bytes are its own name.
 */
package com.calrerix;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrerix.bottamCameraPick.ImagePickerDemo;
import com.calrerix.dialog.FinishPostDialog;
import com.calrerix.dialog.PostUpdateDialog;
import com.calrerix.dialog.addPostDialog;
import com.calrerix.fragment.AllPostFragment;

import fr.ganfra.materialspinner.MaterialSpinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostingTest extends AppTestBase {
    /**
     * The only permission the picker is expected to request; it is compared as an exact
     * one-element array and granted through the shadow application.
     */
    private static final String STORAGE = android.Manifest.permission.READ_EXTERNAL_STORAGE;

    @Test
    public void pickerAsksPermissionThenReturnsPickedImagesAsFiles() throws Exception {
        // The "multi" extra is paired with the multiple-selection flag asserted on the pick intent
        // below, and setup() runs the lifecycle so the permission request is already made when
        // this returns.
        ImagePickerDemo picker = Robolectric.buildActivity(ImagePickerDemo.class, new Intent().putExtra("picker", "multi")).setup().get();
        ShadowActivity shadow = shadowOf(picker);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Robolectric records the permission request as a started-for-result intent, so it has to
        // be popped here before the chooser can be read from the same queue.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivityForResult().intent.getAction());

        // Granted on the application as well as reported granted in the callback, so both sources
        // of permission state agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        picker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The started intent is a chooser; the real GET_CONTENT request is wrapped in its
        // EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // One item is a content URI served from a registered stream and the other is a plain file
        // URI; both are expected back as file paths holding the original bytes.
        Uri gallery = Uri.parse("content://media/external/images/media/7");
        shadowOf(picker.getContentResolver()).registerInputStream(gallery, new ByteArrayInputStream("photo".getBytes()));
        // ClipData carries a multiple selection; the file item is appended so the result holds two
        // URIs in a fixed order.
        ClipData clip = ClipData.newRawUri("", gallery);
        clip.addItem(new ClipData.Item(Uri.fromFile(image("b.jpg"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadow.receiveResult(chooser, Activity.RESULT_OK, picked);

        // 27 is the code the picker sets when it returns images; openAddPost and the image-edit
        // test answer a pick with the same code.
        assertEquals(27, shadow.getResultCode());
        ArrayList<Uri> uris = (ArrayList<Uri>) shadow.getResultIntent().getSerializableExtra("data");
        assertEquals(2, uris.size());
        // The list keeps clip order: the content item's bytes "photo" first, then the file item,
        // whose content image() made equal to its name.
        assertEquals("photo", new String(Files.readAllBytes(new File(uris.get(0).getPath()).toPath())));
        assertEquals("b.jpg", new String(Files.readAllBytes(new File(uris.get(1).getPath()).toPath())));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickerReturnsNothingWhenCancelledOrDenied() throws Exception {
        // Built without the permission, so creation queues a permission request; the callback is
        // then invoked by hand with a denial.
        ImagePickerDemo denied = Robolectric.buildActivity(ImagePickerDemo.class).setup().get();
        denied.onRequestPermissionsResult(20, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(denied).getNextStartedActivityForResult().intent.getAction());
        // Once the permission request is popped the queue is empty, so a denial launches no
        // chooser.
        assertNull(shadowOf(denied).getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ImagePickerDemo picker = Robolectric.buildActivity(ImagePickerDemo.class).setup().get();
        ShadowActivity shadow = shadowOf(picker);
        // The pending request is answered with RESULT_CANCELED and no data intent; the picker must
        // pass that code on and set no result intent.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertNull(shadow.getResultIntent());
    }

    @Test
    public void chooseCategoryListsCategoriesAndOpensAddPostWithIt() throws Exception {
        View form = openAddPost().getView();
        MaterialSpinner category = form.findViewById(R.id.category_spn);
        MaterialSpinner sub = form.findViewById(R.id.subcategory_spn);
        // The subcategory adapter is filled only after its load completes, so the wait for three
        // entries keeps the asserts off an empty adapter.
        waitUntil(() -> sub.getAdapter() != null && sub.getAdapter().getCount() == 3);
        // The category chosen at chooser row 1 appears here as position 2, and the chooser's three
        // categories as a count of 4, each one higher.
        assertEquals(2, category.getSelectedItemPosition());
        assertEquals(4, category.getAdapter().getCount());
    }

    @Test
    public void addPostSavesPostAndImagesThenShowsFinish() throws Exception {
        addPostDialog add = openAddPost();
        FragmentActivity main = add.getActivity();
        // Values follow fill's id order: title, description, price, name, mobile, city, locality.
        fill(add.getView(), "Study table", "Teak wood", "1200", "Demo User", "9876543210", "Rajkot", "Mavdi");
        add.getView().findViewById(R.id.btn_set_price).performClick();
        // Saving the post and its images runs asynchronously; the fragment tagged "finish"
        // appearing marks the end of that chain.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("finish") != null);

        // The newest post is the last entry in the posts array.
        JSONObject post = server.posts.getJSONObject(server.posts.length() - 1);
        assertEquals("Study table", post.getString("name"));
        // cid and sid come from the category chosen in openAddPost and the subcategory fill
        // selects, not from typed text.
        assertEquals(Arrays.asList("1", "2", "4", "1200", "Mavdi"), Arrays.asList(post.getString("user_id"),
                post.getString("cid"), post.getString("sid"), post.getString("sell_price"), post.getString("c_locality")));
        ArrayList<String> stored = new ArrayList<>();
        // Image rows are linked to the post by post_id, and each image_path keys the uploads map;
        // because image() wrote each file's name as its bytes, the collected strings name the
        // stored files in order.
        for (int i = 0; i < server.postImages.length(); i++) {
            if (server.postImages.getJSONObject(i).getString("post_id").equals(post.getString("id"))) {
                stored.add(new String(server.uploads.get(server.postImages.getJSONObject(i).getString("image_path"))));
            }
        }
        assertEquals(Arrays.asList("a.png", "c.png"), stored);
        // The form, held under the tag "dialog", must be gone once the finish dialog shows.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
        FinishPostDialog finish = (FinishPostDialog) main.getSupportFragmentManager().findFragmentByTag("finish");
        assertEquals("1200", ((TextView) finish.getView().findViewById(R.id.et_price)).getText().toString());

        finish.getView().findViewById(R.id.btn_finish).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        // Finish starts the main screen as a new task that clears the old one, so a fresh
        // MainActivity is built from that exact intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        MainActivity fresh = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        RecyclerView posts = list(find(fresh, AllPostFragment.class));
        // The fresh list reloads from the server and is expected to show the new post at the top.
        waitUntil(() -> posts.getAdapter().getItemCount() == 5);
        assertEquals("Study table", text(row(posts, 0), R.id.post_name));
    }

    @Test
    public void addPostChecksFieldsInOrderAndSendsNothingUntilValid() throws Exception {
        addPostDialog add = openAddPost();
        View form = add.getView();
        // Baseline count; no tap in the loop below may add a post.
        int posts = server.posts.length();
        // Slot 1 is null because that check is the subcategory spinner, which is fixed by
        // selection, not text; the mobile field gets five digits first, so its check fails on
        // length rather than emptiness.
        String[] values = {"Study table", null, "Teak wood", "1200", "Demo User", "9876543210", "Rajkot", "Mavdi"};
        ((EditText) form.findViewById(R.id.input_mobile)).setText("98765");
        MaterialSpinner sub = form.findViewById(R.id.subcategory_spn);
        waitUntil(() -> sub.getAdapter() != null && sub.getAdapter().getCount() == 3);
        int[] ids = {R.id.input_title, R.id.subcategory_spn, R.id.input_desc, R.id.et_price, R.id.input_name,
                R.id.input_mobile, R.id.input_city, R.id.input_locality};
        // Each pass taps submit once and expects the error on field i, the first still invalid,
        // then fixes that field so the next pass reaches the following check; the last fix is
        // never submitted, so the count stays equal.
        for (int i = 0; i < ids.length; i++) {
            form.findViewById(R.id.btn_set_price).performClick();
            View failing = form.findViewById(ids[i]);
            // The spinner shows its error in its hint row rather than through EditText.setError.
            if (failing == sub) {
                assertEquals("check " + i, "Select Sub Category", hint(sub));
                sub.setSelection(2);
                // Selecting an item should clear the error; waiting until the hint row reads
                // "Select" again confirms that before the next tap.
                waitUntil(() -> hint(sub).equals("Select"));
            } else {
                assertTrue("check " + i, ((EditText) failing).getError() != null);
                ((EditText) failing).setText(values[i]);
            }
        }
        assertEquals(posts, server.posts.length());
    }

    @Test
    public void myPostsListUpdateAndDelete() throws Exception {
        signIn();
        MyPostActivity list = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        // The signed-in user owns exactly one seeded post, so one row is expected.
        waitUntil(() -> list.recycleview.getChildCount() == 1);
        View row = list.recycleview.getChildAt(0);
        assertEquals("Dell laptop", ((TextView) row.findViewById(R.id.list_my_post_name)).getText().toString());

        row.findViewById(R.id.list_my_post_edit).performClick();
        // Idling the main looper commits the dialog transaction so the fragment can be found by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        PostUpdateDialog update = (PostUpdateDialog) list.getSupportFragmentManager().findFragmentByTag("dialog");
        // The update dialog opens prefilled from the row's post.
        assertEquals("30000", ((EditText) update.getView().findViewById(R.id.update_price)).getText().toString());
        ((EditText) update.getView().findViewById(R.id.update_title)).setText("Dell Inspiron");
        ((EditText) update.getView().findViewById(R.id.update_price)).setText("28000");
        update.getView().findViewById(R.id.update_submit).performClick();
        // The row shows the new title only after the update request completes and the list
        // rebinds.
        waitUntil(() -> "Dell Inspiron".equals(((TextView) list.recycleview.getChildAt(0).findViewById(R.id.list_my_post_name)).getText().toString()));
        // The edited post is index 2 in the server's array; its unchanged locality shows the
        // update keeps fields that were not edited.
        JSONObject post = server.posts.getJSONObject(2);
        assertEquals(Arrays.asList("Dell Inspiron", "28000", "Kalawad Road"),
                Arrays.asList(post.getString("name"), post.getString("sell_price"), post.getString("c_locality")));

        list.recycleview.getChildAt(0).findViewById(R.id.list_my_post_delete).performClick();
        // Deleting the only row shows the empty layout; the server keeps the other three posts.
        waitUntil(() -> list.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(3, server.posts.length());
        assertTrue(list.data.isEmpty());
    }

    @Test
    public void nextPageAfterADeleteStartsWhereTheListEnds() throws Exception {
        signIn();
        for (int i = 0; i < 20; i++) {
            // Twenty copies of the user's post, with ids 10 to 29 and names "Post 0" to "Post 19",
            // give the user 21 posts, more than the 20 the first page is expected to hold.
            server.posts.put(new JSONObject(server.posts.getJSONObject(2).toString()).put("id", "" + (10 + i)).put("name", "Post " + i));
        }
        MyPostActivity list = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        waitUntil(() -> list.recycleview.getChildCount() > 0 && list.data.size() == 20);
        list.recycleview.getChildAt(0).findViewById(R.id.list_my_post_delete).performClick();
        waitUntil(() -> list.data.size() == 19);

        // Scrolling to the last loaded row and nudging by one pixel fires the list's scroll
        // handling that asks for the next page; idleFor lets the first scroll settle.
        list.recycleview.scrollToPosition(18);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        list.recycleview.smoothScrollBy(0, 1);
        waitUntil(() -> list.data.size() == 20);
        // After the delete the list holds 19 rows while the server holds 20 of the user's posts. A
        // next page starting at 19 fetches the one remaining post, "Dell laptop"; starting at 20
        // would skip it and the size would stay 19.
        assertEquals("Dell laptop", list.data.get(19).getName());
    }

    @Test
    public void postImagesUploadDeleteAndReturnFirstImage() throws Exception {
        signIn();
        MyPostActivity list = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        waitUntil(() -> list.recycleview.getChildCount() == 1);
        list.recycleview.getChildAt(0).findViewById(R.id.list_my_post_image).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        // The image button opens the edit screen for a result, carrying the post's id.
        assertEquals("3", open.getStringExtra("post_id"));

        PostEditImageActivity edit = Robolectric.buildActivity(PostEditImageActivity.class, open).setup().get();
        waitUntil(() -> edit.recycleview.getChildCount() == 1);
        edit.findViewById(R.id.tab_camera).performClick();
        // The camera tab launches ImagePickerDemo; the picker's reply is simulated with code 27
        // and one file URI.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerDemo.class.getName(), picker.getComponent().getClassName());
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.fromFile(image("new.png"))));
        shadowOf(edit).receiveResult(picker, 27, new Intent().putExtra("data", uris));
        waitUntil(() -> edit.recycleview.getChildCount() == 2);
        // One new postImages row is recorded for the uploaded file.
        assertEquals(3, server.postImages.length());

        // Row 0 is the post's original image; deleting it leaves only the new one.
        edit.recycleview.getChildAt(0).findViewById(R.id.list_post_image_delete).performClick();
        waitUntil(() -> edit.data.size() == 1);
        assertEquals(2, server.postImages.length());
        assertTrue(edit.data.get(0).getImage_path().endsWith("new.png"));

        // Back returns code 12 with the first remaining image; that result is then handed to the
        // list by hand, since the two activities were built separately.
        edit.onBackPressed();
        assertEquals(12, shadowOf(edit).getResultCode());
        shadowOf(list).receiveResult(open, 12, shadowOf(edit).getResultIntent());
        // The list row takes over the first image path from the edit screen.
        assertEquals(edit.data.get(0).getImage_path(), list.data.get(0).getImage_path());
    }

    /** What the spinner's hint row shows: its error, or "Select" while it has none. */
    private static String hint(MaterialSpinner spinner) {
        // The hint row is adapter position 0; building it with a null convertView renders its
        // current text fresh.
        return ((TextView) spinner.getAdapter().getView(0, null, spinner)).getText().toString();
    }

    /** Main screen, camera tab, two picked images, Furniture chosen: the post form that opens. */
    private addPostDialog openAddPost() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_camera).performClick();
        // The camera tab starts the picker for a result; the reply below uses the picker's code 27
        // and two file URIs.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<Uri> uris = new ArrayList<>(Arrays.asList(Uri.fromFile(image("a.png")), Uri.fromFile(image("c.png"))));
        shadowOf(main).receiveResult(picker, 27, new Intent().putExtra("data", uris));
        // Idling lets the category chooser, added under the tag "dialog", commit.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment choose = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView categories = choose.getView().findViewById(R.id.recycleview);
        waitUntil(() -> categories.getChildCount() == 3);
        assertEquals("Furniture", ((TextView) categories.getChildAt(1)).getText().toString());
        // Row 1 picks Furniture; "add details" then swaps the chooser for the form.
        categories.getChildAt(1).performClick();
        choose.getView().findViewById(R.id.btn_add_details).performClick();
        // The form replaces the chooser under the same "dialog" tag, so the wait is on the
        // fragment's type, not its presence.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof addPostDialog);
        return (addPostDialog) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * Selects subcategory position 2 and sets seven text fields from values in order; extra values
     * are ignored, and fewer than seven throws ArrayIndexOutOfBoundsException.
     */
    private void fill(View form, String... values) throws Exception {
        MaterialSpinner sub = form.findViewById(R.id.subcategory_spn);
        waitUntil(() -> sub.getAdapter() != null && sub.getAdapter().getCount() == 3);
        sub.setSelection(2);
        int[] ids = {R.id.input_title, R.id.input_desc, R.id.et_price, R.id.input_name, R.id.input_mobile, R.id.input_city, R.id.input_locality};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    private File image(String name) throws Exception {
        // The file lives in the app cache and is overwritten on each call; its bytes are its name,
        // so any later copy can be identified by content.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes());
        return file;
    }
}
