/*
 * Shows a paged, category-filtered list of tests for one subject and opens a tapped test in
 * GkQueDetails, sometimes behind an interstitial ad. onCreate builds the views and the request
 * queue, and the category spinner drives loading: each selection clears the list and sends a POST
 * with offset 0. Later pages are requested when scrolling nears the end, with a Footer row as the
 * loading marker. setResponse parses every reply and either builds the adapter or splices rows in
 * where the Footer was. The fields contantList, page, size, hasMore and catType are shared by the
 * scroll listener, both request methods and the spinner callbacks, all on the main thread.
 */
package com.bralavel.jeebooksque.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bralavel.jeebooksque.GkQueDetails;
import com.bralavel.jeebooksque.MainActivity;
import com.bralavel.jeebooksque.MyApplication;
import com.bralavel.jeebooksque.R;
import com.bralavel.jeebooksque.adapter.CustomAdapter;
import com.bralavel.jeebooksque.adapter.ViewAllAdapter;
import com.bralavel.jeebooksque.model.ExamClickListner;
import com.bralavel.jeebooksque.model.ExamModel;
import com.bralavel.jeebooksque.model.Footer;
import com.bralavel.jeebooksque.model.Item;
import com.bralavel.jeebooksque.utill.Prefs;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadDetailListCat extends AppCompatActivity implements ExamClickListner, AdapterView.OnItemSelectedListener {
    private static final int NUMBER_OF_ITEMS = 100;
    private static final int MAX_ITEMS_PER_REQUEST = 20;
    private static final int SIMULATED_LOADING_TIME_IN_MS = 1500;
    private LinearLayoutManager layoutManager;
    public ProgressBar progressBar;
    /**
     * Rows shown by the adapter: ExamModel entries, plus at most one trailing Footer while a next
     * page is in flight. The adapter is built on this same list, so changes here must be followed
     * by an adapter notify call.
     */
    ArrayList<Item> contantList;
    ViewAllAdapter viewAllAdapter;
    String vId,REGISTER_URL_MY="5AopCBzmzbE20bbH8zToolVU0HQZLUa+Ms2NXRsthHr1z6Mrw52Tlb7gwVSX6kTK";
    /**
     * True while the server may have more pages; a non-"true" status clears it and a new category
     * selection sets it again.
     */
    boolean hasMore;
    /**
     * pos is the tapped row, read again when the ad closes; size is the list length taken just
     * after the Footer was added; catType is the "cat" value sent with each request.
     */
    int pos,size,catType=0;
    ProgressDialog pDialog;
    String keyword;
    Wave wave;
    HurlStack stack;
    Prefs prefs;
    private List<String> items;
    private int page;
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    ActionBar actionBar;
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    String []arrCategory;
    /**
     * Parallel to arrCategory: spinner position p sends catArry[p] as the category id.
     */
    int []catArry;
    Spinner spinner;
    CustomAdapter customAdapter;
    /**
     * The call order matters: initViews must fill arrCategory before the options menu builds the
     * spinner from it, and it creates pDialog, which the ad callbacks and click handler use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewallactivity);
        prefs=new Prefs(this);
        contantList=new ArrayList<>();
        setActionBar();
        initViews();
        setAds();

    }

    /**
     * Turns on the home button and shows no title text; the up arrow is handled in
     * onOptionsItemSelected.
     */
    void setActionBar(){
        actionBar=getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
    }
    /**
     * Builds the loading dialog with a black Wave spinner. Because it is cancelable, the user can
     * dismiss it while a request is still running.
     */
    void initProgress(){
        wave =new Wave();
        wave.setColor(Color.parseColor("#000000"));
        pDialog=new ProgressDialog(this, R.style.Theme_MyDialog);
        pDialog.setMessage("Wait loading...");
        pDialog.setCancelable(true);
        pDialog.setIndeterminateDrawable(wave);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actioncategory, menu);
        // Retrieve the spinner item as a menu item
        MenuItem spinnerItem = menu.findItem(R.id.spinner);

        // Retrieve the action view as a spinner
        spinner = (Spinner) MenuItemCompat.getActionView(spinnerItem);
        // Create the adapter
        customAdapter=new CustomAdapter(this,arrCategory);

        // Apply the adapter to the spinner
        spinner.setAdapter(customAdapter);
        spinner.setOnItemSelectedListener(this);
        // The spinner's first selection reaches onItemSelected, which fetches page 0 of the first
        // category; initViews itself sends no list request.
        spinner.setSelection(0);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow finishes the activity and does not navigate to a parent.
        if (id == android.R.id.home) {
           finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    void setAds(){
        adRequest = new AdRequest.Builder().build();
        loadAds();
    }
    /**
     * Loads one interstitial into mInterstitialAd. Each shown ad calls this again on dismissal, so
     * at most one ad is held at a time. Any exception thrown while starting the load is swallowed.
     */
    void loadAds(){
        try {
            InterstitialAd.load(this, MyApplication.decValues(prefs.getAds1()), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    mInterstitialAd = interstitialAd;
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // An ad that cannot show is dropped, and the tapped test opens as
                            // after a dismissed ad.
                            mInterstitialAd = null;
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            // Clearing the reference once the ad shows keeps it from being shown a
                            // second time; onClickFine then opens tests directly until a new ad
                            // loads.
                            mInterstitialAd = null;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // The dialog was opened in onClickFine when the ad was shown. After it
                            // closes, the test at the saved pos is opened.
                            if (pDialog.isShowing())
                                pDialog.cancel();
                            Intent intent=new Intent(LoadDetailListCat.this, GkQueDetails.class);
                            intent.putExtra("eid",((ExamModel) contantList.get(pos)).geteId());
                            startActivity(intent);
                            loadAds();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }
                    });
                }
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // With no ad loaded, every tap opens its test directly.
                    mInterstitialAd = null;
                }
            });
        }catch (Exception e){

        }
    }
    /**
     * A trailing Footer means a next-page request is pending, and the scroll listener uses this to
     * avoid sending a second request.
     */
    private boolean hasFooter() {
        if(contantList.size() > 0) {
            return contantList.get(contantList.size() - 1) instanceof Footer;
        } else
            return false;
    }
    private void initViews() {
        try {
            keyword=getIntent().getStringExtra("keyword");
            // The keyword picks a pair of category arrays. "Physics" and "Chemistry" match in any
            // letter case, and any other value, such as "Maths", falls to the math arrays.
            if (keyword.equalsIgnoreCase("Physics")){
                arrCategory=getResources().getStringArray(R.array.phycat);
                catArry=getResources().getIntArray(R.array.catphy);
            }else if (keyword.equalsIgnoreCase("Chemistry")){
                arrCategory=getResources().getStringArray(R.array.chemcat);
                catArry=getResources().getIntArray(R.array.catchem);
            }else{
                arrCategory=getResources().getStringArray(R.array.mathcat);
                catArry=getResources().getIntArray(R.array.catmath);
            }
            hasMore = true;
            initProgress();
            if (!pDialog.isShowing())
                pDialog.show();
            // The request address comes from MyApplication.decValues, replacing the field's
            // initial value before any request is built.
            REGISTER_URL_MY = MyApplication.decValues("5AopCBzmzbE20bbH8zToolVU0HQZLUa+Ms2NXRsthHrPRDFUawOBgu6honjz0OFVNijKSGNK1ZCVpac+5AiTwg==");
            contantList = new ArrayList<>();
            // The queue sends through a HurlStack built on a TLS context that uses the platform
            // default key and trust managers.
            stack = new HurlStack(null, createSslSocketFactory());
            requestQueue = Volley.newRequestQueue(this, stack);
            recyclerView = findViewById(R.id.recycle_list);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView,dx,dy);
                    if (hasMore && !hasFooter()) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        // Paging starts when the last fully visible row is the next-to-last item.
                        // For example, with 30 rows the listener fires when index 28 is the last
                        // one fully visible. The equality must hold exactly during a scroll event.
                        if (lastVisibleItemPosition == layoutManager.getItemCount() - 2) {
                            //bottom of list!
                            contantList.add(new Footer());
                            // The insert notice is posted so that it runs after the current scroll
                            // callback instead of inside it.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.getAdapter().notifyItemInserted(contantList.size() - 1);
                                }
                            });
                            startTaskGetNextListMy();
                        }
                    }
                }
            });
            // Checks connectivity off the main thread and only warns with a toast; loading goes
            // ahead either way.
            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Boolean doInBackground(Void... voids) {
                    return MainActivity.isConnected(LoadDetailListCat.this);
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    if (!aBoolean){
                        Toast.makeText(LoadDetailListCat.this,"No Internet Connection",Toast.LENGTH_LONG).show();
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the first page of the current category. Its reply closes the loading dialog, and an
     * error shows a toast but leaves the list empty.
     */
    public void startTaskGetMy() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL_MY.trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        try {
                         setResponse(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(pDialog.isShowing())
                            pDialog.dismiss();
                        Toast.makeText(LoadDetailListCat.this, "Turn on internet Connection", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The offset is page, which is 0 here and grows by 30 with each accepted page; cat
                // is the selected category id.
                map.put("offset", "" + page);
                map.put("cat", "" + catType);
                return map;
            }
        };
        // The timeout is 15 seconds, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tagging with the activity lets onItemSelected cancel every pending list request with
        // cancelAll(this).
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);

    }
    /**
     * Parses a reply into ExamModel rows and appends them to contantList. Which branch runs
     * depends on page, so page must still hold the offset that was sent. Any parse error is
     * printed and leaves the list as it was.
     */
    void setResponse(String response){
        try {
            JSONObject jsonObject=new JSONObject(response);
            // The reply must be a JSON object whose "status" is "true" and which holds data.test
            // as an array of objects with testID and testTitle.
            if (jsonObject.getString("status").equalsIgnoreCase("true")){
                JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("test");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject obj=jsonArray.getJSONObject(i);
                    ExamModel examModel=new ExamModel();
                    examModel.seteId(obj.getString("testID"));
                    examModel.seteTitle(obj.getString("testTitle"));
                    contantList.add(examModel);
                }
                // A first page creates the adapter on the shared list, so a category switch gets a
                // fresh adapter even after earlier pages.
                if (page==0) {
                    viewAllAdapter = new ViewAllAdapter(contantList, this,
                            this,"videos");
                    recyclerView.setAdapter(viewAllAdapter);
                    page = page + 30;
                }else {
                    // size was taken in startTaskGetNextListMy while the Footer was the last row,
                    // so index size-1 is that Footer. With 30 rows plus a Footer, size is 31 and
                    // index 30 is removed.
                    // The adapter is told that the Footer went and the new rows came in its place.
                    contantList.remove(size-1);
                    recyclerView.getAdapter().notifyItemRemoved(size-1);
                    // Worked through: size is 31, 30 new rows make 61, and removing the Footer
                    // leaves 60. The insert then covers 30 rows starting at index 30.
                    recyclerView.getAdapter().notifyItemRangeInserted(size-1, contantList.size() - size + 1);
                    page = page + 30;
                }
            }else {

                // A status other than "true" ends paging: a next page's Footer goes and hasMore
                // turns false, so scrolling asks for nothing more. A first page has no Footer.
                if (page!=0) {
                    contantList.remove(size-1);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                hasMore=false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the next page after the scroll listener has added a Footer. The Footer stays until
     * setResponse replaces it or the error handler removes it.
     */
    public void startTaskGetNextListMy() {

        // Taken after the Footer is appended, so size-1 is the Footer's index for both the success
        // and the error path.
        size=contantList.size();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL_MY.trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            setResponse(response);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed page request takes its Footer away again, so a later scroll to
                        // the end asks for the page once more.
                        contantList.remove(size-1);
                        recyclerView.getAdapter().notifyItemRemoved(size-1);
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                        Toast.makeText(LoadDetailListCat.this, "Turn on internet connection", Toast.LENGTH_LONG).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("offset", "" + page);
                map.put("cat", "" + catType);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }
    // TLS socket factory using the platform's default trust managers
    private static SSLSocketFactory createSslSocketFactory() {
        SSLContext context = null;
        SSLSocketFactory socketFactory = null;
        try {
            context = SSLContext.getInstance("TLS");
            // Null key and trust manager arrays make the context use the platform defaults.
            context.init(null, null, new SecureRandom());
            socketFactory = context.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
        }
        // If the context cannot be created or initialised, null is returned.
        return socketFactory;
    }

    @Override
    public void onClickFine( String vId,int pos) {
        this.pos=pos;
        this.vId=vId;
        // Only taps on even positions, such as 0, 2 and 4, can show an ad; odd positions always
        // open the test at once.
        if (pos % 2 == 0) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(LoadDetailListCat.this);
                // The dialog covers the screen until the ad callback closes it and opens the test.
                if (!pDialog.isShowing())
                    pDialog.show();
            } else {
                // With no ad ready, the test opens directly with the "eid" and a "type" of "que".
                Intent intent=new Intent(LoadDetailListCat.this, GkQueDetails.class);
                intent.putExtra("eid",((ExamModel) contantList.get(this.pos)).geteId());
                intent.putExtra("type","que");
                startActivity(intent);
            }
        }else {
            Intent intent=new Intent(LoadDetailListCat.this,GkQueDetails.class);
            intent.putExtra("eid",((ExamModel) contantList.get(this.pos)).geteId());
            intent.putExtra("type","que");
            startActivity(intent);
        }
    }

    /**
     * Runs for the spinner's first selection and for each later change, and resets paging to
     * offset 0 for the chosen category.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        if (!pDialog.isShowing())
            pDialog.show();
        // A new category starts from an empty list and offset 0, so setResponse builds a fresh
        // adapter. The shown rows go at once, the old category's pending pages are cancelled, and
        // paging starts again.
        contantList.clear();
        if (viewAllAdapter != null)
            viewAllAdapter.notifyDataSetChanged();
        requestQueue.cancelAll(this);
        hasMore=true;
        page=0;
        // The spinner position indexes catArry, so both arrays must have the same length and
        // order.
        catType=catArry[pos];
        startTaskGetMy();
    }
    /**
     * Performs the same reset and reload as onItemSelected for a given spinner position, without
     * the spinner event.
     */
    void selCat(int pos){
        if (!pDialog.isShowing())
            pDialog.show();
        contantList.clear();
        if (viewAllAdapter != null)
            viewAllAdapter.notifyDataSetChanged();
        requestQueue.cancelAll(this);
        hasMore=true;
        page=0;
        catType=catArry[pos];
        startTaskGetMy();
    }
    /**
     * With no selection, the current list and category stay as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
