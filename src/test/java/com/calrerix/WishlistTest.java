/*
 * Exercises the wishlist screen's three tabbed pages, liking and unliking from the detail screens,
 * and the camera tab under Robolectric against a StubServer. Tests sign in, build
 * WishListActivity, move the ViewPager so that the page fragments exist, and read each fragment's
 * RecyclerView through inherited helpers. Detail activities are built from the intents the
 * wishlist starts, and their result codes are fed back with receiveResult so the pages reload: 14
 * after a company unlike, 15 after a post like, 16 after a product like or unlike.
 */
package com.calrerix;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrerix.bottamCameraPick.ImagePickerDemo;
import com.calrerix.dialog.addPostDialog;
import com.calrerix.fragment.CompanyLikeFragment;
import com.calrerix.fragment.PostLikeFragment;
import com.calrerix.fragment.ProductLikeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wishlist against stubs/server. */
public class WishlistTest extends AppTestBase {

    @Test
    public void wishlistShowsThreePages() throws Exception {
        signIn();
        WishListActivity activity = Robolectric.buildActivity(WishListActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.wishlist_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Company Like", tabs.getTabAt(0).getText().toString());
        assertEquals("Post Like", tabs.getTabAt(1).getText().toString());
        assertEquals("Product Like", tabs.getTabAt(2).getText().toString());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Idling runs the page change so the third fragment is added before it is looked up.
        shadowOf(getMainLooper()).idle();
        assertTrue(find(activity, ProductLikeFragment.class).isAdded());
        // Selecting the third page also marks the view with id tab_camera as selected.
        assertTrue(activity.findViewById(R.id.tab_camera).isSelected());
    }

    @Test
    public void pagesListLikesAndUnlikingACompanyRemovesIt() throws Exception {
        signIn();
        WishListActivity activity = Robolectric.buildActivity(WishListActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        RecyclerView companies = list(find(activity, CompanyLikeFragment.class));
        RecyclerView posts = list(find(activity, PostLikeFragment.class));
        RecyclerView products = list(find(activity, ProductLikeFragment.class));
        // On the default stub each page holds one like.
        waitUntil(() -> companies.getAdapter().getItemCount() == 1 && posts.getAdapter().getItemCount() == 1
                && products.getAdapter().getItemCount() == 1);
        assertEquals("Office chair", text(row(posts, 0), R.id.post_name));
        assertEquals("Redmi Note 7", text(row(products, 0), R.id.list_home_name));
        View company = row(companies, 0);
        assertEquals("Pune Laptop World", text(company, R.id.company_name));

        company.performClick();
        // The company row opens its detail for a result, so the wishlist can hear when the like is
        // removed.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CompanyDetailActivity.class.getName(), open.getComponent().getClassName());
        CompanyDetailActivity detail = Robolectric.buildActivity(CompanyDetailActivity.class, open).setup().get();
        // Gives the detail a calling activity, so it runs as one started for a result by the
        // wishlist.
        shadowOf(detail).setCallingActivity(new ComponentName(activity, WishListActivity.class));
        // Waits until the detail has loaded the liked state before tapping, so the tap unlikes.
        waitUntil(() -> detail.like.equals("1"));
        detail.findViewById(R.id.company_like_img).performClick();
        waitUntil(() -> shadowOf(detail).getResultCode() == 14);

        // Delivering 14 makes the company page reload; with no likes left it shows the empty text
        // and hides the list.
        shadowOf(activity).receiveResult(open, 14, new Intent());
        View empty = find(activity, CompanyLikeFragment.class).getView().findViewById(R.id.empty_text);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Your wishlist is empty", ((TextView) empty).getText().toString());
        assertEquals(0, companies.getAdapter().getItemCount());
        assertEquals(View.GONE, companies.getVisibility());
    }

    @Test
    public void likingFromDetailListsAndUnlikingAProductRemovesIt() throws Exception {
        signIn();
        // Likes post 1 and product 2, both shown unliked, before the wishlist is built, so it
        // loads them on first show.
        like(new Intent().putExtra("type", "post").putExtra("id", "1"), "0", 15);
        like(new Intent().putExtra("type", "product").putExtra("id", "2"), "0", 16);
        WishListActivity activity = Robolectric.buildActivity(WishListActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        RecyclerView posts = list(find(activity, PostLikeFragment.class));
        RecyclerView products = list(find(activity, ProductLikeFragment.class));
        waitUntil(() -> posts.getAdapter().getItemCount() == 2 && products.getAdapter().getItemCount() == 2);
        // Row 0 of each page is the item just liked, so the lists put the newest like first.
        assertEquals("Used iPhone 8", text(row(posts, 0), R.id.post_name));
        View product = row(products, 0);
        assertEquals("Moto G7", text(product, R.id.list_home_name));

        product.performClick();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, open.requestCode); // -1, a plain start, would never hear the result
        // The reopened product detail shows liked, and tapping unlikes it with result 16.
        like(open.intent, "1", 16);
        shadowOf(activity).receiveResult(open.intent, 16, new Intent());
        // Only the product that was already liked remains.
        waitUntil(() -> products.getAdapter().getItemCount() == 1);
        assertEquals("Redmi Note 7", text(row(products, 0), R.id.list_home_name));
    }

    /** Opens the detail, checks the like state it shows, taps like and waits for the result code. */
    void like(Intent intent, String shown, int code) throws Exception {
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The name is filled once the detail has loaded, so the like state read next comes from
        // the server.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.product_detail_name)).length() > 0);
        assertEquals(shown, detail.like);
        detail.findViewById(R.id.product_detail_like_img).performClick();
        waitUntil(() -> shadowOf(detail).getResultCode() == code);
        // One tap flips the state, 0 to 1 or 1 to 0.
        assertEquals(shown.equals("1") ? "0" : "1", detail.like);
    }

    @Test
    public void cameraTabOpensThePickerAndPickedImagesOpenThePostDialog() throws Exception {
        signIn();
        WishListActivity activity = Robolectric.buildActivity(WishListActivity.class).setup().get();
        activity.findViewById(R.id.tab_camera).performClick();
        // The camera tab starts the image picker for a result instead of switching pages.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerDemo.class.getName(), picker.getComponent().getClassName());

        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.parse("file:///sdcard/a.png"));
        // Result code 27 with an ArrayList of Uris under the data extra is what makes the wishlist
        // open the post dialog once the looper has idled.
        shadowOf(activity).receiveResult(picker, 27, new Intent().putExtra("data", picked));
        shadowOf(getMainLooper()).idle();
        assertTrue(find(activity, addPostDialog.class).isAdded());
    }
}
