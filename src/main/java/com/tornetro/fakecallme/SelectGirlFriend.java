/*
 * Lists four built-in fake callers, each a CustomImage holding a name, a number and a drawable, in
 * a Gallery. A tap opens MainActivity with the chosen entry under "object" and shows an
 * interstitial ad. The ad setup comes from BaseActivity through initAd and initInterstitialAd, and
 * onAdAfterClosed requests a new interstitial each time one closes. The static ctxt exposes the
 * newest instance through getInstance, and the static count counts taps across instances.
 */
package com.tornetro.fakecallme;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;

import java.util.ArrayList;

public class SelectGirlFriend extends BaseActivity {
    GalleryImageAdapter adapter;
    Gallery gallery;
    ProgressDialog pDialog;
    ArrayList<String> arrNumbr;
    static Context ctxt;
    ArrayList<String> nameArr;
    ArrayList<CustomImage> arrImag;
    boolean checkhome = false;
    /**
     * As a static field it keeps counting for the life of the process, across every instance of
     * this screen.
     */
    public static int count;

    public static Context getInstance() {
        return ctxt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ctxt = this;
        setContentView(R.layout.selectgf);

        initAd(R.id.rootViewGroup);
        initInterstitialAd();

        arrImag = new ArrayList<CustomImage>();
        nameArr = new ArrayList<String>();
        nameArr.add("Reshma");
        nameArr.add("Courtney");
        nameArr.add("Rosy");
        nameArr.add("Jaismen");

        arrNumbr = new ArrayList<String>();
        arrNumbr.add("+91-7635623498");
        arrNumbr.add("044-9836574655");
        arrNumbr.add("+1763765249");
        arrNumbr.add("9823761287");

        int[] imageIds = new int[]{R.drawable.image1, R.drawable.image2, R.drawable.image3,
                R.drawable.image4};
        // The loop reads index i from nameArr, arrNumbr and imageIds, so all three must keep the
        // same length. A name added without a matching number or image throws an
        // index-out-of-bounds exception.
        for (int i = 0; i < nameArr.size(); i++) {
            CustomImage obj = new CustomImage();
            obj.setImgId(imageIds[i]);
            obj.setName(nameArr.get(i));
            obj.setNumber(arrNumbr.get(i));
            arrImag.add(obj);
        }

        gallery = findViewById(R.id.gallery);
        adapter = new GalleryImageAdapter(this, arrImag);
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the first tap in the process takes the first branch. Every later tap also
                // adds "dontload" set to false to the intent.
                count++;
                Log.e("Tester count", count + "");
                CustomImage selectedObj = arrImag.get(position);
                if (count == 1) {

                    checkhome = true;
                    Intent intent = new Intent(SelectGirlFriend.this, MainActivity.class);
                    // Putting the object into an Intent extra requires CustomImage to be
                    // Serializable or Parcelable.
                    intent.putExtra("object", selectedObj);
                    startActivity(intent);
                    showInterstitialAd();
                } else {

                    checkhome = true;
                    Intent intent = new Intent(SelectGirlFriend.this, MainActivity.class).putExtra("dontload", false);
                    intent.putExtra("object", selectedObj);
                    startActivity(intent);
                    showInterstitialAd();
                }

            }
        });

    }

    public void closeActivity() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onResume() {
        super.onResume();
        // checkhome is set to true on each tap and cleared here when this screen comes back to the
        // front.
        checkhome = false;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onAdAfterClosed() {
        initInterstitialAd();
    }

}
