/*
 * Drives the search screen under Robolectric against the test backend: each test opens it from
 * MainActivity, then checks the category strip, the autocomplete suggestions and what a picked
 * suggestion opens. openSearch and pick hold the shared steps. The third test counts finished
 * Volley requests on the app's queue, so it knows when answers have stopped arriving.
 */
package in.fendafen.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import in.fendafen.R;
import in.fendafen.ShopTestBase;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchActivityTest extends ShopTestBase {

    private SearchActivity openSearch() {
        // Clearing the category list first lets the wait below tell when MainActivity has loaded
        // categories anew, rather than passing on a list left from an earlier test.
        MyVar.setCatergory_arraylist(null);
        useRegion("1", "40", "500", true, true, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MyVar.getCatergory_arraylist() != null);
        main.findViewById(R.id.search).performClick();
        return next(main, SearchActivity.class);
    }

    /** Picks the suggestion at the position of the shown list, and returns the item id that it opens. */
    private String pick(SearchActivity search, AutoCompleteTextView box, int position) {
        box.showDropDown();
        // Idling the main looper runs the posted drop-down work, so the list exists before a row
        // is selected.
        shadowOf(Looper.getMainLooper()).idle();
        box.setListSelection(position);
        // Idling again lets the selection land before completion acts on it.
        shadowOf(Looper.getMainLooper()).idle();
        // performCompletion acts on the selected row, so position counts rows of the list as
        // shown, after filtering, and not rows of the backend answer.
        box.performCompletion();
        return next(search, ItemDetailActivity.class).getIntent().getStringExtra("itemid");
    }

    /** Search: the category strip opens a category's products. */
    @Test
    public void categoryStripOpensTheCategoryProducts() {
        SearchActivity search = openSearch();
        RecyclerView strip = search.findViewById(R.id.horizontal_recycler_view);
        // The strip fills after the category answer comes in, so clicking before all four rows
        // exist would reach a missing child.
        waitFor(() -> strip.getChildCount() == 4);
        strip.getChildAt(2).performClick();
        ItemDisplayActivity display = next(search, ItemDisplayActivity.class);
        // Index 2 is the third row, which the test data ties to category id 3, named Spices.
        assertEquals("3", display.getIntent().getStringExtra("categoryid"));
        assertEquals("Spices", display.getIntent().getStringExtra("categoryname"));
    }

    /** Search: typing suggests the region's matching names, a pick opens that item, clear empties the box. */
    @Test
    public void typingSuggestsItemsAndAPickOpensIt() {
        SearchActivity search = openSearch();
        AutoCompleteTextView box = search.findViewById(R.id.autoCompleteTextView1);
        box.setText("rice");
        // The adapter is null until the first suggestion answer arrives, so the wait checks for
        // that before it counts rows.
        waitFor(() -> box.getAdapter() != null && box.getAdapter().getCount() == 3);
        ListAdapter names = box.getAdapter();
        assertEquals("Basmati Rice 1kg", names.getItem(0));
        assertEquals("Brown Rice 1kg", names.getItem(1));
        assertEquals("Rice Flour 500g", names.getItem(2));

        // Position 2 is Rice Flour 500g in the list above, so the pick should open item 103.
        assertEquals("103", pick(search, box, 2));

        assertEquals(View.VISIBLE, search.findViewById(R.id.clear).getVisibility());
        search.findViewById(R.id.clear).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.clear).getVisibility());
    }

    /** Search: a pick from the list as narrowed by further typing, with no new answer yet, opens the picked item. */
    @Test
    public void aPickFromTheNarrowedListOpensThatItem() throws ReflectiveOperationException {
        SearchActivity search = openSearch();
        // requestQueue is private in VolleySingleton, so reflection reaches it in order to attach
        // a listener that counts finished autocomplete requests.
        Field queue = VolleySingleton.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        // A one-element array lets the lambda raise the count, since a captured local must be
        // effectively final.
        int[] answered = new int[1];
        ((RequestQueue) queue.get(VolleySingleton.getInstance(app))).addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith("getautocompletetext")) {
                answered[0]++;
            }
        });
        AutoCompleteTextView box = search.findViewById(R.id.autoCompleteTextView1);
        box.setText("rice");
        waitFor(() -> answered[0] == 2); // a change asks twice: no later answer may replace the list below
        assertEquals(3, box.getAdapter().getCount());
        // With the server stopped, no new autocomplete answer can come. The one-row list below can
        // therefore only come from the adapter filtering the three names it already holds, and
        // "rice f" leaves Rice Flour 500g, which opens 103.
        server.stop();
        box.setText("rice f");
        waitFor(() -> box.getAdapter().getCount() == 1);
        assertEquals("103", pick(search, box, 0));
    }
}
