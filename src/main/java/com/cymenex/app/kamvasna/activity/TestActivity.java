/*
 * Reads the category ids from the category list node, then visits the categories one at a time.
 * For each category it reads every article under the main node and starts one thread per article
 * that fetches the article's content URL with Jsoup, logging any failure. mCategoryArray and
 * position are shared across the chained callbacks. The next category is read only inside the
 * previous read's callback, so the reads run in order, while the fetch threads are not awaited.
 * The blocking progress dialog shows the current ids and closes after the last category, or at
 * once when there are no categories or the first read fails.
 */
package com.cymenex.app.kamvasna.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.cymenex.app.kamvasna.R;
import com.cymenex.app.kamvasna.constant.Constants;
import com.cymenex.app.kamvasna.model.Article;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class TestActivity extends AppCompatActivity {

    String[] mCategoryArray;
    /**
     * Index into mCategoryArray of the category being read; only the article callback advances it.
     */
    int position = 0;
    DatabaseReference mDatabaseReference;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        FirebaseDatabase firebaseInstance = FirebaseDatabase.getInstance();
        mDatabaseReference = firebaseInstance.getReference();
        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so the screen stays blocked until one of the dismiss calls runs.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The walk starts at position 0 once the category ids, the keys of categories in key
        // order, are read.
        mDatabaseReference.child(Constants.FIREBASE_NODE_CATEGORY_LIST).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> categoryIds = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    categoryIds.add(snapshot.getKey());
                }
                mCategoryArray = categoryIds.toArray(new String[0]);
                // With no categories there is nothing to walk, so the dialog is closed at once.
                if (mCategoryArray.length > 0) {
                    getArticleForCategoryId(mCategoryArray[position]);
                } else {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Reads all articles of this category, starts a fetch thread for each, then calls itself for
     * the next id, so no two category reads overlap.
     */
    private void getArticleForCategoryId(final String categoryId) {
        mProgressDialog.setTitle("Category Fetching for categoryId " + categoryId);
        mDatabaseReference.child(Constants.FIREBASE_NODE_MAIN_V1).child(categoryId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println(categoryId);
                for (final DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    final Article article = snapshot.getValue(Article.class);
                    mProgressDialog.setMessage("Current Category Id :" + categoryId + "\n Current Article Id :" + snapshot.getValue(Article.class).getId() + ", ");
                    System.out.print(article.getId() + ", ");
                    // Firebase callbacks arrive on the main thread, where Android forbids network
                    // access, so each fetch runs on its own thread and the loop goes on without
                    // waiting.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A MalformedURLException is logged under the tag Malformed, and any
                            // other exception, such as an HTTP or I/O error, under Malformed x,
                            // both with the article id.
                            try {
                                Jsoup.connect(article.getContentUrl()).get();
                            } catch (MalformedURLException e) {
                                Log.e("Malformed", snapshot.getValue(Article.class).getId() + "");
                            } catch (Exception e) {
                                Log.e("Malformed x", snapshot.getValue(Article.class).getId() + "");
                            }
                        }
                    }).start();
                }
                // For example, with three ids the reads run for positions 0, 1 and 2; after 2 the
                // test 3 < 3 fails and the dialog closes, though fetch threads may still be
                // running.
                if (position + 1 < mCategoryArray.length) {
                    getArticleForCategoryId(mCategoryArray[++position]);
                } else {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
