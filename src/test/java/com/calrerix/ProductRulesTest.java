/*
 * Checks two product rules through ProductTest's static builders: a search for category "3" and
 * subcategory "5" gives an empty grid on which refine starts nothing, and the contact form reports
 * one error at a time in field order. Because every submit is invalid, server.contacts must stay
 * empty.
 */
package com.calrerix;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Rules the product screens rest on: empty results, refine before filters, the contact form's checks. */
public class ProductRulesTest extends AppTestBase {

    @Test
    public void emptySearchShowsEmptyGridAndRefineWaitsForFilters() throws Exception {
        signIn();
        // This category and subcategory pair yields no products, as the zero count below shows.
        ProductActivity activity = ProductTest.products("3", "5");
        RecyclerView grid = activity.findViewById(R.id.recycleview);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(0, grid.getAdapter().getItemCount());
        activity.findViewById(R.id.product_refine).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contactFormChecksFieldsInOrder() throws Exception {
        signIn();
        ContactSellerActivity activity = ProductTest.contact("1", "Product");
        // Each row holds five field values, the layout id name and its expected error; each row
        // fixes the previous failure, so the next field is the first invalid one, e.g. "asha@"
        // fails email and " " fails mobile.
        String[][] steps = {
                {"", "", "", "", "", "name_layout", "Enter Name"},
                {"Asha", "asha@", "", "", "", "email_layout", "Enter Email"},
                {"Asha", "asha@example.com", " ", "", "", "mobile_layout", "Enter Mobile Number"},
                {"Asha", "asha@example.com", "9000000001", "", "", "message_layout", "Enter Message"},
                {"Asha", "asha@example.com", "9000000001", "Hi", "", "qty_layout", "Enter QTY"},
        };
        for (String[] step : steps) {
            ProductTest.fill(activity, step[0], step[1], step[2], step[3], step[4]);
            // Ids are resolved from names at run time so the steps can stay plain strings.
            int id = activity.getResources().getIdentifier(step[5], "id", activity.getPackageName());
            assertEquals(step[6], ((TextInputLayout) activity.findViewById(id)).getError().toString());
        }
        assertEquals(0, server.contacts.length());
    }
}
