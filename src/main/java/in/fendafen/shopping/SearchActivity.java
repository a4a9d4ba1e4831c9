/*
 * An Android search screen that turns each edit of an autocomplete box into a POST to the server's
 * autocomplete endpoint. Both onTextChanged and afterTextChanged store the trimmed text in
 * searchtext and call get_product_items, so one edit starts two requests. Each response rebuilds
 * four parallel arrays from a JSON array, binds the item names as suggestions and maps a picked
 * name back to its item id to open ItemDetailActivity. The screen also shows a horizontal category
 * list from MyVar and back and clear buttons.
 */
package in.fendafen.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.fendafen.R;
import in.fendafen.custom.CustomCategoryRecylerAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {


    /**
     * Last trimmed query. It is read by the request's getParams, not captured when the request
     * object is built.
     */
    String searchtext;
    AutoCompleteTextView autoCompleteTextView;

    /**
     * The four arrays are parallel: index n in each describes the same item. Every successful
     * response replaces all four.
     */
    String[] itemid_str;
    String[] itemname_str;
    String[] sku_str;
    String[] primary_img_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        MyVar myVar=new MyVar(getApplicationContext());

        // The clear button stays hidden until the box holds non-blank text.
        findViewById(R.id.clear).setVisibility(View.GONE);

        // Categories come from MyVar's shared list and scroll horizontally.
        CustomCategoryRecylerAdapter customHorizontalRecylerAdapter=new CustomCategoryRecylerAdapter(getApplicationContext(),MyVar.getCatergory_arraylist());
        RecyclerView categoryrecyclerview=findViewById(R.id.horizontal_recycler_view);
        categoryrecyclerview.setAdapter(customHorizontalRecylerAdapter);
        categoryrecyclerview.setLayoutManager(new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.HORIZONTAL, false));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.super.onBackPressed();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        autoCompleteTextView=findViewById(R.id.autoCompleteTextView1);

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, final int count) {

                searchtext=s.toString().trim();
                get_product_items();

                // Setting the text to "" in the clear handler fires this watcher again, which
                // sends one more request with an empty searchtext.
                if(s.toString().trim().length()>0){
                    findViewById(R.id.clear).setVisibility(View.VISIBLE);
                    findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            searchtext="";
                            autoCompleteTextView.setText("");
                            findViewById(R.id.clear).setVisibility(View.GONE);
                        }
                    });
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                searchtext=s.toString().trim();
                get_product_items();

            }
        });
    }

    private void get_product_items() {

        StringRequest stringRequest= new StringRequest(Request.Method.POST, MyVar.getRootUrl()+"api/getautocompletetext", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONArray jsonarray = new JSONArray(response);
                    // Each array is sized to the response length, so an empty JSON array gives an
                    // adapter with no suggestions.
                    itemid_str=new String[jsonarray.length()];
                    itemname_str=new String[jsonarray.length()];
                    sku_str=new String[jsonarray.length()];
                    primary_img_str=new String[jsonarray.length()];

                    for(int n = 0; n < jsonarray.length(); n++)
                    {
                        JSONObject object = jsonarray.getJSONObject(n);

                        itemid_str[n]=object.getString("itemid");
                        itemname_str[n]=object.getString("itemname");
                        sku_str[n]=object.getString("sku");
                        // The thumbnail URL is root URL + "storage" + the server's
                        // primary_img_thumb path.
                        primary_img_str[n]=MyVar.getRootUrl()+"storage"+object.getString("primary_img_thumb");
                    }

                } catch (JSONException e) {
                    // On malformed JSON only the id and name arrays are emptied and the no_items
                    // view is shown. sku_str and primary_img_str keep what the previous response
                    // left.
                    itemid_str=new String[0];
                    itemname_str=new String[0];
                    findViewById(R.id.no_items).setVisibility(View.VISIBLE);
                }

                int itemid_count=itemid_str.length;
                try{
                ArrayAdapter adapter = new ArrayAdapter(SearchActivity.this,android.R.layout.simple_list_item_1,itemname_str);
                autoCompleteTextView.setAdapter(adapter);
                // A threshold of 1 shows suggestions after a single typed character.
                autoCompleteTextView.setThreshold(1);
                autoCompleteTextView.setAdapter(adapter);

                autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Filtering changes adapter positions, so the id is found by the clicked
                        // name's index in the full list. For names [Apple, Apricot], typing "Apr"
                        // leaves Apricot at position 0; indexOf returns 1, so itemid_str[1] is
                        // sent. If names repeat, the first match's id is used.
                        Intent myintent=new Intent(getApplicationContext(),ItemDetailActivity.class).putExtra("itemid",itemid_str[Arrays.asList(itemname_str).indexOf(parent.getItemAtPosition(position))]);
                        startActivity(myintent);

                    }
                });
                }catch (Exception e){
                Log.e("error",e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored and the previous suggestions stay bound.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields: the current query, and the stored region from a fresh MyVar.
                Map<String, String> params = new HashMap<String, String>();
                params.put("searchtext", searchtext);
                params.put("regionid",new MyVar(SearchActivity.this.getApplicationContext()).getRegion());


                return params;
            }
        };
        // The request goes on the shared VolleySingleton queue.
        VolleySingleton.getInstance(SearchActivity.this).addToRequestQueue(stringRequest);


    }

}
