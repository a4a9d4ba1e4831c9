/*
 * A ListView demo that imitates endless scrolling. The list starts with 24 strings (two copies of
 * 12 words). When a downward scroll reaches the last row, a loading view appears and 2 seconds
 * later 24 more strings are appended. A go_to_top button appears when the first visible index
 * grows and hides when the list rests exactly at the top. The shared fields hold scroll positions
 * between onScroll callbacks and keep a load from starting twice.
 */
package in.fendafen.shopping;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import in.fendafen.R;

import java.util.ArrayList;

public class TestGridView extends AppCompatActivity {

    /**
     * Backing list shared with the adapter. Rows appended here appear after notifyDataSetChanged.
     */
    ArrayList<String> strings;
    /**
     * Starts at -1, so the first callback with firstVisibleItem 0 first hides go_to_top at the top
     * and then shows it again, since 0 > -1.
     */
    private  int lastPosition=-1;
    /**
     * First visible position from the previous callback. A larger current value means the list
     * moved down.
     */
    int myLastVisiblePos;
    /**
     * Set while a delayed load is pending, so further callbacks do not queue another one.
     */
    boolean isloading=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_grid_view);

        findViewById(R.id.show_hide).setVisibility(View.GONE);

        strings= new ArrayList<>();
        strings.add("Hello");
        strings.add("Wel");
        strings.add("Come");
        strings.add("To");
        strings.add("My");
        strings.add("Wor");
        strings.add("ld");
        strings.add("What");
        strings.add("Do");
        strings.add("You");
        strings.add("Want");
        strings.add("?");

        strings.add("Hello");
        strings.add("Wel");
        strings.add("Come");
        strings.add("To");
        strings.add("My");
        strings.add("Wor");
        strings.add("ld");
        strings.add("What");
        strings.add("Do");
        strings.add("You");
        strings.add("Want");
        strings.add("?");

        final ListView listView=findViewById(R.id.list_view);
        final ArrayAdapter arrayAdapter= new ArrayAdapter(TestGridView.this,android.R.layout.simple_list_item_1,strings);
        listView.setAdapter(arrayAdapter);

        // Taken before layout, so it is normally 0.
        myLastVisiblePos=listView.getFirstVisiblePosition();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                int currentFirstVisPos = view.getFirstVisiblePosition();

                if (firstVisibleItem == 0)
                {
                    // The top counts as reached only when row 0's top edge sits at y 0. With no
                    // child, topY stays 0 and the button is hidden.
                    View firstChild = listView.getChildAt(0);
                    int topY = 0;
                    if (firstChild != null)
                    {
                        topY = firstChild.getTop();
                    }

                    if(topY==0) {

                        findViewById(R.id.go_to_top).setVisibility(View.GONE);

                    }
                }

                // The click listener is attached again every time the index grows. A click
                // smooth-scrolls back to row 0.
                if (firstVisibleItem > lastPosition) {

                    findViewById(R.id.go_to_top).setVisibility(View.VISIBLE);
                    findViewById(R.id.go_to_top).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listView.smoothScrollToPosition(0);
                        }
                    });

                }

                if (currentFirstVisPos > myLastVisiblePos) {

                    if(!isloading) {

                        // The last row is visible when first + visible == total, e.g. first 16 +
                        // visible 8 == 24 items.
                        if ((visibleItemCount + firstVisibleItem) == totalItemCount) {
                            isloading=true;

                            findViewById(R.id.show_hide).setVisibility(View.VISIBLE);

                            // The Handler posts to the current thread's looper, here the main
                            // thread, so the views and the list are updated on the UI thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing the flag first lets the next scroll to the end
                                    // start another load.
                                    isloading=false;

                                    findViewById(R.id.show_hide).setVisibility(View.GONE);

                                    strings.add("Hello");
                                    strings.add("Wel");
                                    strings.add("Come");
                                    strings.add("To");
                                    strings.add("My");
                                    strings.add("Wor");
                                    strings.add("ld");
                                    strings.add("What");
                                    strings.add("Do");
                                    strings.add("You");
                                    strings.add("Want");
                                    strings.add("?");

                                    strings.add("Hello");
                                    strings.add("Wel");
                                    strings.add("Come");
                                    strings.add("To");
                                    strings.add("My");
                                    strings.add("Wor");
                                    strings.add("ld");
                                    strings.add("What");
                                    strings.add("Do");
                                    strings.add("You");
                                    strings.add("Want");
                                    strings.add("?");

                                    // The adapter is notified so the list grows by the 24 new
                                    // rows.
                                    arrayAdapter.notifyDataSetChanged();
                                }
                            }, 2000);
                        }

                    }
                }
                // Both positions are updated on every callback, so each check compares only
                // against the previous callback.
                myLastVisiblePos = currentFirstVisPos;
                lastPosition=firstVisibleItem;

            }
        });

    }
    /**
     * The list counts as at the top when it has no children, or when its first child's top edge is
     * at 0.
     */
    private boolean listIsAtTop(ListView listView)   {
        if(listView.getChildCount() == 0) return true;
        return listView.getChildAt(0).getTop() == 0;
    }

}
