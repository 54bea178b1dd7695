/*
 * Shows a paged list of tests for one category and opens a tapped test in GkQueDetails. onCreate
 * builds the action bar, views and an interstitial ad, and initViews maps the "keyword" extra to a
 * category number and sends the first POST through a Volley queue. Each response goes to
 * setResponse, which appends ExamModel rows to contantList, binds ViewAllAdapter on page 0 and
 * adds 10 to the page field that is sent as the offset. Scrolling near the end appends a Footer
 * row and asks for the next page, and hasFooter keeps a second page request from starting while
 * that footer is in the list. Taps on even rows may show the ad first, and the ad's dismissal then
 * opens the test.
 */
package com.bralavel.jeebooksque.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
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

public class LoadDetailListNew extends AppCompatActivity
        implements ExamClickListner, AdapterView.OnItemSelectedListener {

    private static final int MAX_ITEMS_PER_REQUEST = 20;
    private static final int NUMBER_OF_ITEMS = 100;
    private static final int SIMULATED_LOADING_TIME_IN_MS = 1500;
    public ProgressBar progressBar;
    /**
     * Rows for the adapter: ExamModel entries, plus one trailing Footer while a next page loads.
     * Every change to this list is followed by a notify call on the adapter.
     */
    ArrayList<Item> contantList;
    String keyword;
    InterstitialAd mInterstitialAd;
    /**
     * Row tapped last. The ad dismissal callback reads it to pick the test to open, so onClickFine
     * sets it before the ad is shown.
     */
    int pos;
    String vId;
    CustomAdapter customAdapter;
    Prefs prefs;
    RecyclerView recyclerView;
    ViewAllAdapter viewAllAdapter;
    Spinner spinner;
    Wave wave;
    int[] catArry;
    String[] arrCategory;
    /**
     * List size, footer included, taken when a next page is requested. The footer sits at size - 1
     * until the response or the error listener removes it.
     */
    int size;
    /**
     * Cleared when the server answers with a status other than "true". While it is false, the
     * scroll listener requests nothing.
     */
    boolean hasMore;
    private List<String> items;
    ProgressDialog pDialog;
    private LinearLayoutManager layoutManager;
    /**
     * Offset posted to the server. It starts at 0 and each successful page adds 10, so requests go
     * out with 0, 10, 20 and so on. Zero also marks the first page, which binds a new adapter.
     */
    private int page;
    // Server url
    String REGISTER_URL_MY="5AopCBzmzbE20bbH8zToolVU0HQZLUa+Ms2NXRsthHr1z6Mrw52Tlb7gwVSX6kTK";
    RequestQueue requestQueue;
    HurlStack stack;
    /**
     * Category number posted as "cat". initViews sets it from the keyword and onItemSelected sets
     * it from catArry; keywords that match no category give 0.
     */
    int catType=0;
    ActionBar actionBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewallactivity);
        // prefs must exist before setAds, which reads the ad unit from it.
        prefs=new Prefs(this);
        contantList = new ArrayList<>();
        setActionBar();
        initViews();
        setAds();
    }


    void setActionBar(){
        actionBar=getSupportActionBar();
        // The up arrow reaches onOptionsItemSelected as android.R.id.home, which finishes the
        // activity.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("All Exam");
    }



    /**
     * Builds the loading dialog with a black Wave animation. It must run before the request and ad
     * callbacks, which call pDialog.
     */
    void initProgress() {

        wave = new Wave();
        wave.setColor(Color.parseColor("#000000"));
        pDialog = new ProgressDialog(this,R.style.Theme_MyDialog);
        pDialog.setMessage("Wait loading...");
        // The user can close the dialog with back, so the callbacks check isShowing before closing
        // it.
        pDialog.setCancelable(true);
        pDialog.setIndeterminateDrawable(wave);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }




    AdRequest adRequest;
    /**
     * One AdRequest is built here and reused for every later loadAds call.
     */
    void setAds(){
        adRequest = new AdRequest.Builder().build();
        loadAds();
    }

    /**
     * Asks for an interstitial whose unit comes from prefs.getAds1 passed through
     * MyApplication.decValues. mInterstitialAd stays null until an ad loads and is set to null
     * again once the ad is shown or fails, so onClickFine then opens the test directly. Any
     * exception thrown while the load starts is dropped.
     */
    void loadAds(){
        try {
            InterstitialAd.load(this, MyApplication.decValues(prefs.getAds1()), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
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
                            // Each ad shows once. The field is cleared here, and a fresh ad is
                            // requested after dismissal.
                            mInterstitialAd = null;
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // Closes the dialog that onClickFine opened with the ad, opens the
                            // test at the row saved in pos, and then loads the next ad.
                            if (pDialog.isShowing()) {
                                pDialog.cancel();
                            }
                            Intent intent = new Intent(LoadDetailListNew.this, GkQueDetails.class);
                            intent.putExtra("eid", ((ExamModel) contantList.get(pos)).geteId());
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
                    mInterstitialAd = null;
                }
            });
        }catch (Exception e){}
    }





    /**
     * True only when the last row is a Footer, that is, while a next-page request is pending. An
     * empty list has no footer.
     */
    private boolean hasFooter() {
        if (contantList.size() > 0) {
            return contantList.get(contantList.size() - 1) instanceof Footer;
        } else {
            return false;
        }
    }

    private void initViews() {
        try {
            arrCategory = this.getResources().getStringArray(R.array.que_categories);
            catArry=getResources().getIntArray(R.array.cat_eng);
            // A missing "keyword" extra makes the equalsIgnoreCase call below throw. The catch
            // only prints the error, so no request is sent.
            keyword = getIntent().getStringExtra("keyword");


            hasMore = true;
            initProgress();
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
            // Decoded in place once, before startTaskGetMy and startTaskGetNextListMy read it.
            REGISTER_URL_MY=MyApplication.decValues(REGISTER_URL_MY);
            contantList = new ArrayList<>();
            stack=new HurlStack(null, createSslSocketFactory());
            // Every request from this screen goes into this one queue, so cancelAll(this) in
            // onItemSelected reaches all of them.
            requestQueue = Volley.newRequestQueue(this,stack);
            recyclerView = findViewById(R.id.recycle_list);


            // The field layoutManager stays unset. The scroll listener reads the manager back from
            // the RecyclerView instead.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // A next page is requested only while hasMore is set and no footer is
                            // present, and only when the second-to-last row is the last fully
                            // visible one. With 20 rows, that is index 18 == 20 - 2.
                            if (hasMore) {
                                if (!hasFooter()) {
                                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                    int pastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                                    if (pastVisibleItem == layoutManager.getItemCount() - 2) {
                                        contantList.add(new Footer());
                                        // The insert notice is posted to the next turn of the main
                                        // loop, because RecyclerView rejects adapter changes made
                                        // inside a scroll callback.
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                recyclerView.getAdapter().notifyItemInserted(contantList.size() - 1);
                                            }
                                        });
                                        // The footer is added before the request so that size,
                                        // read in startTaskGetNextListMy, counts it.
                                        startTaskGetNextListMy();
                                    }
                                }
                            }
                        }
                    });


           // Physics, Chemistry and Math, in any letter case, each pick a fixed category number.
           // Any other keyword posts 0.
           if(keyword.equalsIgnoreCase("Physics")){
                catType = 4519;
            }else if(keyword.equalsIgnoreCase("Chemistry")){
                catType = 4550;
            }else if(keyword.equalsIgnoreCase("Math")){
                catType = 4543;
            }
            else{
               catType = 0;
            }

            startTaskGetMy();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Requests the page at the current offset for a fresh list, and both outcomes close the
     * loading dialog. On failure the user only sees a toast and page stays 0, so the next call
     * asks for the first page again.
     */
    public void startTaskGetMy() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                REGISTER_URL_MY.trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        try {
                            setResponse(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(LoadDetailListNew.this, "Turn on internet Connection", Toast.LENGTH_LONG).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("offset", page+"");
                params.put("cat", catType+"");

                return params;
            }
        };

        // Uses a 15-second timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Expects a JSON object whose "status" is "true" and whose data.test array holds testID and
     * testTitle for each entry. Each entry becomes an ExamModel appended after the current rows.
     * If an entry is malformed, the rows added before it stay in the list, the exception is only
     * printed, and page and the adapter are left untouched.
     */
    void setResponse(String s) {
        try {
            JSONObject obj = new JSONObject(s);
            if (obj.getString("status").equalsIgnoreCase("true")) {

                JSONObject dataObj=obj.getJSONObject("data");
                JSONArray jTestArray=dataObj.getJSONArray("test");
                for(int i=0;i<jTestArray.length();i++) {
                    JSONObject jTestObj = jTestArray.getJSONObject(i);
                    ExamModel examModel=new ExamModel();
                    examModel.seteId(jTestObj.getString("testID"));
                    examModel.seteTitle(jTestObj.getString("testTitle"));
                    contantList.add(examModel);

                }
                if (page == 0) {
                    // The first page builds a new adapter over contantList and binds it, replacing
                    // any adapter left from an earlier category.
                    viewAllAdapter = new ViewAllAdapter(contantList, LoadDetailListNew.this, this, "videos");
                    recyclerView.setAdapter(viewAllAdapter);

                    page += 10;
                } else {

                    // The footer added by the scroll listener is still at size - 1, in front of
                    // the rows just appended, so it is removed by that index.
                    contantList.remove(size - 1);
                    // The adapter is told that the footer at 20 went and that 30 - 21 + 1 = 10 rows
                    // came in from 20.
                    recyclerView.getAdapter().notifyItemRemoved(size - 1);
                    recyclerView.getAdapter().notifyItemRangeInserted(size - 1, contantList.size() - size + 1);
                    page += 10;
                }

            } else {
                // Any status other than "true" ends paging. The footer of a next page, at size - 1,
                // is dropped (a first page has none), and hasMore stops the scroll listener.
                if (page != 0) {
                    contantList.remove(size - 1);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                hasMore = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests the page after the current one. size is read first, while the footer is the last
     * row, so that setResponse and the error listener can find that footer. A failure removes only
     * the footer and leaves page unchanged.
     */
    public void startTaskGetNextListMy() {
        size = contantList.size();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                REGISTER_URL_MY.trim(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            setResponse(s);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The footer goes again, so a later scroll to the end asks for the page
                        // once more.
                        contantList.remove(size - 1);
                        recyclerView.getAdapter().notifyItemRemoved(size - 1);
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(LoadDetailListNew.this, "Turn on internet connection", Toast.LENGTH_LONG).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("offset", page+"");
                params.put("cat", catType+"");

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }


    /**
     * Returns a socket factory from a TLS SSLContext, or null when the context cannot be created
     * or initialized, since both exceptions are caught here.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        SSLContext sc = null;
        try {
            sc = SSLContext.getInstance("TLS");
            // Default trust managers, so server certificates are verified
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException ignored) {
        }
        return ssfFactory;
    }


    @Override
    public void onClickFine(String id, final int pos) {
        this.pos = pos;
        this.vId = id;
        if (pos % 2 == 0) {

            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                // The dialog stays up until the ad is dismissed, when the callback cancels it.
                if (!pDialog.isShowing())
                    pDialog.show();
            }else{
                Intent intent = new Intent(this, GkQueDetails.class);
                intent.putExtra("eid", ((ExamModel) contantList.get(this.pos)).geteId());
                intent.putExtra("type", "que");
                startActivity(intent);
            }
        } else {

            Intent intent = new Intent(this, GkQueDetails.class);
            intent.putExtra("eid", ((ExamModel) contantList.get(pos)).geteId());
            intent.putExtra("type", "que");
            startActivity(intent);
        }
    }

    /**
     * Restarts from page 0 with the category at index i of cat_eng. i must be within that array.
     * The adapter is told that the list was cleared, the old category's pending pages are
     * cancelled, and a new adapter is bound when page 0 arrives.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (!pDialog.isShowing())
            pDialog.show();
        contantList.clear();
        if (viewAllAdapter != null)
            viewAllAdapter.notifyDataSetChanged();
        requestQueue.cancelAll(this);
        hasMore = true;
        page=0;
        catType=catArry[i];
        startTaskGetMy();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Runs the same reset as onItemSelected, taking an index into cat_eng directly.
     */
    void selCat(int selCat){
        if (!pDialog.isShowing())
            pDialog.show();
        contantList.clear();
        if (viewAllAdapter != null)
            viewAllAdapter.notifyDataSetChanged();
        requestQueue.cancelAll(this);
        hasMore = true;
        page=0;
        catType=catArry[selCat];
        startTaskGetMy();
    }


}
