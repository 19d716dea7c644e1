/*
 * Drives the product screens under Robolectric against the base class's server: the home search
 * into the product grid, sorting, the refine round trip, details for products and posts,
 * contact-seller submissions, the similar-items sheet and the image viewer. The helpers build each
 * screen from its intent extras and read lists by binding rows straight through the adapter, so
 * whole lists are read whatever is laid out. A grid reload is detected by its adapter instance
 * changing, which the sort and refine tests wait on.
 */
package com.calrerix;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerix.dialog.SearchAdvanceDialog;
import com.calrerix.model.GeneralViewpager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Products, refine, item detail, contact seller, similar items and the image viewer. */
public class ProductTest extends AppTestBase {

    @Test
    public void productGridLoadsAndSortReloads() throws Exception {
        signIn();
        ProductActivity activity = searchProducts();
        RecyclerView grid = activity.findViewById(R.id.recycleview);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("Redmi Note 7", "Moto G7", "Nokia 6.1"), texts(grid, R.id.list_home_name));
        // The price text is compared unformatted, as the server sends it.
        assertEquals("11999", texts(grid, R.id.list_home_price).get(0));
        // Search is marked and opens nothing by itself; one tap opens its dialog.
        assertNull(find(activity, SearchAdvanceDialog.class));
        activity.findViewById(R.id.tab_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(activity, SearchAdvanceDialog.class));

        activity.findViewById(R.id.product_sort_by).performClick();
        Fragment sheet = sheet(activity, "Custom Bottom Sheet");
        RecyclerView.Adapter<?> before = grid.getAdapter();
        // Taps the fourth sort option; the reordered names below show its effect.
        holder(sheet.getView().findViewById(R.id.custom_bottom_sheet_recyclerview), 3)
                .findViewById(R.id.list_short_by_name).performClick();
        waitUntil(() -> grid.getAdapter() != before);
        assertEquals(Arrays.asList("Moto G7", "Redmi Note 7", "Nokia 6.1"), texts(grid, R.id.list_home_name));
        // The sheet is dismissed once an option is chosen.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Custom Bottom Sheet"));

        // holder binds the row, so its click listener opens details for the first product, Moto
        // G7, whose id is "2".
        holder(grid, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("product", detail.getStringExtra("type"));
        assertEquals("2", detail.getStringExtra("id"));
    }

    @Test
    public void refineReturnsChosenIdsAndGridReloads() throws Exception {
        signIn();
        ProductActivity activity = searchProducts();
        RecyclerView grid = activity.findViewById(R.id.recycleview);
        waitUntil(() -> grid.getAdapter() != null);
        RefineActivity refine = refine(activity, "Black", "6 GB");
        LinearLayout filters = refine.findViewById(R.id.refine_layout);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < filters.getChildCount(); i++) {
            shown.add(((TextView) filters.getChildAt(i)).getText().toString());
        }
        // The layout lists each group's heading followed by its values as checkboxes, in server
        // order.
        assertEquals(Arrays.asList("Color", "Black", "Blue", "RAM", "4 GB", "6 GB"), shown);
        // Ticking Black and 6 GB returns their ids joined by a comma, and only Nokia 6.1 matches
        // both.
        assertEquals("1,4", applyRefine(activity, refine, grid));
        assertEquals(Arrays.asList("Nokia 6.1"), texts(grid, R.id.list_home_name));

        // Nothing ticked returns "" and runs the plain search again.
        assertEquals("", applyRefine(activity, refine(activity), grid));
        // With no filters all three products come back.
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void detailShowsProductAndPostAndOpensContactSeller() throws Exception {
        signIn();
        ProductDetailActivity product = detail("product", "1");
        assertEquals("11999", text(product, R.id.product_detail_price));
        assertEquals("48 MP camera.", text(product, R.id.product_detail_description));
        ViewPager pager = product.findViewById(R.id.product_detail_pager);
        // The product has one image page; tapping it opens the viewer with that same one-item
        // list.
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent viewer = shadowOf(product).getNextStartedActivity();
        assertEquals(ViewAltImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, ((ArrayList<?>) viewer.getSerializableExtra("data")).size());
        product.findViewById(R.id.product_detail_contact_seller).performClick();
        Intent contact = shadowOf(product).getNextStartedActivity();
        assertEquals(ContactSellerActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("1", contact.getStringExtra("id"));
        // The contact screen receives the type capitalised, "Product", while the detail screen was
        // opened with "product".
        assertEquals("Product", contact.getStringExtra("type"));

        ProductDetailActivity post = detail("post", "1");
        assertEquals("Used iPhone 8", text(post, R.id.product_detail_name));
        assertEquals("64 GB, good condition.", text(post, R.id.product_detail_description));
        post.findViewById(R.id.product_detail_contact_seller).performClick();
        assertEquals("Post", shadowOf(post).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void contactSellerSendsForPostAndProduct() throws Exception {
        signIn();
        ContactSellerActivity post = contact("1", "Post");
        // Posts hide the quantity field, so qty is left empty here and still accepted.
        assertEquals(View.GONE, post.findViewById(R.id.qty_layout).getVisibility());
        fill(post, "Asha", "asha@example.com", "9000000001", "Still available?", "");
        // The contact screen finishing marks a successful send.
        waitUntil(post::isFinishing);
        JSONObject sent = server.contacts.getJSONObject(0);
        // The type reaches the server in lower case.
        assertEquals("post", sent.getString("type"));
        assertEquals("9000000001", sent.getString("mobile_no"));

        ContactSellerActivity product = contact("2", "Product");
        fill(product, "Asha", "asha@example.com", "9000000001", "Price for three?", "3");
        waitUntil(product::isFinishing);
        sent = server.contacts.getJSONObject(1);
        assertEquals("product", sent.getString("type"));
        assertEquals("2", sent.getString("item_id"));
        assertEquals("3", sent.getString("qty"));
    }

    @Test
    public void similarSheetListsAndHandsIdBack() throws Exception {
        signIn();
        ProductDetailActivity activity = detail("product", "1");
        activity.findViewById(R.id.product_detail_similar).performClick();
        Fragment sheet = sheet(activity, "Similar Product");
        RecyclerView list = sheet.getView().findViewById(R.id.list_similar_product_recycleview);
        // The sheet's list loads asynchronously; two rows are expected.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals(Arrays.asList("Moto G7", "Nokia 6.1"), texts(list, R.id.list_similar_product_name));

        View item = list.getChildAt(1);
        // A down and an up at a point 5 px inside the second row send the tap through the list's
        // touch handling rather than a view's performClick.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, item.getLeft() + 5, item.getTop() + 5, 0));
        }
        // Picking a similar item reloads this detail screen in place, and the sheet is dismissed.
        waitUntil(() -> text(activity, R.id.product_detail_name).equals("Nokia 6.1"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Similar Product"));
    }

    @Test
    public void imageViewerPagesImages() throws Exception {
        ArrayList<GeneralViewpager> images = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            GeneralViewpager image = new GeneralViewpager();
            // Both pages use the same image on the server, so only the page count matters.
            image.setImage_path(server.baseUrl() + "uploads/seed.png");
            images.add(image);
        }
        ViewAltImageActivity activity = Robolectric.buildActivity(ViewAltImageActivity.class,
                new Intent().putExtra("data", images)).setup().get();
        ViewPager pager = activity.findViewById(R.id.extendedViewPager1);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // The second page's image is loaded asynchronously, so its drawable is awaited.
        waitUntil(() -> ((ImageView) pager.getChildAt(1)).getDrawable() != null);
    }

    /** Home, search tab, the first category and subcategory (Electronics, Mobiles), "Search Products". */
    ProductActivity searchProducts() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tab_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = find(home, SearchAdvanceDialog.class).getView();
        // Picks index 0 in each spinner after checking its count: four categories, three
        // subcategories.
        choose(dialog, R.id.category_spn, 4, 0);
        choose(dialog, R.id.subcategory_spn, 3, 0);
        dialog.findViewById(R.id.btn_search_product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search dialog closes before the product screen starts.
        assertNull(find(home, SearchAdvanceDialog.class));
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals("1", search.getStringExtra("sub_id"));
        return Robolectric.buildActivity(ProductActivity.class, search).setup().get();
    }

    static ProductActivity products(String cid, String subId) {
        // Builds the grid straight from the cid and sub_id extras, with no wait for its load.
        return Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("cid", cid).putExtra("sub_id", subId)).setup().get();
    }

    ProductDetailActivity detail(String type, String id) throws Exception {
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("type", type).putExtra("id", id)).setup().get();
        // A non-empty name marks the detail load as done.
        waitUntil(() -> !text(activity, R.id.product_detail_name).isEmpty());
        return activity;
    }

    static ContactSellerActivity contact(String id, String type) {
        return Robolectric.buildActivity(ContactSellerActivity.class,
                new Intent().putExtra("id", id).putExtra("type", type)).setup().get();
    }

    /** Fills the contact form with the given values and taps submit. */
    static void fill(ContactSellerActivity activity, String name, String email, String mobile, String message, String qty) {
        // ids and values line up index by index; submit is tapped whether or not the values are
        // valid.
        int[] ids = {R.id.name_edt, R.id.email_edt, R.id.mobile_edt, R.id.msg_edt, R.id.qty_edt};
        String[] values = {name, email, mobile, message, qty};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        }
        activity.findViewById(R.id.submit).performClick();
    }

    /** Taps refine on the loaded grid and opens the refine screen it asks for, ticking the named values. */
    static RefineActivity refine(ProductActivity activity, String... values) {
        activity.findViewById(R.id.product_refine).performClick();
        // The refine screen is expected to start for a result; it is then built from that exact
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        RefineActivity refine = Robolectric.buildActivity(RefineActivity.class, intent).setup().get();
        LinearLayout filters = refine.findViewById(R.id.refine_layout);
        for (int i = 0; i < filters.getChildCount(); i++) {
            View view = filters.getChildAt(i);
            // Only checkboxes whose label is among the values are ticked; headings and other
            // children are skipped.
            if (view instanceof CheckBox && Arrays.asList(values).contains(((CheckBox) view).getText().toString())) {
                view.performClick();
            }
        }
        return refine;
    }

    /** Taps apply, hands the result back to the grid and waits for it to reload; returns "refinArray". */
    String applyRefine(ProductActivity activity, RefineActivity refine, RecyclerView grid) throws Exception {
        refine.findViewById(R.id.refine_apply).performClick();
        ShadowActivity result = shadowOf(refine);
        assertTrue(refine.isFinishing());
        // 12 is the code the refine screen sets when it returns its choice.
        assertEquals(12, result.getResultCode());
        RecyclerView.Adapter<?> before = grid.getAdapter();
        // A fresh intent naming RefineActivity stands for the one the grid started, so the grid's
        // result handling runs with the refine result.
        shadowOf(activity).receiveResult(new Intent(activity, RefineActivity.class), 12, result.getResultIntent());
        waitUntil(() -> grid.getAdapter() != before);
        return result.getResultIntent().getStringExtra("refinArray");
    }

    Fragment sheet(AppCompatActivity activity, String tag) throws Exception {
        // Sheets are shown asynchronously, so the wait is on the tag appearing.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A row of the list, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static View holder(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The row is created and bound off-screen, so any position can be read and listeners
        // attached during binding are in place.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Covers every adapter item, not only the children currently laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) holder(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
