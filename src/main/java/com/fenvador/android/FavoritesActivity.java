package com.fenvador.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvador.android.sqlite.DatabaseHandler;
import com.torvara.fragment.TrackingFragment;

/**
 * This activity is for favorites list
 */
public class FavoritesActivity extends Activity {

    ListView listViewFavorites;
    DatabaseHandler db;
    /**
     * This field is static so notifyDataChanged can refresh the list from other screens. It holds
     * the most recently created adapter, until its screen is destroyed.
     */
    static AdapterTracking AdapterDocuments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        initWidgets();

        AdapterDocuments = new AdapterTracking(this);
        listViewFavorites.setAdapter(AdapterDocuments);
        listViewFavorites.setVisibility(View.VISIBLE);

        // If list has some results
        if (db.getFavouritesBarcodeCount() > 0)
        {
            // The adapter reads its rows from the Cons lists, so they are loaded from the database
            // here. When the count is zero, the lists are left as they were.
            Cons.setFavorites(db.getAllIds(), db.getAllBarcodes());
        }
        else {
            listViewFavorites.setVisibility(View.GONE);
        }

        // When user clicks on favorite barcode, it is broadcast to the tracking handler to see barcode details
        listViewFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is used as an index into Cons.listDocumentsNos, so it assumes this
                // list has the same length and order as listDocumentsIds, which getCount uses.
                if(Cons.listDocumentsNos.size() > 0) {
                    Intent intent = new Intent("Trackinghandler");
                    intent.putExtra("product_code", Cons.listDocumentsNos.get(position));
                    LocalBroadcastManager.getInstance(FavoritesActivity.this).sendBroadcast(intent);
                    finish();
                }
            }
        });
    }


    // Initializing the widgets for favorites
    private void initWidgets()
    {
        // This flag is set before the list is shown, and nothing in this class resets it.
        Cons.isFavoriteOpened = true;

        listViewFavorites = (ListView) findViewById(R.id.listViewFavorites);
        listViewFavorites.setEmptyView(findViewById(R.id.txtNoFavorites));

        db = new DatabaseHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
        // Drops this screen's adapter, so the static field no longer keeps the closed screen.
        if (AdapterDocuments != null && AdapterDocuments.activity == this)
            AdapterDocuments = null;
    }

    /* *
     * * called to notify favourites that data is changed
     *
     */
    public static void notifyDataChanged() {
        if (AdapterDocuments != null) {
            AdapterDocuments.notifyDataSetChanged();
        }
    }



    // Adapter class for favorites listview
    public  class AdapterTracking extends BaseAdapter {

        private Activity activity;
        private final LayoutInflater inflater;

        public AdapterTracking(Activity activity) {
            this.activity = activity;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            // The row count comes from listDocumentsIds, but getView reads listDocumentsNos at the
            // same position, so the two lists must stay the same size.
            return Cons.listDocumentsIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (vi == null) {
                vi = inflater.inflate(R.layout.tracking_listview_item, null);
            }

            TextView textView = (TextView)vi.findViewById(R.id.textView1); // title
            final ImageView imgFav = (ImageView)vi.findViewById(R.id.imageView1);

            final String docNo = Cons.listDocumentsNos.get(position);
            textView.setText(docNo);
            vi.setTag(docNo);
            textView.setTag(docNo);

            // Every docNo here comes from listDocumentsNos, so this check is always true when the
            // row is drawn and the icon starts as selected. The tag records the current state for
            // the click toggle.
            if(Cons.listDocumentsNos.contains(docNo)) // If a BarCode is in list of favorite barcodes
            {
                imgFav.setImageResource(R.drawable.ic_fav_selected);
                imgFav.setTag("1");
            }
            else
            {
                imgFav.setImageResource(R.drawable.ic_fav_unselected);
                imgFav.setTag("0");
            }

            // When favorite icon is Clicked
            imgFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The "1" or "0" tag set in getView tells this click whether to remove the
                    // barcode or add it back.
                    if (imgFav.getTag().equals("1")) // This barcode was already in favorite
                    {
                        db.deleteFavouriteBarcode(docNo);  // Deleting this barcode from database and list
                        imgFav.setImageResource(R.drawable.ic_fav_unselected);
                        imgFav.setTag("0");
                    } else {
                        db.addBarcodeToFavourite(docNo); // Adding this barcode to Favorites
                        imgFav.setImageResource(R.drawable.ic_fav_selected);
                        imgFav.setTag("1");
                    }

                    // Updating the list
                    if (db.getFavouritesBarcodeCount() > 0) {
                        Cons.setFavorites(db.getAllIds(), db.getAllBarcodes());
                        listViewFavorites.setVisibility(View.VISIBLE);
                    } else {
                        Cons.clear();
                        listViewFavorites.setVisibility(View.GONE);
                    }

                    AdapterDocuments.notifyDataSetChanged(); // Refreshing to favourites list
                    // Both this list and the tracking screen read the shared Cons data, so both
                    // need refreshing.
                    TrackingFragment.notifyDataChanged();
                }
            });

            return vi;
        }
    }
}
