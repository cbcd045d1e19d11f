/*
 * Lists favourite document numbers kept in a DatabaseHandler, letting the user toggle each star or
 * open one for tracking. Row data lives in static lists in Cons, which onCreateView and every star
 * toggle refill from the database through setFavorites, or empty with Cons.clear. A row tap sends
 * a local "Trackinghandler" broadcast with the document number. A star toggle updates the
 * database, then refreshes both this adapter and TrackingFragment through their static notify
 * methods. The database handler opens in initWidgets and closes in onDestroyView.
 */
package com.torvara.fragment;

import android.app.Activity;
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

import com.fenvador.android.Cons;
import com.fenvador.android.R;
import com.fenvador.android.sqlite.DatabaseHandler;
import com.torvara.baseapi.BaseFragment;

public class FavoritesFragment extends BaseFragment {
    private static final String TAG = FavoritesFragment.class.getName();
    private View rootView;
    DatabaseHandler db;
    ListView listViewFavorites;
    /**
     * Static so notifyDataChanged can reach it without an instance; it stays null until
     * onCreateView assigns it.
     */
    static AdapterTracking AdapterDocuments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_favorites, container, false);

        // Must run before the count check below, which needs db.
        initWidgets();

        AdapterDocuments = new AdapterTracking(getActivity());

        listViewFavorites.setAdapter(AdapterDocuments);


        listViewFavorites.setVisibility(View.VISIBLE);

        // With no stored favourites, Cons is not refilled here and the list is hidden.
        if (db.getFavouritesBarcodeCount() > 0) {
            Cons.setFavorites(db.getAllIds(), db.getAllBarcodes());


        } else {
            listViewFavorites.setVisibility(View.GONE);
        }

        // ItemClick
        listViewFavorites.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes Cons.listDocumentsNos, the same list getView displays, so the
                // broadcast carries the tapped row's number.
                if (Cons.listDocumentsNos.size() > 0) {

                    Intent intent = new Intent("Trackinghandler");
                    intent.putExtra("product_code", Cons.listDocumentsNos.get(position));
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            }
        });


        return rootView;
    }

    private void initWidgets() {
        Cons.isFavoriteOpened = true;
        listViewFavorites = (ListView) rootView.findViewById(R.id.listViewFavorites);
        db = new DatabaseHandler(getActivity());
    }


    // Each view opens its own handler in initWidgets, so each view closes it.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        db.close();
    }

    /**
     * An inner class so its click handlers can use the fragment's db and listViewFavorites.
     */
    public class AdapterTracking extends BaseAdapter {
        private Activity activity;
        private final LayoutInflater inflater;


        public AdapterTracking(Activity activity) {
            this.activity = activity;
            inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count comes from listDocumentsIds while getView reads listDocumentsNos, so both
            // lists must stay the same length.
            return Cons.listDocumentsIds.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the document number.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;

            // Rows are reused when convertView is given; text, tags, image and listener are all
            // reset below, so a reused row keeps none of its old data.
            if (vi == null)
                vi = inflater.inflate(R.layout.tracking_listview_item, null);

            TextView txtDocNo = (TextView) vi.findViewById(R.id.textView1);

            final ImageView imgFav = (ImageView) vi.findViewById(R.id.imageView1);

            final String docNo = Cons.listDocumentsNos.get(position);

            txtDocNo.setText(docNo);

            vi.setTag(docNo);
            txtDocNo.setTag(docNo);

            // docNo was read from listDocumentsNos, so a freshly bound row shows the selected star
            // with tag "1".
            if (Cons.listDocumentsNos.contains(docNo)) {
                imgFav.setImageResource(R.drawable.ic_fav_selected);
                imgFav.setTag("1");
            } else {
                imgFav.setImageResource(R.drawable.ic_fav_unselected);
                imgFav.setTag("0");
            }

            imgFav.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The image tag holds the row's current state: "1" means starred, so a tap
                    // deletes it, while "0" adds it back.
                    if (imgFav.getTag().equals("1")) {
                        db.deleteFavouriteBarcode(docNo);
                        imgFav.setImageResource(R.drawable.ic_fav_unselected);
                        imgFav.setTag("0");
                    } else {
                        db.addBarcodeToFavourite(docNo);
                        imgFav.setImageResource(R.drawable.ic_fav_selected);
                        imgFav.setTag("1");
                    }


                    // After each change Cons is refilled from the database, or cleared when
                    // nothing is left, and the list is hidden in that case.
                    if (db.getFavouritesBarcodeCount() > 0) {
                        Cons.setFavorites(db.getAllIds(), db.getAllBarcodes());
                        listViewFavorites.setVisibility(View.VISIBLE);

                    } else {
                        Cons.clear();
                        listViewFavorites.setVisibility(View.GONE);
                    }

                    AdapterDocuments.notifyDataSetChanged();
                    // Also refreshes TrackingFragment's list through its static method.
                    TrackingFragment.notifyDataChanged();

                }
            });

            return vi;
        }

    }

    /**
     * Needs onCreateView to have run first, as AdapterDocuments is null before that.
     */
    public static void notifyDataChanged() {
        AdapterDocuments.notifyDataSetChanged();
    }
}
