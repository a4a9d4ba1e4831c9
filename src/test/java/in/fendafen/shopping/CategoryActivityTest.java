/*
 * Robolectric tests for the categories screen. They cover the grid built from the category list
 * that the home screen loads, taps on a category and on the bottom tabs, and the variant opened
 * from an item's detail screen, which hides the bottom bar and shows a back control. Each test
 * first starts the home screen so the shared category list in MyVar is filled before the
 * categories screen reads it.
 */
package in.fendafen.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import in.fendafen.R;
import in.fendafen.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryActivityTest extends ShopTestBase {

    /**
     * Clears the static category list first, so the wait below ends only once this run's home
     * screen has loaded the list again, not on a list left by an earlier test.
     */
    private MainActivity openHome() {
        MyVar.setCatergory_arraylist(null);
        useRegion("1", "40", "500", true, true, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> MyVar.getCatergory_arraylist() != null);
        return main;
    }

    /** Categories tab: the home's categories in a 3-column grid; a tap opens that category's products. */
    @Test
    public void listsTheCategoriesAndOpensTheTappedOne() {
        MainActivity main = openHome();
        main.findViewById(R.id.navigation_categories).performClick();
        CategoryActivity categories = next(main, CategoryActivity.class);
        GridView grid = categories.findViewById(R.id.grid_view);
        assertEquals(3, grid.getNumColumns());
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("Beverages", ((TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.main_category_name)).getText().toString());
        assertTrue(categories.findViewById(R.id.navigation_categories).isSelected());

        // Position 1 is the second category; the extras carry its id "2" and name "Flours", so the
        // tapped position maps to the matching list entry.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent intent = next(categories, ItemDisplayActivity.class).getIntent();
        assertEquals("2", intent.getStringExtra("categoryid"));
        assertEquals("Flours", intent.getStringExtra("categoryname"));
    }

    /** Categories tab: the other tabs leave for their screens; opened from an item with is_bottom_hide, the bar is hidden and back finishes. */
    @Test
    public void tabsLeaveAndTheHiddenBarVariantGoesBack() {
        openHome();
        // Built directly rather than through the home tab, but it still relies on the category
        // list that openHome filled.
        CategoryActivity categories = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        categories.findViewById(R.id.navigation_home).performClick();
        next(categories, MainActivity.class);
        categories.findViewById(R.id.navigation_cart).performClick();
        next(categories, CartActivity.class);
        categories.findViewById(R.id.navigation_account).performClick();
        next(categories, ProfileActivity.class);
        // After the three tab taps the categories screen is finishing, so tab navigation replaces
        // it rather than stacking on it.
        assertTrue(categories.isFinishing());

        ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class,
                new Intent(app, ItemDetailActivity.class).putExtra("itemid", "101")).setup().get();
        detail.findViewById(R.id.categories).performClick();
        CategoryActivity hidden = next(detail, CategoryActivity.class);
        assertEquals(View.GONE, hidden.findViewById(R.id.navigation).getVisibility());
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.imageView5).getVisibility());
        hidden.findViewById(R.id.imageView5).performClick();
        assertTrue(hidden.isFinishing());
    }
}
