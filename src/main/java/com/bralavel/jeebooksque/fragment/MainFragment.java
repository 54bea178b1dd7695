/*
 * Home screen fragment: a grid of image tiles plus a medium-rectangle banner ad. onViewCreated
 * wires the tiles to onClick, builds the banner from the ad unit in Prefs, and then fills each
 * tile with an asset image through Universal Image Loader. Each tile tap passes its view id and
 * the host activity to a new CheckNetMainFrag. The options menu offers a store rating link and a
 * plain-text share, and the banner is destroyed along with the view.
 */
package com.bralavel.jeebooksque.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bralavel.jeebooksque.MyApplication;
import com.bralavel.jeebooksque.R;
import com.bralavel.jeebooksque.utill.CheckNetMainFrag;
import com.bralavel.jeebooksque.utill.Prefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.labo.kaji.fragmentanimations.PushPullAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MainFragment extends Fragment implements View.OnClickListener{

    ImageView  ivPhyNotes,ivPhyDpp,ivPhyTest,ivChemNotes,ivChemDpp,ivChemTest,ivMathNotes,ivMathDpp,ivMathTest,ivOthPaper,ivOthTest,ivJEEVid;
    ImageView imgAds1;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Taken in onCreate. setImage uses it to configure the image loader.
     */
    Context mContext;
    String baseU;
    Prefs prefs;
    AdView mAdView;
    RelativeLayout rlContainer;
    String packLink1,packLink2;
    AdRequest adRequest;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getContext();
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are
        // never invoked.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mainframent, container, false);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Every transition into and out of this fragment uses a 500 ms PushPullAnimation.
        return PushPullAnimation.create(4, enter, 500);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initObjects must run first, because setImage draws into the ImageViews it looks up.
        initObjects(view);
        setImage();
    }



    /**
     * Looks up the thirteen tiles and makes this fragment their click listener, so onClick
     * receives every tap. It then creates the banner in code and adds it to rlAdContainer.
     */
    void initObjects(View view){
        prefs=new Prefs(getActivity());
        ivPhyNotes=view.findViewById(R.id.ivPhyNotes);
        ivPhyDpp=view.findViewById(R.id.ivPhyDpp);
        ivPhyTest=view.findViewById(R.id.ivPhyTest);
        ivChemNotes=view.findViewById(R.id.ivChemNotes);
        ivChemDpp=view.findViewById(R.id.ivChemDpp);
        ivChemTest=view.findViewById(R.id.ivChemTest);
        ivMathNotes=view.findViewById(R.id.ivMathNotes);
        ivMathDpp=view.findViewById(R.id.ivMathDpp);
        ivMathTest=view.findViewById(R.id.ivMathTest);
        ivOthPaper=view.findViewById(R.id.ivOthPaper);
        ivOthTest=view.findViewById(R.id.ivOthTest);
        ivJEEVid=view.findViewById(R.id.ivJEEVid);
        imgAds1=view.findViewById(R.id.imgAds1);
        ivPhyNotes.setOnClickListener(this);
        ivPhyDpp.setOnClickListener(this);
        ivPhyTest.setOnClickListener(this);
        ivChemNotes.setOnClickListener(this);
        ivChemDpp.setOnClickListener(this);
        ivChemTest.setOnClickListener(this);
        ivMathNotes.setOnClickListener(this);
        ivMathDpp.setOnClickListener(this);
        ivMathTest.setOnClickListener(this);
        ivOthPaper.setOnClickListener(this);
        ivOthTest.setOnClickListener(this);
        ivJEEVid.setOnClickListener(this);
        imgAds1.setOnClickListener(this);
        adRequest = new AdRequest.Builder()
                .build();

        mAdView = new AdView(getActivity());
        // The unit id comes from prefs.getAds2 passed through MyApplication.decValues. The ads SDK
        // requires both the unit id and the size to be set before loadAd.
        mAdView.setAdUnitId(MyApplication.decValues(prefs.getAds2()));

        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        rlContainer=view.findViewById(R.id.rlAdContainer);
        rlContainer.addView(mAdView);
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroyView() {
        // Each view gets its own banner in initObjects, so the banner goes with the view.
        mAdView.destroy();
        super.onDestroyView();
    }

    void setImage(){
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).build();
        imageLoader=ImageLoader.getInstance();
        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading)   //Puts a temporary image while the actual one is loading
                .showImageForEmptyUri(R.mipmap.noimage)  //Displays this image if the url is empty
                .showImageOnFail(R.mipmap.noimage)   //Display when it unable to locate the image at the url
                .cacheInMemory(true)
                .cacheOnDisk(true)  //It adds the image to the device's memory, thus it does not have to be downloaded again
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)   //Scales down image to reduce OutOfMemory Error
                .build();
        imageLoader=ImageLoader.getInstance();
        imageLoader.displayImage("assets://1.jpg", ivPhyNotes, options);
        imageLoader.displayImage("assets://6.jpg", ivPhyDpp, options);
        imageLoader.displayImage("assets://9.jpg", ivPhyTest,options);
        imageLoader.displayImage("assets://2.jpg", ivChemNotes, options);
        imageLoader.displayImage("assets://8.jpg", ivChemDpp,options);
        imageLoader.displayImage("assets://7.jpg", ivChemTest, options);
        imageLoader.displayImage("assets://3.jpg", ivMathNotes, options);
        imageLoader.displayImage("assets://12.jpg", ivMathDpp,options);
        imageLoader.displayImage("assets://11.jpg", ivMathTest, options);
        imageLoader.displayImage("assets://13.jpg", ivOthPaper, options);
        imageLoader.displayImage("assets://14.jpg", ivOthTest, options);
        imageLoader.displayImage("assets://vid2.jpg", ivJEEVid, options);
        imageLoader.displayImage("assets://41.jpg", imgAds1, options);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
       // The menu comes from opmenu3, inflated through the activity's inflater. Its items
       // action_star and action_addgroup are handled in onOptionsItemSelected.
       getActivity().getMenuInflater().inflate(R.menu.opmenu3, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_star) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
        } else if (item.getItemId() == R.id.action_addgroup) {
            // The share text is the app name and a fixed line, followed by a store link built from
            // this package name.
            String shareBody = getResources().getString(R.string.app_name) + "\n Download JEE Mains 2020 Advance Exam Que Ans "
                    + "\n";
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + " \n\n"+"app at: https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());

            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // A new CheckNetMainFrag is created and executed for every tap, given the tapped view's id
        // and the host activity.
        new CheckNetMainFrag(v.getId(), (AppCompatActivity) getActivity()).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title reads Home again whenever this fragment returns to the
        // front.
        getActivity().setTitle("Home");

    }

}
